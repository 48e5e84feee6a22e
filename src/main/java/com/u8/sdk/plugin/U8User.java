/*
 * Routes account calls through one shared instance to the user plug-in set by setUserPlugin. Each
 * call checks for a plug-in first. Without one, the void calls do nothing, isSupport returns false
 * and availableLoginChannelList returns an empty array, so callers need no null checks.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.IUser;

/** Hands the account calls to the user plug-in (IUser) that U8SDK created. */
public class U8User {
    private static final U8User instance = new U8User();

    private IUser userPlugin;

    public static U8User getInstance() {
        return instance;
    }

    public void setUserPlugin(IUser userPlugin) {
        this.userPlugin = userPlugin;
    }

    /**
     * False both when no plug-in is set and when the plug-in does not support the named method.
     */
    public boolean isSupport(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    /** Login with the given login type, handed on as the plug-in's custom login. */
    public void login(String loginType) {
        if (userPlugin != null) {
            userPlugin.loginCustom(loginType);
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void deleteAccount() {
        if (userPlugin != null) {
            userPlugin.deleteAccount();
        }
    }

    public void bindAccount(int bindType, int channelType, String extra) {
        if (userPlugin != null) {
            userPlugin.bindAccount(bindType, channelType, extra);
        }
    }

    public int[] availableLoginChannelList() {
        // With no plug-in, this is a new empty array rather than null; otherwise it is whatever
        // the plug-in returns.
        return userPlugin == null ? new int[0] : userPlugin.availableLoginChannelList();
    }
}
