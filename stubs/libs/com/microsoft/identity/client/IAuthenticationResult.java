// Stand-in for MSAL (Microsoft Authentication Library)'s IAuthenticationResult: the result of a successful sign-in.
package com.microsoft.identity.client;

public interface IAuthenticationResult {

    IAccount getAccount();
}
