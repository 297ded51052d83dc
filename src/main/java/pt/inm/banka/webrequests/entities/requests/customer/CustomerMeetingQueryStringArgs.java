/*
 * Holds a meeting date and observations for a customer meeting request, fixed at construction
 * since the class exposes no accessors.
 */
package pt.inm.banka.webrequests.entities.requests.customer;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class CustomerMeetingQueryStringArgs extends QueryStringArgs {

	private String meetingDate;
	private String observations;

	public CustomerMeetingQueryStringArgs(String meetingDate, String observations){

		this.meetingDate = meetingDate;
		this.observations = observations;
	}
}
