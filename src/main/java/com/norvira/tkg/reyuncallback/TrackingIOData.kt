/*
 * Gson target for the attribution answer; a missing info stays null.
 */
package com.norvira.tkg.reyuncallback

class TrackingIOData {
    var info: InfoDTO? = null
    override fun toString(): String {
        return "TrackingIOData{" +
                "info=" + info?.toString() +
                '}'
    }
}
