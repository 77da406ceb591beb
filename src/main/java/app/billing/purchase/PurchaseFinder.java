/*
 * Looks up a purchase by product id in an optional list of billing purchases, either returning the
 * first match or just reporting whether one exists.
 */
package app.billing.purchase;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseFinder {

    static public boolean hasPurchase(List<Purchase> purches,String productId){
        return findPurchase(purches,productId)!=null;
    }

    /**
     * A null list yields null, as does a list with no SKU equal to productId; productId itself
     * must not be null, since equals is called on it.
     */
    static public Purchase findPurchase(@Nullable List<Purchase> purches, String productId){
        if (purches != null) {
            for (Purchase purchase : purches) {
                if (productId.equals(purchase.getSku()))
                    return purchase;
            }
        }

        return null;
    }
}
