package com.fenmetix.opensdk.iab.util;

import java.util.ArrayList;

/**
 * The items the user owns and has not consumed, as queryInventoryAsync found them.
 */
public class Inventory {
    private final ArrayList<Purchase> mPurchases = new ArrayList<>();

    void addPurchase(Purchase purchase) {
        mPurchases.add(purchase);
    }

    /**
     * Returns a copy, so callers cannot add to or remove from the inventory through it.
     */
    public ArrayList<Purchase> getAllPurchases() {
        return new ArrayList<>(mPurchases);
    }
}
