/*
 * Builds an OAuth 1.0 style Authorization header for a request. getAuthorizationHeader supplies a
 * timestamp and nonce. buildAuthorizationHeader then collects the oauth_* parameters and merges
 * them with the caller's parameters and the URL's query pairs. It sorts and joins them into a
 * signature base string, signs that string according to signatureMethod, and appends the signature
 * to the header. The consumer key and secret are fixed per instance, while the token pair is
 * passed on each call.
 */
package com.meizu.media.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthSigner {
    /**
     * A single immutable instance, reused in every header.
     */
    private final static OAuthParameter oauthVersionParam = new OAuthParameter("oauth_version",
            "1.0");

    private static Random random = new SecureRandom();

    private final String consumerKey;
    private final String consumerSecret;
    private final String signatureMethod;
    // 0: the request parameters are also put into the Authorization header
    private final int parametersInSignature;

    public OAuthSigner(String consumerKey, String consumerSecret, String signatureMethod,
            int parametersInSignature) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.signatureMethod = signatureMethod;
        this.parametersInSignature = parametersInSignature;
    }

    public String getAuthorizationHeader(String method, String baseString,
            List<OAuthParameter> parameters, OAuthToken accessToken) {
        // Seconds since the epoch. The nonce is that value plus a random int, so 1000 + 25 gives
        // "1025".
        long now = System.currentTimeMillis() / 1000L;
        String timestamp = String.valueOf(now);
        String nonce = String.valueOf(now + random.nextInt());
        return buildAuthorizationHeader(method, baseString, parameters, timestamp, nonce,
                accessToken);
    }

    public String buildAuthorizationHeader(String method, String baseString,
            List<OAuthParameter> parameters, String timestamp, String nonce, OAuthToken accessToken) {
        // Fixed header parameters in this order. oauth_token is added only when the token object
        // has a non-empty token.
        List<OAuthParameter> headerParameters = new ArrayList<OAuthParameter>(5);
        headerParameters.add(new OAuthParameter("oauth_consumer_key", consumerKey));
        headerParameters.add(new OAuthParameter("oauth_signature_method", signatureMethod));
        headerParameters.add(new OAuthParameter("oauth_timestamp", timestamp));
        headerParameters.add(new OAuthParameter("oauth_nonce", nonce));
        headerParameters.add(oauthVersionParam);

        if (accessToken != null && !CommonUtils2.isEmpty(accessToken.getToken())) {
            headerParameters.add(new OAuthParameter("oauth_token", accessToken.getToken()));
        }

        // The signature list is a separate copy. The sort in buildParameterString therefore leaves
        // headerParameters in order, and the query pairs added by parseQueryString never reach the
        // header.
        List<OAuthParameter> signatureParameters = null;
        if (parameters != null) {
            signatureParameters = new ArrayList<OAuthParameter>(headerParameters.size()
                    + parameters.size());
            signatureParameters.addAll(headerParameters);
            signatureParameters.addAll(parameters);
        } else {
            signatureParameters = new ArrayList<OAuthParameter>(headerParameters.size());
            signatureParameters.addAll(headerParameters);
        }

        parseQueryString(baseString, signatureParameters);

        // Base string is method&encoded(normalized URL)&encoded(sorted parameter string). The
        // method is used exactly as passed, with no case change.
        StringBuffer signatureBaseString = new StringBuffer(method).append("&");
        signatureBaseString.append(percentEncode(normalizeUrl(baseString))).append("&");
        signatureBaseString.append(percentEncode(buildParameterString(signatureParameters)));

        String keyString = null;
        if (accessToken == null) {
            keyString = null;
        } else {
            // The token secret is used whenever a token object exists, even if its token is empty.
            keyString = accessToken.getTokenSecret();
        }

        String signature = computeSignature(signatureBaseString.toString(), keyString);

        // Request parameters go into the header only when parametersInSignature is 0. The
        // signature is always appended last.
        if (parametersInSignature == 0 && parameters != null) {
            headerParameters.addAll(parameters);
        }
        headerParameters.add(new OAuthParameter("oauth_signature", signature));
        return "OAuth " + joinParameters(headerParameters, ",", true);
    }

    /**
     * For HMAC-SHA1, the key is consumerSecret and the signed bytes are the base string, followed
     * by the encoded token secret when one exists. Any other method name takes the MD5 of
     * base&encodedConsumerSecret&encodedTokenSecret, leaving the last part empty when there is no
     * token. The digest bytes are turned into text by ByteEncoder.encode.
     */
    private String computeSignature(String baseString, String keyString) {
        byte[] byteHMAC = null;
        if ("HMAC-SHA1".equals(signatureMethod)) {
            byte[] secretKeyBytes = null;
            if (keyString != null) {
                keyString = baseString + percentEncode(keyString);
                secretKeyBytes = keyString.getBytes();
            } else {
                secretKeyBytes = baseString.getBytes();
            }
            byteHMAC = hmacSha1(secretKeyBytes, consumerSecret);
        } else {
            if (keyString == null) {
                baseString = baseString + "&" + percentEncode(consumerSecret) + "&";
            } else {
                baseString = baseString + "&" + percentEncode(consumerSecret) + "&"
                        + percentEncode(keyString);
            }
            byteHMAC = md5(baseString.getBytes());
        }

        return ByteEncoder.encode(byteHMAC);
    }

    // URL-encodes as UTF-8, then maps '*' to %2A, '+' to %20 and %7E back to '~'
    private String percentEncode(String value) {
        String encoded = null;
        try {
            // Null or whitespace-only values encode to the empty string.
            if (CommonUtils2.isEmpty(value)) {
                encoded = "";
            } else {
                encoded = URLEncoder.encode(value, "UTF-8");
            }
        } catch (UnsupportedEncodingException ignore) {
        }
        StringBuffer buffer = new StringBuffer(encoded.length());
        for (int i = 0; i < encoded.length(); i++) {
            char focus = encoded.charAt(i);
            if (focus == '*') {
                buffer.append("%2A");
            } else if (focus == '+') {
                buffer.append("%20");
            } else if (focus == '%' && (i + 1) < encoded.length() && encoded.charAt(i + 1) == '7'
                    && encoded.charAt(i + 2) == 'E') {
                buffer.append('~');
                i += 2;
            } else {
                buffer.append(focus);
            }
        }
        return buffer.toString();
    }

    private String normalizeUrl(String baseString) {
        int queryIndex = baseString.indexOf("?");
        String baseURL = (-1 == queryIndex) ? baseString : baseString.substring(0, queryIndex);
        int slashIndex = baseURL.indexOf("/", 8);
        String protocolHostPort = baseURL.substring(0, slashIndex).toLowerCase();
        int portIndex = protocolHostPort.indexOf(":", 8);
        if (-1 != portIndex) {
            if (protocolHostPort.startsWith("http://") && protocolHostPort.endsWith(":80")) {
                protocolHostPort = protocolHostPort.substring(0, portIndex);
            } else if (protocolHostPort.startsWith("https://") && protocolHostPort.endsWith(":443")) {
                protocolHostPort = protocolHostPort.substring(0, portIndex);
            }
        }

        return protocolHostPort + baseURL.substring(slashIndex);
    }

    private String buildParameterString(List<OAuthParameter> parameters) {
        // Sorts in place with OAuthParameter.compareTo, then joins the pairs as name=value with
        // '&', encoding both parts.
        Collections.sort(parameters);
        return joinParameters(parameters, "&", false);
    }

    /**
     * Names and values are re-encoded here from their raw values. With quoteValue, each value is
     * wrapped in double quotes, so [a=1, b=2] joined with "," gives a="1",b="2". Each closing
     * quote is written just before the next delimiter and once more at the end.
     */
    private String joinParameters(List<OAuthParameter> parameters, String delimitor,
            boolean quoteValue) {
        StringBuffer pString = new StringBuffer();
        if (quoteValue) {
            for (OAuthParameter parameter : parameters) {
                if (pString.length() != 0) {
                    pString.append("\"");
                    pString.append(delimitor);
                }
                pString.append(percentEncode(parameter.getName())).append("=");
                pString.append("\"");
                pString.append(percentEncode(parameter.getValue()));
            }
            if (pString.length() != 0) {
                pString.append("\"");
            }
        } else {
            for (OAuthParameter parameter : parameters) {
                if (pString.length() != 0) {
                    pString.append(delimitor);
                }
                pString.append(percentEncode(parameter.getName())).append("=");
                pString.append(percentEncode(parameter.getValue()));
            }
        }
        return pString.toString();
    }

    /**
     * Any exception from the digest lookup is rethrown unchecked.
     */
    private static byte[] md5(byte[] source) {
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            byte[] byteMD5 = md5Digest.digest(source);
            return byteMD5;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The key string is converted with the platform default charset. If the Mac cannot be created
     * or initialised, an empty array is returned instead of throwing.
     */
    public static byte[] hmacSha1(byte[] source, String keyString) {
        byte[] key = (keyString).getBytes();
        byte[] out = null;
        SecretKeySpec spec = new SecretKeySpec(key, "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(spec);
            out = mac.doFinal(source);
        } catch (Exception e) {
            e.printStackTrace();
            out = new byte[]{};
        }
        return out;
    }

    /**
     * Each query pair is URL-decoded and added to the signature list. A pair without '=' or with
     * more than one '=' gets an empty value, so "?a=1&flag" adds a=1 and flag with an empty value.
     */
    private void parseQueryString(String baseString, List<OAuthParameter> parameters) {
        int queryStart = baseString.indexOf("?");
        if (-1 != queryStart) {
            String[] queryStrings = baseString.substring(queryStart + 1).split("&");
            try {
                for (String aQueryString : queryStrings) {
                    String[] split = aQueryString.split("=");
                    if (split.length == 2) {
                        parameters.add(new OAuthParameter(URLDecoder.decode(split[0], "UTF-8"),
                                URLDecoder.decode(split[1], "UTF-8")));
                    } else {
                        parameters.add(new OAuthParameter(URLDecoder.decode(split[0], "UTF-8"), ""));
                    }
                }
            } catch (UnsupportedEncodingException ignore) {
            }
        }
    }

    /**
     * Access token and secret for one request. A null or empty token leaves out oauth_token, and a
     * null token object also leaves the secret out of the signature.
     */
    public static class OAuthToken {
        private String token;
        private String tokenSecret;

        public OAuthToken(String token, String tokenSecret) {
            this.token = token;
            this.tokenSecret = tokenSecret;
        }

        public String getToken() {
            return token;
        }

        public String getTokenSecret() {
            return tokenSecret;
        }
    }

}
