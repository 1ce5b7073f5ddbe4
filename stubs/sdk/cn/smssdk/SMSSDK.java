// Stand-in for the SMS verification SDK: it plays both the SMS service and the phone; codes are "delivered" to the log (tag "SMSSDK").
package cn.smssdk;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.util.Log;

/**
 * Sends and checks 4-digit verification codes; results go to every registered EventHandler
 * from a background thread.
 */
public class SMSSDK {

	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final String TAG = "SMSSDK";
	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	/** phone -> the code last sent to it */
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/**
	 * Makes a fresh code for the phone and "delivers" it by logging it.
	 */
	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	/**
	 * Checks the code against the one last sent to the phone.
	 */
	public static void submitVerificationCode(String country, String phone, String code) {
		String sent = phone == null ? null : codes.get(phone);
		if (sent != null && sent.equals(code)) {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
		}
	}

	private static void report(final int event, final int result, final Object data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (EventHandler handler : handlers) {
					handler.afterEvent(event, result, data);
				}
			}
		}, TAG).start();
	}
}
