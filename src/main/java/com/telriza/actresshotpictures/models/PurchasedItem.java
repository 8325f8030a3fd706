/*
 * Mutable record of four purchase strings: order id, package name, product id and purchase token.
 * Each has a plain getter and a setter with no checks, so any of them may be null or empty.
 */
package com.telriza.actresshotpictures.models;

public final class PurchasedItem {
    private String orderId;
    private String packageName;
    private String productId;
    /**
     * Null until setPurchaseToken; the setter stores whatever it is given.
     */
    private String purchaseToken;

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getPurchaseToken() {
        return this.purchaseToken;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
