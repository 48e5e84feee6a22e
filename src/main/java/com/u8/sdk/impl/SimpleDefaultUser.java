/*
 * Provides an IUser implementation that performs no account operations. login and switchLogin only
 * write a debug message under the "TKG" tag. availableLoginChannelList returns an empty array,
 * showAccountCenter and isSupportMethod answer true for any input, and every other method returns
 * without doing anything.
 */
package com.u8.sdk.impl;

import android.util.Log;

import com.u8.sdk.IUser;
import com.u8.sdk.UserExtraData;

public class SimpleDefaultUser implements IUser {

    private void tip(String tip) {
        Log.d("TKG", tip);
    }

    @Override
    public int[] availableLoginChannelList() {
        // A fresh zero-length array is returned, so callers that loop over it see no channels and
        // get no null.
        return new int[0];
    }

    @Override
    public void login() {
        tip("登陆异常");
    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void submitExtraData(UserExtraData data) {

    }

    @Override
    public void switchLogin() {
        tip("切换账号异常");
    }

    @Override
    public void logout() {

    }

    @Override
    public void loginCustom(String jsonParams) {

    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public boolean showAccountCenter() {
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // The answer is true for every name, including null, because the argument is never read.
        return true;
    }

    @Override
    public void bindAccount(int bindType, int channelType, String extra) {
    }

    @Override
    public void deleteAccount() {
    }

    @Override
    public void exit() {

    }
}
