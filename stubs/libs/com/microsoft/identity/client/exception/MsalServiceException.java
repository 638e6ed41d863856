// Stand-in for MSAL (Microsoft Authentication Library)'s MsalServiceException: an error returned by the sign-in service (never raised by this stand-in).
package com.microsoft.identity.client.exception;

public class MsalServiceException extends MsalException {

    public MsalServiceException(String errorCode, String message) {
        super(errorCode, message);
    }
}
