/*
 * Names the custom JPush message permission as a string constant.
 */
package com.fenmetix.supersdktest;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fenmetix.supersdktest.permission.JPUSH_MESSAGE";
    }
}
