package com.norvira.tkg.idal;

/**
 * The game's account callback: login, logout, account deletion and account binding results.
 */
public interface ITKGLoginCallback {
    void onLoginResult(int code, String msg, int loginType, String userId, String token,
                       String email, String displayName, String photoUrl);

    void onLogout();

    void onDeleteAccount(int code, String msg);

    void onBindAccount(int code, String msg, int loginType, String userId, String token,
                       String email, String displayName, String photoUrl, String userIds);
}
