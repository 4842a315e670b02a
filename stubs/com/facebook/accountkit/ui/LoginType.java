/*
 * Stand-in for Facebook Account Kit's login types (Account Kit is a shut-down outside service).
 */
package com.facebook.accountkit.ui;

public enum LoginType {
    EMAIL,
    PHONE
}
