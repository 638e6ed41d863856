/*
 * Holds one stock reference read from a SOAP web service result: reference, description, location
 * and stock. All four are kept as strings and exposed through getters.
 */
package gim.androidv2.business_logic;

import gim.androidv2.resourceaccess.WSManager;

import org.ksoap2.serialization.SoapObject;

public class ReferenceData {
	String reference;
	String description;
	String location;
	String stock;
	
	/**
	 * Reads the properties by position, 0 to 3, so the service response must list them in exactly
	 * that order.
	 */
	public ReferenceData(SoapObject reference){
		this.reference=WSManager.validateFieldString(reference, 0);
		this.description=WSManager.validateFieldString(reference, 1);
		this.location=WSManager.validateFieldString(reference, 2);
		this.stock=WSManager.validateFieldString(reference, 3);
	}
	
	public String getReference() {
		return reference;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getLocation() {
		return location;
	}
	
	public String getStock() {
		return stock;
	}	
}
