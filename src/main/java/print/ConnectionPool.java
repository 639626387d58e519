/*
 * Keeps a static list of JDBC connections, each wrapped in a ConnectionDesc with a busy flag.
 * Loading the class registers the driver named in JidaProperties and opens min connections.
 * Callers borrow with getConnection and hand back with releaseConnection, which only clears the
 * flag, so the connection stays open for reuse. No more than max connections are opened.
 */
package print;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

public class ConnectionPool {
	
	/**
	 * Holds ConnectionDesc entries in creation order. Entries are never removed, so every index
	 * below count is valid.
	 */
	static List connections = new ArrayList();
	
	/**
	 * Number of connections opened so far. It grows together with connections.size() in
	 * createNewConnection.
	 */
	public static int count;
	
	public static int min;
	public static int max;
	
	static {
		// With min 1 and max 2, one connection opens at class load. A second opens on a borrow
		// made while the first is busy, and a third concurrent borrow throws.
		min = 1;
		max = 2;
		try {
			init();
		} catch (Exception e) {
			// The failure is printed, not rethrown, so the class still loads with an empty pool
			// and getConnection tries to open connections later.
			System.out.println("Error when initing ConnectionPool:" + e.getMessage());
		}
	}
	
	public static void main(String args[]) throws Exception {
		init();
	}
	
	public static void init() throws Exception {
		Class.forName(JidaProperties.m_SQLServerDriverName);
		for (int i = 0; i < min; ++i) {
			createNewConnection();
		}
	}
	
	/**
	 * Returns the first idle connection, or opens a new one. Once count reaches max,
	 * createNewConnection returns null and this throws an Exception that says so.
	 */
	public synchronized static Connection getConnection() throws Exception {
		ConnectionDesc cd = null;
		for (int i = 0; i < count; ++i) {
			cd = (ConnectionDesc) connections.get(i);
			if (cd.isIdle()) {
				cd.setState(true);
				return cd.conn;
			}
		}
		cd = createNewConnection();
		if (cd == null) throw new Exception("Too many Connection with DB:" + count);
		cd.setState(true);
		return cd.conn;
	}
	
	public synchronized static void releaseConnection(Connection conn) {
		// Matches by reference, so a connection that did not come from this pool changes nothing.
		for (int i = 0; i < count; ++i) {
			ConnectionDesc cd = (ConnectionDesc) connections.get(i);
			if (cd.conn == conn) {
				cd.setState(false);
			}
		}
	}
	
	public synchronized static ConnectionDesc createNewConnection() throws Exception {
		// If DriverManager throws, nothing is added and count stays the same.
		if (count < max) {
			Connection conn = DriverManager.getConnection(JidaProperties.m_SQLServerURL, 
					JidaProperties.m_user, 
					JidaProperties.m_password);
			ConnectionDesc cd = new ConnectionDesc(conn);
			connections.add(cd);
			System.out.println("create new connection:" + cd.conn);
			count++;
			return cd;
		} else {
			System.out.println("Too many Connection with DB:" + count);
			return null;
		}
	}
}
