/*
 * Stores individual bonus entries and reads them back for one person and one calendar month.
 * computeSalary sums a month's amounts in the database. getBonus returns each entry joined with
 * the name and grade of the earner, plus the name, grade and score of the person whose sale
 * produced it.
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
 * Bonus表: employeeID 得奖人, fromEmployeeID 直销人
 */
public class Bonus {
    private Connection conn;

    /**
     * The Statement argument is not kept; every call prepares its own statement.
     */
    public Bonus(Connection conn, Statement stmt) {
        this.conn = conn;
    }

    public void insert(String id, double bonus, String fromID, String productID, String type,
                       Date date) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("INSERT INTO Bonus(employeeID,bonus,"
                + "fromEmployeeID,productID,type,date) VALUES(?,?,?,?,?,?)");
        ps.setString(1, id);
        ps.setDouble(2, bonus);
        ps.setString(3, fromID);
        ps.setString(4, productID);
        ps.setString(5, type);
        ps.setDate(6, date);
        ps.executeUpdate();
        ps.close();
    }

    /**
     * 该月奖金总额
     */
    public double computeSalary(String id, int year, int month) throws SQLException {
        // COALESCE turns a month with no entries into 0, and the aggregate always yields one row,
        // so rs.next() needs no check.
        PreparedStatement ps = conn.prepareStatement("SELECT COALESCE(SUM(bonus),0) FROM Bonus"
                + " WHERE employeeID=? AND EXTRACT(YEAR FROM date)=? AND EXTRACT(MONTH FROM date)=?");
        ps.setString(1, id);
        // year and month are calendar values compared with EXTRACT, so February is month 2.
        ps.setInt(2, year);
        ps.setInt(3, month);
        ResultSet rs = ps.executeQuery();
        rs.next();
        double d = rs.getDouble(1);
        ps.close();
        return d;
    }

    public BonusInfo[] getBonus(String id, int year, int month) throws SQLException {
        // Left joins keep entries whose ids are missing from BasicInfo; such rows get null names,
        // grade char zero and score 0 from getInt.
        PreparedStatement ps = conn.prepareStatement("SELECT b.*, e.name, e.grade,"
                + " f.name AS fromName, f.grade AS fromGrade, f.score AS fromScore"
                + " FROM Bonus b LEFT JOIN BasicInfo e ON e.id=b.employeeID"
                + " LEFT JOIN BasicInfo f ON f.id=b.fromEmployeeID WHERE b.employeeID=?"
                + " AND EXTRACT(YEAR FROM b.date)=? AND EXTRACT(MONTH FROM b.date)=? ORDER BY b.date");
        ps.setString(1, id);
        ps.setInt(2, year);
        ps.setInt(3, month);
        ResultSet rs = ps.executeQuery();
        ArrayList<BonusInfo> list = new ArrayList<BonusInfo>();
        while (rs.next()) {
            BonusInfo b = new BonusInfo();
            b.employeeID = rs.getString("employeeID");
            b.name = rs.getString("name");
            b.grade = BasicInfo.grade(rs.getString("grade"));
            b.fromEmployeeID = rs.getString("fromEmployeeID");
            b.fromName = rs.getString("fromName");
            b.fromGrade = BasicInfo.grade(rs.getString("fromGrade"));
            b.fromScore = rs.getInt("fromScore");
            b.type = rs.getString("type");
            b.bonus = rs.getDouble("bonus");
            b.date = rs.getDate("date");
            list.add(b);
        }
        ps.close();
        return list.toArray(new BonusInfo[0]);
    }
}
