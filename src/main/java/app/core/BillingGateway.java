/*
 * Billing contract: SDK setup, premium state as a plain value and as observable LiveData, and
 * opening a billing page.
 */
package app.core;

import android.content.Context;

import androidx.lifecycle.LiveData;

public interface BillingGateway {

    void initBillingSdk();

    LiveData<Boolean> getPremiumLiveData();

    boolean isPremium();

    void showBillingPage(Context context);

}
