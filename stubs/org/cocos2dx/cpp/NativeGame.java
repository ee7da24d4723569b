// Stand-in for the game's native library (cocos2dcpp): a Robolectric shadow of KakinActivity's natives.
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.ixratra.Kakin.KakinActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(KakinActivity.class)
public class NativeGame extends ShadowActivity {

	public static final Set<String> granted = new HashSet<String>();
	// Java側から受け取った呼び出し
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void setIsPurchase(boolean isPurchase) {
		calls.add("setIsPurchase " + isPurchase);
	}

	@Implementation
	protected static boolean reflectPurchaseConsume(String sku, String orderId) {
		calls.add("reflectPurchaseConsume " + sku + " " + orderId);
		return granted.add(orderId);
	}

	@Implementation
	protected static boolean isGranted(String orderId) {
		return granted.contains(orderId);
	}

	@Implementation
	protected static boolean isConsumable(String sku) {
		return Boolean.getBoolean("game.consumable." + sku);
	}

	@Implementation
	protected static boolean reflectPurchase(String sku) {
		return calls.add("reflectPurchase " + sku);
	}

	@Implementation
	protected static void setResultProductIdPrice(String sku, String price) {
		calls.add("setResultProductIdPrice " + sku + " " + price);
	}

	@Implementation
	protected static void requestProductPriceCallback() {
		calls.add("requestProductPriceCallback");
	}
}
