package com.norvira.tkg.bean

/**
 * The remote value of one game function key: condition 0 (off), 1 (on), 2 (on for non-organic
 * users) or 3 (on when the user's campaign type is campaignName).
 */
data class ConfigGameFunction(
    var condition: Int = 2,
    var campaignName: String = ""
)
