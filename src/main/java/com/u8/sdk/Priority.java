package com.u8.sdk;

/** Order in which U8SDK calls the application listeners: HEIGHT_PRIORITY first. */
public enum Priority {
    HEIGHT_PRIORITY,
    MIDDLE_PRIORITY,
    NORMAL_PRIORITY
}
