// Stand-in for Google Play in-app billing: a store on this machine that never takes payment.
package jp.ixratra.Kakin.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {

	// 所持している未消費の購入 (最初は空)
	public static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	boolean mDebugLog, mSetupDone;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d("IabHelper", msg);
	}

	void checkSetupDone() {
		if (!mSetupDone)
			throw new IllegalStateException("IAB helper is not set up.");
	}

	/**
	 * Setup succeeds at once here, while the real helper binds to the Play billing service and
	 * reports later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(0));
	}

	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
		checkSetupDone();
		Inventory inv = new Inventory();
		inv.mPurchaseMap.putAll(owned);
		if (querySkuDetails && moreSkus != null)
			for (String sku : moreSkus)
				if (System.getProperty("iab.price." + sku) != null)
					inv.mSkuMap.put(sku, new SkuDetails(System.getProperty("iab.price." + sku)));
		return inv;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0), queryInventory(false, null));
	}

	/**
	 * Every purchase fails here with a null purchase, while the real helper opens Play's purchase
	 * screen.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone();
		listener.onIabPurchaseFinished(new IabResult(1), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		checkSetupDone();
		listener.onConsumeFinished(purchase, new IabResult(owned.remove(purchase.getSku(), purchase) ? 0 : 8));
	}

	public void dispose() {
		logDebug("Disposing.");
		mSetupDone = false;
	}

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
}
