/*
 * Reads the whole product table into ProductInfo objects ordered by productID, using a Statement
 * created and closed on each call.
 */
package galriro.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Product表(产品)
 */
public class Product {
    private Connection conn;

    public Product(Connection conn) {
        this.conn = conn;
    }

    /**
     * Closing st also closes rs; an empty table gives an empty array rather than null.
     */
    public ProductInfo[] get() throws SQLException {
        Statement st = conn.createStatement();
        ResultSet rs = st.executeQuery("SELECT * FROM Product ORDER BY productID");
        ArrayList<ProductInfo> list = new ArrayList<ProductInfo>();
        while (rs.next()) {
            ProductInfo p = new ProductInfo();
            p.productID = rs.getString("productID");
            p.name = rs.getString("name");
            p.unit = rs.getDouble("unit");
            p.factory = rs.getString("factory");
            p.address = rs.getString("address");
            p.comment = rs.getString("comment");
            list.add(p);
        }
        st.close();
        return list.toArray(new ProductInfo[0]);
    }
}
