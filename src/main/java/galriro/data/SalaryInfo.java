/*
 * Holds one Salary row as it is read back: the member, grade, upline, pay, points, tax and net.
 */
package galriro.data;

/**
 * 月工资(Salary表的一行)
 */
public class SalaryInfo {
    public String employeeID;
    public String name;
    public char grade;
    public String up;
    public double total;
    public int scoreofmonth;
    public int score;
    public double tax;
    public double net;
}
