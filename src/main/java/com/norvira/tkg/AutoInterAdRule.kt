package com.norvira.tkg

/**
 * AUTO_INTER_AD_RULES: whether auto interstitials run, their timer interval in seconds, and how
 * many interstitial calls pass before the first one. The defaults are the closed rule.
 */
data class AutoInterAdRule(
    var open: Boolean = false,
    var interval: Long = Int.MAX_VALUE.toLong(),
    var skipLevel: Int = Int.MAX_VALUE
)
