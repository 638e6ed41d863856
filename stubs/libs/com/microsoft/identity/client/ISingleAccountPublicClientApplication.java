// Stand-in for MSAL (Microsoft Authentication Library)'s ISingleAccountPublicClientApplication: a client with at most one signed-in account.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {

    void getCurrentAccountAsync(CurrentAccountCallback callback);

    void signIn(SignInParameters signInParameters);

    interface CurrentAccountCallback {
        void onAccountLoaded(IAccount activeAccount);

        void onAccountChanged(IAccount priorAccount, IAccount currentAccount);

        void onError(MsalException exception);
    }
}
