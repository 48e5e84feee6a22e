package com.norvira.tkg.util

import java.util.Locale

object CountryUtils {
    /** The country of the device's language setting, e.g. "US" for en-US. */
    fun getCountryByLanguage(): String = Locale.getDefault().country
}
