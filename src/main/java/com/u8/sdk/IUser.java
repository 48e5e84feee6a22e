/*
 * Declares the account calls, from login, logout and switching accounts to binding, deleting the
 * account and exit. Two of them return a boolean, and availableLoginChannelList returns an int
 * array.
 */
package com.u8.sdk;

/** The account plug-in: U8User hands the login calls to it. */
public interface IUser {
    int[] availableLoginChannelList();

    void login();

    void queryAntiAddiction();

    void realNameRegister();

    void submitExtraData(UserExtraData data);

    void switchLogin();

    void logout();

    void loginCustom(String jsonParams);

    void postGiftCode(String giftCode);

    boolean showAccountCenter();

    boolean isSupportMethod(String methodName);

    void bindAccount(int bindType, int channelType, String extra);

    void deleteAccount();

    void exit();
}
