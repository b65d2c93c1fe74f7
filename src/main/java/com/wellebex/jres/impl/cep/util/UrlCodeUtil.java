package com.wellebex.jres.impl.cep.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL参数的编码和解码(UTF-8)
 */
public class UrlCodeUtil {

	private static final String ENCODING = "UTF-8";

	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Form encoding: a space becomes "+", and '#' and ':' are percent-escaped, so they
			// survive inside a query value.
			return URLEncoder.encode(text, ENCODING);
		} catch (UnsupportedEncodingException e) {
			// The Java platform always supports UTF-8, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String text) {
		if (text == null) {
			return null;
		}
		try {
			return URLDecoder.decode(text, ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
