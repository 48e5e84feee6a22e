package com.norvira.tkg.tktrackserver

/**
 * The posted body: ts is the timestamp whose MD5 gives the AES key and IV, data the encrypted
 * TKTrack JSON.
 */
data class finalData(
    var ts: String?,
    var data: String?
)
