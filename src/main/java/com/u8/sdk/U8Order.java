package com.u8.sdk;

/** A pay order reported to IU8SDKListener.onSinglePayResult. */
public class U8Order {
}
