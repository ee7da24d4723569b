/*
 * Bridges in-app billing between this activity and native game code. onCreate builds the shared
 * helper in AppActivity.mHelper and starts setup. Native code then fills skuList through
 * clearSkuList and setSkuList before calling requestProductPrice, which looks up prices, reports
 * each one back, restores non-consumable purchases and consumes leftover consumable ones.
 * requestPurchasing records productId so the purchase listener can check the returned SKU before
 * granting the item. Every static entry point depends on onCreate having set me, skuList and the
 * helper first.
 */
package jp.ixratra.Kakin;

import android.os.Bundle;
import android.util.Log;

import com.growthpush.cocos2dx.GrowthPushCocos2dxActivity;

import java.util.ArrayList;
import java.util.List;

import jp.ixratra.Kakin.util.IabException;
import jp.ixratra.Kakin.util.IabHelper;
import jp.ixratra.Kakin.util.IabResult;
import jp.ixratra.Kakin.util.Inventory;
import jp.ixratra.Kakin.util.Purchase;
import jp.ixratra.sim.gijinkanojo.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class KakinActivity extends GrowthPushCocos2dxActivity {

	private static final String TAG = "KakinActivity";
	/**
	 * Set in onCreate; static methods called from native code reach the activity through this
	 * field, so they must not run before onCreate.
	 */
	static KakinActivity me = null;
	/**
	 * SKU of the purchase in progress; the purchase listener compares it with the SKU of the
	 * purchase it receives.
	 */
	static String productId = null;

	static final int RC_REQUEST = 10001; // some arbitrary number

	
	// 向こう側に返す商品ID
	static List<String> skuList;

	// 一時的な購入情報保持用
	private static Purchase tmpPurchase;

	

	static {
		// Loads the library that supplies the native methods declared at the end of the class; it
		// must be loaded before any of them is called.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Log.d("Kakin", "onCreateクリエイト");
		
		me = this;

		String ourAppKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		AppActivity.mHelper = new IabHelper(me, ourAppKey);
		AppActivity.mHelper.enableDebugLogging(true);

		skuList = new ArrayList<String>();

		// セットアップ完了時の処理
		AppActivity.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// Returns early if onDestroy disposed of the helper before setup finished.
				if (AppActivity.mHelper == null) {
					return;
				}
				if (result.isFailure()) {
					return;
				}
				AppActivity.mHelper.queryInventoryAsync(mGotInventoryListener);

			}
		});

		

	}

	protected void requestBilling(String productID) {
		Log.d("AppActivity", productID);
		productId = productID;
		AppActivity.mHelper.launchPurchaseFlow(me, productID, RC_REQUEST,
				mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");

	}

	public static void requestPurchasing(String productID) {
		Log.d("Kakin", "requestPurchasing");

		me.requestBilling(productID);
	}

	public static void clearSkuList() {
		skuList.clear();
	}

	public static void setSkuList(String productId) {
		skuList.add(productId);
	}

	// ここから文字列で商品情報を入手する処理
	public static void requestProductPrice() throws IabException {
		Log.d("KakinActivity", "requestProductPriceジャバ");

		// 試しに中身を出してみる
		for (int i = 0; i < skuList.size(); i++) {
			Log.d("KakinActivity", "skuList" + skuList.get(i) + "");
		}

		// 同期
		try {

			// A synchronous query that asks for details of every SKU in skuList; an exception
			// anywhere in this block skips the remaining SKUs, but the native callback below still
			// runs.
			Inventory inv = AppActivity.mHelper.queryInventory(true, skuList);
			for (int i = 0; i < skuList.size(); i++) {
				String sPrice = inv.getSkuDetails(skuList.get(i)).getPrice();
				Log.d("KakinActivity", "商品価格" + skuList.get(i) + " ：　" + sPrice);
				// キー と値を返す
				setResultProductIdPrice(skuList.get(i), sPrice);

				// 購入済のものを消費していなかったら、成功コールバックのあとに行う
				if (inv.hasPurchase(skuList.get(i))) {
					// 消費型ではない、すでに消費してる
					if (!isConsumable(skuList.get(i))) {
						Log.d("KakinActivity", "購入済なのでリストア"
								+ skuList.get(i));
						// ここでC++側を呼び出して フラグを立てて反映

						reflectPurchase(skuList.get(i));

						
					} else {
						// Held in a static field so the posted Runnable can reach it; the consume
						// result then arrives at mConsumeFinishedListener.
						tmpPurchase = inv.getPurchase(skuList.get(i));
						Log.d("KakinActivity", "消費してなかったので消費:オーダーID:"
								+ tmpPurchase.getOrderId());
						me.runOnUiThread(new Runnable() {
							public void run() {
								AppActivity.mHelper.consumeAsync(tmpPurchase,
										mConsumeFinishedListener);
							}
						});

					}

				}

			}

		} catch (Exception e) {
		}

		// Runs once after the loop, whether the query succeeded or threw.
		requestProductPriceCallback();
	}




	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// TestCpp should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
	

	@Override
	protected void onDestroy() {
		Log.d("KakinActivity", "課金デストロイ");
		super.onDestroy();

		// ここで落としてみる
		if (AppActivity.mHelper != null) {
			AppActivity.mHelper.dispose();
			// Set to null so the listeners' null checks see that the helper is gone.
			AppActivity.mHelper = null;
		}

	}

	// 在庫照会完了時の処理
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			if (AppActivity.mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}

		}
	};

	// 購入完了時の処理
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (AppActivity.mHelper == null)
				return;

			// Called before the outcome is checked, so it is reset to false on success and on
			// failure alike.
			setIsPurchase(false);
			// A mismatch also counts as failure: if productId is "a" but the purchase SKU is "b",
			// nothing is granted.
			if (result.isFailure() || purchase == null || productId == null
					|| !productId.equals(purchase.getSku())) {
				Log.d(TAG, "課金失敗:productId:" + productId);
			} else if (isConsumable(productId)) {
				Log.d(TAG, "消費型課金　消費処理 アイテム付与");
				// Grants the item before consumption starts; when consumption succeeds, the
				// consume listener grants it again only if isGranted reports this order ID as not
				// yet granted.
				reflectPurchaseConsume(productId, purchase.getOrderId());
				AppActivity.mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else {
				Log.d(TAG, "非消費型課金　反映");
				reflectPurchase(productId);
			}
		}
	};
	
	public static String getAppName(){
		return me.getResources().getString(R.string.app_name);
	}

	

	
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {
				Log.d(TAG, "消費成功");
				// C++の関数を呼び出す
				Log.d(TAG, "オーダーID:" + purchase.getOrderId() + " Sku:"
						+ purchase.getSku());

				// Both a fresh purchase and a leftover one consumed at price lookup reach this
				// point, so the order ID check keeps one purchase from being granted twice.
				if (!isGranted(purchase.getOrderId())) {
					reflectPurchaseConsume(purchase.getSku(),
							purchase.getOrderId());
				}

			} else {
				Log.d(TAG, "消費失敗");
			}

		}
	};

	private static native void setIsPurchase(boolean isPurchase);
	private static native boolean reflectPurchaseConsume(String sku, String orderId);
	private static native boolean isGranted(String transactionId);
	private static native boolean isConsumable(String product_id);
	private static native boolean reflectPurchase(String product_id);
	private static native void setResultProductIdPrice(String product_id, String price);
	private static native void requestProductPriceCallback();
	
}
