package com.norvira.tkg.user

/**
 * A failed user-server request: the server's non-zero code and msg, or a local code (598 unreadable
 * answer, -97 cancelled, -98 failed).
 */
class TKGHTTPError(val code: Int, val msg: String) : Exception(msg)
