/*
 * Gives all nine IU8SDKListener methods empty bodies, so a game-side listener handles only the
 * results it needs; AbsIU8SDKListener and DefaultU8SDKListener extend it unchanged.
 */
package com.u8.sdk.base;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8Order;
import com.u8.sdk.verify.URealNameInfo;
import com.u8.sdk.verify.UToken;

import java.util.List;

/** An IU8SDKListener that does nothing: override what you need. */
public abstract class AbsU8SDKListener implements IU8SDKListener {
    /**
     * Also called during U8SDK.setSDKListener, once for each remembered state result.
     */
    @Override
    public void onResult(int code, String msg) {
    }

    @Override
    public void onLoginResult(String data) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onSwitchAccount() {
    }

    @Override
    public void onSwitchAccount(String data) {
    }

    @Override
    public void onAuthResult(UToken authResult) {
    }

    @Override
    public void onSinglePayResult(int code, U8Order order) {
    }

    @Override
    public void onProductQueryResult(List<ProductQueryResult> result) {
    }

    @Override
    public void onRealNameResult(URealNameInfo realNameInfo) {
    }
}
