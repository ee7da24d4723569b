// Stand-in for Google Play in-app billing: a call's response code (0 is success).
package jp.ixratra.Kakin.util;

public class IabResult {

	int mResponse;

	/**
	 * Takes no message, unlike the real IabResult(int, String).
	 */
	public IabResult(int response) {
		mResponse = response;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
