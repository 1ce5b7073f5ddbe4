// Stand-in for the merchant's Alipay settings: stand-in values; private_key is a stand-in key made for the stand-in, so that signing runs.
package com.alipay;

public class AlipayConfig {

	/** merchant (partner) id */
	public static final String partner = "2088000000000000";
	/** seller account */
	public static final String seller_id = "seller@example.com";
	/** where the payment service would notify the server */
	public static final String notify_url = "http://localhost:8090/alipay/notify.rest";
	/** PKCS#8 RSA key (1024 bit), Base64 */
	public static final String private_key = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALpQfiMmJFBGM/jYzjEHRwbyhlaRl/so+wvGYTsh5gEul1Zy4xS3/4/jEO7eQeg8+LnVL8PdYh8veP9vp4Nv7IkaYYeNpWPkNJ69bWyGUWWYsHIsP31BOmFCEn1kGwwx7vbTSUw3QMtFSsV+9kTI5aXoPw34aVrLIrSaj5GXvUHdAgMBAAECgYBDLW6tob0KLKXkndeKmgMkICIL6KcR6i7KihbYyVozJuduRjJWcBl3efnLBtxgrktIRfPY/WO5ttY707hkjeCM2SQQmJMxya757fydLe0LkXzJutx2GDdfu5c8HD9/QWqKGr5YE7e9O2J5OJSPZJw2SCYhozq7Obu4VSx36WnwQQJBAOEWJ4jOUfsZftF8ZcGzLmFvaY+rSHVfv1nM11BbacZcg/NSvVQy47TVtr2CINIpAo9Aq1PYMUrWgYXtAR394DkCQQDT5yUIjCl0GAfLoStm1taHvpU3CyZWOkXVCulnPLm+/mEM5XmyEP4hJ7hgzEMQw385Ze+eILmmLwNLW626UWbFAkB7oayTYyf6cPWMYPSPYTjfgc+MfzssZSv4SiAV3jAKKTS8yLx/a/hQknZuPvSCGs5yGsZAJmZkwc+g3R4Y+CJZAkBxjtCA2SQp6+rZjGCG9yD2lALBAb+kvAvKVNOqGJfuK8J0t9FUxNh7ih67+RsDs9DNQLx9wEndLhqU2ueqDo+FAkEAqVbYqExO//AmMEceQHtE/JiQFugnwyLBM5K6LdMpCw8wZjvWwpq/aB2XaCCTvFHNptWcKucP+5ZaiSnw/vYrUw==";
}
