/*
 * Keeps the print program's JDBC driver, URL, user and password in static fields and fills them
 * from a properties file once, when the class is initialised. load and store can be called again
 * later to reread or rewrite the file. Setting m_file first points both of them at another file,
 * as the tests do.
 */
package print;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The print program's database settings, loaded from jida.properties in the working directory when
 * the class is first used. A missing key keeps its default.
 */
public class JidaProperties {
	static String m_file = "jida.properties";

	public static String m_SQLServerDriverName = "org.postgresql.Driver";
	public static String m_SQLServerURL = "jdbc:postgresql://localhost:5432/galriro";
	public static String m_user = "galriro";
	public static String m_password = "galriro";

	static {
		load();
	}

	public static void load() {
		try {
			// A missing or unreadable file only prints a message, and every field keeps the value
			// it already had.
			InputStream fin = new FileInputStream(m_file);
			Properties properties = new Properties();
			properties.load(fin);
			fin.close();
			m_SQLServerDriverName = properties.getProperty("SQLServerDriverName", m_SQLServerDriverName);
			m_SQLServerURL = properties.getProperty("SQLServerURL", m_SQLServerURL);
			m_user = properties.getProperty("user", m_user);
			m_password = properties.getProperty("password", m_password);
		} catch (IOException e) {
			System.out.println("Fail to load properties:" + m_file);
		}
	}

	public static void store() {
		try {
			OutputStream fout = new FileOutputStream(m_file);
			Properties properties = new Properties();
			properties.setProperty("SQLServerDriverName", m_SQLServerDriverName);
			properties.setProperty("SQLServerURL", m_SQLServerURL);
			properties.setProperty("user", m_user);
			properties.setProperty("password", m_password);
			// All four current values are written, replacing whatever the file held before.
			properties.store(fout, "");
			fout.close();
		} catch (IOException e) {
			System.out.println("Fail to store properties:" + m_file);
		}
	}
}
