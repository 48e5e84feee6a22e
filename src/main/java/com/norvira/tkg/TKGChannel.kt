package com.norvira.tkg

/**
 * Channels that LoadAd treats specially; value is the channel name U8SDK.getChannel() returns.
 */
enum class TKGChannel(val value: String) {
    /** Native ads on this channel report through the interstitial callback. */
    XM006("XM006")
}
