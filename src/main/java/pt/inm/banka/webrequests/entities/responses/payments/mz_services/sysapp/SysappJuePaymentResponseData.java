/*
 * Extends the shared payment result with reference, declaration, status, type, tax and value
 * fields plus a list of messages, all filled by Gson from one JSON object together with the
 * parent's fields. Gson rejects a class whose hierarchy declares the same JSON key twice, so these
 * keys must stay distinct from the parent's. The parcel holds the parent's fields, then these six
 * values, then the list, and the constructor reads that same sequence.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SysappJuePaymentResponseData extends SysappCommonResponseData implements Parcelable{

    @SerializedName("entidadeReferencia")
    private String entityReference;

    @SerializedName("numeroDeclaracao")
    private String declarationNumber;

    @SerializedName("statusPagamento")
    private String paymentStatus;

    @SerializedName("tipoPagamento")
    private String paymentType;

    @SerializedName("tipoTaxa")
    private String taxType;

    /**
     * Gson builds the BigDecimal from the number's text, so the decimal digits stay exact.
     */
    @SerializedName("valorReferencia")
    private BigDecimal referenceValue;

    /**
     * The element type is the same Parcelable message type that the INSS payment result uses.
     */
    @SerializedName("mensagemJue")
    private ArrayList<SysappMessageResponseData> jueMessages;



    /********************************************************************
     * Public methods
     *******************************************************************/

    public SysappJuePaymentResponseData() {
    }

    public String getEntityReference() {
        return entityReference;
    }

    public void setEntityReference(String entityReference) {
        this.entityReference = entityReference;
    }

    public String getDeclarationNumber() {
        return declarationNumber;
    }

    public void setDeclarationNumber(String declarationNumber) {
        this.declarationNumber = declarationNumber;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public BigDecimal getReferenceValue() {
        return referenceValue;
    }

    public void setReferenceValue(BigDecimal referenceValue) {
        this.referenceValue = referenceValue;
    }

    public ArrayList<SysappMessageResponseData> getJueMessages() {
        return jueMessages;
    }

    public void setJueMessages(ArrayList<SysappMessageResponseData> jueMessages) {
        this.jueMessages = jueMessages;
    }


    /*******************************************************************
     * Parcelable stuff
     ******************************************************************/

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first so its fields stay at the front, matching super(in) in the
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.entityReference);
        dest.writeString(this.declarationNumber);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.paymentType);
        dest.writeString(this.taxType);
        // writeSerializable keeps the exact value and scale, or writes a null marker.
        dest.writeSerializable(this.referenceValue);
        // Written last; a null list is written as an empty marker and later read back as null.
        dest.writeTypedList(this.jueMessages);
    }

    protected SysappJuePaymentResponseData(Parcel in) {
        // Must come first because the parent's fields lead the parcel.
        super(in);
        this.entityReference = in.readString();
        this.declarationNumber = in.readString();
        this.paymentStatus = in.readString();
        this.paymentType = in.readString();
        this.taxType = in.readString();
        this.referenceValue = (BigDecimal) in.readSerializable();
        // Read last to match writeTypedList, and it returns null when a null list was written.
        this.jueMessages = in.createTypedArrayList(SysappMessageResponseData.CREATOR);
    }

    /**
     * Hides the parent's CREATOR so that unparcelling through this class builds the subclass with
     * all of its extra fields.
     */
    public static final Creator<SysappJuePaymentResponseData> CREATOR = new Creator<SysappJuePaymentResponseData>() {
        @Override
        public SysappJuePaymentResponseData createFromParcel(Parcel source) {
            return new SysappJuePaymentResponseData(source);
        }

        @Override
        public SysappJuePaymentResponseData[] newArray(int size) {
            return new SysappJuePaymentResponseData[size];
        }
    };
}
