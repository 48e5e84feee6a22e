package com.game.x6.sdk.bx;

/** Told of every paid ad impression. */
public interface IECPMListener {
    void onECPMInfo(ECPMData ecpmData);
}
