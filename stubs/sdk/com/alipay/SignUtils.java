// Stand-in for the Alipay demo's SignUtils: SHA1withRSA signature of the order info, Base64, with a PKCS#8 key.
package com.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

public class SignUtils {

	/**
	 * @param content    text to sign (UTF-8)
	 * @param privateKey PKCS#8 private key, Base64
	 * @return the signature in Base64, or null when signing fails
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
