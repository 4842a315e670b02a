/*
 * Keys for register-screen input held in UserInfo between screens.
 */
package com.fenmetix.opensdk.email.ui.activities;

public class SDKConfig {
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String CONFIRM_PASSWORD = "confirmPassword";
}
