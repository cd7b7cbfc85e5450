/*
 * Adapts OAuthSigner for code that holds RequestParam lists and Token objects. buildAuthorization
 * converts the parameters and passes them, with the token, to getAuthorizationHeader. Token only
 * forwards to the OAuthSigner token constructor.
 */
package com.meizu.media.common.utils;

import java.util.ArrayList;
import java.util.List;

/** OAuthSigner under the name and parameter types that the request code uses. */
public class OAuth extends OAuthSigner {

    public static class Token extends OAuthSigner.OAuthToken {
        public Token(String token, String tokenSecret) {
            super(token, tokenSecret);
        }
    }

    public OAuth(String consumerKey, String consumerSecret, String signatureMethod, int parametersInSignature) {
        super(consumerKey, consumerSecret, signatureMethod, parametersInSignature);
    }

    public String buildAuthorization(String method, String url, List<RequestParam> params, Token token) {
        List<OAuthParameter> parameters = null;
        if (params != null) {
            parameters = new ArrayList<OAuthParameter>(params.size());
            for (RequestParam p : params) {
                // Null entries and nameless parameters are left out of the signed parameter list;
                // a null params list is passed on as null.
                if (p != null && p.getName() != null && p.getName().length() > 0) {
                    parameters.add(new OAuthParameter(p.getName(), p.getValue()));
                }
            }
        }
        return getAuthorizationHeader(method, url, parameters, token);
    }
}
