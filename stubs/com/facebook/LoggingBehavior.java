/*
 * Stand-in for the Facebook SDK's logging switches (an outside SDK that is not served here).
 */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
