package print;

import java.sql.Connection;

/**
 * Pairs a pooled connection with its busy flag. A new one starts idle because the flag defaults to
 * false.
 */
class ConnectionDesc {

	Connection conn;
	//true means busy, false means idle
	boolean state;
	
	ConnectionDesc(Connection conn) {
		this.conn = conn;
	}
	
	public void setState(boolean state) {
		this.state = state;
	}
	
	public boolean isIdle() {
		return !state;
	}
}
