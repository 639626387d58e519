/*
 * Shows a login dialog first, and builds the main window only after okl accepts the user. The
 * window offers two year/month/day pickers. The range button stores both dates in date1 and date2
 * and asks JidaPrintModel for a per-course map, which generate turns into header, row and summary
 * arrays for one SReportPanel. The day button uses only the first date and a single-course report.
 * Range panels are kept in list so that disposeFrame can dispose them when the program exits.
 */
package print;

import galriro.GUI.DBConfigDialog;
import galriro.GUI.Login;
import galriro.GUI.SReportPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PrintFrame extends JFrame{

	private JLabel label1 = new JLabel("从");
	private JLabel label2 = new JLabel("到");
	private JLabel labelYear1 = new JLabel("年");
	private JLabel labelMonth1 = new JLabel("月");
	private JLabel labelDay1 = new JLabel("日");
	private JLabel labelYear2 = new JLabel("年");
	private JLabel labelMonth2 = new JLabel("月");
	private JLabel labelDay2 = new JLabel("日");
	
	private JComboBox comboYear1 = new JComboBox();
	private JComboBox comboMonth1 = new JComboBox();
	private JComboBox comboDay1 = new JComboBox();
	private JComboBox comboYear2 = new JComboBox();
	private JComboBox comboMonth2 = new JComboBox();
	private JComboBox comboDay2 = new JComboBox();
	
	private JButton buttonPrint = new JButton("打印窗口");
	
	private JButton buttonPrintDay = new JButton("日清打印窗口");
	
	private JMenuBar bar = new JMenuBar();
	
	private JMenu file = new JMenu("文件");
	
	private JMenu config = new JMenu("窗口");
	
	private JMenuItem exit = new JMenuItem("退出");
	
	private JMenuItem dbConfig = new JMenuItem("DB设置");
	
	/**
	 * Range reports opened by generate(Map). The single-day reports from
	 * generate(CourseResultReport) are not added here.
	 */
	List<SReportPanel> list = new ArrayList<SReportPanel>();
	
	public static void main(String args[]) {
		new PrintFrame();
	}
	
	public PrintFrame() {
		login = new Login();
		login.register(loginl);
	}
	
	public void init() {
		bar.add(file);
		bar.add(config);
		file.add(exit);
		config.add(dbConfig);
		setJMenuBar(bar);
		GridBagLayout layout = new GridBagLayout();
		getContentPane().setLayout(layout);
		JPanel panel1 = new JPanel();
		panel1.add(label1);
		// Years offered are the ten values 2008 through 2017.
		int y = 2008;
		Integer[] ys = new Integer[10];
		for (int i = 0; i < ys.length; i++) {
			ys[i] = y+i;
		}
		// Each combo gets its own model so that the two dates select independently, even though
		// both models wrap the same array.
		ComboBoxModel m11 = new DefaultComboBoxModel(ys);
		ComboBoxModel m12 = new DefaultComboBoxModel(ys);
		comboYear1.setModel(m11);
		comboYear2.setModel(m12);
		Integer[] ms = new Integer[12];
		for (int i = 1; i <= 12; i++) ms[i-1] = i;
		ComboBoxModel m21 = new DefaultComboBoxModel(ms);
		ComboBoxModel m22 = new DefaultComboBoxModel(ms);
		comboMonth1.setModel(m21);
		comboMonth2.setModel(m22);
		// Days run 1 to 31 whichever month is chosen.
		Integer ds[] = new Integer[31];
		for (int i = 1; i <= 31; i++) ds[i-1] = i;
		ComboBoxModel m31 = new DefaultComboBoxModel(ds);
		ComboBoxModel m32 = new DefaultComboBoxModel(ds);
		comboDay1.setModel(m31);
		comboDay2.setModel(m32);
		
		// The deprecated Date getters count years from 1900 and months from 0, hence the offsets.
		// For example, getYear 112 becomes 2012 and getMonth 2 becomes 3.
		Date d = new Date();
		Integer yy = d.getYear() + 1900;
		Integer mm = d.getMonth() + 1;
		Integer dd = d.getDate();
		System.out.println("Today:" + yy + mm + dd);
		// The items are Integer, so the autoboxed values match the list entries by equals.
		m11.setSelectedItem(yy);
		m12.setSelectedItem(yy);
		m21.setSelectedItem(mm);
		m22.setSelectedItem(mm);
		m31.setSelectedItem(dd);
		m32.setSelectedItem(dd);
		
		panel1.add(comboYear1);
		panel1.add(comboMonth1);
		panel1.add(comboDay1);
		panel1.add(label2);
		panel1.add(comboYear2);
		panel1.add(comboMonth2);
		panel1.add(comboDay2);
		panel1.add(buttonPrint);
		panel1.add(buttonPrintDay);
		layout.rowHeights = new int[] {15, -1};
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		getContentPane().add(panel1, gbc);
		register();
		
		pack();
		
		setVisible(true);
		
		// Closing the window goes through disposeFrame, so open range reports are disposed and the
		// process exits.
		this.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				disposeFrame();
			}
		});
	}
	
	/**
	 * Ends the whole process with status 0, after hiding and disposing each range report held in
	 * list.
	 */
	public void disposeFrame() {
		for (SReportPanel srp : list) {
			srp.setVisible(false);
			srp.dispose();
		}
		this.setVisible(false);
		System.exit(0);
	}
	
	public void register() {
		buttonPrint.addActionListener(alPrint);
		buttonPrintDay.addActionListener(alPrintDay);
		exit.addActionListener(alExit);
		dbConfig.addActionListener(alDBConfig);
	}
	
	/**
	 * Builds one section per course, taking keys in sorted order through the TreeSet. Section i
	 * gets the shared jidaHeader, a 7-column summary row and one row per ReportItem.
	 */
	public void generate(Map<String,CourseResultReport> map) {
		System.out.println("Generating frame by...");
		Set<String> set = map.keySet();
		//sort by key
		TreeSet<String> tSet = new TreeSet<String>(set);
		Iterator<String> iterator = tSet.iterator();
		int n = tSet.size();
		System.out.println("共" + n + "科");
		String[][][] contents = new String[n][][];
		// Summary columns 2 to 4 are blank. Column 5 holds the count and column 6 the income.
		String[][] conclude = new String[n][7];
		String[][] headers = new String[n][];
		int i = 0;
		while (iterator.hasNext()) {
			headers[i] = JidaPrintModel.jidaHeader;
			String s = iterator.next();
			CourseResultReport crr = map.get(s);
			conclude[i][0] = crr.getCrs_id();
			conclude[i][1] = crr.getCrs_name();
			conclude[i][2] = "";
			conclude[i][3] = "";
			conclude[i][4] = "";
			conclude[i][6] = "" + crr.getIncome();
			conclude[i][5] = "" + crr.getCount();
			List<ReportItem> ll = crr.getList();
			int m = ll.size();
			// Rows are as wide as jidaHeader, but only columns 0 to 6 are written, and column 5 is
			// left blank.
			contents[i] = new String[m][JidaPrintModel.jidaHeader.length];
			for (int j = 0; j < m; j++) {
				ReportItem item = ll.get(j);
				contents[i][j][0] = item.getStd_id();
				contents[i][j][1] = item.getStd_name();
				contents[i][j][2] = item.getStd_tel();
				contents[i][j][3] = item.getStd_email();
				contents[i][j][4] = item.getDate();
				contents[i][j][6] = item.getPay_money()+"";
				contents[i][j][5] = "";
			}
			i++;
		}
		// The title uses date1 and date2, which alPrint sets just before calling this method. n
		// tells the panel how many sections to show.
		SReportPanel srp = new SReportPanel("从" + date1 + "至" + date2 + "分科表",headers,contents,conclude, n, new Date().toLocaleString());
		//加到内部
		list.add(srp);
	}
	
	/**
	 * Single-course form of the method above, used for the day report. A null report shows a
	 * dialog and returns without building anything.
	 */
	public void generate(CourseResultReport crr) {
		if (crr == null) {
			JOptionPane.showConfirmDialog(this, "无数据信息");
			return;
		}
		System.out.println("Generating frame by...");
		System.out.println(crr);
		List<ReportItem> list = crr.getList();
		int n = list.size();
		System.out.println("共" + n + "人次");
		String[][][] contents = new String[1][][];
		String[][] conclude = new String[1][7];
		String[][] headers = new String[1][];
		int i = 0;
		headers[0] = JidaPrintModel.jidaHeader;
		conclude[i][0] = crr.getCrs_id();
		conclude[i][1] = crr.getCrs_name();
		conclude[i][2] = "";
		conclude[i][3] = "";
		conclude[i][4] = "";
		conclude[i][6] = "" + crr.getIncome();
		conclude[i][5] = "" + crr.getCount();
		contents[i] = new String[n][JidaPrintModel.jidaHeader.length];
		for (int j = 0; j < n; j++) {
			ReportItem item = list.get(j);
			contents[i][j][0] = item.getStd_id();
			contents[i][j][1] = item.getStd_name();
			contents[i][j][2] = item.getStd_tel();
			contents[i][j][3] = item.getStd_email();
			contents[i][j][4] = item.getDate();
			contents[i][j][6] = item.getPay_money() + "";
			contents[i][j][5] = "";
		}
		// The title uses only date1. This panel is not stored in list, so disposeFrame does not
		// dispose it.
		new SReportPanel(date1 + "日清表",headers,contents,conclude, new Date().toLocaleString());
	}
	
	/**
	 * Reads both date rows into date1 and date2 as y-m-d text without zero padding, such as
	 * 2012-3-5, then builds the range report. A model error is shown in a dialog and no report is
	 * made.
	 */
	transient ActionListener alPrint = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			Integer y1 = (Integer)comboYear1.getSelectedItem();
			Integer m1 = (Integer)comboMonth1.getSelectedItem();
			Integer d1 = (Integer)comboDay1.getSelectedItem();
			date1 = y1 + "-" + m1 + "-" + d1;  
			
			Integer y2 = (Integer)comboYear2.getSelectedItem();
			Integer m2 = (Integer)comboMonth2.getSelectedItem();
			Integer d2 = (Integer)comboDay2.getSelectedItem();
			date2 = y2 + "-" + m2 + "-" + d2;  
			System.out.println("from " + date1 + " to " + date2);
			Map<String, CourseResultReport> map = null;
			try {
				JidaPrintModel model = new JidaPrintModel();
				map = model.getReport(date1, date2);
			} catch (Exception excp) {
				JOptionPane.showConfirmDialog(PrintFrame.this, excp.toString());
				return;
			}
			generate(map);
		}
	};
	
	transient ActionListener alPrintDay = new ActionListener() {
		
		public void actionPerformed(ActionEvent e) {
			Integer y1 = (Integer)comboYear1.getSelectedItem();
			Integer m1 = (Integer)comboMonth1.getSelectedItem();
			Integer d1 = (Integer)comboDay1.getSelectedItem();
			// Only the first date row is used, and the same text is passed as both the start and
			// the end.
			date1 = y1 + "-" + m1 + "-" + d1;  
			CourseResultReport crr = null;
			System.out.println("日清：" + date1);
			try {
				JidaPrintModel model = new JidaPrintModel();
				crr = model.getEnrollReportList(date1, date1, null);
			} catch (Exception excp) {
				JOptionPane.showConfirmDialog(PrintFrame.this, excp.toString());
				return;
			}
			generate(crr);
		}
		
	};
	
	/**
	 * Written by the two print listeners and read by generate for the report titles.
	 */
	String date1, date2;
	
	Login login;
	
	transient ActionListener okl = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			String[] s = login.getUser();
			
			Date date = new Date();
			// s[1] and s[0] are passed in that order, together with today's day of the month. On
			// success the dialog is disposed and init builds and shows the main window. Otherwise
			// setRepeat is called and the dialog stays open.
			if (User.right(date.getDate(), s[1], s[0])) {
				login.setVisible(false);
				login.dispose();
				init();
			} else {
				login.setRepeat();
			}
		}
		
	};
	
	transient ActionListener cancell = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			login.setVisible(false);
			// Cancelling the login ends the process with status -1.
			System.exit(-1);
		}
	};
	
	/**
	 * Listed as ok then cancel, in the order they are handed to Login.register.
	 */
	transient ActionListener[] loginl = {okl, cancell};
	
	transient ActionListener alExit = new ActionListener() {
		
		public void actionPerformed(ActionEvent e) {
			disposeFrame();
		}
		
	};
	
	transient ActionListener alDBConfig = new ActionListener() {
		
		public void actionPerformed(ActionEvent e) {
			new DBConfigDialog();
		}
		
	};
};
