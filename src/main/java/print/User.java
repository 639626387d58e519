package print;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Print-program users: each user has a password for each day of the month (table printuser).
 */
public class User {

	/**
	 * True only when a printuser row matches user, day and password. Any exception, including a
	 * failed connection, is printed and answered with false.
	 */
	public static boolean right(int day, String password, String user) {
		Connection conn = null;
		try {
			conn = ConnectionPool.getConnection();
			PreparedStatement ps = conn.prepareStatement(
					"SELECT 1 FROM printuser WHERE usr=? AND day=? AND password=?");
			ps.setString(1, user);
			ps.setInt(2, day);
			ps.setString(3, password);
			ResultSet rs = ps.executeQuery();
			boolean b = rs.next();
			ps.close();
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			ConnectionPool.releaseConnection(conn);
		}
	}
}
