package pt.inm.banka.webrequests.entities.responses.checks;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

/**
 * Class to represent the Checks Issue result.
 *
 */
public class RequestChecksIssueResponseData extends AfterChallengeResponseData {

    /** Total Debits. */
    private BigDecimal totalDebits;

    /** Total Taxes. */
    private BigDecimal totalTaxes;

    /** Total Comissions. */
    private BigDecimal totalComissions;

    /** Total Expenses. */
    private BigDecimal totalExpenses;

    /** Total Other Expenses. */
    private BigDecimal totalOtherExpenses;

    /** Operation Number. */
    private String operationNumber;

    /** Operation Id. */
    private Long operationId;



    //------------------------------------------------------//
    //-------------------- Getters/Setters -----------------//
    //------------------------------------------------------//

    /**
     * Gets the total debits.
     *
     * @return the total debits
     */
    public BigDecimal getTotalDebits() {
        return totalDebits;
    }

    /**
     * Gets the total taxes.
     *
     * @return the total taxes
     */
    public BigDecimal getTotalTaxes() {
        return totalTaxes;
    }

    /**
     * Gets the total comissions.
     *
     * @return the total comissions
     */
    public BigDecimal getTotalComissions() {
        return totalComissions;
    }

    /**
     * Gets the total expenses.
     *
     * @return the total expenses
     */
    public BigDecimal getTotalExpenses() {
        return totalExpenses;
    }

    /**
     * Gets the total other expenses.
     *
     * @return the total other expenses
     */
    public BigDecimal getTotalOtherExpenses() {
        return totalOtherExpenses;
    }

    /**
     * Gets the operation number.
     *
     * @return the operation number
     */
    public String getOperationNumber() {
        return operationNumber;
    }

    /**
     * Gets the operation id.
     *
     * @return the operation id
     */
    public Long getOperationId() {
        return operationId;
    }

    //------------------------------------------------------//
    //-------------------- Constructors --------------------//
    //------------------------------------------------------//

    public RequestChecksIssueResponseData() {
    }

    //    _____                          _ _ _
    //   |  __ \                        (_) | |
    //   | |__) |_ _ _ __ ___ ___  __ _ _| | |
    //   |  ___/ _` | '__/ __/ _ \/ _` | | | |
    //   | |  | (_| | | | (_|  __/ (_| | | | |
    //   |_|   \__,_|_|  \___\___|\__,_|_|_|_|
    //
    //


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first. The Parcel constructor calls super(in) before reading, so
        // both sides must keep this layout.
        super.writeToParcel(dest, flags);
        // This layout is not declaration order. It is operationId, then the five totals, then
        // operationNumber, and the constructor must read in exactly this sequence.
        dest.writeValue(this.operationId);
        // The BigDecimal totals go through Java serialization, which keeps both the unscaled value
        // and the scale. For example, 10.50 comes back as 10.50, not 10.5.
        dest.writeSerializable(this.totalDebits);
        dest.writeSerializable(this.totalTaxes);
        dest.writeSerializable(this.totalComissions);
        dest.writeSerializable(this.totalExpenses);
        dest.writeSerializable(this.totalOtherExpenses);
        dest.writeString(this.operationNumber);
    }

    protected RequestChecksIssueResponseData(Parcel in) {
        // super(in) must consume exactly the bytes the parent wrote. Otherwise every read below is
        // misaligned.
        super(in);
        // writeValue/readValue keep a null operationId as null instead of forcing a primitive
        // default.
        this.operationId = (Long) in.readValue(Long.class.getClassLoader());
        this.totalDebits = (BigDecimal) in.readSerializable();
        this.totalTaxes = (BigDecimal) in.readSerializable();
        this.totalComissions = (BigDecimal) in.readSerializable();
        this.totalExpenses = (BigDecimal) in.readSerializable();
        this.totalOtherExpenses = (BigDecimal) in.readSerializable();
        // operationNumber is read last because it is written last.
        this.operationNumber = in.readString();
    }

    public static final Parcelable.Creator<RequestChecksIssueResponseData> CREATOR = new Parcelable.Creator<RequestChecksIssueResponseData>() {
        @Override
        public RequestChecksIssueResponseData createFromParcel(Parcel source) {
            return new RequestChecksIssueResponseData(source);
        }

        @Override
        public RequestChecksIssueResponseData[] newArray(int size) {
            return new RequestChecksIssueResponseData[size];
        }
    };
}
