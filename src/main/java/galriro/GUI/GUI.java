/*
 * Builds the Swing main window for an employee, product, sales-result and salary program. The
 * window is a menu bar, a status label and a tabbed area with pages for result entry and listing,
 * products, salaries filtered by year and month, and an employee list, tree, hierarchy and entry
 * form. Outside code passes in the employee and product arrays through init, then
 * initBasicInfoData and initResultData fill the combo boxes, and the set*Table methods replace
 * table contents. getBasicInfoData and getResultData read the forms back, report bad input through
 * showStatus and return null in that case. registerListener1 wires the menu items that only switch
 * tabs, and registerListener attaches caller-supplied listeners to the remaining buttons, fields
 * and tables.
 */
package galriro.GUI;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import galriro.GalriRoContext;
import galriro.data.BasicInfoData;
import galriro.data.ProductInfo;
import galriro.data.ResultData;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class GUI extends JFrame {

    /**
     * Employee records given to init. The employeeIDChange lookup and the "up" and employee ID
     * combo boxes read from this array, so it must be set before those run.
     */
    BasicInfoData [] basicInfoData;
    /**
     * Product records given to init. productIDChange searches this array to show a product's name
     * and unit value, and initResultData uses it to fill productID2.
     */
    ProductInfo [] productInfo;

    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu file = new JMenu();
    JMenuItem exit = new JMenuItem();
    JMenu employee = new JMenu();
    JMenu salary = new JMenu();
    JMenuItem sCompute = new JMenuItem();
    JMenuItem sDetails = new JMenuItem();
    JMenu scoreAndGrade = new JMenu();
    JMenuItem sgCompute = new JMenuItem();
    JMenu product = new JMenu();
    JMenuItem productShow = new JMenuItem();
    JMenu help = new JMenu();
    JMenuItem about = new JMenuItem();
    JMenuItem employeeShow = new JMenuItem();
    /**
     * Status bar at the bottom of the window. showStatus writes every validation message here.
     */
    JLabel jLabel1 = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JPanel addEmployeePane = new JPanel();
    XYLayout xYLayout2 = new XYLayout();
    JLabel employeeIDLabel = new JLabel();
    JTextField employeeText = new JTextField();
    JLabel nameLabel = new JLabel();
    JLabel sexLabel = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel9 = new JLabel();
    JTextField name = new JTextField();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    JTextField homeTel = new JTextField();
    JTextField officeTel = new JTextField();
    JTextField mobile = new JTextField();
    TitledBorder titledBorder1;
    JTextField birthday = new JTextField();
    JTextField address = new JTextField();
    JComboBox up = new JComboBox();
    JTextArea comment = new JTextArea();
    JButton insertButton = new JButton();
    JLabel jLabel10 = new JLabel();
    /**
     * Layout of jPanel1. A CardLayout shows the first card added, so jTabbedPane1 is visible
     * unless the layout is told to switch.
     */
    CardLayout cardLayout1 = new CardLayout();
    /**
     * Main tab set. Tabs are added in the order result, product, salary, employee, so they get
     * indices 0 to 3, and the sList, pList, eList and result listeners select tabs by these fixed
     * numbers.
     */
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JTabbedPane resultTabbedPane = new JTabbedPane();
    JTabbedPane Salary = new JTabbedPane();
    JPanel SalaryList = new JPanel();
    JTabbedPane employeePane = new JTabbedPane();
    JPanel productList = new JPanel();
    JPanel result = new JPanel();
    JLabel jLabel11 = new JLabel();
    XYLayout xYLayout3 = new XYLayout();
    JLabel jLabel12 = new JLabel();
    JLabel jLabel13 = new JLabel();
    JLabel jLabel14 = new JLabel();
    JLabel jLabel15 = new JLabel();
    JLabel jLabel16 = new JLabel();
    JLabel jLabel17 = new JLabel();
    JLabel jLabel18 = new JLabel();
    JLabel jLabel19 = new JLabel();
    JComboBox employeeID2 = new JComboBox();
    JComboBox productID2 = new JComboBox();
    JTextField name2 = new JTextField();
    JLabel jLabel21 = new JLabel();
    JLabel jLabel22 = new JLabel();
    JTextField num2 = new JTextField();
    JTextField total2 = new JTextField();
    JFormattedTextField date2 = new JFormattedTextField();
    JTextArea comment2 = new JTextArea();
    JTextField invoiceID = new JTextField();
    JButton resultButton = new JButton();
    JScrollPane salaryListPane = new JScrollPane();
    JTable salaryTable = new JTable();
    JScrollPane employeeList = new JScrollPane();
    JTable employeeTable = new JTable();
    JScrollPane jScrollPane4 = new JScrollPane();
    JTable productTable = new JTable();
    JTable childTable = new JTable();
    JTable salaryDetailTable = new JTable();
    JScrollPane archScrollPane = new JScrollPane();
    JTable archTable = new JTable();
    JScrollPane resultScrollPane = new JScrollPane();
    JTable resultTable = new JTable();
    JLabel jLabel23 = new JLabel();

    /**
     * Builds all components in jbInit, shows the frame, then centres it. If jbInit throws, the
     * trace is printed and the frame is still positioned.
     */
    public GUI() {
        try {
	    jbInit();
	    this.show();
        }
        catch(Exception e) {
	    e.printStackTrace();
        }
        // Centres on an assumed 1024x768 screen. With the 800x600 size that jbInit sets, the
        // location is ((1024-800)/2, (768-600)/2) = (112, 84).
        setLocation((1024 - size().width ) / 2,
		    (768 - size().height ) / 2);
    }

    /**
     * Starts the window on its own. No data is loaded here, so the combo boxes stay empty until
     * init and the init* methods are called.
     */
    public static void main(String [] args) {
        new GUI();
    }

    /**
     * Sets texts and borders, places every component, fills the salary year and month lists, adds
     * a close handler and wires the internal listeners. The pixel positions in the XYConstraints
     * place each component within its panel.
     */
    private void jbInit() throws Exception {
        setTitle(GalriRoContext.title+"销售管理系统");
        titledBorder1 = new TitledBorder("");
        file.setText("文件");
        exit.setText("退出");
        employee.setActionCommand("人员管理");
        employee.setText("人员管理");
        salary.setText("工资管理");
        sCompute.setText("工资计算");
        sDetails.setText("工资细目");
	// sList is declared further down, but every field initializer runs before the constructor
	// body, so this listener and the others are already non-null when jbInit runs.
	sDetails.addActionListener(sList);
        scoreAndGrade.setText("业绩管理");
        sgCompute.setAction(null);
        sgCompute.setActionCommand("积分与级别审核");
        sgCompute.setText("积分与级别审核");
        product.setText("产品管理");
        productShow.addActionListener(pList);
        productShow.setText("产品显示");
        help.setText("帮助");
        about.setText("关于");
        employeeShow.setText("人员显示");
	employeeShow.addActionListener(eList);
        jLabel1.setBackground(Color.darkGray);
        jLabel1.setBorder(BorderFactory.createEtchedBorder());
        jLabel1.setText("Ready");
        this.getContentPane().setLayout(borderLayout1);
        jPanel1.setLayout(cardLayout1);
        addEmployeePane.setLayout(xYLayout2);
        employeeIDLabel.setAlignmentX((float)50.0);
        employeeIDLabel.setBorder(BorderFactory.createEtchedBorder());
        employeeIDLabel.setPreferredSize(new Dimension(28, 20));
        employeeIDLabel.setHorizontalAlignment(SwingConstants.CENTER);
        employeeIDLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        employeeIDLabel.setText("人员编号");
        employeeText.setText("");
        nameLabel.setAlignmentX((float)50.0);
        nameLabel.setBorder(BorderFactory.createEtchedBorder());
        nameLabel.setPreferredSize(new Dimension(28, 20));
        nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        nameLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        nameLabel.setText("姓名");
        sexLabel.setAlignmentX((float)50.0);
        sexLabel.setBorder(BorderFactory.createEtchedBorder());
        sexLabel.setPreferredSize(new Dimension(28, 20));
        sexLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sexLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        sexLabel.setText("性别");
        jLabel2.setAlignmentX((float)50.0);
        jLabel2.setBorder(BorderFactory.createEtchedBorder());
        jLabel2.setPreferredSize(new Dimension(28, 20));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel2.setText("宅电");
        jLabel3.setAlignmentX((float)50.0);
        jLabel3.setBorder(BorderFactory.createEtchedBorder());
        jLabel3.setPreferredSize(new Dimension(28, 20));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel3.setText("办公电话");
        jLabel4.setAlignmentX((float)50.0);
        jLabel4.setBorder(BorderFactory.createEtchedBorder());
        jLabel4.setPreferredSize(new Dimension(28, 20));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel4.setText("移动电话");
        jLabel5.setBorder(BorderFactory.createEtchedBorder());
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel5.setText("出生日期");
        jLabel6.setAlignmentX((float)50.0);
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel6.setText("  上线编号");
        jLabel7.setBorder(BorderFactory.createEtchedBorder());
        jLabel7.setText("");
        jLabel8.setBorder(BorderFactory.createEtchedBorder());
        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel8.setText("地址");
        jLabel9.setBorder(BorderFactory.createEtchedBorder());
        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel9.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel9.setText("注释");
        name.setText("");
        jRadioButton1.setText("男");
        jRadioButton2.setText("女");
        homeTel.setText("");
        officeTel.setText("");
        mobile.setText("");
        birthday.setText("");
        address.setText("");
        comment.setBorder(BorderFactory.createLoweredBevelBorder());
        comment.setText("");
        insertButton.setText("点击这里插入到数据库里");
        jLabel10.setText("人员录入");
        // Editable, so a superior ID can be typed as well as picked. getBasicInfoData later keeps
        // only the first 8 characters of whatever is entered.
        up.setEditable(true);
        Salary.setTabPlacement(SwingConstants.RIGHT);
        employeePane.setTabPlacement(SwingConstants.LEFT);
        jLabel11.setBorder(BorderFactory.createEtchedBorder());
        jLabel11.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel11.setText("人员编号");
        result.setLayout(xYLayout3);
        jLabel12.setBorder(BorderFactory.createEtchedBorder());
        jLabel12.setPreferredSize(new Dimension(26, 20));
        jLabel12.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel12.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel12.setText("产品编号");
        jLabel13.setBorder(BorderFactory.createEtchedBorder());
        jLabel13.setPreferredSize(new Dimension(26, 20));
        jLabel13.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel13.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel13.setText("姓     名");
        jLabel14.setBorder(BorderFactory.createEtchedBorder());
        jLabel14.setPreferredSize(new Dimension(26, 20));
        jLabel14.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel14.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel14.setText("名     称");
        jLabel15.setBorder(BorderFactory.createEtchedBorder());
        jLabel15.setPreferredSize(new Dimension(26, 20));
        jLabel15.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel15.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel15.setText("数     量");
        jLabel16.setBorder(BorderFactory.createEtchedBorder());
        jLabel16.setPreferredSize(new Dimension(26, 20));
        jLabel16.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel16.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel16.setText("单    价");
        jLabel17.setBorder(BorderFactory.createEtchedBorder());
        jLabel17.setPreferredSize(new Dimension(26, 20));
        jLabel17.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel17.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel17.setText("总     额");
        jLabel18.setBorder(BorderFactory.createEtchedBorder());
        jLabel18.setPreferredSize(new Dimension(26, 20));
        jLabel18.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel18.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel18.setText("日     期");
        jLabel19.setBorder(null);
        jLabel19.setPreferredSize(new Dimension(26, 20));
        jLabel19.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel19.setHorizontalTextPosition(SwingConstants.CENTER);
        jLabel19.setText("备     注");
        name2.setBorder(BorderFactory.createLoweredBevelBorder());
        name2.setText("");
        jLabel21.setBorder(BorderFactory.createLoweredBevelBorder());
        jLabel21.setText("");
        jLabel22.setBorder(BorderFactory.createLoweredBevelBorder());
        jLabel22.setText("");
	jLabel23.setBorder(BorderFactory.createEtchedBorder());
	jLabel23.setPreferredSize(new Dimension(26, 20));
	jLabel23.setHorizontalAlignment(SwingConstants.CENTER);
	jLabel23.setHorizontalTextPosition(SwingConstants.CENTER);
	jLabel23.setText("发票号");
        num2.setText("");
        total2.setText("");
        // Pre-fills today's date in java.sql.Date's yyyy-mm-dd form, the same form that
        // java.sql.Date.valueOf parses in getResultData and getNewPerson.
        Date date = new Date();
        java.sql.Date sdate = new java.sql.Date(date.getTime());
        date2.setText(sdate.toString());
        comment2.setBorder(BorderFactory.createLoweredBevelBorder());
        comment2.setText("");
        employeeID2.setEnabled(true);
        employeeID2.setAlignmentX((float)0.5);
        // Editable, so an ID can be typed. getResultData cuts the text to 8 characters, and typed
        // text shorter than that is treated as empty.
        employeeID2.setEditable(true);
        resultButton.setText("点击这里插入");
        SalaryList.setLayout(borderLayout2);
        year1.setEditable(true);
        jLabel24.setText("月");
        jLabel25.setText("年");
        salaryConstraintsPane.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        jScrollPane2.setPreferredSize(new Dimension(454, 200));
        productList.setLayout(borderLayout3);
        employeeChildren.setPreferredSize(new Dimension(454, 150));
        jLabel26.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel26.setText("售   给");
        saletoPerson.setText("新人   ");
        jTabbedPane1.setTabPlacement(SwingConstants.RIGHT);
        jMenu1.setText("打印");
        sReport.setText("打印工资表");
        rReport.setText("打印业绩表");
        aReport.setText("打印销售体系图");
        newEmployeeID2.setText("PS");
        employeeID1.setHorizontalAlignment(SwingConstants.LEFT);
	archMenuItem.setText("人员结构计算");
	employeeShowRefresh.setText("人员显示更新");
	resultInputMenuItem.setText("录入");
	displayResultMenuItem.setText("业绩显示");

        // Menu order on the bar follows these add calls. Submenu items are attached further down,
        // after all components are configured.
        jMenuBar1.add(file);
        jMenuBar1.add(employee);
        jMenuBar1.add(salary);
        jMenuBar1.add(scoreAndGrade);
        jMenuBar1.add(product);
        jMenuBar1.add(help);
        file.add(jMenu1);
	file.addSeparator();
	file.add(exit);
        salary.add(sCompute);
        salary.add(sDetails);
        scoreAndGrade.add(resultInputMenuItem);
        scoreAndGrade.add(sgCompute);
	scoreAndGrade.add(displayResultMenuItem);
        product.add(productShow);
        help.add(about);
        this.setJMenuBar(jMenuBar1);
	employee.add(archMenuItem);
        employee.add(employeeShow);
	employee.add(employeeShowRefresh);
        this.getContentPane().add(jLabel1, BorderLayout.SOUTH);
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        // Registers the tab set as the first card of jPanel1, which makes it the card shown at
        // start.
        jPanel1.add(jTabbedPane1, "jTabbedPane1");
        addEmployeePane.add(jLabel4, new XYConstraints(47, 292, 64, 22));
        addEmployeePane.add(jLabel5, new XYConstraints(305, 57, 65, 24));
        addEmployeePane.add(jLabel6, new XYConstraints(307, 141, 64, 26));
        addEmployeePane.add(jLabel8, new XYConstraints(307, 98, 63, 23));
        addEmployeePane.add(employeeText, new XYConstraints(112, 55, 137, 29));
        addEmployeePane.add(mobile, new XYConstraints(110, 288, 144, 28));
        addEmployeePane.add(name, new XYConstraints(112, 101, 138, 28));
        addEmployeePane.add(employeeIDLabel, new XYConstraints(50, 56, 62, 26));
        addEmployeePane.add(nameLabel, new XYConstraints(50, 102, 62, 25));
        addEmployeePane.add(sexLabel, new XYConstraints(49, 151, 63, 24));
        addEmployeePane.add(jLabel2, new XYConstraints(50, 197, 62, 22));
        addEmployeePane.add(jLabel3, new XYConstraints(48, 243, 63, 23));
        addEmployeePane.add(birthday, new XYConstraints(370, 55, 121, 28));
        addEmployeePane.add(address, new XYConstraints(370, 97, 181, 27));
        addEmployeePane.add(up, new XYConstraints(371, 143, 182, 26));
        addEmployeePane.add(jLabel7, new XYConstraints(308, 144, 63, 23));
        addEmployeePane.add(comment, new XYConstraints(308, 220, 246, 101));
        addEmployeePane.add(jLabel9, new XYConstraints(308, 197, 63, 23));
        addEmployeePane.add(insertButton,
                            new XYConstraints(130, 350, 280, 26));
        addEmployeePane.add(jLabel10, new XYConstraints(9, 4, 194, 27));
        addEmployeePane.add(homeTel, new XYConstraints(111, 195, 143, 28));
        addEmployeePane.add(officeTel, new XYConstraints(111, 241, 143, 28));
        addEmployeePane.add(jRadioButton1,
                            new XYConstraints(128, 150, 54, 26));
        addEmployeePane.add(jRadioButton2,
                            new XYConstraints(183, 147, 55, 31));
	// Employee sub-tabs get indices 0 list, 1 tree, 2 hierarchy, 3 entry form (added at its own
	// later line). The setSelectedIndex(0) at the end of jbInit therefore opens the list page.
	employeePane.add(jPanel2,  "人员列表");
        employeePane.add(jScrollPane3,  "人员图表");
        employeePane.add(archScrollPane,  "销售体系");
	// First tab added, index 0. resultInputListener and displayResultListener select it and then
	// pick sub-tab 0 (entry) or 1 (list).
	jTabbedPane1.add(resultTabbedPane, "业绩");
	resultTabbedPane.setTabPlacement(SwingConstants.LEFT);
	resultTabbedPane.add(result, "录入");
	resultTabbedPane.add(resultScrollPane, "业绩列表");
	archScrollPane.getViewport().add(archTable, null);
	resultScrollPane.getViewport().add(resultTable, null);
	jPanel2.setLayout(borderLayout4);
	jPanel2.add(employeeChildren, BorderLayout.SOUTH);
	jPanel2.add(employeeList, BorderLayout.CENTER);
	jPanel2.add(jPanel3, BorderLayout.NORTH);
	employeeChildren.getViewport().add(childTable, null);
        jTabbedPane1.add(productList, "产品");
        productList.add(jScrollPane4, BorderLayout.CENTER);
        jScrollPane4.getViewport().add(productTable, null);
        jTabbedPane1.add(Salary, "工资");
        jTabbedPane1.add(employeePane, "人员");
        Salary.add(SalaryList, "工资列表");
	employeePane.add(addEmployeePane, "新增");
        employeeList.getViewport().add(employeeTable, null);
        result.add(jLabel11, new XYConstraints(82, 58, 76, 29));
        result.add(jLabel12, new XYConstraints(82, 98, 76, 28));
        result.add(jLabel13, new XYConstraints(322, 62, 74, 25));
        result.add(jLabel15, new XYConstraints(83, 135, 77, 28));
        result.add(jLabel17, new XYConstraints(83, 178, 79, 30));
        result.add(jLabel18, new XYConstraints(83, 227, 80, 30));
        result.add(jLabel16, new XYConstraints(323, 140, 75, 26));
        result.add(jLabel14, new XYConstraints(323, 101, 74, 26));
        result.add(employeeID2, new XYConstraints(159, 59, 136, 29));
        result.add(productID2, new XYConstraints(158, 98, 139, 30));
        result.add(name2, new XYConstraints(398, 61, 132, 26));
        result.add(jLabel21, new XYConstraints(398, 100, 132, 30));
        result.add(jLabel22, new XYConstraints(399, 139, 132, 29));
	result.add(num2, new XYConstraints(161, 135, 138, 27));
        result.add(total2, new XYConstraints(162, 178, 138, 28));
        result.add(date2, new XYConstraints(163, 228, 140, 30));
        result.add(comment2, new XYConstraints(85, 305, 478, 56));
        result.add(resultButton, new XYConstraints(142, 394, 316, -1));
	result.add(jLabel23, new XYConstraints(322, 227, 78, 29));
	result.add(invoiceID, new XYConstraints(398, 227, 140, 29));
        result.add(jLabel19, new XYConstraints(39, 306, 46, 29));
        result.add(jLabel26, new XYConstraints(84, 273, 60, 25));
        result.add(saletoPerson, new XYConstraints(160, 272, 174, 27));
        result.add(saleToPersonCombox, new XYConstraints(346, 271, 149, 28));
        result.add(newEmployeeID2, new XYConstraints(511, 270, 174, 29));
        // Second card of jPanel1. No view is put in this scroll pane here, and nothing shown
        // switches the CardLayout to it.
        jPanel1.add(jScrollPane1, "jScrollPane1");

	jPanel3.setLayout(jPanel3Layout);
	jPanel3.add(jLabel27, new XYConstraints(15, 3, 70, 18));
	jPanel3.add(employeeID1, new XYConstraints(90, 3, 90, 18));
	jPanel3.add(jLabel28, new XYConstraints(220, 3, 25, 18));
	jPanel3.add(name1, new XYConstraints(245, 3, 90, 18));


        SalaryList.add(salaryListPane, BorderLayout.CENTER);
        SalaryList.add(salaryConstraintsPane, BorderLayout.NORTH);
        salaryListPane.getViewport().add(salaryTable, null);
        salaryConstraintsPane.add(year1, null);
        salaryConstraintsPane.add(jLabel25, null);
        salaryConstraintsPane.add(month1, null);
        salaryConstraintsPane.add(jLabel24, null);
        SalaryList.add(jScrollPane2, BorderLayout.SOUTH);
        jScrollPane2.getViewport().add(salaryDetailTable, null);
        jMenu1.add(sReport);
        jMenu1.add(rReport);
        jMenu1.add(aReport);

	// Runs before registerListener can attach the month item listener, so setting the initial
	// month here does not notify that listener.
	initSalaryDate();

        // Closing the window ends the whole process with status 1, the same as the exit menu item.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
		System.exit(1);
            }
        });
	// The internal listeners are active from here on, before init has supplied any data.
	registerListener1();
	this.setSize(800,600);
	employeePane.setSelectedIndex(0);
    }

    /**
     * Makes a new tree whose root reads "id:name" and puts it in the tree tab's viewport in place
     * of any earlier tree. The caller gets the root back so it can add child nodes itself; each
     * call discards the previous tree.
     */
    public DefaultMutableTreeNode initTree(String id, String name) {
	DefaultMutableTreeNode root = new DefaultMutableTreeNode(id+":"+name);
        jTree1 = new JTree(root);
	jScrollPane3.getViewport().add(jTree1, null);
	return root;
    }

    /**
     * The order of the listener arrays is fixed: al needs at least 12 entries, il 1, and tListener
     * 2; tsl is not read. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void registerListener(ActionListener [] al, ItemListener [] il,
	ListSelectionListener [] tListener, TreeSelectionListener [] tsl) {
	// Index order must match the caller's array. Listeners are only added, never removed, so
	// calling this twice makes each event reach both copies.
	insertButton.addActionListener(al[0]);
	resultButton.addActionListener(al[1]);
	sgCompute.addActionListener(al[2]);
	sCompute.addActionListener(al[3]);
	sReport.addActionListener(al[4]);
	rReport.addActionListener(al[5]);
	aReport.addActionListener(al[6]);
	// Action listeners on text fields fire when Enter is pressed in the field.
	employeeID1.addActionListener(al[7]);
	name1.addActionListener(al[8]);
	name2.addActionListener(al[9]);
	archMenuItem.addActionListener(al[10]);
	employeeShowRefresh.addActionListener(al[11]);
	// A JComboBox sends one item event for the deselected entry and one for the newly selected
	// entry, so il[0] runs twice for each month change.
	month1.addItemListener(il[0]);
	// Fires whenever a row selection in the salary or employee table changes, including changes
	// made by the set*Table methods below.
	salaryTable.getSelectionModel().addListSelectionListener(tListener[0]);
	employeeTable.getSelectionModel().addListSelectionListener(tListener[1]);
    }

    /**
     * Attaches listeners defined in this class. employeeIDChange and productIDChange read
     * basicInfoData and productInfo, which stay null until init is called.
     */
    public void registerListener1() {
	employeeID2.addItemListener(employeeIDChange);
	productID2.addItemListener(productIDChange);
	num2.addActionListener(numChange);
	resultInputMenuItem.addActionListener(resultInputListener);
	displayResultMenuItem.addActionListener(displayResultListener);
	exit.addActionListener(exitListener);
	about.addActionListener(aboutListener);
    }

    /**
     * Keeps the array references as given, so changes the caller later makes to these arrays show
     * up in the combo-box lookups.
     */
    public void init(BasicInfoData [] basicInfoData, ProductInfo [] productInfo) {
	this.basicInfoData = basicInfoData;
	this.productInfo = productInfo;
    }

    /**
     * Fills the superior list as "id---name" entries and proposes a new employee ID built from
     * begin. A null basicInfoData skips the list but still sets the ID, sex and date defaults.
     * Each call appends the entries again.
     */
    public void initBasicInfoData(int begin) {
	// initialize the up text
	if (basicInfoData != null) {
	    for (int i = 0; i < basicInfoData.length; i++) {
		up.addItem(basicInfoData[i].id + "---" + basicInfoData[i].name);
            }
	}
	// Pads begin with zeros to six digits after "PS". Example: begin 42 has 2 digits, so 4 zeros
	// give "PS000042", 8 characters, which passes the length check in getBasicInfoData. A
	// seven-digit begin gives 9 characters and fails that check.
	String idString = "PS";
	int len = String.valueOf(begin).length();
	for (int i = 0; i < 6-len; i++)
	    idString += "0";
	idString = idString+begin;
	employeeText.setText(idString);
	// Defaults the form to the first sex button and today's date as the birthday.
	jRadioButton1.setSelected(true);
	birthday.setText(new java.sql.Date( (new java.util.Date()).getTime()).
		     toString());
    }

    /**
     * Reads the entry form into a new BasicInfoData. It returns null with a status message when
     * the ID is not exactly 8 characters, and otherwise returns the record without further checks.
     */
    public BasicInfoData getBasicInfoData() {
	BasicInfoData data = new BasicInfoData();
        data.id = employeeText.getText();
        if (data.id.equals("") || (data.id.length() != 8)) {
	    showStatus("人员编号不能为空,长度必须为8");
	    return null;
        }
        data.name = name.getText();
	data.address = address.getText();
	data.comment = comment.getText();
	data.homeTel = homeTel.getText();
	data.officeTel = officeTel.getText();
	String s = birthday.getText();
	// An empty birthday becomes java.sql.Date(0), the epoch. Any text not in yyyy-mm-dd form makes
	// valueOf throw IllegalArgumentException.
	data.date = (s == null || s.equals(""))?new java.sql.Date(0):java.sql.Date.valueOf(s);
	s = (String)up.getSelectedItem();
	// Entries added by initBasicInfoData start with the ID, so the first 8 characters give the
	// superior's ID when IDs are 8 long. Typed text shorter than 8 characters makes substring
	// throw.
	data.up = (s==null)?"":s.substring(0,8);
	data.mobile = mobile.getText();
	// True when the first sex button is selected. Whether the second button is selected is not
	// read.
	data.sex = jRadioButton1.isSelected();
	return data;
    }

    /**
     * Appends every employee ID and product ID to the result-entry combo boxes. Adding to an empty
     * JComboBox selects that first item and fires the ID-change listeners, which is why each loop
     * runs only when its array is non-null.
     */
    public void initResultData() {
	if (basicInfoData != null)
	    for (int i = 0; i < basicInfoData.length; i++)
		employeeID2.addItem(basicInfoData[i].id);

	if (productInfo != null)
	    for (int i = 0; i < productInfo.length; i++)
		productID2.addItem(productInfo[i].productID);
    }

    /**
     * Adds a newly created ID to both the result-entry list and the superior list, so the new
     * person can be chosen in either without rebuilding them.
     */
    public void addNewBasicInfo(String s) {
	employeeID2.addItem(s);
	up.addItem(s);
    }

    /**
     * Builds a ResultData from the entry page. The ID, quantity and total are checked in that
     * order, and the first one that fails sets the status text and returns null.
     */
    public ResultData getResultData() {
	ResultData data = new ResultData();
        // The selected item is cut to its first 8 characters; no selection or a shorter entry
        // leaves it empty, which the check below reports.
        String s = (String)employeeID2.getSelectedItem();
        data.employeeID = (s==null || s.length()<8)?"":s.substring(0,8);
        if (data.employeeID.equals("") || (data.employeeID.length() != 8)) {
	    showStatus("人员编号不能为空,长度必须为8");
	    return null;
        }
	String num2String = num2.getText();
	if (num2String == null || num2String.equals("")) {
	    showStatus("售销数量不能为空");
	    return null;
        }
	String total2String = total2.getText();
	if (total2String == null || total2String.equals("")) {
	    showStatus("售销额不能为空");
	    return null;
        }
	// Passing the empty checks does not guarantee numbers. Non-numeric quantity or total text
	// throws NumberFormatException here instead of returning null.
	data.num = Integer.parseInt(num2.getText());
	data.comment = comment2.getText();
	// Requires a selected product whose ID has at least 8 characters. With no selection or a
	// shorter ID, substring or the call on null throws.
	data.productID = ((String)productID2.getSelectedItem()).substring(0,8);
	data.total = Double.parseDouble(total2String);
	// Parses the date field as yyyy-mm-dd and throws IllegalArgumentException for any other form.
	data.date = java.sql.Date.valueOf(date2.getText());
	data.invoiceID = invoiceID.getText();
	return data;
    }

    /**
     * Collects the person a sale was made to: the typed name, the sale date and, as superior, the
     * full selected employee entry, which unlike getResultData is not cut to 8 characters.
     */
    public BasicInfoData getNewPerson() {
	BasicInfoData person = new BasicInfoData();
	person.up = (String)employeeID2.getSelectedItem();
	person.name= saletoPerson.getText();
	person.date = java.sql.Date.valueOf(date2.getText());
	return person;
    }

    /**
     * Called once from jbInit. Calling it again would append duplicate years and months.
     */
    public void initSalaryDate() {
	Date date = new Date();
	// Years run from GalriRoContext.startYear up to the current year; getYear counts from 1900.
	// If startYear is later than the current year, the list is empty and the setSelectedIndex(-1)
	// below clears the selection.
	for (int i = GalriRoContext.startYear; i <= 1900+date.getYear(); i++)
	    year1.addItem(""+i);
	// Selects the last year added, which is the current year when startYear is not later.
	year1.setSelectedIndex(year1.getItemCount()-1);
	for (int i = 1; i <= 12; i++)
	    month1.addItem(""+i);
	// getMonth is zero-based, so it equals the index of that month's item. Example: March gives 2,
	// which selects item "3".
	month1.setSelectedIndex(date.getMonth());
    }

	/**
	 * Parses the selected year. The list is editable, so typed non-numeric text or no selection
	 * throws NumberFormatException.
	 */
	public int getYear() {
	    return Integer.parseInt((String)year1.getSelectedItem());
	}

	/**
	 * Returns 1 to 12 for a listed month, since the items are the strings "1" to "12".
	 */
	public int getMonth() {
	    return Integer.parseInt((String)month1.getSelectedItem());
	}

	public String getName2() {
	    return name2.getText();
	}

	/**
	 * The field starts as a run of spaces, so an unedited field returns that whitespace rather
	 * than an empty string.
	 */
	public String getEmployee1() {
	    return employeeID1.getText();
	}

	public String getName1() {
	    return name1.getText();
	}

	public String getNewEmployeeID() {
	    return newEmployeeID2.getText();
	}

    /**
     * Sets the selection through the model, so the combo box fires item events and
     * employeeIDChange fills name2 when the ID is found in basicInfoData.
     */
    public void setEmployeeID2(String id) {
	employeeID2.getModel().setSelectedItem(id);
    }

    /**
     * Gives every table a fresh empty DefaultTableModel, dropping any rows shown. The set*Table
     * methods cast the model to DefaultTableModel, which these models satisfy.
     */
    public void initTable() {
        salaryTable.setModel(new DefaultTableModel());
        salaryDetailTable.setModel(new DefaultTableModel());
	employeeTable.setModel(new DefaultTableModel());
        productTable.setModel(new DefaultTableModel());
	childTable.setModel(new DefaultTableModel());
        archTable.setModel(new DefaultTableModel());
	resultTable.setModel(new DefaultTableModel());
    }

    /**
     * Empties the detail table first so details of a previous row do not stay visible next to a
     * new list. A null content clears the rows but keeps the existing columns.
     */
    public void setSalaryTable(String [] header, String [][] content) {
        ((DefaultTableModel) salaryDetailTable.getModel()).setRowCount(0);
	if (content == null)
            ((DefaultTableModel)salaryTable.getModel()).setRowCount(0);
	else
            ((DefaultTableModel)salaryTable.getModel()).setDataVector(content,header);
    }


    /**
     * Replaces both columns and rows of the detail table with the given arrays.
     */
    public void setSalaryDetailTable(String [] header, String [][] content)
    {
        ((DefaultTableModel)salaryDetailTable.getModel()).setDataVector(content,header);
    }

    public void setProductTable(String [] header, String [][] content) {
        ((DefaultTableModel)productTable.getModel()).setDataVector(content, header);
    }

    /**
     * Clears any selection before the rows are swapped, so the selection listener from
     * registerListener sees a deselection rather than an index into the old rows.
     */
    public void setEmployeeTable(String [] header, String [][] content) {
	if ( employeeTable.getSelectionModel() != null )
        employeeTable.getSelectionModel().clearSelection();
        ((DefaultTableModel) employeeTable.getModel()).setDataVector(content, header);
    }

    public void setChildrenTable(String [] header, String [][] content) {
	((DefaultTableModel) childTable.getModel()).setDataVector(content, header);
    }

    /**
     * Like setSalaryTable, a null content only removes rows and leaves the column headers in
     * place.
     */
    public void setArchTable(String [] header, String [][] content) {
	if (content == null)
            ((DefaultTableModel) archTable.getModel()).setRowCount(0);
	else
            ((DefaultTableModel) archTable.getModel()).setDataVector(content, header);
    }

    public void setResultTable(String [] header, String [][] content) {
	((DefaultTableModel) resultTable.getModel()).setDataVector(content,header);
    }

    /**
     * Shows the message in the status bar and also prints it to standard output.
     */
    public void showStatus(String msg) {
        jLabel1.setText(msg);
	System.out.println(msg);
    }

    /**
     * Shows the name of the employee whose ID exactly equals the selected item. No match leaves
     * name2 unchanged, and a null basicInfoData or null selection throws NullPointerException.
     */
    transient ItemListener employeeIDChange =  new ItemListener() {
	public void itemStateChanged(ItemEvent e) {
	    int i = 0;
	    String selectedID = (String) employeeID2.getSelectedItem();
	    for (i = 0; i < basicInfoData.length; i++)
		if (selectedID.equals(basicInfoData[i].id)) break;
	    if (i < basicInfoData.length) name2.setText(basicInfoData[i].name);
	}
    };

    /**
     * Shows the matching product's name and its unit value. jLabel22 must hold this number for
     * numChange, which parses it to compute the total.
     */
    transient ItemListener productIDChange = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            int i = 0;
	    String selectedID = (String) productID2.getSelectedItem();
	    for (i = 0; i < productInfo.length; i++)
		if (selectedID.equals(productInfo[i].productID)) break;
	    if (i < productInfo.length) {
		jLabel21.setText(productInfo[i].name);
		jLabel22.setText(productInfo[i].unit+"");
	    }
        }
    };


    /**
     * Runs when Enter is pressed in the quantity field and writes quantity times unit value as the
     * total. Example: "3" and "12.5" give "37.5". Text that is not a number, or an empty unit
     * label before any product is picked, throws NumberFormatException.
     */
    transient ActionListener numChange = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    total2.setText(Double.parseDouble(num2.getText())*Double.parseDouble(jLabel22.getText())+"");
	}
    };

    /**
     * Opens main tab 2, the salary page.
     */
    transient ActionListener sList = new ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    jTabbedPane1.setSelectedIndex(2);
	}
    };

    /**
     * Opens main tab 1, the product page.
     */
    transient ActionListener pList = new ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            jTabbedPane1.setSelectedIndex(1);
        }
    };

    /**
     * Opens main tab 3, the employee page, on whatever sub-tab it last showed.
     */
    transient ActionListener eList = new ActionListener() {
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    jTabbedPane1.setSelectedIndex(3);
	}
    };

    /**
     * Opens the result tab on its entry sub-tab (index 0).
     */
    transient ActionListener resultInputListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    jTabbedPane1.setSelectedIndex(0);
	    resultTabbedPane.setSelectedIndex(0);
	}
    };

    /**
     * Opens the result tab on its list sub-tab (index 1).
     */
    transient ActionListener displayResultListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    jTabbedPane1.setSelectedIndex(0);
	    resultTabbedPane.setSelectedIndex(1);
	}
    };

    transient ActionListener exitListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    // Ends the program as closing the window does.
	    System.exit(1);
	}
    };

    /**
     * Shows the window title as the message of the about dialog.
     */
    transient ActionListener aboutListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    JOptionPane.showMessageDialog(GUI.this, getTitle(), "关于", JOptionPane.INFORMATION_MESSAGE);
	}
    };

    /**
     * Holds the year and month filters above the salary list, laid out left to right by
     * flowLayout1.
     */
    JPanel salaryConstraintsPane = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Year and month lists used by getYear and getMonth. Both are filled once by initSalaryDate
     * during jbInit.
     */
    JComboBox year1 = new JComboBox();
    JLabel jLabel24 = new JLabel();
    JComboBox month1 = new JComboBox();
    JLabel jLabel25 = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    JScrollPane employeeChildren = new JScrollPane();
    JLabel jLabel26 = new JLabel();
    JTextField saletoPerson = new JTextField();
    JComboBox saleToPersonCombox = new JComboBox();
    JMenu jMenu1 = new JMenu();
    JMenuItem sReport = new JMenuItem();
    JMenuItem rReport = new JMenuItem();
    JMenuItem aReport = new JMenuItem();
    /**
     * Starts as "PS", the same prefix that initBasicInfoData puts in front of new IDs.
     */
    JTextField newEmployeeID2 = new JTextField();
    JPanel jPanel3 = new JPanel();
    XYLayout jPanel3Layout = new XYLayout();
    JLabel jLabel27 = new JLabel("直销编号");
    /**
     * Padded with spaces to set the field's initial width. getEmployee1 returns this text
     * unchanged.
     */
    JTextField employeeID1 = new JTextField("                 ");
    JLabel jLabel28 = new JLabel("姓名");
    JTextField name1 = new JTextField("                    ");
    JMenuItem archMenuItem = new JMenuItem();
    JScrollPane jScrollPane3 = new JScrollPane();
    /**
     * Null until initTree first runs. Each call then replaces it with a new tree.
     */
    JTree jTree1;
    JMenuItem employeeShowRefresh = new JMenuItem();
    JMenuItem resultInputMenuItem = new JMenuItem();
    JMenuItem displayResultMenuItem = new JMenuItem();
}
