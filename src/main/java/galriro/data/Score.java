/*
 * Records the points credited to members in the Score table, deletes one calendar month's credits,
 * and totals a member's points over every row that remains.
 */
package galriro.data;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Score表: 每笔销售给各级上线加的点数
 */
public class Score {
    private Connection conn;

    public Score(Connection conn, Statement stmt) {
        this.conn = conn;
    }

    public void insert(String id, int score, Date date) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(
                "INSERT INTO Score(employeeID,score,date) VALUES(?,?,?)");
        ps.setString(1, id);
        ps.setInt(2, score);
        ps.setDate(3, date);
        ps.executeUpdate();
        ps.close();
    }

    /**
     * 删除该月的点数
     */
    public void delete(int year, int month) throws SQLException {
        // Rows are matched on the year and month parts of their date, so every row of that month
        // goes, whichever member it belongs to.
        PreparedStatement ps = conn.prepareStatement("DELETE FROM Score WHERE "
                + "EXTRACT(YEAR FROM date)=? AND EXTRACT(MONTH FROM date)=?");
        ps.setInt(1, year);
        ps.setInt(2, month);
        ps.executeUpdate();
        ps.close();
    }

    public int getScore(String id) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(
                "SELECT COALESCE(SUM(score),0) FROM Score WHERE employeeID=?");
        ps.setString(1, id);
        ResultSet rs = ps.executeQuery();
        rs.next();
        int s = rs.getInt(1);
        ps.close();
        return s;
    }
}
