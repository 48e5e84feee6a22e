package com.norvira.tkg.fbcase

/**
 * A download's progress: bytes so far, percent, total bytes.
 */
data class TWProgress(val currentSize: Long, val progress: Int, val totalSize: Long)
