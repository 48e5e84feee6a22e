/*
 * Stand-in for the OAID library's IGetter (com.github.gzuliyujiang:oaid), the callback of
 * DeviceID.getOAID(Context, IGetter).
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
