package com.u8.sdk.base;

/** An IU8SDKListener that does nothing: override what you need. */
public abstract class DefaultU8SDKListener extends AbsU8SDKListener {
}
