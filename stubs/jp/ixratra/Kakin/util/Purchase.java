// Stand-in for Google Play in-app billing: an order of a product.
package jp.ixratra.Kakin.util;

public class Purchase {

	String mSku;
	String mOrderId;

	/**
	 * Built from a SKU and an order ID here, not parsed from purchase JSON as in the real class.
	 */
	public Purchase(String sku, String orderId) {
		mSku = sku;
		mOrderId = orderId;
	}

	public String getSku() {
		return mSku;
	}

	public String getOrderId() {
		return mOrderId;
	}
}
