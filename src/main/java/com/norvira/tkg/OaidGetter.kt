package com.norvira.tkg

import com.github.gzuliyujiang.oaid.IGetter
import com.norvira.tkg.util.DeviceUtil
import com.u8.sdk.log.Log

/**
 * Keeps the OAID the OAID library answers in DeviceUtil.oaid.
 */
class OaidGetter : IGetter {
    override fun onOAIDGetComplete(result: String?) {
        DeviceUtil.oaid = result
        Log.d("OAID: $result")
    }

    override fun onOAIDGetError(error: Exception?) {
        Log.d("OAID not available: $error")
    }
}
