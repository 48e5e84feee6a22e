/*
 * Holds one tracking record: device and advertising identifiers, app and install details, locale,
 * network and memory values, a list of Log entries, and nested Sdk and Tenjin objects. Each
 * property is a nullable var, so any value may be absent and can be changed after construction.
 */
package com.norvira.tkg.tktrackserver

/**
 * No property has a default, so every argument must be passed, even if it is null. As a data
 * class, its equals, hashCode, toString and copy use all the constructor properties.
 */
data class TKTrack(
    var androidid: String?,
    var appName: String?,
    var app_version: String?,
    var appVersionCode: String?,
    var app_id: String?,
    var brand: String?,
    var channel: String?,
    var country: String?,
    var tenjinAnalyticsInstallationId: String?,
    var deviceid: String?,
    var oaid: String?,
    var gaid: String?,
    var tenjin_gaid: String?,
    var host_pkg: String?,
    var idfa: String?,
    var idfv: String?,
    var imei: String?,
    var ip: String?,
    var language: String?,
    var log: List<Log>?,
    var mac: String?,
    var mediation :String?,
    var memory: String?,
    var memoryLeft : String?,
    var mkey: String?,
    var model: String?,
    var network_type: String?,
    var os_version: String?,
    var platform: String?,
    var referrer: String?,
    var screen_size: String?,
    var sdk: Sdk?,
    var tenjin: Tenjin?,
    var user_id: String?,
    var third_account: String?,
    var third_type: String?

)
