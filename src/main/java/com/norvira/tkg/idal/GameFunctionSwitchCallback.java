package com.norvira.tkg.idal;

/**
 * The game's callback for setGameSwitchListener: the resolved value of each function key.
 */
public interface GameFunctionSwitchCallback {
    void onFunctionSwitchResult(String functionKey, boolean value);
}
