/*
 * Drives the billing service through its AIDL interface. startSetup binds it and stores mService;
 * every later call reads it, and it goes back to null on disconnect or dispose. Inventory queries
 * and consumption each run on a new thread and post their listener through mMainHandler. A
 * purchase starts on the caller's thread and ends in handleActivityResult. flagStartAsync sets
 * mAsyncInProgress, so a second start throws until flagEndAsync clears it.
 */
package com.fenmetix.opensdk.iab.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.fenmetix.supersdk.utils.LogUtil;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Google Play in-app billing for IabInst: binds the Play Store's billing service, lists the items
 * owned, starts the purchase screen, checks each purchase's signature against the app's public
 * key and consumes bought items. Setup, the inventory query and consumption answer their
 * listeners on the main thread; one operation at a time may be in progress.
 */
public class IabHelper {
    /**
     * Codes the billing service sends: 0 is success, and a user cancel comes back as 1.
     */
    static final int RESPONSE_OK = 0;
    private static final int RESPONSE_USER_CANCELED = 1;
    private static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    private static final int RESPONSE_ERROR = 6;
    // IabHelper's own codes, for failures the service does not report.
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int VERIFICATION_FAILED = -1003;
    private static final int SEND_INTENT_FAILED = -1004;

    /**
     * Every call passes version 3 and the "inapp" item type, so subscriptions are never queried or
     * bought.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    /**
     * setPackage limits the bind to the Play Store package, so another app answering the same
     * action is not bound.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private final Context mContext;
    private final String mPublicKey;
    /**
     * Bound to the main looper, so results from worker threads reach listeners on the UI thread
     * whatever thread started the call.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private String mDebugTag = "IabHelper";

    /**
     * Null before the service connects and after a disconnect or dispose. Each operation checks it
     * first and answers billing unavailable while it is null.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Read and written only inside the synchronized flag methods and dispose. mAsyncOperation
     * serves only the exception messages.
     */
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";

    /**
     * Together these mark an open purchase screen: mPurchaseListener is non-null only between a
     * launched buy intent and its result.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Thrown when an operation starts while another one is still in progress.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * @param ctx             the activity that pays.
     * @param base64PublicKey the app's public key (Base64 X.509) that purchase signatures are
     *                        checked against.
     */
    public IabHelper(Activity ctx, String base64PublicKey) {
        // The application context keeps the binding and the helper from holding the activity,
        // which may be gone before dispose.
        mContext = ctx.getApplicationContext();
        mPublicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        mDebugLog = enable;
        mDebugTag = tag;
    }

    /**
     * Binds the billing service and asks whether it sells in-app items. Where no service answers
     * the bind action (no Play Store), the listener gets billing unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage(PLAY_STORE_PACKAGE);
        // No service answers the action, so the listener is called at once, before startSetup
        // returns.
        if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        // On success the listener is called later, from onServiceConnected, once the system has
        // connected.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IInAppBillingService.Stub.asInterface(binder);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    // The service's answer becomes the result code as is. mService stays set even
                    // when billing is unsupported.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    logDebug("isBillingSupported: " + response);
                    listener.onIabSetupFinished(new IabResult(response,
                            response == RESPONSE_OK ? "Setup successful." : "In-app billing not supported."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Nothing rebinds here, so later operations answer billing unavailable.
                mService = null;
            }
        };
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // A failed bind leaves nothing to unbind, so clearing the connection makes dispose
            // skip unbindService.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Marks the current operation as finished, so that another may start.
     */
    public synchronized void flagEndAsync() {
        // Synchronized like flagStartAsync, so a clear made on a worker thread is seen by the main
        // thread.
        mAsyncInProgress = false;
        mAsyncOperation = "";
    }

    /**
     * Check and set happen under one lock, so two threads cannot both start an operation.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncInProgress = true;
        mAsyncOperation = operation;
    }

    /**
     * Lists the in-app items the user owns, off the main thread. Only the purchases are kept:
     * no caller reads product details, so none are fetched whatever querySkuDetails says.
     */
    public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // Throws before the thread exists, so a busy helper never calls this listener.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                final IabResult result = queryPurchases(inventory);
                // Cleared before posting, so the listener may start the next operation, such as a
                // consume, from inside its callback.
                flagEndAsync();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(result, inventory);
                    }
                });
            }
        }).start();
    }

    private IabResult queryPurchases(Inventory inventory) {
        if (mService == null) {
            return new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service is not connected.");
        }
        // A null token asks for the first page. The loop repeats while the service returns a
        // further token.
        String continuationToken = null;
        try {
            do {
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
                int response = responseCode(owned);
                if (response != RESPONSE_OK) {
                    return new IabResult(response, "Error refreshing inventory (querying owned items).");
                }
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Data and signatures pair up by index, so lists of different lengths cannot be
                // matched.
                if (data == null || signatures == null || data.size() != signatures.size()) {
                    return new IabResult(BAD_RESPONSE, "Bundle returned from getPurchases doesn't contain required fields.");
                }
                for (int i = 0; i < data.size(); i++) {
                    // One bad signature fails the whole query, yet the purchases already added
                    // stay in the inventory that the listener still receives.
                    if (!verify(data.get(i), signatures.get(i))) {
                        return new IabResult(VERIFICATION_FAILED, "Signature verification failed for an owned item.");
                    }
                    inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                }
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (RemoteException e) {
            return new IabResult(REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new IabResult(BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return new IabResult(RESPONSE_OK, "Inventory refresh successful.");
    }

    /**
     * Opens the billing service's purchase screen for sku. The result comes back through the
     * activity's onActivityResult, which must hand it to handleActivityResult.
     *
     * @param extraData the developer payload, returned with the purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Throws before touching the service if another operation is in progress.
        flagStartAsync("launchPurchaseFlow");
        if (mService == null) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service is not connected."), null);
            return;
        }
        try {
            logDebug("Constructing buy intent for " + sku);
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = responseCode(buy);
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            if (response != RESPONSE_OK || pendingIntent == null) {
                flagEndAsync();
                // An OK answer without a PendingIntent is reported as BAD_RESPONSE (-1002). Any
                // other code passes through unchanged.
                listener.onIabPurchaseFinished(new IabResult(response == RESPONSE_OK ? BAD_RESPONSE : response,
                        "Unable to buy item"), null);
                return;
            }
            // Stored before the screen opens, so handleActivityResult can match the result. The
            // async flag stays set until that result arrives.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            // Clearing the listener makes handleActivityResult ignore any later result with this
            // request code.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Takes the purchase screen's result. Answers false for a request code that is not the
     * purchase flow's; otherwise checks the purchase and tells the purchase listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also false once the listener has been used, so a second result with the same code is
        // ignored.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any listener call, so each purchase is reported at most once.
        mPurchaseListener = null;
        flagEndAsync();
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int response = responseCode(data.getExtras());
        if (resultCode != Activity.RESULT_OK || response != RESPONSE_OK) {
            // With RESULT_CANCELED and no RESPONSE_CODE, the code is 1 (user canceled). With
            // RESULT_OK but response 7, the code is 7. With another result code and an OK
            // response, the code is 6.
            int code = response != RESPONSE_OK ? response
                    : resultCode == Activity.RESULT_CANCELED ? RESPONSE_USER_CANCELED : RESPONSE_ERROR;
            listener.onIabPurchaseFinished(new IabResult(code, "Purchase not completed"), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (purchaseData == null || signature == null) {
            listener.onIabPurchaseFinished(new IabResult(BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
            return true;
        }
        // Only data that passes the signature check is parsed into a Purchase.
        if (!verify(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(VERIFICATION_FAILED, "Signature verification failed"), null);
            return true;
        }
        try {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), new Purchase(purchaseData, signature));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /**
     * Consumes a bought item off the main thread, so that it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                if (mService == null) {
                    result = new IabResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service is not connected.");
                } else if (TextUtils.isEmpty(purchase.mToken)) {
                    result = new IabResult(BAD_RESPONSE, "PurchaseInfo is missing token for sku: " + purchase.mSku);
                } else {
                    try {
                        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
                        result = new IabResult(response, response == RESPONSE_OK
                                ? "Successful consume of sku " + purchase.mSku : "Error consuming sku " + purchase.mSku);
                    } catch (RemoteException e) {
                        result = new IabResult(REMOTE_EXCEPTION, "Remote exception while consuming.");
                    }
                }
                // Cleared before the result is posted, as in queryInventoryAsync.
                flagEndAsync();
                final IabResult finished = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, finished);
                    }
                });
            }
        }).start();
    }

    /**
     * Unbinds the billing service. Refused while an operation is in progress.
     */
    public synchronized void dispose() throws IabAsyncInProgressException {
        // Refused so a worker thread or an open purchase screen does not lose the service in
        // mid-call.
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't dispose because an async operation ("
                    + mAsyncOperation + ") is in progress.");
        }
        if (mServiceConn != null) {
            // Unbinds only when a bind succeeded.
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * The service's RESPONSE_CODE; absent means success. The service may send it as an int or
     * a long.
     */
    private int responseCode(Bundle bundle) {
        // Any Bundle value is taken here, so the type check below can tell numbers from other
        // values.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return RESPONSE_OK;
        }
        // A Long 0 gives 0 (success), and a String gives BAD_RESPONSE.
        return code instanceof Number ? ((Number) code).intValue() : BAD_RESPONSE;
    }

    /**
     * Checks that the service signed the purchase data with the key that belongs to the app's
     * public key (SHA1withRSA); anything unsigned or unreadable fails.
     */
    private boolean verify(String purchaseData, String signature) {
        // With an empty public key every purchase fails, since nothing can be checked.
        if (TextUtils.isEmpty(mPublicKey) || TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded again on each call. Malformed Base64 or a bad key throws, which
            // is caught and read as a failed check.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            check.update(purchaseData.getBytes("UTF-8"));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.e(mDebugTag, "Purchase signature not verified", e);
            return false;
        }
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            LogUtil.d(mDebugTag, msg);
        }
    }
}
