package galriro;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * The tests' own database, galriro_test (made by sql/setup.sh galriro_test), emptied before each
 * test class, and a copy of galriro.properties that points at it.
 */
public class TestDB {
    public static final String URL = "jdbc:postgresql://localhost:5432/galriro_test";

    public static Connection clean() throws SQLException {
        // One TRUNCATE covers every table. RESTART IDENTITY also resets their sequences, so
        // generated ids start over.
        Connection conn = DriverManager.getConnection(URL, "galriro", "galriro");
        conn.createStatement().executeUpdate("TRUNCATE users, BasicInfo, Arch, Score, ScoreByMonth,"
                + " Product, Result, Bonus, Salary, student, course, enroll, printuser RESTART IDENTITY");
        return conn;
    }

    /** A copy of galriro.properties in target/ with DBURL pointing at the test database. */
    public static String properties() throws Exception {
        Properties p = new Properties();
        p.load(new FileInputStream("galriro.properties"));
        // The other keys are copied from galriro.properties in the working directory; only DBURL
        // changes, and it carries the user and password in its query string.
        p.setProperty("DBURL", URL + "?user=galriro&password=galriro");
        String file = "target/test-galriro.properties";
        p.store(new FileOutputStream(file), null);
        return file;
    }

    public static Object get(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared by the object's own class, not inherited
        // ones, and throws NoSuchFieldException otherwise. setAccessible lets the tests read
        // private fields.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
