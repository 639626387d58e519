/*
 * Keeps the BasicInfo table cached in a TreeMap keyed by id, loaded in the constructor and
 * reloaded by restore. Inserts and the two modify methods write the table first and then update
 * the cache. Lookups and the children, grade and name searches read only the cache. getLike asks
 * the database for matching ids and maps them back through the cache. Rows changed in the table by
 * other code stay invisible until restore runs.
 */
package galriro.data;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * BasicInfo表. 建立时把全部人员读入内存, 查询都从内存回答; 修改同时写表和内存.
 */
public class BasicInfo {
    private Connection conn;
    private Statement stmt;
    /**
     * Iterated in id order, so every array returned from the cache is sorted by id.
     */
    private TreeMap<String, BasicInfoData> rows = new TreeMap<String, BasicInfoData>();

    public BasicInfo(Connection conn, Statement stmt) throws SQLException {
        this.conn = conn;
        this.stmt = stmt;
        restore();
    }

    /**
     * 从表中重新读入内存
     */
    public void restore() throws SQLException {
        // Reads into a new map and swaps it in only at the end, so a failed read leaves the old
        // cache in place.
        TreeMap<String, BasicInfoData> m = new TreeMap<String, BasicInfoData>();
        ResultSet rs = stmt.executeQuery("SELECT * FROM BasicInfo");
        while (rs.next()) {
            BasicInfoData d = new BasicInfoData(rs.getString("id"), rs.getString("name"),
                    rs.getBoolean("sex"), rs.getString("officeTel"), rs.getString("homeTel"),
                    rs.getString("mobile"), rs.getDate("date"), rs.getString("address"),
                    rs.getString("up"), rs.getInt("score"), grade(rs.getString("grade")),
                    rs.getString("comment"));
            // If an id repeats, the last row read wins.
            m.put(d.id, d);
        }
        rs.close();
        rows = m;
    }

    static char grade(String s) {
        // A null or empty grade becomes char zero; otherwise only the first character is kept,
        // e.g. "AB" reads as 'A'.
        return (s == null || s.length() == 0) ? '\0' : s.charAt(0);
    }

    public void insert(String id, String name, boolean sex, String officeTel, String homeTel,
                       String mobile, Date date, String address, String up, int score,
                       char grade, String comment) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("INSERT INTO BasicInfo"
                + "(id,name,sex,officeTel,homeTel,mobile,date,address,up,score,grade,comment)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
        ps.setString(1, id);
        ps.setString(2, name);
        ps.setBoolean(3, sex);
        ps.setString(4, officeTel);
        ps.setString(5, homeTel);
        ps.setString(6, mobile);
        ps.setDate(7, date);
        ps.setString(8, address);
        ps.setString(9, up);
        ps.setInt(10, score);
        // The char is stored as a one-character string, which grade() reads back.
        ps.setString(11, String.valueOf(grade));
        ps.setString(12, comment);
        ps.executeUpdate();
        ps.close();
        // The cache is updated only after executeUpdate succeeds; an id already in the cache would
        // be replaced there.
        rows.put(id, new BasicInfoData(id, name, sex, officeTel, homeTel, mobile, date, address,
                up, score, grade, comment));
    }

    public void modifyGrade(String id, char grade) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("UPDATE BasicInfo SET grade=? WHERE id=?");
        ps.setString(1, String.valueOf(grade));
        ps.setString(2, id);
        ps.executeUpdate();
        ps.close();
        // The cached object is changed in place, so arrays handed out earlier see the new grade;
        // an id not in the cache changes only the table.
        BasicInfoData d = get(id);
        if (d != null) d.grade = grade;
    }

    public void modifyScore(String id, int score) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("UPDATE BasicInfo SET score=? WHERE id=?");
        ps.setInt(1, score);
        ps.setString(2, id);
        ps.executeUpdate();
        ps.close();
        BasicInfoData d = get(id);
        if (d != null) d.score = score;
    }

    public BasicInfoData[] get() throws SQLException {
        return rows.values().toArray(new BasicInfoData[0]);
    }

    public BasicInfoData get(String id) throws SQLException {
        // A null id returns null here, because TreeMap.get with a null key throws under natural
        // ordering.
        return id == null ? null : rows.get(id);
    }

    /**
     * 直接下线, 没有时为空数组
     */
    public BasicInfoData[] getChildren(String id) throws SQLException {
        ArrayList<BasicInfoData> list = new ArrayList<BasicInfoData>();
        for (BasicInfoData d : rows.values())
            if (d.up != null && d.up.equals(id)) list.add(d);
        return list.toArray(new BasicInfoData[0]);
    }

    public BasicInfoData[] getB(String grade) throws SQLException {
        ArrayList<BasicInfoData> list = new ArrayList<BasicInfoData>();
        for (BasicInfoData d : rows.values())
            if (String.valueOf(d.grade).equals(grade)) list.add(d);
        return list.toArray(new BasicInfoData[0]);
    }

    public BasicInfoData getUp(String id) throws SQLException {
        BasicInfoData d = get(id);
        // Null when the person is unknown, their up is null, or their upline is not in the cache.
        return d == null ? null : get(d.up);
    }

    /**
     * 同名人员, 没有时为null
     */
    public BasicInfoData[] getName(String name) throws SQLException {
        ArrayList<BasicInfoData> list = new ArrayList<BasicInfoData>();
        for (BasicInfoData d : rows.values())
            if (name.equals(d.name)) list.add(d);
        // Unlike the other queries here, no match gives null rather than an empty array.
        return list.isEmpty() ? null : list.toArray(new BasicInfoData[0]);
    }

    public BasicInfoData[] getLike(String idPattern, String namePattern) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(
                "SELECT id FROM BasicInfo WHERE id LIKE ? AND name LIKE ? ORDER BY id");
        // The patterns are passed to LIKE as given, so callers add % or _ themselves.
        ps.setString(1, idPattern);
        ps.setString(2, namePattern);
        ResultSet rs = ps.executeQuery();
        ArrayList<BasicInfoData> list = new ArrayList<BasicInfoData>();
        while (rs.next()) list.add(rows.get(rs.getString(1)));
        ps.close();
        return list.toArray(new BasicInfoData[0]);
    }
}
