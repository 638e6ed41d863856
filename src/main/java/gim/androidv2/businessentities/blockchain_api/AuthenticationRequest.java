package gim.androidv2.businessentities.blockchain_api;

/**
 * Body of the login call. The caller builds it with the no-argument constructor and sets nothing,
 * so it serializes to an empty object, like BlockchainConsumers.
 */
public class AuthenticationRequest {

    public AuthenticationRequest() {
    }
}
