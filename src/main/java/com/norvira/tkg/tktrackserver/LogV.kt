package com.norvira.tkg.tktrackserver

/**
 * The value of an ad show entry: platform, currency, placement, revenue and the ad network.
 */
data class LogV(
    var ad_platform: String?,
    var currency: String?,
    var network_placement_id: String?,
    var revenue: Double?,
    var ad_firm: String?
)
