/*
 * Name/value pair used in OAuth signing, with the value percent-encoded once at construction.
 * Equality, hashing and ordering all compare name first and then value. As a result, OAuthSigner's
 * sort orders parameters by name and breaks ties by value, and identical pairs compare equal.
 */
package com.meizu.media.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OAuthParameter implements Comparable {

	private String name = null;
	private String value = null;
	private String encodedValue = null;

	@Override
	public int compareTo(Object o) {
		return compareByNameAndValue((OAuthParameter) o);
	}

	public OAuthParameter(String name, String value) {
		super();
		init(name, value, true);
	}

	private void init(String name, String value, boolean encode) {
		this.name = name;
		this.value = value;
		if (encode) {
			encodedValue = percentEncode(value);
		}
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getEncodedValue() {
		// Falls back to the raw value when encoding produced an empty or blank string, as it does
		// for a null value.
		return CommonUtils2.isEmpty(encodedValue) ? value : encodedValue;
	}

	@Override
	public int hashCode() {
		// Requires non-null name and value, as do equals and compareByNameAndValue.
		return name.hashCode() * 31 + value.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (this == o) {
				return true;
			}
			if (o instanceof OAuthParameter) {
				OAuthParameter another = (OAuthParameter) o;
				if (name.equals(another.name) && value.equals(another.value)) {
					result = true;
				}
			}
		}
		return result;

	}

	public int compareByNameAndValue(OAuthParameter another) {
		int r = name.compareTo(another.name);
		return (r == 0) ? value.compareTo(another.value) : r;
	}

	/**
	 * Runs URLEncoder and then rewrites its output. For example, "a b*~" first becomes "a+b*%7E"
	 * and then "a%20b%2A~". A null value yields "".
	 */
	private static String percentEncode(String value) {
		if (value == null) {
			return "";
		}
		String encoded = value;
		try {
			encoded = URLEncoder.encode(value, "UTF-8").replace("+", "%20")
					.replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException wontHappen) {
		}
		return encoded;
	}

}
