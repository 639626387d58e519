/*
 * Writes sales results and reads them back either all at once or for one calendar month, both
 * ordered by the id the database generates. Both readers share read, which maps every column into
 * a ResultData and closes the statement.
 */
package galriro.data;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Result表(销售业绩), id 由数据库生成
 */
public class Result {
    private Connection conn;

    /**
     * The Statement argument is not kept; each call prepares its own.
     */
    public Result(Connection conn, Statement stmt) {
        this.conn = conn;
    }

    public void insert(String employeeID, String productID, int num, double total,
                       String invoiceID, Date date, String toPerson, String comment)
            throws SQLException {
        // The id column is not supplied, so the database assigns it.
        PreparedStatement ps = conn.prepareStatement("INSERT INTO Result(employeeID,productID,"
                + "num,total,invoiceID,date,toPerson,comment) VALUES(?,?,?,?,?,?,?,?)");
        ps.setString(1, employeeID);
        ps.setString(2, productID);
        ps.setInt(3, num);
        ps.setDouble(4, total);
        ps.setString(5, invoiceID);
        ps.setDate(6, date);
        ps.setString(7, toPerson);
        ps.setString(8, comment);
        ps.executeUpdate();
        ps.close();
    }

    public ResultData[] get() throws SQLException {
        return read(conn.prepareStatement("SELECT * FROM Result ORDER BY id"));
    }

    public ResultData[] get(int year, int month) throws SQLException {
        // EXTRACT compares calendar values, so month 2 selects February; a month with no rows
        // gives an empty array.
        PreparedStatement ps = conn.prepareStatement("SELECT * FROM Result WHERE "
                + "EXTRACT(YEAR FROM date)=? AND EXTRACT(MONTH FROM date)=? ORDER BY id");
        ps.setInt(1, year);
        ps.setInt(2, month);
        return read(ps);
    }

    private ResultData[] read(PreparedStatement ps) throws SQLException {
        ResultSet rs = ps.executeQuery();
        ArrayList<ResultData> list = new ArrayList<ResultData>();
        while (rs.next()) {
            ResultData d = new ResultData();
            // The generated id is read back as an int.
            d.id = rs.getInt("id");
            d.employeeID = rs.getString("employeeID");
            d.productID = rs.getString("productID");
            d.num = rs.getInt("num");
            d.total = rs.getDouble("total");
            d.invoiceID = rs.getString("invoiceID");
            d.date = rs.getDate("date");
            d.toPerson = rs.getString("toPerson");
            d.comment = rs.getString("comment");
            list.add(d);
        }
        ps.close();
        return list.toArray(new ResultData[0]);
    }
}
