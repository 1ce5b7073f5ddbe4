// Stand-in for the Alipay demo's PayResult: reads resultStatus out of the "key={value};" form PayTask answers.
package com.alipay;

/**
 * Parsed result of PayTask.pay.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			}
		}
	}

	private String value(String part, String key) {
		String prefix = key + "={";
		return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
