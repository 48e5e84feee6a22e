package com.u8.sdk.verify;

/** The login verification result reported to IU8SDKListener.onAuthResult. */
public class UToken {
}
