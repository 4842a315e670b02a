package com.fenmetix.libsupersdk.sdk;

import java.util.regex.Pattern;

/**
 * Tells what kind of account name a channel user signed in with.
 */
public class AccountValidatorUtil {
    /**
     * A phone number: 6 to 15 digits, with or without a leading "+" (international format).
     */
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{6,15}$");

    public static boolean isMobile(String account) {
        // Null is never a phone number. Spaces, dashes and brackets do not match; "+4412345678"
        // does.
        return account != null && MOBILE.matcher(account).matches();
    }
}
