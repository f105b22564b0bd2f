package com.nortetec.wds.cd.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The wire encoding shared with the backend: the values of the "encoded*" form fields are sent
 * through {@link #encode(String)}, and the event-tracker connector's answer comes back in the
 * same form and is read with {@link #decode(String)}. The encoding is Base64 (RFC 4648 alphabet,
 * with padding) of the UTF-8 bytes of the text; it hides the values from casual reading and is
 * no protection.
 */
public class CryptoAlgorithm {

	/**No constructor for utility class*/
	private CryptoAlgorithm() { }

	/**
	 * @param plain text to send
	 * @return the encoded text on a single line, or null for null
	 */
	public static String encode(String plain) {
		if (plain == null) {
			return null;
		}
		// NO_WRAP keeps the result on one line. The DEFAULT flag would insert line breaks into the
		// form value. Example: "ab" encodes to "YWI=".
		return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * Line breaks are ignored, so an answer wrapped into lines or ending with a newline decodes
	 * as well.
	 * 
	 * @param encoded text as received
	 * @return the decoded text, or null for null
	 * @throws IllegalArgumentException when the text is not valid Base64
	 */
	public static String decode(String encoded) {
		if (encoded == null) {
			return null;
		}
		// This is the reverse of encode: "YWI=" decodes back to "ab".
		return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

}
