package com.fenmetix.libopensdk.utils;

/**
 * Checks of what players type on the account screens.
 */
public class ValidTools {

    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 20;

    /**
     * A password is valid when its length is within 6 to 20 characters.
     */
    public static boolean isValidPassword(String password) {
        // Length counts UTF-16 chars. Null fails; 6 and 20 pass; 5 and 21 fail.
        return password != null && password.length() >= PASSWORD_MIN_LENGTH && password.length() <= PASSWORD_MAX_LENGTH;
    }
}
