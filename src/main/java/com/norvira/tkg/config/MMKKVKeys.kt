/*
 * Declares one string key whose value equals its own name.
 */
package com.norvira.tkg.config

public const val ClientIAPSuccessNum = "ClientIAPSuccessNum"
