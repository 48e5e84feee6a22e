package com.norvira.tkg

/**
 * One interstitial rule of INTER_AD_RULES, for the interstitials of one type: the first skipLevel
 * calls show nothing, then a show needs interval seconds since the last ad and overLevel skipped
 * calls since the last interstitial.
 */
data class InterAdRuleItem(
    var type: Int = 0,
    var overLevel: Int = 0,
    var interval: Int = 0,
    var skipLevel: Int = 0
)
