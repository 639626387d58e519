/*
 * Declares the model that the controller and view use for database input and output: user
 * verification, inserting people, structure rows and results, computing scores, grades and
 * salaries for a given year and month, and queries that return arrays of the data classes. It also
 * holds the commission rates and training-bonus constants, indexed by level, so that A uses
 * BONUS[0] = 0.18 and E uses BONUS[4] = 0.06.
 */
package galriro;

import galriro.data.ArchInfo;
import galriro.data.BasicInfoData;
import galriro.data.BonusInfo;
import galriro.data.ProductInfo;
import galriro.data.ResultData;
import galriro.data.SalaryInfo;

import java.sql.SQLException;

//模型(数据库输入输出)接口
public interface DSModel{
        //各级别(A..E)直销提成比例
        public static final double[] BONUS={0.18,0.15,0.12,0.09,0.06};
        //A级育成奖(固定金额)
        public static final double[] bonusA={100,50,30};
        //B级育成奖(比例)
        public static final double[] bonusB={0.03,0.02};
        //C级育成奖(固定金额)
        public static final double[] bonusC={20};

        //添加事件监听器
        public abstract void addModelChangeListener(DSView listener);
        //用户验证
        public abstract boolean verify(String userID,String pass);
        public abstract void insertIntoBasicInfo(BasicInfoData data);
        public abstract void insertIntoArch(String newPerson);
        public abstract void insertIntoResult(ResultData data);
        public abstract ArchInfo computeArch(String toPerson);
        public abstract void integrate();
        public abstract void computeScoreAndGrade(int year,int month);
        public abstract void computeSalary(int year,int month);
        public abstract void deleteArch();
        public abstract void refreshArch();
        public abstract BasicInfoData get(String employeeID);
        public abstract BasicInfoData[] getBasicInfoData();
        public abstract BasicInfoData[] getChildren(String employeeID);
        public abstract BasicInfoData[] getB(String grade);
        public abstract BasicInfoData[] getName(String name);
        public abstract ProductInfo[] getProductInfo();
        public abstract ResultData[] getResultData(int y,int m);
        public abstract SalaryInfo[] getSalaryInfo(int year,int month);
        /**
         * Only this method and getArchInfo declare SQLException, so callers of these two must
         * catch it while the other methods declare nothing.
         */
        public abstract SalaryInfo[] getSalaryByB(String employeeID,int year,int month) throws SQLException;
        public abstract BonusInfo[] getSalaryDetail(String employeeID,int year,int month);
        public abstract ArchInfo getArchInfo(String employeeID) throws SQLException;
        public abstract ArchInfo[] getArch();
        public abstract ArchInfo[] getArch(String B);
}
