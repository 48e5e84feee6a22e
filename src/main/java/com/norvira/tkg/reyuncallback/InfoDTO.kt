package com.norvira.tkg.reyuncallback

/**
 * The attribution answer: result ("organic" / "non_organic"), campaign name and id, and channel.
 */
class InfoDTO {
    var result: String? = null
    var planname: String? = null
    var planid: String? = null
    var channel: String? = null

    override fun toString(): String {
        return "InfoDTO{" +
                "result='" + result + '\'' +
                ", planname='" + planname + '\'' +
                ", planid='" + planid + '\'' +
                ", channel='" + channel + '\'' +
                '}'
    }
}
