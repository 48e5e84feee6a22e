package com.norvira.tkg.util

import android.text.Editable
import android.text.TextWatcher

import com.norvira.tkg.user.TKGUserManager

/**
 * Saves the Facebook test user id as it is typed in the debug settings.
 */
class FacebookDoOnTextChangedWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        TKGUserManager.setFacebookUserId(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
