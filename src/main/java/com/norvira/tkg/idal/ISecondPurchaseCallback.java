package com.norvira.tkg.idal;

/**
 * The game's callback for a purchase result (order, product name, product id, success, extra).
 */
public interface ISecondPurchaseCallback {
    void onResult(String purchaseOrderID, String productName, String productID, boolean result,
                  String gameExtra);
}
