package com.norvira.tkg.idal;

/**
 * The game's generic callback: the result codes listed in TKG_CALLBACK_CODE with their message.
 */
public interface TKGCalllback {
    void onCall(int code, String msg);
}
