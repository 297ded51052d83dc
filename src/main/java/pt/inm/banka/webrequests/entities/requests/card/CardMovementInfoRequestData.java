/*
 * Mutable holder of five text values that identify a single card movement, each read and written
 * through its own getter and setter with no checks or conversion.
 */
package pt.inm.banka.webrequests.entities.requests.card;

public class CardMovementInfoRequestData {

	/**
	 * All values are kept as strings, so dates and numbers arrive in whatever format the caller
	 * supplies; nothing is parsed here.
	 */
	private String datePosition;				
	private String orderNumberPosition;				
	private String PPDApplication;				
	private String logCentralId;				
	private String logCentralNumber;  		

	public String getDatePosition()
	{
		return datePosition;
	}

	public void setDatePosition(String value)
	{
		datePosition = value;
	}

	public String getOrderNumberPosition()
	{
		return orderNumberPosition;
	}

	public void setOrderNumberPosition(String value)
	{
		orderNumberPosition = value;
	}

	public String getPPDApplication()
	{
		return PPDApplication;
	}

	public void setPPDApplication(String value)
	{
		PPDApplication = value;
	}

	public String getLogCentralId()
	{
		return logCentralId;
	}

	public void setLogCentralId(String value)
	{
		logCentralId = value;
	}

	public String getLogCentralNumber()
	{
		return logCentralNumber;
	}

	public void setLogCentralNumber(String value)
	{
		logCentralNumber = value;
	}
}
