package com.zendetor.framework.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Bytes {

	private static final String SHA1 = "SHA-1";

	/**
	 * The lowercase hex form of the bytes' SHA-1 digest, 40 digits.
	 */
	public static String toSHA1String(byte[] bytes) throws BytesException {
		try {
			byte[] digest = MessageDigest.getInstance(SHA1).digest(bytes);
			return toHexString(digest, digest.length * 2);
		} catch (NoSuchAlgorithmException e) {
			throw new BytesException(e);
		}
	}

	/**
	 * Exactly length hex digits: the last ones of the bytes' hex form, zero-padded on the left
	 * when there are fewer, so a sign byte from BigInteger.toByteArray drops off.
	 */
	public static String toHexString(byte[] bytes, int length) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b & 0xff));
		}
		while (hex.length() < length) {
			hex.insert(0, '0');
		}
		return hex.substring(hex.length() - length);
	}

	public static class BytesException extends HashException {

		private static final long serialVersionUID = 1L;

		public BytesException(Throwable throwable) {
			super(throwable);
		}

	}

}
