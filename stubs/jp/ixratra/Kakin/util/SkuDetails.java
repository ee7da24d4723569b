// Stand-in for Google Play in-app billing: a product's details.
package jp.ixratra.Kakin.util;

public class SkuDetails {

	String mPrice;

	/**
	 * Holds only a price string here; the real class parses product JSON.
	 */
	SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}
