package galriro.data;

/**
 * 人员结构(Arch表的一行): up/upname 0-2 为三级上线, 3 为最近的B级, 4 为最近的A级
 */
public class ArchInfo {
    public String employeeID;
    public String name;
    /**
     * Both arrays start with five null entries. Arch reads and writes exactly five.
     */
    public String[] up = new String[5];
    public String[] upname = new String[5];
}
