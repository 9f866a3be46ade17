/*
 * Stand-in for the in-app billing library, whose store can't be had here. It answers unpaid:
 * billing is reported as not supported and every purchase request as not bought. Only a test's own
 * call to reportPurchaseState tells the observers of a purchase.
 */
package net.robotmedia.billing;

import android.content.Context;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction.PurchaseState;

import java.util.ArrayList;
import java.util.List;

public class BillingController {

    public interface IConfiguration {
        public byte[] getObfuscationSalt();

        public String getPublicKey();
    }

    private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();
    private static IConfiguration configuration;

    /**
     * Does nothing here.
     */
    public static void setDebug(boolean debug) {
    }

    public static void setConfiguration(IConfiguration config) {
        configuration = config;
    }

    public static void registerObserver(AbstractBillingObserver observer) {
        observers.add(observer);
    }

    public static void checkBillingSupported(Context context) {
        // Observers hear at once, inside this call; the real check answers later.
        for (AbstractBillingObserver observer : observers) {
            observer.onBillingChecked(false);
        }
    }

    public static void requestPurchase(Context context, String itemId) {
        for (AbstractBillingObserver observer : observers) {
            observer.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_BILLING_UNAVAILABLE);
        }
    }

    /**
     * For tests only: tells the observers that the item's purchase state changed.
     */
    public static void reportPurchaseState(String itemId, PurchaseState state) {
        for (AbstractBillingObserver observer : observers) {
            observer.onPurchaseStateChanged(itemId, state);
        }
    }
}
