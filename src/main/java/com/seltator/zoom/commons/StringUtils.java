package com.seltator.zoom.commons;

import java.io.UnsupportedEncodingException;

/**
 * Hex text <-> bytes, used for images in the JSON exchanged with the back office (upper-case
 * digits out, either case in).
 */
public class StringUtils {

	private static final byte[] HEX_DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	/** Two hex digits per byte. */
	public static String getHexString(byte[] raw) throws UnsupportedEncodingException {
		byte[] hex = new byte[2 * raw.length];
		int index = 0;
		for (byte b : raw) {
			int v = b & 0xFF;
			hex[index++] = HEX_DIGITS[v >>> 4];
			hex[index++] = HEX_DIGITS[v & 0x0F];
		}
		return new String(hex, "US-ASCII");
	}

	/** The bytes of a hex string; "" gives an empty array. Throws on an odd length or a non-hex digit. */
	public static byte[] hex2Byte(String hex) {
		int length = hex.length();
		if (length % 2 != 0)
			throw new IllegalArgumentException("Odd number of hex digits: " + length);
		byte[] bytes = new byte[length / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
				throw new IllegalArgumentException("Not a hex digit at " + (2 * i));
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}

	/**
	 * A value for a JSON string of an upload: a double quote is escaped; a backslash becomes '-',
	 * as Upload sends every backslash that does not escape a quote; null gives "null".
	 */
	public static String escapeJson(Object value) {
		return String.valueOf(value).replace("\\", "-").replace("\"", "\\\"");
	}
}
