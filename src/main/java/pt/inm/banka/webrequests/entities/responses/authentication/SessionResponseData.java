/*
 * Holds a login session's id, host, token, realm, status values and four timestamps, and passes
 * them between Android components as a Parcelable. writeToParcel writes each Date as its
 * millisecond value, with -1 standing for null. Boxed numbers and the Boolean go through
 * writeValue so their nulls survive, and strings are written directly. The Parcel constructor
 * decodes the fields in the same order. Getters and setters read and assign the fields with no
 * checks.
 */
package pt.inm.banka.webrequests.entities.responses.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class SessionResponseData implements Parcelable {
    private Long id;
    private String host;
    private Date creationDate;
    private Date lastActiveDate;
    private Date suspensionDate;
    /**
     * Primitive, so it is 0 until set and cannot be absent, unlike the boxed fields; it crosses
     * the parcel as a plain int.
     */
    private int remainingSecondsForSessionExpire;
    private Date expiryDate;

    private String token;
    private String realm;
    private Boolean expires;
    private Integer status;
    private Integer clientId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Date getLastActiveDate() {
        return lastActiveDate;
    }

    public void setLastActiveDate(Date lastActiveDate) {
        this.lastActiveDate = lastActiveDate;
    }

    public Date getSuspensionDate() {
        return suspensionDate;
    }

    public void setSuspensionDate(Date suspensionDate) {
        this.suspensionDate = suspensionDate;
    }

    public int getRemainingSecondsForSessionExpire() {
        return remainingSecondsForSessionExpire;
    }

    public void setRemainingSecondsForSessionExpire(int remainingSecondsForSessionExpire) {
        this.remainingSecondsForSessionExpire = remainingSecondsForSessionExpire;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getExpires() {
        return expires;
    }

    public void setExpires(Boolean expires) {
        this.expires = expires;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id null across the parcel, as it does below for expires, status
        // and clientId.
        dest.writeValue(this.id);
        dest.writeString(this.host);
        // A Date is written as milliseconds since the epoch, and null as -1. For example, a Date
        // whose getTime() is 1000 writes 1000, and a null date writes -1.
        dest.writeLong(this.creationDate != null ? this.creationDate.getTime() : -1);
        dest.writeLong(this.lastActiveDate != null ? this.lastActiveDate.getTime() : -1);
        dest.writeLong(this.suspensionDate != null ? this.suspensionDate.getTime() : -1);
        // expiryDate is written after the other three dates although it is declared after
        // remainingSecondsForSessionExpire; the reader follows this write order, not the
        // declaration order.
        dest.writeLong(this.expiryDate != null ? this.expiryDate.getTime() : -1);
        dest.writeInt(this.remainingSecondsForSessionExpire);
        dest.writeString(this.token);
        dest.writeValue(this.expires);
        dest.writeString(this.realm);
        dest.writeValue(this.status);
        dest.writeValue(this.clientId);
    }

    public SessionResponseData() {
    }

    protected SessionResponseData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.host = in.readString();
        // Each long is mapped back: -1 becomes null and any other value becomes new Date(value),
        // so a stored 1000 restores a Date whose getTime() is 1000.
        long tmpCreationDate = in.readLong();
        this.creationDate = tmpCreationDate == -1 ? null : new Date(tmpCreationDate);
        long tmpLastActiveDate = in.readLong();
        this.lastActiveDate = tmpLastActiveDate == -1 ? null : new Date(tmpLastActiveDate);
        long tmpSuspensionDate = in.readLong();
        this.suspensionDate = tmpSuspensionDate == -1 ? null : new Date(tmpSuspensionDate);
        long tmpExpiryDate = in.readLong();
        this.expiryDate = tmpExpiryDate == -1 ? null : new Date(tmpExpiryDate);
        // Read after all four dates and before the token, matching the write side; reading it at
        // any other point would misalign every value that follows.
        this.remainingSecondsForSessionExpire = in.readInt();
        this.token = in.readString();
        this.expires = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.realm = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.clientId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<SessionResponseData> CREATOR = new Creator<SessionResponseData>() {
        @Override
        public SessionResponseData createFromParcel(Parcel source) {
            return new SessionResponseData(source);
        }

        @Override
        public SessionResponseData[] newArray(int size) {
            return new SessionResponseData[size];
        }
    };
}
