/*
 * Runs the sales system end to end on the test database. Each test starts from emptied tables and
 * fixed members, builds the model, view and controller, and logs in through the login window. It
 * then sets the main window's fields and fires their listeners directly, reaching private fields
 * through TestDB.get. Results are checked in the window's tables and status label, and by SQL on
 * the same database through the query helper.
 */
package galriro;

import static org.junit.Assert.*;

import galriro.GUI.GUI;
import galriro.GUI.Login;
import galriro.GUI.SReportPanel;
import galriro.data.ArchInfo;
import galriro.data.BasicInfoData;
import galriro.data.ResultData;

import java.awt.Window;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The sales system joined as GalriRoMIS joins it, on the test database. Every test starts from
 * the chain T (B) <- U (C) <- S (E), the user admin/secret and product P0000001, logged in.
 */
public class MISTest {
    Connection conn;
    Statement st;
    String file;
    DSModelImpl model;
    DSViewImpl view;
    DSControllerImpl controller;
    GUI gui;
    int y, m;

    @Before
    public void setUp() throws Exception {
        // Every table is emptied, so the counts checked below start from zero in each test.
        conn = TestDB.clean();
        st = conn.createStatement();
        st.executeUpdate("INSERT INTO users VALUES('admin','secret')");
        st.executeUpdate("INSERT INTO Product(productID,name,unit) VALUES('P0000001','茶',100)");
        // Starting points are 140 for T, 70 for U and none for S; the sale and month-close tests
        // add to these.
        member("T0000000", "", 'B', 140);
        member("U0000000", "T0000000", 'C', 70);
        member("S0000000", "U0000000", 'E', 0);
        // The model reads a copy of the settings file whose DBURL points at the test database.
        file = TestDB.properties();
        model = new DSModelImpl(file);
        view = new DSViewImpl(model);
        controller = new DSControllerImpl(model, view);
        login("admin", "secret");
        gui = (GUI) TestDB.get(view, "gui");
        // The month shown in the main window; the salary tests compute pay for this month.
        y = gui.getYear();
        m = gui.getMonth();
    }

    @After
    public void tearDown() throws Exception {
        // Disposing every window keeps one test's dialogs and reports from being found by report()
        // in the next test.
        for (Window w : Window.getWindows()) w.dispose();
        conn.close();
    }

    /**
     * Inserts a member named "N" plus its id and dated today; a top member gets up '' rather than
     * NULL.
     */
    void member(String id, String up, char grade, int score) throws Exception {
        st.executeUpdate("INSERT INTO BasicInfo(id,name,sex,up,score,grade,date) VALUES('" + id
                + "','N" + id + "',true,'" + up + "'," + score + ",'" + grade + "',CURRENT_DATE)");
    }

    void login(String user, String password) throws Exception {
        Login login = (Login) TestDB.get(view, "login");
        ((JTextField) TestDB.get(login, "user")).setText(user);
        ((JPasswordField) TestDB.get(login, "password")).setText(password);
        // Fires the login OK listener directly, passing null as the event.
        view.okl.actionPerformed(null);
    }

    Object field(String name) throws Exception {
        return TestDB.get(gui, name);
    }

    /** S0000000 sells 5 for 1000 to the new buyer 买家 */
    void fillSale() throws Exception {
        ((JComboBox) field("employeeID2")).setSelectedItem("S0000000");
        ((JTextField) field("num2")).setText("5");
        ((JTextField) field("total2")).setText("1000");
        ((JTextField) field("saletoPerson")).setText("买家");
    }

    String status() throws Exception {
        return ((JLabel) field("jLabel1")).getText();
    }

    JTable table(String name) throws Exception {
        return (JTable) field(name);
    }

    /**
     * Each row becomes its values joined by commas and ended by a semicolon, so two rows give
     * "a,1;b,2;". A SQL NULL appears as the text null.
     */
    String query(String sql) throws Exception {
        ResultSet rs = st.executeQuery(sql);
        StringBuilder sb = new StringBuilder();
        while (rs.next()) {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) sb.append(rs.getString(i)).append(i < rs.getMetaData().getColumnCount() ? "," : ";");
        }
        return sb.toString();
    }

    /**
     * Returns a visible report window whose title ends with titleEnd, or null when there is none.
     */
    SReportPanel report(String titleEnd) {
        for (Window w : Window.getWindows())
            if (w instanceof SReportPanel && w.isVisible() && ((SReportPanel) w).getTitle().endsWith(titleEnd))
                return (SReportPanel) w;
        return null;
    }

    @Test
    public void loginRefusesWrongPasswordAndKeepsWindow() throws Exception {
        // A fresh view that has not logged in yet, so it has no main window.
        view = new DSViewImpl(model);
        login("admin", "wrong");
        Login login = (Login) TestDB.get(view, "login");
        assertNull(TestDB.get(view, "gui"));
        assertTrue(login.isVisible());
        assertEquals("", login.getUser()[1]);
        login("admin", "secret");
        // A successful login disposes the login window and shows the main window.
        assertFalse(login.isDisplayable());
        GUI main = (GUI) TestDB.get(view, "gui");
        assertTrue(main.isVisible());
        assertEquals("示例公司销售管理系统", main.getTitle());
    }

    @Test
    public void mainWindowShowsMembersAndProducts() throws Exception {
        assertEquals(3, table("employeeTable").getRowCount());
        assertEquals("共3人", status());
        assertEquals(1, table("productTable").getRowCount());
        assertEquals("P0000001", table("productTable").getValueAt(0, 0));
    }

    @Test
    public void addMemberStoresItAndAdvancesTheCounter() throws Exception {
        int count = GalriRoContext.count;
        ((JTextField) field("employeeText")).setText("PS01");
        view.insertButtonListener.actionPerformed(null);
        // A four-character id fails the eight-character rule, so nothing is stored and the counter
        // stays the same.
        assertEquals("人员编号不能为空,长度必须为8", status());
        assertEquals(count, GalriRoContext.count);

        ((JTextField) field("employeeText")).setText("N0000001");
        ((JTextField) field("name")).setText("新人甲");
        ((JComboBox) field("up")).setSelectedItem("S0000000---NS0000000");
        view.insertButtonListener.actionPerformed(null);
        assertEquals("N0000001,新人甲,S0000000,E;", query("SELECT id,name,up,grade FROM BasicInfo WHERE id='N0000001'"));
        assertEquals(count + 1, GalriRoContext.count);
        Properties p = new Properties();
        p.load(new FileInputStream(file));
        // The new counter is written back to the settings file as well as kept in memory.
        assertEquals(String.valueOf(count + 1), p.getProperty("count"));
        GalriRoContext.load();
        assertEquals("示例公司", GalriRoContext.title);
        controller.processArch("N0000001");
        // Above N the chain climbs S, U, T; up4 repeats T and up5 is an empty string, which query
        // would otherwise show as null.
        assertEquals("S0000000,U0000000,T0000000,T0000000,;", query("SELECT up1,up2,up3,up4,up5 FROM Arch WHERE employeeID='N0000001'"));
    }

    @Test
    public void saleRefusesEmptyQuantity() throws Exception {
        ((JTextField) field("num2")).setText("");
        ((JTextField) field("total2")).setText("100");
        view.insertResultListener.actionPerformed(null);
        assertEquals("售销数量不能为空", status());
        assertEquals("0;", query("SELECT count(*) FROM Result"));
    }

    @Test
    public void saleToNewBuyerPaysEachLevelAndPromotes() throws Exception {
        // as insertResultListener does once the user confirms
        fillSale();
        // Repeats the listener's steps without its confirm dialog: the buyer becomes a member with
        // its own Arch row, then the sale is recorded to that buyer.
        ResultData data = gui.getResultData();
        BasicInfoData buyer = gui.getNewPerson();
        buyer.id = "B0000001";
        controller.processInsertBasicInfo(buyer);
        controller.processArch(buyer.id);
        data.toPerson = buyer.id;
        controller.processInsertResult(data);

        assertEquals("S0000000,P0000001,5,1000,B0000001;", query("SELECT employeeID,productID,num,total,toPerson FROM Result"));
        assertEquals("S0000000,50.69,直销;T0000000,25.34,差额;U0000000,50.69,差额;",
                query("SELECT employeeID,bonus,type FROM Bonus ORDER BY employeeID"));
        // Each of the three gains 350 points (S 0+350, U 70+350=420, T 140+350=490), and S moves
        // from E to D.
        assertEquals("S0000000,350,D;T0000000,490,B;U0000000,420,C;",
                query("SELECT id,score,grade FROM BasicInfo WHERE id<>'B0000001' ORDER BY id"));
        assertEquals("3;", query("SELECT count(*) FROM Score WHERE score=350"));
        assertEquals('D', model.get("S0000000").grade);
    }

    @Test
    public void saleWhoseRecordFailsCreditsNobodyAndSaysSo() throws Exception {
        fillSale();
        ((JTextField) field("invoiceID")).setText("I2345678901234567890123456789012345678901");
        ((JTextField) field("newEmployeeID2")).setText("B0000001");
        // The listener opens a modal option dialog, so this timer answers OK on any visible dialog
        // every 200 ms to let the call return.
        Timer ok = new Timer(200, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible()) ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION);
        });
        ok.start();
        view.insertResultListener.actionPerformed(null);
        ok.stop();
        // The 41-character invoice id makes the insert fail with SQL state 22001, and that code
        // appears in the status label.
        assertTrue(status(), status().contains("22001"));
        // Nothing from the failed sale remains: no sale, bonus or point rows, and S still has 0
        // points.
        assertEquals("0;0;0;", query("SELECT count(*) FROM Result UNION ALL SELECT count(*) FROM Bonus UNION ALL SELECT count(*) FROM Score"));
        assertEquals("0;", query("SELECT score FROM BasicInfo WHERE id='S0000000'"));
    }

    @Test
    public void uplineGradedBelowTheSellerGetsPointsButNoCommission() throws Exception {
        member("D0000000", "S0000000", 'D', 0);
        model.refreshBasicInfo();
        model.insertIntoResult("D0000000", "P0000001", 5, 1000, "", null, "", "");
        // S, graded below its downline seller D, gets no Bonus row, yet S still gains 350 points
        // and reaches D.
        assertEquals("D0000000,直销;T0000000,差额;U0000000,差额;", query("SELECT employeeID,type FROM Bonus ORDER BY employeeID"));
        assertEquals("D0000000,350,D;S0000000,350,D;T0000000,490,B;U0000000,420,C;", query("SELECT id,score,grade FROM BasicInfo ORDER BY id"));
    }

    @Test
    public void contextRewriteKeepsSettingsWhenDriverKeysAreMissing() throws Exception {
        String f = "target/test-partial.properties";
        // The file holds only count, with no driver or URL keys.
        java.nio.file.Files.write(java.nio.file.Paths.get(f), "count=7\n".getBytes());
        GalriRoContext.main(new String[] {f});
        Properties p = new Properties();
        p.load(new FileInputStream(f));
        assertEquals("7", p.getProperty("count"));
        // After main rewrites the file, count is kept and DBDriver is added with its default
        // value.
        assertEquals("org.postgresql.Driver", p.getProperty("DBDriver"));
    }

    @Test
    public void findsMembersByIdAndByName() throws Exception {
        ((JTextField) field("employeeID1")).setText("U0000000");
        view.employeeID1Listener.actionPerformed(null);
        assertEquals(1, table("employeeTable").getRowCount());
        ((JTextField) field("employeeID1")).setText("X0000000");
        view.employeeID1Listener.actionPerformed(null);
        assertEquals("无 X0000000 信息", status());

        ((JTextField) field("name1")).setText("NS0000000");
        view.name1Listener.actionPerformed(null);
        assertEquals("S0000000", table("employeeTable").getValueAt(0, 0));
        ((JTextField) field("name1")).setText("nobody");
        view.name1Listener.actionPerformed(null);
        assertEquals("无 nobody 信息", status());

        ((JTextField) field("name2")).setText("NT0000000");
        view.name2Listener.actionPerformed(null);
        // A name search in the sale area selects that member in the seller combo box.
        assertEquals("T0000000", ((JComboBox) field("employeeID2")).getSelectedItem());
    }

    @Test
    public void selectingMemberShowsChildrenAndDownlineTree() throws Exception {
        JTable t = table("employeeTable");
        int row = 0;
        while (!"T0000000".equals(t.getValueAt(row, 0))) row++;
        t.setRowSelectionInterval(row, row);
        assertEquals("U0000000", table("childTable").getValueAt(0, 0));
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((JTree) field("jTree1")).getModel().getRoot();
        assertEquals("U0000000:NU0000000", root.getChildAt(0).toString());
        // Depth 2 is the chain T to U to S.
        assertEquals(2, root.getDepth());
        ((JTextField) field("employeeID1")).setText("S0000000");
        view.employeeID1Listener.actionPerformed(null);
        assertEquals(1, t.getRowCount());
    }

    @Test
    public void salaryTaxesTheShareAbove800AndShowsInMonthTables() throws Exception {
        // U has 600 + 400 = 1000 this month. S has 500 this month; its 900 dated 400 days back
        // falls in another month and is not counted.
        st.executeUpdate("INSERT INTO Bonus VALUES('U0000000',600,'S0000000','P0000001','差额',CURRENT_DATE),"
                + "('U0000000',400,'S0000000','P0000001','差额',CURRENT_DATE),"
                + "('S0000000',500,'S0000000','P0000001','直销',CURRENT_DATE),"
                + "('S0000000',900,'S0000000','P0000001','直销',CURRENT_DATE - 400)");
        st.executeUpdate("INSERT INTO Score VALUES('S0000000',70,CURRENT_DATE)");
        st.executeUpdate("INSERT INTO Result(employeeID,productID,num,total,date) VALUES('S0000000','P0000001',1,100,CURRENT_DATE)");
        model.computeSalary(y, m);
        // A second run still leaves one row per member, as the expected rows below show.
        model.computeSalary(y, m);
        // For U, 1000 − 800 leaves 200, and the tax of 40 is a fifth of that, so net is 960. S's
        // 500 is under 800, so S pays no tax.
        assertEquals("S0000000,500,70,0,500;U0000000,1000,0,40,960;",
                query("SELECT employeeID,total,scoreofmonth,tax,net FROM Salary ORDER BY employeeID"));

        view.monthChangeItem.itemStateChanged(null);
        JTable salary = table("salaryTable");
        assertEquals(2, salary.getRowCount());
        assertEquals("当月点数", salary.getColumnName(3));
        // Table cells hold text, so numbers are compared as strings such as "500.0".
        assertEquals("70", salary.getValueAt(0, 3));
        assertEquals("500.0", salary.getValueAt(0, 5));
        assertEquals(1, table("resultTable").getRowCount());
        salary.setRowSelectionInterval(1, 1);
        // U's row, second by employee ID, lists U's two Bonus rows.
        assertEquals(2, table("salaryDetailTable").getRowCount());
        view.monthChangeItem.itemStateChanged(null);
        assertEquals(2, salary.getRowCount());
    }

    /**
     * Adds child under root with 70 points per leaf, then adds the leaves, each named by the
     * child's first letter, L and a number (for example XL100000) and graded E.
     */
    void tree(String root, String child, int leaves, char grade) throws Exception {
        member(child, root, grade, 70 * leaves);
        for (int i = 0; i < leaves; i++) member(child.substring(0, 1) + "L" + (100000 + i), child, 'E', 0);
    }

    @Test(timeout = 60000)
    public void consistencyCheckPromotesByPointsAndBranches() throws Exception {
        // R holds 99 × 70 points and has three branches, with 46, 45 and 5 leaves.
        member("R0000000", "", 'E', 70 * 99);
        tree("R0000000", "X0000000", 46, 'C');
        tree("R0000000", "Y0000000", 45, 'C');
        tree("R0000000", "Z0000000", 5, 'E');
        model.refreshBasicInfo();
        model.integrate();
        // R rises from E to B and Z from E to D, while X stays C and its leaves stay E.
        assertEquals("R0000000,B;X0000000,C;XL100000,E;Y0000000,C;Z0000000,D;",
                query("SELECT id,grade FROM BasicInfo WHERE id IN ('R0000000','X0000000','XL100000','Y0000000','Z0000000') ORDER BY id"));
    }

    @Test
    public void monthCloseKeepsScoresClearsMonthAndPlacesUnderB() throws Exception {
        // Adds one point row for this month and one from 400 days back.
        st.executeUpdate("INSERT INTO Score VALUES('S0000000',70,CURRENT_DATE),('S0000000',70,CURRENT_DATE - 400)");
        model.refreshArch();
        st.executeUpdate("UPDATE Arch SET up4=NULL, upname4=NULL");
        model.computeScoreAndGrade(y, m);
        // S and U get T, the B above them, back as up4, and each member's grade and points are
        // copied into ScoreByMonth.
        assertEquals("S0000000,T0000000,E,0;T0000000,null,B,140;U0000000,T0000000,C,70;",
                query("SELECT a.employeeID,a.up4,s.grade,s.score FROM Arch a JOIN ScoreByMonth s ON s.employeeID=a.employeeID ORDER BY 1"));
        // Only the old point row survives, because this month's credits are deleted.
        assertEquals("1;", query("SELECT count(*) FROM Score"));
    }

    @Test
    public void hierarchyRebuildFillsUplinesAndNearestBAndA() throws Exception {
        member("A0000000", "", 'A', 0);
        // Puts A at the top of the chain, so T now reports to A.
        st.executeUpdate("UPDATE BasicInfo SET up='A0000000' WHERE id='T0000000'");
        member("M0000000", "S0000000", 'E', 0);
        member("M0000001", "M0000000", 'E', 0);
        member("Q0000000", "S0000000", 'A', 0);
        model.refreshBasicInfo();
        model.deleteArch();
        model.refreshArch();
        ArchInfo a = model.getArchInfo("M0000001");
        // M0000001's five uplines, nearest first, ending at A.
        assertArrayEquals(new String[] {"M0000000", "S0000000", "U0000000", "T0000000", "A0000000"}, a.up);
        // upname holds the uplines' names in the same order, so index 3 is T's name.
        assertEquals("NT0000000", a.upname[3]);
        // For Q, graded A, the fifth slot holds Q itself.
        assertEquals("Q0000000", model.getArchInfo("Q0000000").up[4]);
        // Seven members in all: T, U, S, A, M0000000, M0000001 and Q.
        assertEquals(7, model.getArch().length);
        assertEquals(7, table("archTable").getRowCount());
    }

    @Test
    public void reportsOpenForMonth() throws Exception {
        st.executeUpdate("INSERT INTO Bonus VALUES('U0000000',100,'S0000000','P0000001','差额',CURRENT_DATE),"
                + "('S0000000',50,'S0000000','P0000001','直销',CURRENT_DATE)");
        model.refreshArch();
        model.computeSalary(y, m);
        view.salaryReport.actionPerformed(null);
        view.resultReport.actionPerformed(null);
        view.archReport.actionPerformed(null);
        // The salary report's sections are read by reflection; the first section holds the month's
        // two pay rows.
        String[][][] sections = (String[][][]) TestDB.get(report("工资报表"), "contents");
        assertEquals(2, sections[0].length);
        assertNotNull(report("销售业绩报表"));
        assertNotNull(report("体系总单"));
    }
}
