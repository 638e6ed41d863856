/*
 * Plain public-field holder for one notice: its ids, contact details, description, location,
 * asset, coordinates and dates. It has no behaviour.
 */
package gim.androidv2.business_logic;

import gim.androidv2.util.GIMCalendar;

public class NoticeBL
{
	public int id;
	public int rowId;
	public int priorityId;
	public int typeOfInterventionId;
	public String typeOfIntervention;
	public String number;
	/**
	 * dateTxt sits beside the GIMCalendar date field, and attentionTime sits beside attentionDate.
	 * The class does not keep either pair in step.
	 */
	public String dateTxt;		
	public String identification;
	public String phone;
	public String email;
	public String description;
	public GIMCalendar attentionDate;
	public String attentionTime;
	public String observations;
	public int checkOriginId;
	public int workcenterId;
	public String asset;	
	public String DNI;
	/**
	 * Position is held as two doubles. A field that was never set reads as 0.0, which cannot be
	 * told apart from a real zero.
	 */
	public double latitude;
	public double longitude;
	public String locationTreeTxt;
	public int locationTreeId;
	public GIMCalendar date;
	public String contactLocation;
	public int assetId;
	public String codigo_mobiliario;
	public int km;
	public int assetStateId;
	public boolean assetStop;
	public int typeOfIncidentId;
	public String typeOfIncident;
	public String persona_contacto;
	public boolean read;
	public String tag;
	public String assetParent;
	public String userPhone;
	public String userEmail;
	public String transmitter;
	public String generator;
	public int workorderOriginId;
	public int maintenaceContractId;
	public String clientNumber;
	public String location;
}
