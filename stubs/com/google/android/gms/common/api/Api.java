/*
 * Stand-in for Google Play services' API handle (an outside SDK that is not served here): names an
 * API that a GoogleApiClient is built with, and the type of options it takes.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    /**
     * Google's constructor also takes a client builder and a client key.
     */
    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
