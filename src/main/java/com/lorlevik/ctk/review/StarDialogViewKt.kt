/*
 * Holds the analytics event names and a helper that turns a resource name string into its ID
 * within the SDK's application.
 */
package com.lorlevik.ctk.review

import com.u8.sdk.U8SDK
import com.u8.sdk.utils.ResourceHelper

const val Rate_Click = "Rate_Click"
const val Rate_Click_ = "Rate_Click_"
const val Rate_Close = "Rate_Close"
const val Rate_Show = "Rate_Show"

fun String.getId(): Int {
    return ResourceHelper.getIdentifier(U8SDK.getInstance().application, this)
}
