/*
 * Checks a login against the users table and returns true when some row has exactly this id and
 * password.
 */
package galriro.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * users表(登录用户)
 */
public class User {
    private Connection conn;

    public User(Connection conn) {
        this.conn = conn;
    }

    public boolean verify(String id, String pass) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(
                "SELECT 1 FROM users WHERE id=? AND password=?");
        ps.setString(1, id);
        ps.setString(2, pass);
        ResultSet rs = ps.executeQuery();
        // Only whether a row exists matters here; the selected column is never read.
        boolean b = rs.next();
        ps.close();
        return b;
    }
}
