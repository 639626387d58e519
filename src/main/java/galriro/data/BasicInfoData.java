/*
 * Mutable holder for one person row, with public fields. BasicInfo caches these objects and
 * updates score and grade in place, so a caller holding one sees later changes. up holds the
 * upline's id, which BasicInfo.getUp resolves.
 */
package galriro.data;

import java.sql.Date;

/**
 * 人员基本信息(BasicInfo表的一行)
 */
public class BasicInfoData {
    public String id;
    public String name;
    public boolean sex;
    public String officeTel;
    public String homeTel;
    public String mobile;
    public Date date;
    public String address;
    public String up;
    public int score;
    /**
     * Char zero means no grade was stored.
     */
    public char grade;
    public String comment;

    public BasicInfoData() {
    }

    public BasicInfoData(String id, String name, boolean sex, String officeTel, String homeTel,
                         String mobile, Date date, String address, String up, int score,
                         char grade, String comment) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.officeTel = officeTel;
        this.homeTel = homeTel;
        this.mobile = mobile;
        this.date = date;
        this.address = address;
        this.up = up;
        this.score = score;
        this.grade = grade;
        this.comment = comment;
    }
}
