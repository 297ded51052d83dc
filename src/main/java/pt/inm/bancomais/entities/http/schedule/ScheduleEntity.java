/*
 * Holds one scheduled transfer as received and carries it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor are a pair that must keep the same field order and
 * matching call kinds. The two nullable Integers go through writeValue and readValue so that null
 * survives. The amount travels as a Serializable BigDecimal, and the beneficiary as a nested
 * Parcelable.
 */
package pt.inm.bancomais.entities.http.schedule;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import pt.inm.banka.webrequests.entities.responses.beneficiary.BeneficiaryResponseData;

/**
 * One scheduled transfer. destinationAccount is null when the destination is not one of the
 * customer's own accounts, and totalTimes is null when the schedule ends on a date instead.
 * Dates are kept as the server's text.
 */
public class ScheduleEntity implements Parcelable {

    private long id;
    private int status;
    private int transferType;
    private int originAccount;
    /**
     * Boxed, so it is written with writeValue rather than writeInt; writeInt could not record
     * null.
     */
    private Integer destinationAccount;
    private String destinationAccountNumber;
    private BeneficiaryResponseData beneficiary;
    /**
     * Travels as a Serializable rather than as text or a double, so its scale is kept: 1500.50
     * comes back as 1500.50, not 1500.5.
     */
    private BigDecimal amount;
    private String currency;
    private String description;
    private String beginDate;
    private String endDate;
    private int period;
    private int mold;
    /**
     * Boxed and nullable like destinationAccount, and parcelled the same way with writeValue and
     * readValue.
     */
    private Integer totalTimes;

    public ScheduleEntity() {
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getTransferType() {
        return transferType;
    }

    public int getOriginAccount() {
        return originAccount;
    }

    public Integer getDestinationAccount() {
        return destinationAccount;
    }

    public String getDestinationAccountNumber() {
        return destinationAccountNumber;
    }

    public BeneficiaryResponseData getBeneficiary() {
        return beneficiary;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPeriod() {
        return period;
    }

    public int getMold() {
        return mold;
    }

    public Integer getTotalTimes() {
        return totalTimes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order.
        dest.writeLong(this.id);
        dest.writeInt(this.status);
        dest.writeInt(this.transferType);
        dest.writeInt(this.originAccount);
        dest.writeValue(this.destinationAccount);
        dest.writeString(this.destinationAccountNumber);
        // Uses the same flags as the outer write. A null beneficiary is written as a null marker
        // and read back as null.
        dest.writeParcelable(this.beneficiary, flags);
        // BigDecimal is Serializable, so this stores the whole object, including its scale. A null
        // amount comes back as null.
        dest.writeSerializable(this.amount);
        dest.writeString(this.currency);
        dest.writeString(this.description);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.period);
        dest.writeInt(this.mold);
        dest.writeValue(this.totalTimes);
    }

    protected ScheduleEntity(Parcel in) {
        this.id = in.readLong();
        this.status = in.readInt();
        this.transferType = in.readInt();
        this.originAccount = in.readInt();
        // The cast matches what writeValue stored at this position, an Integer or null.
        this.destinationAccount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.destinationAccountNumber = in.readString();
        // Takes BeneficiaryResponseData's class loader so the nested object's CREATOR can be found
        // while reading.
        this.beneficiary = in.readParcelable(BeneficiaryResponseData.class.getClassLoader());
        this.amount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        this.description = in.readString();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.period = in.readInt();
        this.mold = in.readInt();
        // Last value read. If the number or order of reads differs from the writes, every later
        // field shifts.
        this.totalTimes = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ScheduleEntity> CREATOR = new Parcelable.Creator<ScheduleEntity>() {
        @Override
        public ScheduleEntity createFromParcel(Parcel source) {
            return new ScheduleEntity(source);
        }

        @Override
        public ScheduleEntity[] newArray(int size) {
            return new ScheduleEntity[size];
        }
    };
}
