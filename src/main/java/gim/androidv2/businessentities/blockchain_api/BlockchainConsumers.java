/*
 * Declares an empty type with only a no-argument constructor and no state.
 */
package gim.androidv2.businessentities.blockchain_api;

public class BlockchainConsumers {

    public BlockchainConsumers() {
    }
}
