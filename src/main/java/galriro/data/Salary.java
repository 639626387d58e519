/*
 * Reads and writes monthly pay rows in the Salary table over one connection, preparing a fresh
 * statement for each call. Each of the three queries binds its filters and passes the statement to
 * read, which turns the rows into SalaryInfo objects and closes the statement. insert writes a
 * single row.
 */
package galriro.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Salary表(月工资)
 */
public class Salary {
    /**
     * Comes from the constructor and is never closed here, so the caller keeps ownership of it.
     */
    private Connection conn;

    /**
     * The Statement argument is accepted but not stored.
     */
    public Salary(Connection conn, Statement stmt) {
        this.conn = conn;
    }

    public void insert(String year, String month, String id, String name, char grade, String up,
                       double total, int scoreofmonth, int score, double tax, double net,
                       String comment) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("INSERT INTO Salary(year,month,employeeID,"
                + "name,grade,up,total,scoreofmonth,score,tax,net,comment)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
        // Year and month arrive as text, so a non-numeric value throws NumberFormatException
        // before anything is written.
        ps.setInt(1, Integer.parseInt(year));
        ps.setInt(2, Integer.parseInt(month));
        ps.setString(3, id);
        ps.setString(4, name);
        // The grade character is stored as a one-character string, so 'C' becomes "C".
        ps.setString(5, String.valueOf(grade));
        ps.setString(6, up);
        ps.setDouble(7, total);
        ps.setInt(8, scoreofmonth);
        ps.setInt(9, score);
        ps.setDouble(10, tax);
        ps.setDouble(11, net);
        ps.setString(12, comment);
        ps.executeUpdate();
        ps.close();
    }

    public SalaryInfo[] get(int year, int month) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(
                "SELECT * FROM Salary WHERE year=? AND month=? ORDER BY employeeID");
        ps.setInt(1, year);
        ps.setInt(2, month);
        return read(ps);
    }

    public SalaryInfo getOne(String id, int year, int month) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(
                "SELECT * FROM Salary WHERE employeeID=? AND year=? AND month=?");
        ps.setString(1, id);
        ps.setInt(2, year);
        ps.setInt(3, month);
        SalaryInfo[] s = read(ps);
        // Returns the first matching row, or null when the member has no pay row for that month.
        return s.length > 0 ? s[0] : null;
    }

    /**
     * 体系中B级栏为bID的人员的该月工资
     */
    public SalaryInfo[] get(String bID, int year, int month) throws SQLException {
        // The join on Arch keeps only the members whose up4 equals bID, sorted by employee ID in
        // the same way as get(year, month).
        PreparedStatement ps = conn.prepareStatement("SELECT s.* FROM Salary s JOIN Arch a"
                + " ON a.employeeID=s.employeeID WHERE a.up4=? AND s.year=? AND s.month=?"
                + " ORDER BY s.employeeID");
        ps.setString(1, bID);
        ps.setInt(2, year);
        ps.setInt(3, month);
        return read(ps);
    }

    private SalaryInfo[] read(PreparedStatement ps) throws SQLException {
        ResultSet rs = ps.executeQuery();
        ArrayList<SalaryInfo> list = new ArrayList<SalaryInfo>();
        // No matching rows give an empty array, never null.
        while (rs.next()) {
            SalaryInfo s = new SalaryInfo();
            s.employeeID = rs.getString("employeeID");
            s.name = rs.getString("name");
            // BasicInfo.grade turns the stored grade text back into a char; the comment column is
            // not read.
            s.grade = BasicInfo.grade(rs.getString("grade"));
            s.up = rs.getString("up");
            s.total = rs.getDouble("total");
            s.scoreofmonth = rs.getInt("scoreofmonth");
            s.score = rs.getInt("score");
            s.tax = rs.getDouble("tax");
            s.net = rs.getDouble("net");
            list.add(s);
        }
        // Closing the statement also closes its ResultSet, which is why every row is copied out
        // before this point.
        ps.close();
        return list.toArray(new SalaryInfo[0]);
    }
}
