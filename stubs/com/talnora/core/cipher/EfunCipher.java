/*
 * Stand-in for the maker's base SDK cipher (not the real SDK): AES with a fixed local key, Base64 text.
 * A round trip gives the text back; "" (or text that does not decrypt) gives "".
 */
package com.talnora.core.cipher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EfunCipher {

	private static final byte[] KEY = "efun.local.key16".getBytes(StandardCharsets.UTF_8);

	private static byte[] run(int mode, byte[] in) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(in);
	}

	public static String encryptEfunData(String plain) {
		if (plain == null || plain.isEmpty()) {
			return "";
		}
		try {
			return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decryptEfunData(String data) {
		if (data == null || data.isEmpty()) {
			return "";
		}
		try {
			return new String(run(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
