/*
 * Reads the app's package name, version name and version code from the package manager; a missing
 * version name gives an empty string.
 */
package com.norvira.tkg.util

import android.content.Context

object AppUtils {
    fun getPackage(context: Context): String = context.packageName

    fun getAppVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @Suppress("DEPRECATION")
    fun getAppVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
