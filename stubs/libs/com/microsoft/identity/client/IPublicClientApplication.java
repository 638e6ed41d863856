// Stand-in for MSAL (Microsoft Authentication Library)'s IPublicClientApplication: a sign-in client and the listener told when one is created.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface IPublicClientApplication {

    interface ISingleAccountApplicationCreatedListener {
        void onCreated(ISingleAccountPublicClientApplication application);

        void onError(MsalException exception);
    }
}
