/*
 * Implemented by game code to receive SDK results; U8SDK calls onResult and onLoginResult on each
 * registered listener.
 */
package com.u8.sdk.base;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8Order;
import com.u8.sdk.verify.URealNameInfo;
import com.u8.sdk.verify.UToken;

import java.util.List;

/** Results of the SDK, handed by U8SDK to every registered listener. */
public interface IU8SDKListener {
    /**
     * Receives 6000 for consent, 10000 with the account-deletion JSON, and any remembered state
     * codes replayed at registration.
     */
    void onResult(int code, String msg);

    void onLoginResult(String data);

    void onLogout();

    void onSwitchAccount();

    void onSwitchAccount(String data);

    void onAuthResult(UToken authResult);

    void onSinglePayResult(int code, U8Order order);

    void onProductQueryResult(List<ProductQueryResult> result);

    void onRealNameResult(URealNameInfo realNameInfo);
}
