/*
 * Holds one purchase record, an immutable pair of product id and purchase time, which is matched
 * by id against catalogue subscriptions.
 */
package ru.pelraro.logic.subscription;

public class PurchaseInfo {
    private final String productId;
    private final long time;

    public PurchaseInfo(String productId, long time) {
        this.productId = productId;
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public String getId() {
        return productId;
    }
}
