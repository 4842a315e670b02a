/*
 * Lazily built singleton that holds the user SDK and pay SDK, loading each by fully qualified
 * class name through reflection. Each class must be found, extend its abstract base and have an
 * accessible no-argument constructor; an instantiation error is only logged and leaves that getter
 * returning null. init creates the container on first call and returns the same one afterwards,
 * while instance returns null until init has run. Building the pay SDK here also registers it with
 * the bus through its constructor.
 */
package com.fenmetix.libopensdk.sdk;

import com.fenmetix.libopensdk.asdk.APaySDK;
import com.fenmetix.libopensdk.asdk.AUserSDK;
import com.fenmetix.supersdk.utils.LogUtil;

public class SDKContainer {

    /**
     * Stays null until init is called; instance() does not create it.
     */
    private static SDKContainer instance = null;
    private AUserSDK mUserSDK = null;
    private APaySDK mPaySDK = null;

    private SDKContainer() {
        Class<?> userClass = null;
        try {
            String className = "com.fenmetix.libopensdk.sdk.OpenSDKUserSDK";
            userClass = Class.forName(className);
            LogUtil.d("OpenSDK", "Found UserSDK:" + userClass.getName());
        } catch (ClassNotFoundException e) {
            LogUtil.e("OpenSDK", "SDK Could Not Found.", e);
        }
        // If Class.forName failed, userClass is null and isAssignableFrom throws a
        // NullPointerException.
        if (AUserSDK.class.isAssignableFrom(userClass)) {
            try {
                // newInstance calls the public no-argument constructor; OpenSDKUserSDK declares
                // none, so the implicit one is used.
                mUserSDK = (AUserSDK) userClass.newInstance();
                LogUtil.d("OpenSDK", "Initialize UserSDK.");
            } catch (InstantiationException e) {
                LogUtil.e("OpenSDK", "Initialize UserSDK Error.", e);
            } catch (IllegalAccessException e) {
                LogUtil.e("OpenSDK", "Initialize UserSDK Error.", e);
            }
        }

        Class<?> payClass = null;
        try {
            String className = "com.fenmetix.libopensdk.sdk.OpenSDKPaySDK";
            payClass = Class.forName(className);
            LogUtil.d("OpenSDK", "Found PaySDK:" + payClass.getName());
        } catch (ClassNotFoundException e) {
            LogUtil.e("OpenSDK", "SDK Could Not Found.", e);
        }
        if (APaySDK.class.isAssignableFrom(payClass)) {
            try {
                // Creating OpenSDKPaySDK here runs its constructor, which registers it with the
                // bus.
                mPaySDK = (APaySDK) payClass.newInstance();
                LogUtil.d("OpenSDK", "Initialize UserSDK.");
            } catch (InstantiationException e) {
                LogUtil.e("OpenSDK", "Initialize PaySDK Error.", e);
            } catch (IllegalAccessException e) {
                LogUtil.e("OpenSDK", "Initialize PaySDK Error.", e);
            }
        }
    }

    /**
     * Repeated calls return the first container, so the SDK classes are instantiated once per
     * process.
     */
    public static SDKContainer init() {
        LogUtil.d("OpenSDK","Initialize SDKBridge.");
        if (instance == null) {
            instance = new SDKContainer();
        }

        return instance;
    }

    public static SDKContainer instance() {
        return instance;
    }

    public AUserSDK getUserSDK() {
        return mUserSDK;
    }

    public APaySDK getPaySDK() {
        return mPaySDK;
    }
}
