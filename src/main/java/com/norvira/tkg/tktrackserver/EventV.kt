/*
 * The value part of a tracking report Log entry, serialized by Gson with its field written as
 * "val".
 */
package com.norvira.tkg.tktrackserver

import com.google.gson.annotations.SerializedName

data class EventV(
    @SerializedName("val")
    var value: String?
)
