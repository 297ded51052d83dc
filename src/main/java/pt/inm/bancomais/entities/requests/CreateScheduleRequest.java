/*
 * Carries the fields of a schedule-creation request and flattens them into an Android Parcel so
 * the object can travel inside an Intent or Bundle. The getters and setters are plain field
 * access. The only logic is the Parcel round trip: writeToParcel writes seventeen values, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same sequence. Strings use
 * writeString/readString and primitives use writeInt/writeLong. The boxed and BigDecimal fields
 * use writeValue/readValue, which put a type tag before each value so that null can be restored.
 */
package pt.inm.bancomais.entities.requests;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Parcelable request for creating a schedule. The Parcel constructor and writeToParcel must use
 * the same field order. beneficiaryId and totalTimes are boxed and may stay null.
 */
public class CreateScheduleRequest implements Parcelable {

    /**
     * schedulePeriod, scheduleStatus, type and scheduleMold are primitives, so one that was never
     * set is parcelled as 0 rather than left out.
     */
    private int schedulePeriod;
    /**
     * The setter takes a primitive long, so once set, this field cannot be put back to null
     * through the public methods; the same holds for totalTimes.
     */
    private Long beneficiaryId;
    private Integer totalTimes;
    /**
     * Every String field goes through writeString/readString, which accept null, so any of them
     * may be left unset.
     */
    private String nib;
    private int scheduleStatus;
    private String beginDate;
    private int type;
    private String genericDestination;
    private String currency;
    /**
     * writeValue has no dedicated tag for BigDecimal and falls back to Java serialization, which
     * keeps the scale as well as the digits: 10.50 comes back as 10.50, not 10.5.
     */
    private BigDecimal amount;
    private String description;
    /**
     * A primitive written with writeLong, so a request whose origin account was never set carries
     * 0.
     */
    private long originAccount;
    private String swift;
    private String iban;
    private int scheduleMold;
    private String endDate;
    private String beneficiaryName;

    public CreateScheduleRequest() {
    }

    public int getSchedulePeriod() {
        return schedulePeriod;
    }

    public void setSchedulePeriod(int schedulePeriod) {
        this.schedulePeriod = schedulePeriod;
    }

    public long getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(long beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public String getNib() {
        return nib;
    }

    public void setNib(String nib) {
        this.nib = nib;
    }

    public int getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(int scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGenericDestination() {
        return genericDestination;
    }

    public void setGenericDestination(String genericDestination) {
        this.genericDestination = genericDestination;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getOriginAccount() {
        return originAccount;
    }

    public void setOriginAccount(long originAccount) {
        this.originAccount = originAccount;
    }

    public String getSwift() {
        return swift;
    }

    public void setSwift(String swift) {
        this.swift = swift;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public int getScheduleMold() {
        return scheduleMold;
    }

    public void setScheduleMold(int scheduleMold) {
        this.scheduleMold = scheduleMold;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    @Override
    public String toString() {

        // Lists the same seventeen fields in its own order and prints null for unset reference
        // fields; it takes no part in parcelling, so the Parcel layout can change without touching
        // it.
        return "CreateScheduleEntity [" +
                "schedulePeriod = " + schedulePeriod +
                ", beneficiaryId = " + beneficiaryId +
                ", scheduleMold = " + scheduleMold +
                ", totalTimes = " + totalTimes +
                ", nib = " + nib +
                ", endDate = " + endDate +
                ", scheduleStatus = " + scheduleStatus +
                ", beginDate = " + beginDate +
                ", type = " + type +
                ", genericDestination = " + genericDestination +
                ", currency = " + currency +
                ", amount = " + amount +
                ", description = " + description +
                ", originAccount = " + originAccount +
                ", swift = " + swift +
                ", beneficiaryName = " + beneficiaryName +
                ", iban = " + iban +
                "]";
    }

    /**
     * Must read in exactly the order writeToParcel writes, because Parcel values carry no names.
     * For example, reading totalTimes before beneficiaryId would cast the Long written second to
     * Integer and throw ClassCastException, and every later read would be shifted.
     */
    protected CreateScheduleRequest(Parcel in) {
        schedulePeriod = in.readInt();
        // readValue returns the boxed object, or null when a null marker was written; the cast
        // restores the static type.
        beneficiaryId = (Long) in.readValue(Long.class.getClassLoader());
        totalTimes = (Integer) in.readValue(Integer.class.getClassLoader());
        nib = in.readString();
        scheduleStatus = in.readInt();
        beginDate = in.readString();
        type = in.readInt();
        genericDestination = in.readString();
        currency = in.readString();
        // Comes back from deserialization as a new BigDecimal equal to the one written, or null.
        amount = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        description = in.readString();
        originAccount = in.readLong();
        swift = in.readString();
        iban = in.readString();
        scheduleMold = in.readInt();
        endDate = in.readString();
        beneficiaryName = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened contents hold no file descriptors.
        return 0;
    }

    /**
     * Mirrors the Parcel constructor field for field; flags is ignored, since nothing here depends
     * on how the object is being written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(schedulePeriod);
        // Written as generic values, so a request with no beneficiaryId or totalTimes survives.
        dest.writeValue(beneficiaryId);
        dest.writeValue(totalTimes);
        dest.writeString(nib);
        dest.writeInt(scheduleStatus);
        dest.writeString(beginDate);
        dest.writeInt(type);
        dest.writeString(genericDestination);
        dest.writeString(currency);
        // Uses the same tagged encoding as beneficiaryId, so a null amount is written as a null
        // marker instead of failing.
        dest.writeValue(amount);
        dest.writeString(description);
        dest.writeLong(originAccount);
        dest.writeString(swift);
        dest.writeString(iban);
        dest.writeInt(scheduleMold);
        dest.writeString(endDate);
        dest.writeString(beneficiaryName);
    }

    /**
     * Android finds the unmarshalling factory through the public static field named CREATOR, so
     * the name must stay as it is; nothing in this class refers to it, which is why the unused
     * warning is suppressed.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CreateScheduleRequest> CREATOR = new Parcelable.Creator<CreateScheduleRequest>() {
        @Override
        public CreateScheduleRequest createFromParcel(Parcel in) {
            return new CreateScheduleRequest(in);
        }

        @Override
        public CreateScheduleRequest[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, as the framework expects
            // when unmarshalling typed arrays.
            return new CreateScheduleRequest[size];
        }
    };
}
