/*
 * Stand-in for the billing library's observer, told by the stand-in BillingController.
 */
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.BillingRequest.ResponseCode;
import net.robotmedia.billing.model.Transaction.PurchaseState;

public abstract class AbstractBillingObserver {
    protected Activity activity;

    public AbstractBillingObserver(Activity activity) {
        this.activity = activity;
    }

    public abstract void onBillingChecked(boolean supported);

    public abstract void onSubscriptionChecked(boolean supported);

    public abstract void onPurchaseStateChanged(String itemId, PurchaseState state);

    public abstract void onRequestPurchaseResponse(String itemId, ResponseCode response);
}
