// Stand-in for MSAL (Microsoft Authentication Library)'s MsalClientException: an error raised on the client side (here: sign-in is not available).
package com.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {

    public MsalClientException(String errorCode, String message) {
        super(errorCode, message);
    }
}
