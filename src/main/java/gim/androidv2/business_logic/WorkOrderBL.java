/*
 * Plain data holder for one work order, with public, mutable fields and no behaviour. Callers fill
 * and read it directly.
 */
package gim.androidv2.business_logic;

import gim.androidv2.util.GIMCalendar;

public class WorkOrderBL
{
	public int id;
	public String notice;
	public int priorityId;
	public int type;
	public String customerContactName;
	public String customerContactEmail;
	/**
	 * Several attributes come as an id plus a text form: type of intervention, type of incident,
	 * component, and idSCS with SCS. Nothing here keeps each pair consistent.
	 */
	public int typeOfInterventionId;
	public String typeOfIntervention;
	public int departmentId;
	/**
	 * Dates mix GIMCalendar fields (initDate, finalDate, resolutionDate) with text fields
	 * (dateSig, dateSol, datePrev, resolutionTime).
	 */
	public GIMCalendar initDate;
	public GIMCalendar finalDate;
	public String building;
	public int hasOperations;
	public boolean isClosed;
	public String description;
	public String jobDescription;
	public int assetId;
	public int assetStateId;
	public int assetComponent;
	public String clientNumber;
	public boolean clientNumberReadOnly;
	public String applicant;
	public int applicantId;
	public int workplaceId;
	public int authorizesQualityId;
	public int workorderStateId;
	public int typeOfIncidentId;
	public String typeOfIncident;
	public String component;
	public int componentId;
	public int idSCS;
	public String SCS;
	public String assetDescription;
	public String investmentId;
	public String project;
	public int lossOfEnergy;
	public int minutesStop;
	public int sendEmail;
	public int projectId;
	public boolean individualConductive;
	public String quoteEmail;
	public boolean isEditFlujoValidacion;
	public int cecoId;
	public float kilometres;
	public int contractorId;
	public int generateDeliveryNote;
	public int travelTime;
	public int performanceTime;
	public int assetStateQualityId;
	public String observations;
	public int rowId;
	public String dniAsset;
	public String causeOfFailure;
	public String workOrderAssets;
	public boolean MOD;
	public String SATobservations;
	public String workCenter;
	/**
	 * Coordinates are kept as separate latitude and longitude doubles for the work center, the
	 * work order and the asset. An unset value reads as 0.0.
	 */
	public double workCenterLatitude;
	public double workcenterLongitude;
	public double workorderLatitude;
	public double workOrderLongitude; 
	public int workOrderGuard;
	public String dateSig;
	public int justificationWorkOrderId;
	public String resolutionTime;
	public GIMCalendar resolutionDate;
	public int rowAssetId;
	public String dateSol;
	public double assetLatitude;
	public double assetLongitude;
	public int assetTreeId;
	/**
	 * nmanten is a String here, while OperationBL keeps nmanten as an int.
	 */
	public String nmanten;
	public int installationStartStatus;
	public int installationEndStatus;
	public int noticeId;
    public int causeOfFailureId;
    public String datePrev;
    public int sintomaBandera;
	public int billingContractId;	
}
