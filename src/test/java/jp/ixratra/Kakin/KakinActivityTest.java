/*
 * Robolectric tests drive KakinActivity's static billing calls against the stub IabHelper and
 * check, in order, the native calls that the NativeGame shadow records. The stubs read prices and
 * consumability from system properties, and they keep owned purchases, granted orders and recorded
 * calls in static collections. launch therefore resets all of them before building the activity.
 * requestPrices follows the SKU protocol: clear the list, add each ID, then request prices.
 */
package jp.ixratra.Kakin;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;

import jp.ixratra.Kakin.util.IabHelper;
import jp.ixratra.Kakin.util.IabResult;
import jp.ixratra.Kakin.util.Purchase;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.NativeGame;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KakinActivityTest {

	ActivityController<AppActivity> app;

	@Before
	public void launch() {
		// Only a and c get prices, so any other SKU, such as x, has no details; only c is
		// consumable.
		System.setProperty("iab.price.a", "100");
		System.setProperty("iab.price.c", "120");
		System.setProperty("game.consumable.c", "true");
		IabHelper.owned.clear();
		NativeGame.granted.clear();
		NativeGame.calls.clear();
		ShadowLog.stream = System.out;
		// setup() takes the activity through create and resume, and the tests rely on that leaving
		// AppActivity.mHelper set up.
		app = Robolectric.buildActivity(AppActivity.class).setup();
	}

	static void requestPrices(String... ids) throws Exception {
		KakinActivity.clearSkuList();
		for (String id : ids)
			KakinActivity.setSkuList(id);
		KakinActivity.requestProductPrice();
	}

	// 起動: README の起動コマンド
	@Test
	public void start() {
		assertTrue(((ViewGroup) app.get().findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// The stub throws IllegalStateException unless startSetup ran, so this checks that the
		// activity finished billing setup.
		AppActivity.mHelper.queryInventory(false, null);
		app.destroy();
	}

	@Test
	public void appName() {
		assertEquals("Game", KakinActivity.getAppName());
	}

	@Test
	public void pricesRestoreOwnedAndConsumeUnconsumed() throws Exception {
		IabHelper.owned.put("a", new Purchase("a", "o1"));
		IabHelper.owned.put("c", new Purchase("c", "o2"));
		requestPrices("a", "c");
		// Owned a is non-consumable, so it is only reflected; owned c is consumable, so it is
		// granted and consumed, which leaves only a owned.
		assertEquals(asList("setResultProductIdPrice a 100", "reflectPurchase a", "setResultProductIdPrice c 120",
				"reflectPurchaseConsume c o2", "requestProductPriceCallback"), NativeGame.calls);
		assertEquals("[a]", IabHelper.owned.keySet().toString());
	}

	@Test
	public void unknownProductStopsPricesButCallsBack() throws Exception {
		// x has no price property and so gets no details; pricing stops after a, yet the callback
		// still fires.
		requestPrices("a", "x", "c");
		assertEquals(asList("setResultProductIdPrice a 100", "requestProductPriceCallback"), NativeGame.calls);
	}

	@Test
	public void unpaidPurchaseGrantsNothing() {
		// The default stub purchase fails, so only setIsPurchase false is recorded.
		KakinActivity.requestPurchasing("c");
		assertEquals(asList("setIsPurchase false"), NativeGame.calls);
	}

	@Test
	public void paidConsumableGrantedOnceAndConsumedNonConsumableReflected() {
		// This helper's purchases succeed with order ID order-<sku>; startSetup is still needed
		// because the stub checks setup before purchasing.
		AppActivity.mHelper = new IabHelper(app.get(), "") {
			public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
				owned.put(sku, new Purchase(sku, "order-" + sku));
				listener.onIabPurchaseFinished(new IabResult(0), owned.get(sku));
			}
		};
		AppActivity.mHelper.startSetup(result -> {});
		KakinActivity.requestPurchasing("c");
		KakinActivity.requestPurchasing("a");
		assertEquals(asList("setIsPurchase false", "reflectPurchaseConsume c order-c", "setIsPurchase false", "reflectPurchase a"),
				NativeGame.calls);
		assertEquals("[a]", IabHelper.owned.keySet().toString());
	}

	@Test
	public void destroyDisposesHelperAndListenersReturnEarly() {
		KakinActivity activity = app.get();
		app.destroy();
		assertNull(AppActivity.mHelper);
		// mHelper is null after destroy, so a late failed purchase result must make no native
		// call.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(1), null);
		assertEquals(asList(), NativeGame.calls);
	}
}
