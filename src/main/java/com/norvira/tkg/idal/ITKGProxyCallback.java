package com.norvira.tkg.idal;

/**
 * The game's callback for init(): init finished, and the game activity's resume and pause, and
 * the requests to pause and resume the game while a full-screen ad is on screen.
 */
public interface ITKGProxyCallback {
    void onInitSuccess();

    void onResume();

    void onPause();

    void pauseGame();

    void resumeGame();
}
