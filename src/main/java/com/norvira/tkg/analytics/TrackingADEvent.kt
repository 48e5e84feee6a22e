package com.norvira.tkg.analytics

/**
 * An ad show kept until analytics init: platform, ad source id and fill flag.
 */
data class TrackingADEvent(
    var adPlatform: String?,
    var adId: String?,
    var fill: String?
)
