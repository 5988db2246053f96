/*
 * Holds four string fields for one product (id, image, name and price), each with a getter and
 * setter. The price is a String, so no numeric check or formatting happens here.
 */
package io.ralrotec.www.bean;

public class H5DataBean {

    private String ProductId;
    private String ProductImg;
    private String ProductName;
    /**
     * Any text, including null, is kept as given.
     */
    private String ProductPrice;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductImg() {
        return ProductImg;
    }

    public void setProductImg(String ProductImg) {
        this.ProductImg = ProductImg;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String ProductPrice) {
        this.ProductPrice = ProductPrice;
    }
}
