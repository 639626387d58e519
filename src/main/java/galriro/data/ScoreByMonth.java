/*
 * Writes a month-end snapshot row for one member, holding the given grade as a one-character
 * string and the given points for that year and month.
 */
package galriro.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * ScoreByMonth表: 月结时每人的级别和累计点数
 */
public class ScoreByMonth {
    private Connection conn;

    public ScoreByMonth(Connection conn, Statement stmt) {
        this.conn = conn;
    }

    public void insert(String id, int year, int month, char grade, int score) throws SQLException {
        // Each call inserts a new row, and nothing here checks for an existing row with the same
        // member and month.
        PreparedStatement ps = conn.prepareStatement(
                "INSERT INTO ScoreByMonth(employeeID,year,month,grade,score) VALUES(?,?,?,?,?)");
        ps.setString(1, id);
        ps.setInt(2, year);
        ps.setInt(3, month);
        ps.setString(4, String.valueOf(grade));
        ps.setInt(5, score);
        ps.executeUpdate();
        ps.close();
    }
}
