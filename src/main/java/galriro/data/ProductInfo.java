/*
 * Plain holder for one product row, filled by Product.get.
 */
package galriro.data;

/**
 * 产品信息(Product表的一行), unit 为单价
 */
public class ProductInfo {
    public String productID;
    public String name;
    public double unit;
    public String factory;
    public String address;
    public String comment;
}
