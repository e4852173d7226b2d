// Stand-in for the store's billing service: the user has not paid, and no purchase can be made here.
package app.billing;

import android.app.AlertDialog;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.miretix.app.pdf2img.R;

import app.core.BillingGateway;

public final class LocalBillingGateway implements BillingGateway {

    private final MutableLiveData<Boolean> premium = new MutableLiveData<>(false);

    @Override
    public void initBillingSdk() {
    }

    @Override
    public LiveData<Boolean> getPremiumLiveData() {
        return premium;
    }

    @Override
    public boolean isPremium() {
        return Boolean.TRUE.equals(premium.getValue());
    }

    /**
     * Only for tests; the app itself never changes the answer. Call it on the main thread.
     */
    public void setPremium(boolean value) {
        premium.setValue(value);
    }

    /**
     * A plain page that says buying is not possible here.
     */
    @Override
    public void showBillingPage(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.billing_page_title)
                .setMessage(R.string.billing_not_available)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
