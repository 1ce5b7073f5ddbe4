// Stand-in for the SMS verification SDK's callback: the screens override afterEvent to hear SMSSDK's results.
package cn.smssdk;

/**
 * Receives the results of SMSSDK calls (on a background thread).
 */
public class EventHandler {

	/**
	 * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
	 * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
	 * @param data   the result's data (a Throwable on error)
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
