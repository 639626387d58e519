-- Tables of the sales system (galriro.data) and of the print program (print). Loading it again
-- changes nothing.
SET client_min_messages = warning;
CREATE TABLE IF NOT EXISTS users (
    id varchar(20) PRIMARY KEY,
    password varchar(40) NOT NULL
);
CREATE TABLE IF NOT EXISTS BasicInfo (
    id varchar(8) PRIMARY KEY,
    name varchar(40),
    sex boolean,
    officeTel varchar(40),
    homeTel varchar(40),
    mobile varchar(40),
    date date,
    address varchar(200),
    up varchar(8),
    score int DEFAULT 0,
    grade char(1),
    comment varchar(400)
);
CREATE TABLE IF NOT EXISTS Arch (
    employeeID varchar(8) PRIMARY KEY,
    name varchar(40),
    up1 varchar(8), up2 varchar(8), up3 varchar(8), up4 varchar(8), up5 varchar(8),
    upname1 varchar(40), upname2 varchar(40), upname3 varchar(40), upname4 varchar(40), upname5 varchar(40)
);
CREATE TABLE IF NOT EXISTS Score (
    employeeID varchar(8),
    score int,
    date date
);
CREATE TABLE IF NOT EXISTS ScoreByMonth (
    employeeID varchar(8),
    year int,
    month int,
    grade char(1),
    score int
);
CREATE TABLE IF NOT EXISTS Product (
    productID char(8) PRIMARY KEY,
    name varchar(40),
    unit double precision,
    factory varchar(100),
    address varchar(200),
    comment varchar(400)
);
CREATE TABLE IF NOT EXISTS Result (
    id serial PRIMARY KEY,
    employeeID varchar(8),
    productID char(8),
    num int,
    total double precision,
    invoiceID varchar(40),
    date date,
    toPerson varchar(8),
    comment varchar(400)
);
CREATE TABLE IF NOT EXISTS Bonus (
    employeeID varchar(8),
    bonus double precision,
    fromEmployeeID varchar(8),
    productID char(8),
    type varchar(10),
    date date
);
CREATE TABLE IF NOT EXISTS Salary (
    year int,
    month int,
    employeeID varchar(8),
    name varchar(40),
    grade char(1),
    up varchar(8),
    total double precision,
    scoreofmonth int,
    score int,
    tax double precision,
    net double precision,
    comment varchar(400)
);

CREATE TABLE IF NOT EXISTS student (
    std_id varchar(20) PRIMARY KEY,
    std_name varchar(40),
    std_tel varchar(40),
    std_email varchar(100)
);
CREATE TABLE IF NOT EXISTS course (
    crs_id varchar(20) PRIMARY KEY,
    crs_name varchar(100)
);
CREATE TABLE IF NOT EXISTS enroll (
    std_id varchar(20),
    crs_id varchar(20),
    enroll_date date,
    pay_money double precision
);
CREATE TABLE IF NOT EXISTS printuser (
    usr varchar(20),
    day int,
    password varchar(40)
);
