/*
 * Holds eight strings and one BigDecimal that Gson reads from a JSON response, and moves them
 * between Android components as a Parcelable. Several keys are the same as those in
 * SysappJuePaymentResponseData, but this class has no parent fields and stands alone. The setters
 * matter only for values built in code, since Gson writes the fields directly. writeToParcel and
 * the protected constructor must list the nine fields in the same order, or later values land on
 * the wrong fields.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SysappJuePaymentInfoResponseData implements Parcelable{

    /**
     * Reads the key codigoRespostaJUE. A body that only carries codigoResposta leaves this field
     * null.
     */
    @SerializedName("codigoRespostaJUE")
    private String codeResponse;

    @SerializedName("descricaoRespostaJUE")
    private String descriptionResponseJUE;

    @SerializedName("entidadeReferencia")
    private String entityReference;

    @SerializedName("moedaReferencia")
    private String currencyReference;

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



    /********************************************************************
     * Public methods
     *******************************************************************/

    public SysappJuePaymentInfoResponseData() {
    }

    public String getCodeResponse() {
        return codeResponse;
    }

    public void setCodeResponse(String codeResponse) {
        this.codeResponse = codeResponse;
    }

    public String getDescriptionResponseJUE() {
        return descriptionResponseJUE;
    }

    public void setDescriptionResponseJUE(String descriptionResponseJUE) {
        this.descriptionResponseJUE = descriptionResponseJUE;
    }

    public String getEntityReference() {
        return entityReference;
    }

    public void setEntityReference(String entityReference) {
        this.entityReference = entityReference;
    }

    public String getCurrencyReference() {
        return currencyReference;
    }

    public void setCurrencyReference(String currencyReference) {
        this.currencyReference = currencyReference;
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
        // writeString carries null, so each text field may be absent.
        dest.writeString(this.codeResponse);
        dest.writeString(this.descriptionResponseJUE);
        dest.writeString(this.entityReference);
        dest.writeString(this.currencyReference);
        dest.writeString(this.declarationNumber);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.paymentType);
        dest.writeString(this.taxType);
        // Written last as a Serializable, which keeps the exact value and scale, or null.
        dest.writeSerializable(this.referenceValue);
    }

    /**
     * Reads the nine values in the order writeToParcel wrote them. Reading them in any other order
     * shifts strings between fields, and the final cast can throw ClassCastException.
     */
    protected SysappJuePaymentInfoResponseData(Parcel in) {
        this.codeResponse = in.readString();
        this.descriptionResponseJUE = in.readString();
        this.entityReference = in.readString();
        this.currencyReference = in.readString();
        this.declarationNumber = in.readString();
        this.paymentStatus = in.readString();
        this.paymentType = in.readString();
        this.taxType = in.readString();
        this.referenceValue = (BigDecimal) in.readSerializable();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<SysappJuePaymentInfoResponseData> CREATOR = new Creator<SysappJuePaymentInfoResponseData>() {
        @Override
        public SysappJuePaymentInfoResponseData createFromParcel(Parcel source) {
            return new SysappJuePaymentInfoResponseData(source);
        }

        @Override
        public SysappJuePaymentInfoResponseData[] newArray(int size) {
            return new SysappJuePaymentInfoResponseData[size];
        }
    };
}
