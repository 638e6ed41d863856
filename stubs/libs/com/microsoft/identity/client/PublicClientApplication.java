// Stand-in for MSAL (Microsoft Authentication Library)'s PublicClientApplication: the Microsoft sign-in service is not part of this build, so the
// client it creates has no signed-in account and every sign-in ends in onError with an MsalClientException.
package com.microsoft.identity.client;

import android.content.Context;

import com.microsoft.identity.client.exception.MsalClientException;

public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    private static final String SIGN_IN_UNAVAILABLE = "sign_in_unavailable";

    private PublicClientApplication() {
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId,
            ISingleAccountApplicationCreatedListener listener) {
        listener.onCreated(new PublicClientApplication());
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        callback.onAccountLoaded(null);
    }

    @Override
    public void signIn(SignInParameters signInParameters) {
        signInParameters.callback.onError(new MsalClientException(SIGN_IN_UNAVAILABLE,
                "Microsoft sign-in is not available in this build"));
    }
}
