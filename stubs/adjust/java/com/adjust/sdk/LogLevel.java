/*
 * Stand-in for the Adjust SDK's LogLevel (com.adjust.sdk, 4.32.0): the levels the project sets.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, WARN
}
