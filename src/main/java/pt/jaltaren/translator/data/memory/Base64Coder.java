/*
 * Wraps the JDK base64 decoders as static helpers; the private constructor prevents instances.
 */
package pt.jaltaren.translator.data.memory;

import java.util.Base64;

/**
 * Plain base64 decoding of the data held encrypted.
 */
public class Base64Coder {

	private Base64Coder() {
	}

	/**
	 * Decodes a base64 string with no line breaks.
	 */
	public static byte[] decode(String s) {
		return Base64.getDecoder().decode(s);
	}

	/**
	 * Decodes base64 text split over several lines.
	 */
	public static byte[] decodeLines(String s) {
		// The MIME decoder ignores line separators, which the basic decoder used by decode
		// rejects.
		return Base64.getMimeDecoder().decode(s);
	}
}
