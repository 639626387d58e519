/*
 * One bonus entry as returned by Bonus.getBonus, joining the Bonus row with details of the earner
 * and the source person.
 */
package galriro.data;

import java.sql.Date;

/**
 * 一笔奖金: 得奖人(employeeID)及直销人(fromEmployeeID)的信息
 */
public class BonusInfo {
    public String employeeID;
    public String name;
    public char grade;
    public String fromEmployeeID;
    public String fromName;
    public char fromGrade;
    public int fromScore;
    public String type;
    public double bonus;
    public Date date;
}
