package com.fenmetix.opensdk.iab;

/**
 * Holds the key used for In-App Billing purchase checks.
 */
public class IabConfig {
    // Put your base64-encoded RSA public key here, which is needed for In-App Billing.
    // Fill this with the key required to buy in-app billing items.
    public final static String GOOGLE_PLAY_PUBLIC_KEY = "GOOGLE_PLAY_PUBLIC_KEY";
}
