package pt.inm.banka.webrequests.entities.responses.customers;

import java.util.Date;

import unnamed.FieldName;

/**
 * Each FieldName value repeats its field name, so renaming a field does not change its annotation
 * value.
 */
public class ScheduleContactResponseData {
    @FieldName(value = "requesterNotes")
    private String requesterNotes;

    @FieldName(value = "requestedDate")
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
