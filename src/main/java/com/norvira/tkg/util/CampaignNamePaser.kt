package com.norvira.tkg.util

import com.tencent.mmkv.MMKV

/**
 * The campaign type of the campaign name stored at attribution (MMKV "TKG_Campaign_Name"): its
 * part before the first "_" (the whole name when it has none), "" when none is stored. For
 * example "ROAS_US_0101" has type "ROAS".
 */
object CampaignNamePaser {
    fun getCNTypeByLocal(): String {
        val campaignName = MMKV.defaultMMKV().getString("TKG_Campaign_Name", "") ?: ""
        return campaignName.substringBefore("_")
    }
}
