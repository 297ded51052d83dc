/*
 * Bundles a requested date, notes and a requester email for a contact-scheduling request, with a
 * getter and setter for each.
 */
package pt.inm.banka.webrequests.entities.requests.customers;

import com.google.gson.annotations.SerializedName;

public class ScheduleContactRequestData {

	/**
	 * Gson's SerializedName fixes the JSON key, so renaming a Java field leaves the key unchanged;
	 * here each key matches its field name.
	 */
	@SerializedName("requestedDate")
	private String requestedDate;
	@SerializedName("notes")
	private String notes;
	@SerializedName("requesterEmail")
	private String requesterEmail;

	public ScheduleContactRequestData(String requestedDate, String notes, String requesterEmail){
		this.requestedDate = requestedDate;
		this.notes = notes;
		this.requesterEmail = requesterEmail;
	}

	public String getRequestedDate(){
		return this.requestedDate;
	}

	public void setRequestedDate(String requestedDate){
		this.requestedDate = requestedDate;
	}

	public String getNotes(){
		return this.notes;
	}

	public void setNotes(String notes){
		this.notes = notes;
	}

	public String getRequesterEmail(){
		return this.requesterEmail;
	}

	public void setRequesterEmail(String requesterEmail){
		this.requesterEmail = requesterEmail;
	}
}
