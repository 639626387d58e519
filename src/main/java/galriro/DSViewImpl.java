/*
 * Serves as the Swing view of a sales, payroll and referral-hierarchy model. The constructor
 * registers it as the model's change listener and opens a login dialog, and the main GUI is built
 * only after a successful login, which then wires this class's listener arrays into it. Model
 * events arrive through processModelChange and are routed to table refreshes or to the status
 * line. Refresh methods pull arrays from the model, keep several of them in fields, and flatten
 * records into String[][] rows for the GUI tables. Row-selection listeners index back into those
 * same fields, so each field must hold the array whose rows are currently shown.
 */
package galriro;

import galriro.GUI.GUI;
import galriro.GUI.Login;
import galriro.GUI.SReportPanel;
import galriro.data.ArchInfo;
import galriro.data.BasicInfo;
import galriro.data.BasicInfoData;
import galriro.data.BonusInfo;
import galriro.data.ProductInfo;
import galriro.data.ResultData;
import galriro.data.SalaryInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class DSViewImpl implements DSView{
	/**
	 * Holds the controllers added through addUserGestureListener. The button handlers use only the
	 * element at index 0, so if none is registered, get(0) throws IndexOutOfBoundsException.
	 */
	private ArrayList controllerList = new ArrayList();
	private DSModel model;
	private GUI gui;
	private Login login;
	/**
	 * Holds the employee rows currently shown. employeeTableListener maps the selected row index
	 * into this array, so searches and refreshes replace it before the table is redrawn.
	 */
	private BasicInfoData basicInfoData[];
	/**
	 * Set at login and by refreshProductTable, and passed again on every gui.init call.
	 */
	private ProductInfo productInfo[];
	/**
	 * Filled by getSalary. salaryTableListener maps the selected salary row into it.
	 */
	private SalaryInfo salaryInfo[];
	
	/**
	 * Filled by getSalaryDetail with the last fetched bonus rows.
	 */
	private BonusInfo bonusInfo[];
	private SQLException lastError; //the model's last reported database error
	
	/**
	 * gui stays null until the login OK handler builds it, so every method that touches gui
	 * assumes a completed login.
	 */
	public DSViewImpl(DSModel model){
		this.model=model;
		model.addModelChangeListener(this);
		login=new Login();
		// Field initializers run before the constructor body, so loginl already holds the OK and
		// cancel handlers here.
		login.register(loginl);
	}
	/**
	 * 处理从model发过来的事件
	 */
	public void processModelChange(Object obj){
		// Branches test the event's runtime type. An Exception that is not an SQLException matches
		// this first test and produces no output.
		if(obj instanceof Exception) {
			if(obj instanceof SQLException){
				SQLException e=(SQLException)obj;
				// Recorded so that insertResultListener can tell whether a database error arrived
				// during its controller calls.
				lastError=e;
				gui.showStatus(e.getErrorCode() + ":" + e.getSQLState() + "---" + e.getMessage());
			}
		}else if(obj instanceof BasicInfoData){
			gui.addNewBasicInfo(((BasicInfoData)obj).id);
		}else if(obj instanceof BasicInfoData[]){
			gui.init((BasicInfoData[])obj,productInfo);
			gui.initBasicInfoData(GalriRoContext.count);
		}else if(obj instanceof BasicInfo){
			this.refreshEmployeeTable();
		}else if(obj instanceof ArchInfo){
			this.refreshArchTable();
		}else if(obj instanceof SalaryInfo[]||obj instanceof SalaryInfo){
			this.refreshSalaryTable();
		}else if(obj instanceof ResultData){
			
		}else if(obj instanceof String){
			this.showStatus("Processing:  "+obj);
		}
	}
	public void addUserGestureListener(DSController listener){
		// The list is an ArrayList, so the same controller can be added twice, and remove drops
		// only its first occurrence.
		controllerList.add(listener);
	}
	public void removeUserGestureListener(DSController listener){
		controllerList.remove(listener);
	}
	public void showStatus(String msg){
		gui.showStatus(msg);
	}
	/**
	 * Each refresh queries the model on its own, and refreshProductTable also replaces the
	 * productInfo field.
	 */
	public void refresh(){
		this.refreshArchTable();
		this.refreshEmployeeTable();
		this.refreshProductTable();
		this.refreshSalaryTable();
		this.refreshResultTable();
	}
	/**
	 * 采用结构体SalaryInfo存储员工各种数据，输送到GUI表格显示
	 */
	public String[][] getSalary(int y,int m){
		salaryInfo=model.getSalaryInfo(y,m);
		if(salaryInfo==null||salaryInfo.length<1) return null;
		// Used only for its length of eight columns. refreshSalaryTable passes its own labels to
		// the table.
		String[] header={"编   号","姓    名","销售等级","当月点数","总累计点数","业绩总额","税   款","税后工资"};
		String[][] content=new String[salaryInfo.length][header.length];
		for(int i=0;i<salaryInfo.length;i++){
			// Concatenating with an empty string turns numbers into text, and a null reference
			// becomes the text "null". Assignments follow header order, so total goes to column 5
			// even though it is written before the point counts.
			content[i][0]=salaryInfo[i].employeeID+"";
			content[i][1]=salaryInfo[i].name+"";
			content[i][2]=salaryInfo[i].grade+"";
			content[i][5]=salaryInfo[i].total+"";
			content[i][3]=salaryInfo[i].scoreofmonth+"";
			content[i][4]=salaryInfo[i].score+"";
			content[i][6]=salaryInfo[i].tax+"";
			content[i][7]=salaryInfo[i].net+"";
		}
		return content;
	}
	public void refreshSalaryTable(){
		String[] header={"编    号","姓    名","销售等级","当月点数","总累计点数","业绩总额","税  款","税后工资"};
		// A null result from getSalary is passed straight to setSalaryTable.
		String content[][]=getSalary(gui.getYear(),gui.getMonth());
		gui.setSalaryTable(header,content);
	}
	/**
	 * employeeID:销售员编号
	 * year:年
	 * month:月
	 */
	public String[][] getSalaryDetail(String employeeID,int year,int month){
		// Replaces bonusInfo and returns null when there are no bonus rows for this employee and
		// period.
		bonusInfo=model.getSalaryDetail(employeeID ,year,month);
		if(bonusInfo==null||bonusInfo.length<1) return null;
		String[] header=
				{"直销编号","直销姓名","等级","点数","产品代号","产品名称","姓名____","编号____","等级","类别","奖金","销售日期"};
		String[][] content=new String[bonusInfo.length][header.length];
		for(int i=0;i<bonusInfo.length;i++){
			content[i][0]=bonusInfo[i].fromEmployeeID+"";
			content[i][1]=bonusInfo[i].fromName+"";
			content[i][2]=bonusInfo[i].fromGrade+"";
			content[i][3]=bonusInfo[i].fromScore+"";
			// The product code and name columns are always blank in these rows.
			content[i][4]="";
			content[i][5]="";
			content[i][6]=bonusInfo[i].name+"";
			content[i][7]=bonusInfo[i].employeeID+"";
			content[i][8]=bonusInfo[i].grade+"";
			content[i][9]=bonusInfo[i].type+"";
			content[i][10]=bonusInfo[i].bonus+"";
			content[i][11]=bonusInfo[i].date+"";			
		}
		return content;
	}
	public void refreshSalaryDetailTable(String  employeeID,int year,int month){
		String[] header={"直销编号","直销姓名","等级","点数","产品代号","产品名称","姓    名","编    号","等级","类别","奖金","销售日期"};
		String content[][]=getSalaryDetail(employeeID ,year,month);
		gui.setSalaryDetailTable(header,content);
	}
	public void refreshEmployeeTable(){
		// Resets basicInfoData to the full list, undoing any name or ID search, before rendering.
		basicInfoData = model.getBasicInfoData();
		freshEmployeeTable1();
	}
	
	/**
	 * Renders whatever basicInfoData holds, whether the full list or a search result. When it is
	 * empty it returns before touching the table, so the previous rows stay visible. Null phone
	 * and address fields become empty strings, and sex true maps to 男 and false to 女.
	 */
	public void freshEmployeeTable1()
	{
		if(basicInfoData==null||basicInfoData.length<=0) return;
		String[] header={"编号","姓名","销售等级","累计点数","上线编号","家庭电话","移动电话","办公电话","地址","性别"};
		String[][] content=new String[basicInfoData.length][header.length];
		for(int i=0;i<basicInfoData.length;i++){
			content[i][0]=basicInfoData[i].id;
			content[i][1]=basicInfoData[i].name;
			content[i][2]=basicInfoData[i].grade+"";
			content[i][3]=basicInfoData[i].score+"";
			content[i][4]=basicInfoData[i].up;
			content[i][5]=basicInfoData[i].homeTel==null?"":basicInfoData[i].homeTel;
			content[i][6]=basicInfoData[i].mobile==null?"":basicInfoData[i].mobile;
			content[i][7]=basicInfoData[i].officeTel==null?"":basicInfoData[i].officeTel;
			content[i][8]=basicInfoData[i].address==null?"":basicInfoData[i].address;
			content[i][9]=basicInfoData[i].sex?"男":"女";
		}
		gui.setEmployeeTable(header,content);
		gui.initBasicInfoData(GalriRoContext.count);
		// The status line shows the row count; with 3 rows it reads 共3人.
		gui.showStatus("共"+content.length+"人");
	}
	
	/**
	 * Lists the direct children of the given ID. Unlike freshEmployeeTable1, null contact fields
	 * are passed through as null, and up is concatenated, so a null up becomes "null".
	 */
	public void refreshChildrenTable(String id){
		BasicInfoData[] data=model.getChildren(id);
		// With no children the method returns and the children table keeps its previous rows.
		if(data==null||data.length<=0) return;
		String[] header={"编号","姓名","销售等级","累计点数","上线编号","家庭电话","移动电话","办公电话","地址","性别"};
		String[][] content=new String[data.length][header.length];
		for(int i=0;i<data.length;i++){
			content[i][0]=data[i].id;
			content[i][1]=data[i].name;
			content[i][2]=data[i].grade+"";
			content[i][3]=data[i].score+"";
			content[i][4]=data[i].up+"";
			content[i][5]=data[i].homeTel;
			content[i][6]=data[i].mobile;
			content[i][7]=data[i].officeTel;
			content[i][8]=data[i].address;
			content[i][9]=data[i].sex?"男":"女";
		}
		gui.setChildrenTable(header,content);	
	}
	public String[][] getArch(int y,int m){
		ArchInfo[] data=model.getArch();
		if(data==null||data.length<=0) return null;
		String[] header={"申请人编号","姓    名","推荐人编号","姓    名","体系1编号","姓    名","体系2编号","姓    名","B级编号","姓    名","A级编号","姓    名"};
		String[][] content=new String[data.length][header.length];		
		for(int i=0;i<data.length;i++){
			// A null record leaves its whole row as nulls.
			if(data[i]==null) continue;
			content[i][0]=data[i].employeeID;
			content[i][1]=data[i].name;
			// The up and upname arrays must each have at least five entries. Entry j fills columns
			// 2+2j and 3+2j: j=0 fills the referrer pair in columns 2 and 3, and j=4 fills the
			// A-level pair in columns 10 and 11.
			for(int j=0;j<5;j++){
				content[i][2+j*2]=data[i].up[j];
				content[i][3+j*2]=data[i].upname[j];
			}
		}
		return content;
	}
	
	/**
	 * Passes each result record for the period back to model.insertIntoResult and prints progress
	 * such as "3 of 10" to standard output. It stops at the first null entry.
	 */
	public void retryScoreAndGrade(int y,int m){
		ResultData[] data = model.getResultData(y,m);
		if(data==null||data.length<=0) return;
		for(int i=0;i<data.length;i++){
			if(data[i]==null) return;
			model.insertIntoResult(data[i]);
			System.out.println(i+" of "+data.length);			
		}		
	}
	
	public void refreshArchTable(){
		String[] header={"申请人编号","姓    名","推荐人编号","姓    名","体系1编号","姓    名","体系2编号","姓    名","B级编号","姓    名","A级编号","姓    名"};
		String[][] content=this.getArch(gui.getYear(),gui.getMonth());
		// With no records the arch table keeps its previous rows, and only the status line
		// changes.
		if(content==null) {
			gui.showStatus("无人员结构信息");
			return;
		}
		gui.setArchTable(header,content);
		gui.showStatus(content.length+"计算完毕");
	}
	public void refreshResultTable(){
		ResultData[] data = model.getResultData(gui.getYear(),gui.getMonth());
		// With no results for the period the method returns, and the result table keeps its
		// previous rows.
		if(data==null||data.length<=0) return;
		String[] header={"序号","直销编号","姓    名","产品编号","数量","总额","凭据","日期"};
		String[][] content=new String[data.length][header.length];
		for(int i=0;i<data.length;i++){
			// Each sale's employee is looked up by ID. A sale whose employee is not found leaves
			// its row as nulls, and that row is still sent to the table.
			BasicInfoData d=model.get(data[i].employeeID);
			if(d!=null) {
			content[i][0]=data[i].id+"";
			content[i][1]=data[i].employeeID;
			content[i][2]=d.name;
			content[i][3]=data[i].productID;
			content[i][4]=data[i].num+"";
			content[i][5]=data[i].total+"";
			content[i][6]=data[i].invoiceID;
			content[i][7]=data[i].date+"";
			}
		}
		gui.setResultTable(header,content);
	}
	public void refreshProductTable(){
		// Updates the productInfo field that later gui.init calls reuse.
		productInfo=model.getProductInfo();
		if(productInfo==null||productInfo.length<=0) return;
		String[] header={"产品编号","名称","单价","厂家名称","厂家地址","备注"};
		String[][] content=new String[productInfo.length][header.length];
		for(int i=0;i<productInfo.length;i++){
			content[i][0]=productInfo[i].productID;
			content[i][1]=productInfo[i].name;
			content[i][2]=productInfo[i].unit+"";
			content[i][3]=productInfo[i].factory;
			content[i][4]=productInfo[i].address;
			content[i][5]=productInfo[i].comment;
		}
		gui.setProductTable(header,content);
	}
	
	
	
	ActionListener insertButtonListener=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			DSController controller=(DSController)controllerList.get(0);
			BasicInfoData data=gui.getBasicInfoData();
			controller.processInsertBasicInfo(data);
			// Resets the entry form with the current GalriRoContext.count after the controller
			// handles the insert.
			gui.initBasicInfoData(GalriRoContext.count);
		}
	};
	/**
	 * Records a sale to a buyer who is entered as a new person. It reads the sale and the buyer,
	 * takes the typed ID or generates one, and shows the buyer's upward chain for confirmation. On
	 * OK it inserts the person, processes the arch, links the sale to the person and inserts the
	 * sale.
	 */
	ActionListener insertResultListener=new ActionListener(){
		public void actionPerformed(ActionEvent e){ 
			DSController controller=(DSController)controllerList.get(0);
			ResultData data = gui.getResultData();
			if(data==null)	return;
			BasicInfoData datap = gui.getNewPerson();
			// The entry is rejected only when name is non-null and empty.
			if(datap.name!=null&&datap.name.equals("")){
				showStatus("购买人不能为空");
				return;
			}
			datap.id=gui.getNewEmployeeID();
			if(datap.id==null||datap.id.equals("")){
				// 未填编号时用计数生成: "PS" + 补零到6位
				datap.id=""+GalriRoContext.count;
				// With count 42, l is 2 and the loop prepends four zeros, giving 000042 and then
				// PS000042. A count with six or more digits gets no padding.
				int l=datap.id.length();
				for(int i=0;i<6-l;i++){
					datap.id="0"+datap.id;
				}
				datap.id="PS"+datap.id;
			}
			// The confirmation dialog reads up[0..2] and upname[0..2] of the computed chain, so
			// those entries must exist.
			ArchInfo aInfo = model.computeArch(datap.up);
			if ( JOptionPane.showConfirmDialog(null,
					datap.id+":"+datap.name+"\n"+
					aInfo.employeeID+":"+aInfo.name+"->"+aInfo.up[0]+":"+aInfo.upname[0]+
					"->"+aInfo.up[1]+":"+aInfo.upname[1]+"->"+aInfo.up[2]+":"+aInfo.upname[2],
					"确认",
					JOptionPane.OK_CANCEL_OPTION) ==
					JOptionPane.OK_OPTION) {
				// Cleared so that only errors delivered to processModelChange from this point on
				// suppress the success message.
				lastError=null;
				// The person is inserted before processArch and processInsertResult, which both
				// use datap.id.
				controller.processInsertBasicInfo(datap);
				controller.processArch(datap.id);
				// toPerson must be set after the ID is final and before the sale is inserted.
				data.toPerson=datap.id;
				controller.processInsertResult(data);
				// Reloads the full employee list so that the GUI and basicInfoData include the new
				// person.
				basicInfoData = model.getBasicInfoData();
				gui.init(basicInfoData,productInfo);
				// A database error reported on the way stays on the status line.
				if(lastError==null) showStatus("("+datap.up+")售给"+datap.name+"("+datap.id+")处理成功");
			}else{
				showStatus("("+datap.up+")售给"+datap.name+"("+datap.id+")被取消");
			}
		}
	};
	/**
	 * Two confirmations are shown. The integrity check runs only if the second one is accepted,
	 * but the score and grade computation runs whenever the first one is accepted.
	 */
	ActionListener scoreAndGradeMenuItem=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			int year=gui.getYear();
			int month=gui.getMonth();
			
			if((JOptionPane.showConfirmDialog(null,"计算"+year+"年"+month+"月的A,B级别,请确认上月所有报表打印完毕",
					"确认",JOptionPane.OK_CANCEL_OPTION)) ==
					JOptionPane.OK_OPTION){
				if((JOptionPane.showConfirmDialog(null,"进行一致性检查吗?",
						"确认",JOptionPane.OK_CANCEL_OPTION)) ==
						JOptionPane.OK_OPTION){
					showStatus("正在一致性检查,请等待! ");
					model.integrate();
					showStatus("正在计算,请等待!");
				}
				model.computeScoreAndGrade(year,month);
				// Reloads the arch table after computeScoreAndGrade returns.
				refreshArchTable();
				showStatus("计算完毕.");
				JOptionPane.showConfirmDialog(null,year+"年"+month+"月级别计算及体系更新完毕","确认",
						JOptionPane.DEFAULT_OPTION);
			}			
		}
	};
	ActionListener salaryMenuItem=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			int year=gui.getYear();
			int month=gui.getMonth();
			if((JOptionPane.showConfirmDialog(null,"计算"+year+"年"+month+"月的工资,请确认"+
					"\n(1)该月工资未计算;\n(2)上月A,B级计算完毕;\n"+"(3)上月体系计算完毕",
					"确认",JOptionPane.OK_CANCEL_OPTION)) ==
						JOptionPane.OK_OPTION){
				// Nothing here refreshes the salary table. processModelChange reloads it when a
				// SalaryInfo or SalaryInfo[] event arrives.
				model.computeSalary(year,month);
				JOptionPane.showConfirmDialog(null,"打印工资报表后,请计算本月级别及体系","确认",JOptionPane.DEFAULT_OPTION);
			}
		}
	};
	ActionListener archMenuItem=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			int year=gui.getYear();
			int month=gui.getMonth();
			if((JOptionPane.showConfirmDialog(null,"计算体系结构需30分","确认",
					JOptionPane.OK_CANCEL_OPTION)) ==
					JOptionPane.OK_OPTION){
				// Existing arch records are deleted before refreshArch rebuilds them.
				model.deleteArch();
				model.refreshArch();
				refreshArchTable();
				JOptionPane.showConfirmDialog(null,"计算"+year+"-"+month+"体系完毕","确认",JOptionPane.DEFAULT_OPTION);
			}
		}
	};
	/**
	 * Builds one report section per B-level member, holding that member's salary rows for the
	 * selected month, with totals for amount, tax and net pay.
	 */
	ActionListener salaryReport=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String s=GalriRoContext.title+"工资报表";
			BasicInfoData[] bdata=model.getB("B")	;
			model.getB("A")	;
			if(bdata==null) return;
			String[] header={"编   号","姓    名","销售等级","当月点数","总累计点数","业绩总额","税   额","税后工资"};
			String[][] hh=new String[bdata.length][];
			// Each B-level member gets one report section. A member with no salary rows keeps null
			// header, content and conclusion entries; found tells whether any member has rows.
			String[][][] content=new String[bdata.length][][];
			boolean found=false;
			
			String[][] conclusion=new String[bdata.length][header.length];			
			for(int i=0;i<bdata.length;i++){
				try{
					// An SQLException is shown on the status line, that member's section stays
					// null, and the loop goes on to the next member.
					SalaryInfo[] sdata=model.getSalaryByB(bdata[i].id,gui.getYear(),gui.getMonth());
					if(sdata==null||sdata.length<=0)  continue;
					found=true;
					hh[i]=header;
					content[i]=new String[sdata.length][header.length];
					float sum=0;
					float taxsum=0;
					float netsum=0;
					for(int j=0;j<sdata.length;j++){
						content[i][j][0]=sdata[j].employeeID+"";
						content[i][j][1]=sdata[j].name+"";
						content[i][j][2]=sdata[j].grade+"";
						content[i][j][5]=sdata[j].total+"";
						content[i][j][3]=sdata[j].scoreofmonth+"";
						content[i][j][4]=sdata[j].score+"";
						content[i][j][6]=sdata[j].tax+"";
						content[i][j][7]=sdata[j].net+"";
						sum+=sdata[j].total;
						taxsum+=sdata[j].tax;
						netsum+=sdata[j].net;
					}
					conclusion[i][0]=bdata[i].id;
					conclusion[i][1]=bdata[i].name;
					conclusion[i][2]="合计:"+sdata.length+"条记录";
					// Totals are rounded to two decimals. A sum of 1234.567 becomes about 123456.7
					// after multiplying by 100, rounds to 123457, and divides back to 1234.57.
					conclusion[i][5]=Math.round(sum*100)/100.+"";
					conclusion[i][6]=Math.round(taxsum*100)/100.+"";
					conclusion[i][7]=Math.round(netsum*100)/100.+"";
				}catch(java.sql.SQLException e1){
					showStatus(e1.getErrorCode()+":"+e1.getMessage());
				}
			}
			if(!found) showStatus(gui.getYear()+"年"+gui.getMonth()+"月无工资数据");
			else (new SReportPanel(s,hh,content,conclusion,gui.getYear()+"年"+gui.getMonth()+"月17日")).setVisible(true);
		}
	};
	/**
	 * Each salary row becomes two sections. Index 2i holds the single salary row with an agent
	 * footer, and index 2i+1 holds that employee's bonus details with no footer; for example, 3
	 * salary rows give 6 sections.
	 */
	ActionListener resultReport=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String s=GalriRoContext.title+"销售业绩报表";
			String[][] header={{"编    号","姓    名","销售等级","当月点数","总累计点数","业绩总额","税   款","税后工资"},
			{"直销编号","直销姓名","等级","点数","产品代号","产品名称","姓    名","编    号","等级","类别","奖金","销售日期"}};
			int y=gui.getYear();
			int m=gui.getMonth();
			// Also refills salaryInfo, and each getSalaryDetail call in the loop refills
			// bonusInfo, so both fields reflect the report afterwards.
			String[][] salaryContent=getSalary(gui.getYear(),gui.getMonth());
			
			if(salaryContent==null){
				showStatus(gui.getYear()+"年"+gui.getMonth()+"月无工资数据");
				return;
			}
			String[][] hh=new String[salaryContent.length*2][];
			String[][][] content=new String[salaryContent.length*2][][];
			String[][] conclusion=new String[salaryContent.length*2][];	
			for(int i=0;i<salaryContent.length;i++) {			
				hh[i*2]=header[0];
				content[i*2]=new String[][]{salaryContent[i]};
				conclusion[i*2]=new String[7];
				try{
					// content[i*2][0][0] is column 0 of the salary row, the employee ID. up[4] and
					// up[3] are the A-level and B-level entries, matching the last two column
					// pairs of getArch.
					ArchInfo archInfo=model.getArchInfo(content[i*2][0][0]);
					conclusion[i*2][0]="代理商:";
					conclusion[i*2][1]=archInfo.up[4];
					conclusion[i*2][2]=archInfo.upname[4];
					conclusion[i*2][3]="";
					conclusion[i*2][4]="代理员:";
					conclusion[i*2][5]=archInfo.up[3];
					conclusion[i*2][6]=archInfo.upname[3];
				}catch(SQLException e1){gui.showStatus(e1.getErrorCode()+":"+e1.getMessage());}
				hh[2*i+1]=header[1];
				
				// Null when the employee has no bonus rows for the month.
				content[i*2+1]=getSalaryDetail(salaryContent[i][0],y,m);
				conclusion[i*2+1]=null;
			}
			
			new SReportPanel(s,hh,content,conclusion,2,gui.getYear()+"年"+gui.getMonth()+"月17日").show();
			
		}
	};
	/**
	 * Lists, for each B-level member, the arch records returned by model.getArch with that
	 * member's ID, followed by a footer giving the record count.
	 */
	ActionListener archReport=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String s=GalriRoContext.title+"体系总单";
			String[] header={"申请人编号","姓    名","推荐人编号","姓   名","体系1编号","姓    名","体系2编号","姓    名","B级编号","姓    名","A级编号","姓    名"};
			BasicInfoData[] data=model.getB("B");
			if(data==null) return;
			String[][][] content=new String[data.length][][];
			String[][] hh=new String[data.length][];
			String[][] con=new String[data.length][3];
			for(int i=0;i<data.length;i++){
				ArchInfo[] archInfo=model.getArch(data[i].id);
				if(archInfo==null||archInfo.length<=0) continue;
				hh[i]=header;
				content[i]=new String[archInfo.length][header.length];
				for(int j=0;j<archInfo.length;j++){
					content[i][j][0]=archInfo[j].employeeID;
					content[i][j][1]=archInfo[j].name;
					// Fills one ID and name column pair per entry of up. Five entries fill columns
					// 2 to 11.
					for(int k=0;k<archInfo[j].up.length;k++){						
						content[i][j][2+2*k]=archInfo[j].up[k];
						content[i][j][3+2*k]=archInfo[j].upname[k];
					}
				}
				con[i][0]="合计:";
				con[i][1]=content[i].length+"";
				con[i][2]="条记录";
			}
			// The Date getters used below return years since 1900 and a zero-based month, hence
			// the added 1900 and 1.
			Date d=new Date();
			(new SReportPanel(s,hh,content,con,(1900+d.getYear())+"-"+
					(1+d.getMonth())+"-"+d.getDate())).show();
		}
	};
	
	/**
	 * A non-empty name replaces basicInfoData with the matches, and an empty field restores the
	 * full list. When nothing matches, the status line reports it and the table and field are left
	 * unchanged.
	 */
	ActionListener name1Listener=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String na=gui.getName1().trim();
			
			if(na!=null&&(!na.equals(""))){
				BasicInfoData[] d=model.getName(na);
				if(d==null){
					showStatus("无 "+na+" 信息");
					return;
				}
				basicInfoData=d;
			}else{
				basicInfoData=model.getBasicInfoData();
			}
			freshEmployeeTable1();
		}
	};
	
	
	/**
	 * An ID lookup wraps the single match in a one-element array. Unlike name1Listener, it also
	 * passes the subset to gui.init.
	 */
	ActionListener employeeID1Listener=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String em=gui.getEmployee1().trim();
			if(em!=null&&(!em.equals(""))){
				BasicInfoData d=model.get(em);
				if(d==null){
					showStatus("无 "+em+" 信息");
					return;
				}
				basicInfoData=new BasicInfoData[]{d};
			}else{
				basicInfoData=model.getBasicInfoData();
			}
			
			gui.init(basicInfoData,productInfo);
			freshEmployeeTable1();
		}
	};

	ActionListener name2Listener=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			// Sends the typed name to model.getName and fills the ID field from the first match
			// only.
			String name=gui.getName2();
			BasicInfoData[] data=model.getName(name);
			if(data!=null&&data.length>0){
				gui.setEmployeeID2(data[0].id);
				showStatus(name+":  "+data[0].id);
			}
			else
				showStatus("尚无"+name+"此人");
			
		}
	};

	ActionListener employeeRefreshListener=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			refreshEmployeeTable();
			refreshArchTable();
		}
	};

	/**
	 * Field initializers run in declaration order, so every listener named here is already
	 * assigned. The array is handed to gui.registerListener at login.
	 */
	ActionListener[] aListener={insertButtonListener,insertResultListener,scoreAndGradeMenuItem,salaryMenuItem,salaryReport,resultReport,
			archReport,employeeID1Listener,name1Listener,name2Listener,archMenuItem,employeeRefreshListener};
	ItemListener monthChangeItem=new ItemListener(){
		public void itemStateChanged(ItemEvent e){
			// Reloads the salary and result tables for the GUI's current year and month. The
			// salary reload also replaces salaryInfo.
			refreshSalaryTable();
			refreshResultTable();
		}
	};
	ItemListener[] iListener={monthChangeItem};

	ListSelectionListener salaryTableListener=new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent e){
			// salaryInfo stays null until getSalary has run.
			if(salaryInfo==null)
				return;
			Object obj=e.getSource();
			// Only events whose source is a DefaultListSelectionModel are handled.
			if(obj instanceof DefaultListSelectionModel){
				DefaultListSelectionModel s=(DefaultListSelectionModel)obj;
				// The lead selection index maps into salaryInfo; events fired while the table's rows
				// are replaced carry an index outside it and are ignored.
				if(s.getLeadSelectionIndex()<0||s.getLeadSelectionIndex()>=salaryInfo.length) return;
				refreshSalaryDetailTable(salaryInfo[s.getLeadSelectionIndex()].employeeID,gui.getYear(),gui.getMonth());
			}
		}
	};

	ListSelectionListener employeeTableListener=new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent e){
			Object obj=e.getSource();
			if(obj instanceof DefaultListSelectionModel){
				DefaultListSelectionModel s=(DefaultListSelectionModel)obj;
				int k=s.getLeadSelectionIndex();
				// The row index maps into basicInfoData, which is replaced by searches and
				// refreshes; events fired while the table's rows are replaced are ignored.
				if(k<0||k>=basicInfoData.length) return;
				refreshChildrenTable(basicInfoData[k].id);
				// Besides filling the children table, it rebuilds the tree rooted at the selected
				// employee.
				initTree(basicInfoData[k].id,basicInfoData[k].name);
			}
		}
	};
	
	public void initTree(String id,String name){
		DefaultMutableTreeNode node=gui.initTree(id,name);
		// gui.initTree supplies the root node, and createTree attaches the descendants under it.
		createTree(node,model.getChildren(id));
	}
	/**
	 * Builds the tree depth first, labelling each node "id:name" and issuing one model.getChildren
	 * call per child. Recursion depth follows the hierarchy's depth, and it ends only if the child
	 * links form no cycle.
	 */
	public void createTree(DefaultMutableTreeNode node,BasicInfoData[] children){
		if(children!=null&&children.length>0){
			for(int i=0;i<children.length;i++){
				DefaultMutableTreeNode subNode=new DefaultMutableTreeNode(children[i].id+":"+children[i].name);
				node.add(subNode);
				BasicInfoData[] grandchildren=model.getChildren(children[i].id);
				createTree(subNode,grandchildren);
			}
		}
	}
	
	
	ListSelectionListener[] lsl={salaryTableListener,employeeTableListener};
	ActionListener okl=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			String[] s=login.getUser();
			// On failure login.setRepeat is called, and the dialog remains the only window.
			if(model.verify(s[0],s[1]) ){
				login.setVisible(false);
				login.dispose();
				// The GUI must exist before the loads below, because init and refresh all write to
				// gui.
				gui=new GUI();
				gui.registerListener(aListener,iListener,lsl,tsl);
				basicInfoData = model.getBasicInfoData();
				productInfo=model.getProductInfo();
				gui.init(basicInfoData,productInfo);
				gui.initBasicInfoData(GalriRoContext.count);
				gui.initResultData();
				refresh();
			}else {
				login.setRepeat();
			}
		}
	};
	ActionListener cancell=new ActionListener(){
		public void actionPerformed(ActionEvent e){
			login.setVisible(false);
			// Exits the JVM with status -1.
			System.exit(-1);
		}
	};

	/**
	 * Declared after okl and cancell, so both are already assigned when the constructor reads this
	 * array.
	 */
	ActionListener[] loginl={okl,cancell};
	TreeSelectionListener tsListener=new TreeSelectionListener(){
		public void valueChanged(TreeSelectionEvent e){
		}
	};
	TreeSelectionListener[] tsl={tsListener};
}//END DSViewImpl
