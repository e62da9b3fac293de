/*
 * Hashes a string with MD5 over its UTF-8 bytes and hex-encodes the digest. Any exception,
 * including the one a null source raises, is printed and gives a null result.
 */
package com.talvirio.android.southtravel.other.util;

import java.security.MessageDigest;

public class SecurityUtil {

	/**
	 * MD5 摘要，32 位小写十六进制
	 */
	public static String encrypt(String source) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into a value from 0 to 255, so -1 becomes 255 and
				// prints as ff. %02x pads small values, so 10 prints as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
