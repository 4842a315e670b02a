/*
 * Stand-in for the Play Store's in-app billing service interface (the Play Store is not here).
 * It is the AIDL-style interface that com.fenmetix.opensdk.iab.util.IabHelper binds with the
 * action com.android.vending.billing.InAppBillingService.BIND on the package com.android.vending,
 * with only the calls IabHelper makes. No service on this machine implements it, so binding finds
 * nothing and billing is unavailable; only a test's own Stub can answer, and in-process only.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    /** 0 when the given billing API version and item type are supported, else a response code. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /**
     * The items owned: RESPONSE_CODE, INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST and,
     * when more follow, INAPP_CONTINUATION_TOKEN.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /** RESPONSE_CODE and, on success, BUY_INTENT (a PendingIntent of the purchase screen). */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    /** Releases an owned item; answers a response code. */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /** The binder side; a service returns one from onBind. */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process, or null (no remote Play Store here). */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here; a generated AIDL Stub wraps it in a proxy instead.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
