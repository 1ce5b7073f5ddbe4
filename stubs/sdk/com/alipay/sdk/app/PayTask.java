// Stand-in for the Alipay payment SDK's PayTask: a billing stand-in that always answers unpaid (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Never takes money: every pay answers resultStatus 6001 (cancelled).
 * Only tests may make it answer paid (e.g. with a Robolectric shadow).
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * @return "resultStatus={..};memo={..};result={..}"
	 */
	public String pay(String payInfo) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
