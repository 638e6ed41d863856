// Stand-in for MSAL (Microsoft Authentication Library)'s IAccount: a signed-in account.
package com.microsoft.identity.client;

public interface IAccount {

    String getUsername();
}
