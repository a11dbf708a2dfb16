/*
 * Builds a 128-bit AES key from any byte array and decrypts data with it, using the provider's
 * default mode and padding for "AES"; keys from makeKey fit decrypt.
 */
package com.zentetra.android.dungeonfriends;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	public static Key makeKey(byte[] rawKey) {
		byte[] newKey = new byte[16];
		// At most 16 bytes are copied and the rest is zero-filled: a 5-byte input keeps its 5
		// bytes plus 11 zeros, and a 20-byte input loses its last 4.
		for (int i = 0; i < 16; ++i) {
			newKey[i] = i < rawKey.length ? rawKey[i] : 0;
		}
		return new SecretKeySpec(newKey, "AES");
	}
	
	public static byte[] decrypt(byte[] data, Key key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
