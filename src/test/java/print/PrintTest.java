/*
 * Tests the print program's login, enrolment queries, report window, settings dialog and
 * connection pool against the test database. The class setup loads the fixtures once, so every
 * test reads the same rows.
 */
package print;

import static org.junit.Assert.*;

import galriro.TestDB;
import galriro.GUI.DBConfigDialog;
import galriro.GUI.Login;
import galriro.GUI.SReportPanel;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.Map;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The print program on the test database: courses C1 and C2 with enrolments in March 2009 and
 * one in April, and the user teacher whose password for today is pw.
 */
public class PrintTest {
    /**
     * Day of the month, 1 to 31, taken from the deprecated Date.getDate.
     */
    static int today = new Date().getDate();

    @BeforeClass
    public static void setUp() throws Exception {
        // Points the print program's URL setting at the test database before any test runs.
        JidaProperties.m_SQLServerURL = TestDB.URL;
        Connection conn = TestDB.clean();
        Statement st = conn.createStatement();
        st.executeUpdate("INSERT INTO student VALUES('S1','张三','123','a@b.c'),('S2','李四','456','d@e.f')");
        st.executeUpdate("INSERT INTO course VALUES('C1','英语'),('C2','数学')");
        // C1 has 100 and 150 in March. C2 has 200 on 31 March and 300 on 1 April, which lies
        // outside a March range.
        st.executeUpdate("INSERT INTO enroll VALUES('S1','C1','2009-03-01',100),('S2','C1','2009-03-15',150),"
                + "('S1','C2','2009-03-31',200),('S2','C2','2009-04-01',300)");
        // The second password is for day today % 28 + 1, which is never today: days 1 to 27 give
        // the next day, 28 gives 1, and 29 to 31 give 2 to 4.
        st.executeUpdate("INSERT INTO printuser VALUES('teacher'," + today + ",'pw'),('teacher'," + (today % 28 + 1) + ",'other')");
        conn.close();
    }

    @AfterClass
    public static void tearDown() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    @Test
    public void userNeedsTodaysPassword() {
        assertTrue(User.right(today, "pw", "teacher"));
        // A password set for another day is refused today.
        assertFalse(User.right(today, "other", "teacher"));
        assertFalse(User.right(today, "pw", "nobody"));
    }

    @Test
    public void reportHasOneSectionPerCourseInPeriod() throws Exception {
        Map<String, CourseResultReport> map = new JidaPrintModel().getReport("2009-3-1", "2009-3-31");
        // April's row falls outside the range, so only the March rows of C1 and C2 are counted.
        assertEquals(2, map.size());
        CourseResultReport c1 = map.get("C1");
        assertEquals("英语", c1.getCrs_name());
        assertEquals(2, c1.getCount());
        // Income is 100 + 150.
        assertEquals(250, c1.getIncome(), 0);
        // The date comes back zero-padded even though the range was given unpadded.
        assertEquals("2009-03-01", c1.getList().get(0).getDate());
        // Rows are ordered by date, so S2's enrolment on 15 March comes second.
        assertEquals("李四", c1.getList().get(1).getStd_name());
        assertEquals(1, map.get("C2").getCount());
        assertEquals(200, map.get("C2").getIncome(), 0);
    }

    @Test
    public void dailyReportCoversAllCoursesOfOneDay() throws Exception {
        JidaPrintModel model = new JidaPrintModel();
        CourseResultReport day = model.getEnrollReportList("2009-3-31", "2009-3-31", null);
        // With no course given, the report keeps a null id and covers every course.
        assertNull(day.getCrs_id());
        assertEquals(1, day.getCount());
        assertEquals("S1", day.getList().get(0).getStd_id());
        // A day with no enrolments gives null, not an empty report.
        assertNull(model.getEnrollReportList("2009-3-2", "2009-3-2", null));
    }

    @Test
    public void loginThenPrintWindowShowsEachCourse() throws Exception {
        PrintFrame frame = new PrintFrame();
        Login login = frame.login;
        ((JTextField) TestDB.get(login, "user")).setText("teacher");
        ((JPasswordField) TestDB.get(login, "password")).setText("bad");
        // A wrong password keeps the login window up and the print window hidden.
        frame.okl.actionPerformed(null);
        assertTrue(login.isVisible());
        assertFalse(frame.isVisible());
        ((JPasswordField) TestDB.get(login, "password")).setText("pw");
        frame.okl.actionPerformed(null);
        assertTrue(frame.isVisible());

        ((javax.swing.JComboBox) TestDB.get(frame, "comboYear1")).setSelectedItem(2009);
        ((javax.swing.JComboBox) TestDB.get(frame, "comboMonth1")).setSelectedItem(3);
        ((javax.swing.JComboBox) TestDB.get(frame, "comboDay1")).setSelectedItem(1);
        ((javax.swing.JComboBox) TestDB.get(frame, "comboYear2")).setSelectedItem(2009);
        ((javax.swing.JComboBox) TestDB.get(frame, "comboMonth2")).setSelectedItem(3);
        ((javax.swing.JComboBox) TestDB.get(frame, "comboDay2")).setSelectedItem(31);
        // Builds the report for 1 to 31 March 2009 and opens it.
        frame.alPrint.actionPerformed(null);
        SReportPanel report = frame.list.get(0);
        assertEquals("从2009-3-1至2009-3-31分科表", report.getTitle());
        assertTrue(report.isVisible());
        String[][] conclusions = (String[][]) TestDB.get(report, "conclusions");
        // Each course's summary line holds the id, the name, three blanks, the count and the
        // income, here 2 and 100 + 150.
        assertArrayEquals(new String[] {"C1", "英语", "", "", "", "2", "250.0"}, conclusions[0]);
        assertEquals("C2", conclusions[1][0]);
    }

    @Test
    public void dbSettingsDialogStoresTheSettings() throws Exception {
        // Points the settings file at a copy, so storing never touches jida.properties itself.
        JidaProperties.m_file = "target/jida-copy.properties";
        Files.copy(Paths.get("jida.properties"), Paths.get(JidaProperties.m_file), StandardCopyOption.REPLACE_EXISTING);
        DBConfigDialog dialog = new DBConfigDialog();
        JTextField user = (JTextField) TestDB.get(dialog, "user");
        assertEquals("galriro", user.getText());
        user.setText("changed");
        ((java.awt.event.ActionListener) TestDB.get(dialog, "okListener")).actionPerformed(null);
        // The user is reset before reloading, so the check shows the value came from the file.
        JidaProperties.m_user = "galriro";
        JidaProperties.load();
        assertEquals("changed", JidaProperties.m_user);
        // The URL stored by the dialog is the test URL set in setUp.
        assertEquals(TestDB.URL, JidaProperties.m_SQLServerURL);
        // Restores the user for the tests that follow.
        JidaProperties.m_user = "galriro";
    }

    @Test
    public void connectionPoolMainOpensAConnection() throws Exception {
        int count = ConnectionPool.count;
        ConnectionPool.main(new String[0]);
        // main opens one connection, which raises the pool's counter by exactly one.
        assertEquals(count + 1, ConnectionPool.count);
    }
}
