/*
 * Holds three int password settings: longitudPassword, complejidadPassword and
 * numPasswordHistoricos.
 */
package gim.androidv2.business_logic;

public class PasswordConditionsBL {

	public int longitudPassword;
	public int complejidadPassword;
	public int numPasswordHistoricos;
	
}
