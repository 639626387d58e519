/*
 * Reads and writes the structure table through a shared connection. insert stores a whole
 * ArchInfo, modifyA and modifyB overwrite one upline column pair, delete empties the table, and
 * the getters map rows back through a single reader. Column names are numbered from 1 while the
 * array slots start at 0.
 */
package galriro.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Arch表(人员结构): up1..up5/upname1..upname5 对应 ArchInfo.up[0..4]/upname[0..4]
 */
public class Arch {
    private Connection conn;
    private Statement stmt;

    public Arch(Connection conn, Statement stmt) {
        this.conn = conn;
        this.stmt = stmt;
    }

    /**
     * computeArch对无此人返回null, 此时不插入
     */
    public void insert(ArchInfo info) throws SQLException {
        if (info == null) return;
        PreparedStatement ps = conn.prepareStatement("INSERT INTO Arch(employeeID,name,"
                + "up1,up2,up3,up4,up5,upname1,upname2,upname3,upname4,upname5)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)");
        ps.setString(1, info.employeeID);
        ps.setString(2, info.name);
        // Parameters 3 to 7 are up1..up5 and 8 to 12 are upname1..upname5, so slot i goes to 3+i
        // and 8+i; e.g. up[4] is parameter 7.
        for (int i = 0; i < 5; i++) {
            ps.setString(3 + i, info.up[i]);
            ps.setString(8 + i, info.upname[i]);
        }
        ps.executeUpdate();
        ps.close();
    }

    /**
     * 设A级(第5栏)
     */
    public void modifyA(String id, String aID, String aName) throws SQLException {
        modify("up5", "upname5", id, aID, aName);
    }

    /**
     * 设B级(第4栏)
     */
    public void modifyB(String id, String bID, String bName) throws SQLException {
        modify("up4", "upname4", id, bID, bName);
    }

    private void modify(String upColumn, String nameColumn, String id, String upID, String upName)
            throws SQLException {
        // The column names come only from the constant strings in modifyA and modifyB, and the
        // values are still bound as parameters.
        PreparedStatement ps = conn.prepareStatement("UPDATE Arch SET " + upColumn + "=?,"
                + nameColumn + "=? WHERE employeeID=?");
        ps.setString(1, upID);
        ps.setString(2, upName);
        ps.setString(3, id);
        ps.executeUpdate();
        ps.close();
    }

    public void delete() throws SQLException {
        // Removes every row with no condition, using the shared Statement.
        stmt.executeUpdate("DELETE FROM Arch");
    }

    public ArchInfo[] get() throws SQLException {
        return read(conn.prepareStatement("SELECT * FROM Arch ORDER BY employeeID"));
    }

    /**
     * B级或A级栏为id的人员
     */
    public ArchInfo[] get(String id) throws SQLException {
        // The same id is bound to both placeholders and matches people whose B column or A column
        // holds it.
        PreparedStatement ps = conn.prepareStatement(
                "SELECT * FROM Arch WHERE up4=? OR up5=? ORDER BY employeeID");
        ps.setString(1, id);
        ps.setString(2, id);
        return read(ps);
    }

    public ArchInfo getArchInfo(String id) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("SELECT * FROM Arch WHERE employeeID=?");
        ps.setString(1, id);
        ArchInfo[] a = read(ps);
        // Returns null, not an empty array, when there is no row; if employeeID repeats, only the
        // first row read is returned.
        return a.length > 0 ? a[0] : null;
    }

    private ArchInfo[] read(PreparedStatement ps) throws SQLException {
        ResultSet rs = ps.executeQuery();
        ArrayList<ArchInfo> list = new ArrayList<ArchInfo>();
        while (rs.next()) {
            ArchInfo a = new ArchInfo();
            a.employeeID = rs.getString("employeeID");
            a.name = rs.getString("name");
            for (int i = 0; i < 5; i++) {
                // Column names up1..up5 are built from the zero-based slot index.
                a.up[i] = rs.getString("up" + (i + 1));
                a.upname[i] = rs.getString("upname" + (i + 1));
            }
            list.add(a);
        }
        // Closing the statement also closes its result set; this method closes ps for every
        // caller, including the get methods.
        ps.close();
        return list.toArray(new ArchInfo[0]);
    }
}
