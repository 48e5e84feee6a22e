package com.norvira.tkg.tktrackserver

/**
 * Attribution data sent with every report: campaign id and name, the attribution GAID, the
 * analytics installation id and the user source.
 */
data class Tenjin(
    var campaign_id: String?,
    var campaign_name: String?,
    var advertising_id: String?,
    var analytics_installation_id: String?,
    var user_source: String?
)
