/*
 * Holds a scheduled-contact response with free-text requester notes and a requested date. Each
 * SerializedName value equals its field name, so renaming a field in Java leaves the Gson JSON key
 * unchanged.
 */
package pt.inm.banka.webrequests.entities.responses.customers;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class ScheduleContactResponseData {
    @SerializedName("requesterNotes")
    private String requesterNotes;

    @SerializedName("requestedDate")
    private Date requestedDate;

    public String getRequesterNotes() {
        return requesterNotes;
    }

    public void setRequesterNotes(String requesterNotes) {
        this.requesterNotes = requesterNotes;
    }

    public Date getRequestedDate() {
        return requestedDate;
    }

    public void setRequestedDate(Date requestedDate) {
        this.requestedDate = requestedDate;
    }
}
