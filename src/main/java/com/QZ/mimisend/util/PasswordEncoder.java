/*
 * Turns strings into 32-character lowercase hex MD5 digests. encode and matches hash the input
 * alone, while encodeWithSalt feeds the salt bytes into the same digest after the input. toHex
 * turns each digest byte into two hex characters, and a null input gives null.
 */
package com.QZ.mimisend.util;

import java.security.MessageDigest;

/**
 * MD5+字符串 加密算法 对密码进行md5+字符串 加密
 */
public class PasswordEncoder {

	private final static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * MD5 加密
	 */
	public static String encode(String origin) {
		return md5(origin);
	}

	public static boolean matches(String origin, String md5Pwd) {
		// md5Pwd must not be null; a null origin hashes to null, so the result is then false.
		if (md5Pwd.equals(md5(origin))) {
			return true;
		}
		return false;
	}

	/**
	 * 带字符串的转换算法
	 */
	public static String encodeWithSalt(String origin, String salt) {
		String resultString = null;
		if (origin != null) {
			try {
				MessageDigest mdEnc = MessageDigest.getInstance("MD5");
				// getBytes uses the platform default charset, so the digest of non-ASCII input
				// depends on that charset.
				mdEnc.update(origin.getBytes()); // 把得到的二进制字符串传入校验器
				// A null salt throws NullPointerException, which the catch turns into a null
				// result.
				mdEnc.update(salt.getBytes());
				resultString = toHex(mdEnc.digest()).toLowerCase(); // 把运算结果转成16进制
			} catch (Exception ex) {
				ex.printStackTrace();
				resultString = null;
			}
		}
		return resultString;
	}

	/**
	 * MD5加密算法实现
	 */
	private static String md5(String origin) {
		String resultString = null;
		if (origin != null) {
			try {
				MessageDigest mdEnc = MessageDigest.getInstance("MD5");
				mdEnc.update(origin.getBytes()); // 把得到的二进制字符串传入校验器
				resultString = toHex(mdEnc.digest()).toLowerCase(); // 把运算结果转成16进制
			} catch (Exception ex) {
				ex.printStackTrace();
				resultString = null;
			}
		}
		return resultString;
	}

	/**
	 * 把二进制字符串转换成16进制字符串
	 */
	private static String toHex(byte[] bDigest) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bDigest.length; i++) {
			// Each of the 16 digest bytes becomes two characters, giving 32 in total.
			out.append(toHex(bDigest[i]));
		}
		return out.toString();
	}

	/**
	 * 把一个字节转换成16进制字符串
	 */
	private static String toHex(byte b) {
		int resultInt = b;
		// Java bytes are signed, so negatives are shifted into 0–255: (byte) 0xF0 is -16, becomes
		// 240, giving d1 = 15 and d2 = 0, which is "f0".
		if (resultInt < 0) {
			resultInt += 256;
		}
		int d1 = resultInt / 16;
		int d2 = resultInt % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}
}
