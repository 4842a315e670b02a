package com.fenmetix.opensdk.iab.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item bought through the billing service: the purchase data as the service signed it, its
 * signature, and the fields IabHelper needs from it (product, token, developer payload).
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    final String mSku;
    final String mToken;
    private final String mDeveloperPayload;

    Purchase(String originalJson, String signature) throws JSONException {
        // The text is kept exactly as received because the signature was made over these bytes,
        // not over a re-serialized form.
        mOriginalJson = originalJson;
        mSignature = signature;
        // Throws JSONException when the data is not a JSON object; optString gives an empty
        // string, never null, for an absent field.
        JSONObject json = new JSONObject(originalJson);
        mSku = json.optString("productId");
        mToken = json.optString("purchaseToken");
        mDeveloperPayload = json.optString("developerPayload");
    }

    /** The extra data given to launchPurchaseFlow, carried back by the service. */
    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "Purchase(" + mSku + "): " + mOriginalJson;
    }
}
