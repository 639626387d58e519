/*
 * Plain holder for one result row; id is filled only on rows read back by Result.
 */
package galriro.data;

import java.sql.Date;

/**
 * 销售业绩(Result表的一行)
 */
public class ResultData {
    public int id;
    public String employeeID;
    public String productID;
    public int num;
    public double total;
    public String invoiceID;
    public Date date;
    public String toPerson;
    public String comment;
}
