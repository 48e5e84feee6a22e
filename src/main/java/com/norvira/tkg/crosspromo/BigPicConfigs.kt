package com.norvira.tkg.crosspromo

/**
 * The cross-promotion config: {"crossPictures": [{"picture_url", "package_name", "realTrackingUrl"}]}.
 */
class BigPicConfigs {
    var crossPictures: List<BigPicItem> = ArrayList()

    class BigPicItem {
        var picture_url: String = ""
        var package_name: String = ""
        var realTrackingUrl: String = ""
    }
}
