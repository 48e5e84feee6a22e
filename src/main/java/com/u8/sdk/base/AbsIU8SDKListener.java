package com.u8.sdk.base;

/** An IU8SDKListener that does nothing: override what you need. */
public abstract class AbsIU8SDKListener extends AbsU8SDKListener {
}
