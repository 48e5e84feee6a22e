package com.u8.sdk.verify;

/** The real-name result reported to IU8SDKListener.onRealNameResult. */
public class URealNameInfo {
}
