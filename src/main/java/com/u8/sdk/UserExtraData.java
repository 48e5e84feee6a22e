package com.u8.sdk;

/** Game role data handed to the user plug-in. */
public class UserExtraData {
}
