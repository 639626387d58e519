/*
 * Implements the data model behind the views: it loads settings, opens one JDBC connection, and
 * after a successful verify builds the table wrappers that every other method goes through.
 * Members form a tree through each record's up field. Sales walk up that tree adding score and
 * commission, while the monthly methods snapshot scores, re-point structure rows and compute
 * salaries. Most methods catch SQLException and pass the exception object to the first registered
 * view through processModelChange, which also receives results. verify must succeed before any
 * table method runs, and a view must be registered before anything is reported.
 */
package galriro;

import galriro.data.Arch;
import galriro.data.ArchInfo;
import galriro.data.BasicInfo;
import galriro.data.BasicInfoData;
import galriro.data.Bonus;
import galriro.data.BonusInfo;
import galriro.data.Product;
import galriro.data.ProductInfo;
import galriro.data.Result;
import galriro.data.ResultData;
import galriro.data.Salary;
import galriro.data.SalaryInfo;
import galriro.data.Score;
import galriro.data.ScoreByMonth;
import galriro.data.User;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class DSModelImpl implements DSModel
{
    /**
     * Only the element at index 0 is ever notified, so at least one view must be added before any
     * method that reports a result or an error.
     */
    private ArrayList viewList=new ArrayList(); //存储记录View的ArrayList
    private Connection conn;
    /**
     * Shared statement handed to most table wrappers in verify and again in refreshBasicInfo.
     */
    private Statement stmt;
	public GalriRoContext dsContext;

    /**
     * Table wrappers; all except user stay null until verify succeeds, and basicInfo is rebuilt by
     * refreshBasicInfo.
     */
    private BasicInfo basicInfo;
    private ScoreByMonth scoreByMonth;
    private Score score;
    private Result result;
    private Bonus bonus;
    private Product product;
    private Salary salary;
    private User user;
    private Arch arch;


    /**
     * Loads the settings file into GalriRoContext's static fields first, because the driver class
     * and URL used just below are read from those fields.
     */
    public DSModelImpl(String contextFile) throws Exception {
		dsContext=new GalriRoContext(contextFile);
		dsContext.load();

        Class.forName(GalriRoContext.m_DBDriver);  //加载数据库Driver

        conn=DriverManager.getConnection(GalriRoContext.m_DBURL);
        stmt=conn.createStatement();

        // Only the user table exists at construction, since verify needs it to check credentials
        // before the other wrappers are built.
        user=new User(conn);
    }
	/**
	 * Writes the current settings back to the context file when the object is finalized.
	 */
	public void finalize(){
		dsContext.store();
	}
    public void addModelChangeListener(DSView Listener)
    {
        viewList.add(Listener);
    }
    public void removeModelChangeListener(DSView Listener)
    {
        viewList.remove(Listener);
    }

     public ArchInfo getArchInfo( String employeeID ) throws SQLException{
          return arch.getArchInfo(employeeID);
    }

    /**
     * Delivers obj to the first registered view only; any later entries in viewList are not
     * notified.
     */
    public void fireModelChange(Object obj)//通知监听器
    {
        ((DSView)viewList.get(0)).processModelChange(obj);
    }

    // ///////////////////////*基本信息表 */
    //插入
    public void insertIntoBasicInfo(String id,String name,
                    boolean sex,String officeTel,String homeTel,
                    String mobile,Date date,String address,
                    String up, String comment)
    {
        // The record is stored with a score of 0 and grade 'E'. If the insert fails, the view gets
        // only the exception.
        try{
            basicInfo.insert(id,name,sex,officeTel,homeTel,
                           mobile,date,address,
                           up,0,'E',comment);
        }catch(SQLException e){
            ((DSView)viewList.get(0)).processModelChange(e);
            return;
        }
        ((DSView)viewList.get(0)).processModelChange(new BasicInfoData(id,name,
            sex,officeTel,homeTel,mobile,date,address,up,0,'E',comment));
    }
    /**
     * Builds the structure row for newPerson from the current basic info, stores it and sends it
     * to the view.
     */
    public void insertIntoArch( String newPerson){
        ArchInfo archInfo = computeArch(newPerson);
        try{
            arch.insert(archInfo);
        }catch(SQLException e)
        {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        ((DSView)viewList.get(0)).processModelChange(archInfo);
    }
    /**
     *插入基本信息表
     */
    public void insertIntoBasicInfo( BasicInfoData data)
    {
        insertIntoBasicInfo(data.id,data.name,
                    data.sex,data.officeTel,data.homeTel,
                    data.mobile,data.date,data.address,
                    data.up,data.comment);
    }
    /**
     *插入Result表
     */
    public void insertIntoResult( ResultData data)
    {
        insertIntoResult( data.employeeID, data.productID,
        data.num,data.total, data.invoiceID,data.date,data.toPerson,data.comment);
    }
    /**
     * 得到一个成员的平衡条
     */
     public int[] getBal( String id ) throws SQLException {
        BasicInfoData[] data =basicInfo.getChildren(id);
        int[] counts=new int[5];

        if( data==null || data.length<=1) {
            return counts;
        }

        for( int i=0;i<data.length;i++) {
             if( data[i].grade=='A') counts[data[i].grade-'A']++;
            else{
                char max=data[i].grade;
                if (data[i].grade== 'C' || data[i].grade== 'B')
                {
                    char m=getMax( data[i].id );
                    if (max> m) max= m;
                }
                counts[max-'A']++;
            }
        }
        // Running sums make counts[1] the number of children at B or better and counts[2] the
        // number at C or better. Children graded A, C with an A beneath it, and D give [2,0,0,1,0]
        // before the sums, then counts[1]=2 and counts[2]=2.
        counts[1]+= counts[0];
        counts[2]+= counts[1];
        return counts;
    }
    /**
     * 处理平衡条. 递归，返回id的最后平衡级别
     */
    char getMax(String id) throws SQLException
    {
        // Starts from 'E' and keeps the smallest char seen, since 'A' ranks best. It returns as
        // soon as an A appears at any depth, and it only descends below children graded B or C.
        // With no children it returns 'E'.
        char max='E';
        BasicInfoData[] data = basicInfo.getChildren(id);
        if (data == null) 
            return max;
        for (int i = 0; i < data.length; i++) {
            if (data[i].grade== 'A') return data[i].grade;
            if( max> data[i].grade) max= data[i].grade;

            if( data[i].grade<'D') {
                char m=getMax( data[i].id );
                if( m=='A') return m;
                if( max> m) max= m;
            }
        }
        return max;
    }
    /**
     * 将员工(employeeID)的订单填入结果表,根据产品代码(productID)、产品数量（num）、产品总价（total）、
     * 交易日期（date）、购货人（toPerson） 计算各员工在本笔交易中的提成，加分
     */
    public void insertIntoResult(String employeeID,
                                 String productID,
                                 int num,
                                 double total,
                                 String invoiceID,
                                 Date date,
                                 String toPerson,
                                 String comment)
    {
        BasicInfoData basicInfoData=null;
        try{
            // The sale row is stored first; if that insert fails, no score, grade or bonus is
            // changed.
            result.insert(employeeID, productID,
                    num,total, invoiceID,date,toPerson,comment);
        }catch(SQLException e){
            ((DSView)viewList.get(0)).processModelChange(e);
            return;
        }
        String empl=employeeID;
        boolean refresh=false;
        char oldGrade='\0';
        int ss;
        int c=0;
        String[] type={"直销","差额","育成","超点"};
        boolean first=true;
        double yc=0;
        double d=0;
        char gg='\0';
        // Walks from the seller up through each upline's up field until the id is null or empty.
        // Each level gets num*70 points in the score table and in its running score. Commission
        // depends on comparing the level's grade with oldGrade, the grade of the last level that
        // was not skipped.
        while (empl != null && !empl.equals("")) {
            try{
                basicInfoData = basicInfo.get(empl);
                // An unknown id ends the walk without notifying the view.
                if(basicInfoData==null) return;
                // For example, a sale of 3 units adds 210 points at every level on the way up.
                score.insert(empl,num*70,date);
                gg = basicInfoData.grade;

                ss=basicInfoData.score;
                ss+=num*70;

                // c counts consecutive levels that share the previous level's grade. A level whose
                // grade is worse than the level below it earns no commission, but only after the
                // first level; its score and grade are still updated.
                boolean skip=false;
                if( gg== oldGrade) c++;
                else if( gg > oldGrade && oldGrade!='\0' && !first)
                    skip=true;
                else c=0;

                d=0;
                //c=0 is direct.   =1 end.  else= mid
                String stype= (first) ? type[0] : type[1];

                if ( skip ) {
                    // no commission; c, yc and the lower level's grade are kept for the next level
                } else if ( gg <= 'E' && c == 0) {
                    // Difference commission: total times the constant, times the gap between this
                    // level's BONUS rate and that of the lower level, minus any fixed C payment
                    // held in yc, floored at zero. The first level has no lower rate to subtract.
                    d = (total * 0.84482759 * (BONUS[gg - 'A'] - (oldGrade == '\0' ? 0 : BONUS[oldGrade - 'A'])) - yc);
                    if (yc != 0) yc = 0;
                    if (d < 0) d = 0;

                } else if (c == 1 && gg == 'C') {
                    // The first C level directly above a C gets a fixed amount, which is kept in
                    // yc so the next difference payout is reduced by it.
                    d = bonusC[c - 1];
                    stype = type[2];
                    yc = d;

                } else if (c > 0 && c <= 2 && gg == 'B') {
                    // The first two consecutive B levels above a B earn a share of the sale from
                    // bonusB.
                    d = total * 0.84482759 * bonusB[c - 1];
                    stype = type[2];
                }
                // Up to three consecutive A levels above an A earn a fixed amount from bonusA.
                if (c > 0 && c <= 3 && gg == 'A') {
                    d = bonusA[c - 1];
                    stype = type[2];
                }
                if( d >0) {
                    // Rounds to cents: 12.3456 becomes 1234.56, rounds to 1235, then 12.35. A zero
                    // result records no bonus row.
                    d*=100.0;
                    d= Math.round(d);
                    d/=100.0;
                    bonus.insert(empl,d,employeeID,productID,stype,date);
                }
                char gr=basicInfoData.grade;
                refresh=false;
                // Promotion by running score: 300 points lift a worse grade to D and 1000 lift it
                // to C, and an unset grade becomes E. This path never raises a grade above C.
                if( ss>= 300 && gr> 'D'){ 
                    refresh=true;
                    gr= 'D';
                }
                if( ss>= 1000 && gr> 'C'){ 
                    refresh=true;
                    gr= 'C';
                }
                if( gr=='\0'){
                    refresh=true;
                    gr= 'E';
                }
                if (refresh) 
                    basicInfo.modifyGrade(basicInfoData.id, gr);
                basicInfo.modifyScore(basicInfoData.id,ss);
                // A skipped level does not become the comparison grade, so the next level up is
                // compared with the last level that was paid.
                if( !skip ) {
                    oldGrade=gg;
                }
            }
            catch(SQLException e){
                ((DSView)viewList.get(0)).processModelChange(e);
                return;
            }
            first=false;
            empl=basicInfoData.up;
        }
        ((DSView)viewList.get(0)).processModelChange(basicInfoData);
    }
    /**
     * 递归地把child的下线挂到A/B级成员empl名下
     */
    public void changeArch( char g, String child, String empl ) {
        // For every descendant of child whose grade is not g, records empl as its A or B upline in
        // the structure table and recurses below it. The walk stops at descendants already of
        // grade g, so their subtrees stay with them. Any g other than A or B changes nothing.
        try {
            BasicInfoData[] children= basicInfo.getChildren(child);
            for (int i = 0; i < children.length; i++) {
                if (children[i].grade != 'A' && g == 'A') {
                    arch.modifyA(children[i].id, empl,basicInfo.get(empl).name);
                    changeArch(g, children[i].id, empl);
                }
                else if (children[i].grade != 'B' && g == 'B') {
                    arch.modifyB(children[i].id, empl,basicInfo.get(empl).name);
                    changeArch(g, children[i].id, empl);
                }
            }
        }
        catch(SQLException e){
            ((DSView)viewList.get(0)).processModelChange(e);
        }
    }
    /**
     * 得到结构
     */
    public ArchInfo computeArch ( String toPerson ){
        // Builds the structure row for toPerson. up[0..2] hold the first three uplines, up[3] the
        // nearest B and up[4] the nearest A, each with its name. A person who is B or A fills that
        // slot with themself. Returns null for an empty id, an unknown id or a database error.
        ArchInfo archInfo=new ArchInfo();
        if( toPerson==null || toPerson.equals("")) return null;
        try{
            BasicInfoData bData=basicInfo.get(toPerson);
            if( bData==null) return null;
            // Slots start as empty strings because the checks below use equals("") to tell whether
            // the B or A slot is already filled.
            for( int j=1;j<=5;j++) archInfo.up[j-1]= archInfo.upname[j-1]="";
            archInfo.employeeID= bData.id;
            archInfo.name= bData.name;
            if( bData.grade=='B') {
                archInfo.up[3]= bData.id;
                archInfo.upname[3]= bData.name;
            }
            if( bData.grade=='A') {
                archInfo.up[4]= bData.id;
                archInfo.upname[4]= bData.name;
            }
            boolean end=false;
            int j=1;
            while( j<=5) {
                bData=basicInfo.get(bData.up);
                if (bData == null)
                    return archInfo;
                // After the first three levels, uplines that do not match the grade being sought
                // are skipped without advancing j. The walk goes on until the top or a match is
                // found; an 'A' slot already filled by a nearer 'A' is kept.
                if( j>3 &&
                   !(j==4 && bData.grade=='B') &&
                   !(j==5 && bData.grade=='A')) continue;
                // Within the first three levels each upline fills the next slot and may also fill
                // an empty B or A slot. If the B slot is filled when j reaches 4, j jumps to 5 to
                // look only for an A. Example: uplines D, B, C, A give up[0]=D, up[1]=up[3]=B,
                // up[2]=C, then j skips to 5 and A fills up[4].
                if( j<=3 )
                {
                    archInfo.up[j-1]= bData.id;
                    archInfo.upname[j-1]= bData.name;
                    j++;
                    if( bData.grade=='B'&&
                        archInfo.up[3].equals("")) {
                        archInfo.up[3]= bData.id;
                        archInfo.upname[3]= bData.name;
                    }
                    if( bData.grade=='A'&&
                        archInfo.up[4].equals("")) {
                        archInfo.up[4]= bData.id;
                        archInfo.upname[4]= bData.name;
                    }
                    if( j==4 && !archInfo.up[3].equals(""))
                        j++;
                }
                else if (j == 4) {
                    if (bData.grade == 'B') {
                        archInfo.up[3] = bData.id;
                        archInfo.upname[3] = bData.name;
                        j++;
                    }
                }
                else if( j==5 && archInfo.up[4].equals("")){
                    archInfo.up[4]= bData.id;
                    archInfo.upname[4]= bData.name;
                    return archInfo;
                }
            }
        }
        catch(SQLException e)
        {
            ((DSView)viewList.get(0)).processModelChange(e);
            return null;
        }
        return archInfo;
    }
    /**
     * 刷新结构表
     *
     */
    public void refreshArch() {
        // Calls insertIntoArch for each basic-info record, so each computed row is stored and
        // reported to the view as it is added.
        BasicInfoData[] data=null;
        try {
            data= basicInfo.get();
        }
        catch(SQLException e){
            ((DSView)viewList.get(0)).processModelChange(e);
            return;
        }
        for( int i=0;i< data.length;i++)
            insertIntoArch(data[i].id);
    }
    public void deleteArch(){
        try {
            arch.delete();
        }
        catch(SQLException e){
            ((DSView)viewList.get(0)).processModelChange(e);
        }
    }

    /**
     * Monthly close. Each A or B member has the structure rows of their descendants re-pointed to
     * them, and every member's grade and score are copied into the month table. Then the period's
     * rows in the score table are deleted and basic info is rebuilt. A database error stops the
     * run and is reported.
     */
    public void computeScoreAndGrade (int year,int month) {
        BasicInfoData[] basicInfoData=null;
        boolean updateArch=false;
        try{
            basicInfoData=basicInfo.get();
            if(basicInfoData==null) return;
            for( int i=0;i<basicInfoData.length;i++) {
                if( basicInfoData[i].grade=='A' ||
                    basicInfoData[i].grade=='B'){
                    changeArch(basicInfoData[i].grade,
                               basicInfoData[i].id,
                               basicInfoData[i].id );
                }
                scoreByMonth.insert(
                     basicInfoData[i].id,       year,       month,
                         basicInfoData[i].grade,  basicInfoData[i].score);
            }
            score.delete(year,month);
        }
        catch(SQLException e){
            ((DSView)viewList.get(0)).processModelChange(e);
            return;
        }
        // Rebuilding the wrapper sends it to the view before the member array is sent.
        refreshBasicInfo();
        ((DSView)viewList.get(0)).processModelChange(basicInfoData);
        if(updateArch)
            ((DSView)viewList.get(0)).processModelChange(new ArchInfo());
    }
    public void refreshBasicInfo() {
        try{
            basicInfo=new BasicInfo(conn,stmt);   //刷新内存
            ((DSView)viewList.get(0)).processModelChange(basicInfo);  //通知监听器
        }catch(SQLException e)
        {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
    }
    public void restore() throws SQLException{
        basicInfo.restore();
    }

    public void computeSalary( int year,int month ) {
        System.out.println(String.valueOf(year)+'-'+String.valueOf(month));
    	 try
    	 {
	    	// If salary rows already exist for the period, the method returns at once, so a month
	    	// is computed at most once.
	    	SalaryInfo[] salaryInfo = salary.get(year,month);
            if(salaryInfo !=null && salaryInfo.length>0)
                return;
            double sala=0;
            int monthsc=0,sc=0;
            BasicInfoData[] basicInfoData=basicInfo.get(); 
            for( int i=0;i<basicInfoData.length;i++)
            {
                
                // Members whose bonus total for the month is zero get no salary row.
                sala=bonus.computeSalary(basicInfoData[i].id,year,month );
                sc=basicInfoData[i].score;
                monthsc=score.getScore(basicInfoData[i].id); 
                if( sala!=0)
                {
                    // Tax is 20% of the amount above 800, for example a gross of 1000 gives tax 40
                    // and net pay 960; below 800 there is no tax.
                    double tax=(sala>= 800)? (sala-800)*0.2 : 0;
                    salary.insert(String.valueOf(year),String.valueOf(month),
                              basicInfoData[i].id,basicInfoData[i].name,
                              basicInfoData[i].grade,
                              basicInfoData[i].up,
                              sala,
                              monthsc,sc,tax,sala-tax," ");
                        //计算本月奖金
                                };          
            }
		} catch( SQLException e){
	 		((DSView)viewList.get(0)).processModelChange(e);
            return;
    	 }
    ((DSView)viewList.get(0)).processModelChange(new SalaryInfo());
    }
    /**
     * 得到Salary表
     * @return SalaryInfo[]
     */
    public SalaryInfo[] getSalary(int year,int month)
    {
        // As in the lookups below, a database error goes to the view and null is returned.
        try {
          return salary.get(year,month);
        }
        catch (SQLException e) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }
    public SalaryInfo getSalaryInfo( String employeeID, int year, int month ) throws SQLException {
        return salary.getOne( employeeID, year, month );
    }
    public SalaryInfo[] getSalaryInfo( int year, int month ){
        try{
            return salary.get( year,month);
        }
        catch( Exception e )
        {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }
    /**
     * 通过雇员ID查找报酬总汇的情况
     */
    public BonusInfo[] getSalaryDetail(String employeeID,
                                       int year,
                                       int month)
    {
        try {
            return bonus.getBonus(employeeID,year,month);
        }
        catch (Exception e) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }

    //关闭数据库连接
    public void close() {
        try {
            // The shared statement and every table wrapper use this connection, so none of them
            // can be used after it is closed.
            conn.close();
        }
        catch (SQLException e) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
    }

    //得到整张基本信息表
    public BasicInfoData[] getBasicInfoData() {
        try {
            return basicInfo.get();
        }
        catch (SQLException e) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }

    public BasicInfoData[] getLike(String employeeLike,String nameLike)
    {
        try {
            return basicInfo.getLike(employeeLike,nameLike);
        }
        catch (SQLException e) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }
    public BasicInfoData[] getChildren(String employeeID) {
        try {
            return basicInfo.getChildren(employeeID);
        }
        catch (SQLException e) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }
    public BasicInfoData[] getB( String grade ) {
        try {
            return basicInfo.getB(grade);
        }
        catch( SQLException e)
        {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }
    public SalaryInfo[] getSalaryByB( String employeeID,int year, int month ) throws SQLException{
        return salary.get( employeeID,year,month );
    }
    public BasicInfoData getUp( String employeeID ) {
        try{
            return basicInfo.getUp(employeeID);
        }catch(SQLException e) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }
    public BasicInfoData get( String employeeID ){
        try{
            return basicInfo.get( employeeID);
        }catch(SQLException e) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }

    /**
     * 根据员工姓名查找
     * @param name
     * @return
     */
    public BasicInfoData[] getName( String name ){
        try{
            return basicInfo.getName( name );
        }catch( SQLException e ) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }

    /**
     * 得到所有人的Architecture
     */
    public ArchInfo[] getArch(){
        try{
            return arch.get();
        }catch( SQLException e )
        {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }
    /**
     * 查A.B
     */
    public ArchInfo[] getArch( String B ) {
        try{
            return arch.get(B);
        }catch( SQLException e )
        {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }

    public ProductInfo[] getProductInfo(){
        try {
            return product.get();
        }
        catch( SQLException e ){
             ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }

    public ResultData[] getResultData(){
        try{
            return result.get();
        }
        catch( SQLException e )
        {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }
    public ResultData[] getResultData(int y,int m){
        try{
            return result.get(y,m);
        }
        catch(SQLException  e) {
            ((DSView)viewList.get(0)).processModelChange(e);
        }
        return null;
    }

    /**
     * 用户验证，同时初始化类
     */
    public boolean verify(String userID,String pass){
        // Table wrappers are built only after a successful check and share this connection and
        // statement; a database error counts as a failed login.
        boolean b=false;
        try {
            b = user.verify(userID, pass);
            if( b){
                basicInfo=new BasicInfo(conn,stmt);
                scoreByMonth=new ScoreByMonth(conn,stmt);
                score=new Score(conn,stmt);
                result=new Result(conn,stmt);
                product=new Product(conn);
                salary=new Salary(conn,stmt);
                bonus=new Bonus(conn,stmt);
                arch=new Arch(conn,stmt);
            }
            return b;
        }
        catch (SQLException e) {
            return false;
        }
    }
    /**
     * 递归统计下线总数
     */
    public int getChildrenCount( String id ){
        // Counts all descendants: each child adds one plus its own count, so two children where
        // one has three descendants give 2+3=5. An error in getChildren is reported and counted as
        // no children.
        BasicInfoData[] children= getChildren(id);
        if( children==null || children.length<=0)
            return 0;
        int sum=0;
        for( int i=0;i< children.length;i++) {
            sum += getChildrenCount(children[i].id);
            sum++;
        }
        return sum;
    }
    public void modiBasicInfo( String id ,char grade) throws SQLException{
        basicInfo.modifyGrade(id,grade);
    }
    public void modiBasicInfo( String id ,int score) throws SQLException{
        basicInfo.modifyScore( id,score);
    }
    /**
     * Checks every member against their whole subtree. The expected score is 70 per descendant,
     * and a mismatch is corrected only after the user confirms it in a dialog. Grades are then
     * raised from the score and the counts returned by getBal.
     */
    public void integrate(){
        boolean refresh=false;
        BasicInfoData[] data=getBasicInfoData();
        if(data==null || data.length<=0) return;

        int count=0;
        for( int i=0;i< data.length;i++){
            count= getChildrenCount( data[i].id);
            // Progress goes to standard output, with a line break after every fifth member.
            System.out.print("--"+i+"  of "+data.length+"  "
                 + data[i].id + ";" + data[i].name);
            if( (i%5)==0) System.out.print("\n");
            if( data[i].score!= count*70){
                if(JOptionPane.showConfirmDialog(null,
                        data[i].id+":"+ data[i].name+" 分数不一致: 分数"+
                         data[i].score+",而"+count+"下线",
                        "注意",JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION)
                {
                    try{
                        modiBasicInfo(data[i].id, count * 70);
                    }catch(SQLException e)
                    {
                        ((DSView)viewList.get(0)).processModelChange(e);
                    }
                    // The local copy is updated so the grade checks below use the corrected score.
                    data[i].score=count*70;
                }
            }
            int ss= data[i].score;
            try {
                int[] counts= getBal(data[i].id);
                char gr= data[i].grade;
                refresh=false;
                if( ss>= 300 && gr> 'D'){
                    refresh=true;
                    gr= 'D';
                }
                if( ss>= 1000 && gr> 'C'){
                    refresh=true;
                    gr= 'C';
                }
                // B needs 6500 points and at least two children at C or better.
                if( ss>= 6500 && counts[2]>=2 && gr> 'B'){
                    refresh=true;
                    gr= 'B';
                }
                // A needs 77000 points with two children at B or better, 51600 with three, or
                // 39300 with four. For example, 52000 points and three such children meet the
                // second rule.
                if( gr> 'A' && (ss>= 77000 && counts[1]>=2 ||
                                ss>= 51600 && counts[1]>=3 ||
                                ss>= 39300 && counts[1]>=4)) {
                    refresh=true;
                    gr= 'A';
                }
                if( gr=='\0'){
                    refresh=true;
                    gr= 'E';
                }
                if (refresh)
                    modiBasicInfo( data[i].id, gr);
            }catch(SQLException e)
            {
                ((DSView)viewList.get(0)).processModelChange(e);
            }
        }        
    }
}
