package com.u8.sdk;

/** A store product reported to IU8SDKListener.onProductQueryResult. */
public class ProductQueryResult {
}
