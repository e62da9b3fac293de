/*
 * Encrypts and decrypts text with Triple DES in CBC mode, building a new Cipher on each call from
 * a key and an IV given as strings. encode turns UTF-8 plaintext into Base64 without line breaks.
 * decode reverses this and throws if the key, IV or padding don't match.
 */
package com.talvirio.android.southtravel.other.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES（DESede/CBC/PKCS5Padding）加解密，密文为 Base64。
 * 密钥取 UTF-8 字节补零或截取到 24 字节，向量到 8 字节。
 */
public class Desutil {

	private static final String ENCODING = "UTF-8";

	private static Cipher cipher(int mode, String secretKey, String iv) throws Exception {
		// For example, an 18-byte key gains six zero bytes, and a 30-byte key loses its last six.
		DESedeKeySpec spec = new DESedeKeySpec(Arrays.copyOf(secretKey.getBytes(ENCODING), 24));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
				new IvParameterSpec(Arrays.copyOf(iv.getBytes(ENCODING), 8)));
		return cipher;
	}

	public static String encode(String plainText, String secretKey, String iv) throws Exception {
		byte[] data = cipher(Cipher.ENCRYPT_MODE, secretKey, iv).doFinal(plainText.getBytes(ENCODING));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decode(String encryptText, String secretKey, String iv) throws Exception {
		byte[] data = cipher(Cipher.DECRYPT_MODE, secretKey, iv).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
		return new String(data, ENCODING);
	}
}
