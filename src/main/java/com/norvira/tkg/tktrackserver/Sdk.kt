package com.norvira.tkg.tktrackserver

/**
 * The ad impression behind a report, in the order ReportEvent2Server passes the fields.
 */
data class Sdk(
    var adunit_id: String?,
    var currency: String?,
    var ecpm_level: String?,
    var id: String?,
    var network_placement_id: String?,
    var adsource_isheaderbidding: String?,
    var network_type: String?,
    var adunit_format: String?,
    var segment_id: String?,
    var network_name: String?,
    var publisher_revenue: String?,
    var precision: String?,
    var creative_identifier: String?,
    var network_firm_id: String?,
    var adsource_index: String?,
    var adsource_id: String?,
    var country: String?,
    var adsource_price: String?
)
