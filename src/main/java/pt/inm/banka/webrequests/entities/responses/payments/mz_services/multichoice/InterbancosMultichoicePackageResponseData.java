/*
 * Carries one package entry, holding names, a load amount, a reference and other text fields, as
 * read from JSON by Gson, where each @SerializedName equals its JSON key, and passes it between
 * Android components as a Parcelable. The getters and setters read and write the fields directly
 * with no checks. writeToParcel and the Parcel constructor handle the seven fields in one shared
 * order, which must stay identical on both sides because a Parcel is read back by position.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class InterbancosMultichoicePackageResponseData implements Parcelable {


    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public BigDecimal getLoadAmount() {
        return loadAmount;
    }

    public void setLoadAmount(BigDecimal loadAmount) {
        this.loadAmount = loadAmount;
    }

    public String getLoadAmountReference() {
        return loadAmountReference;
    }

    public void setLoadAmountReference(String loadAmountReference) {
        this.loadAmountReference = loadAmountReference;
    }

    /**
     * Kept as text exactly as received; nothing here parses it as a number.
     */
    public String getNrMonth() {
        return nrMonth;
    }

    public void setNrMonth(String nrMonth) {
        this.nrMonth = nrMonth;
    }

    public String getServicesPaymentEntity() {
        return servicesPaymentEntity;
    }

    public void setServicesPaymentEntity(String servicesPaymentEntity) {
        this.servicesPaymentEntity = servicesPaymentEntity;
    }

    public String getSpecialServ() {
        return specialServ;
    }

    public void setSpecialServ(String specialServ) {
        this.specialServ = specialServ;
    }

    // Fields
    @SerializedName("serviceName")
    private String serviceName;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("loadAmount")
    private BigDecimal loadAmount;
    @SerializedName("loadAmountReference")
    private String loadAmountReference;
    @SerializedName("nrMonth")
    private String nrMonth;
    @SerializedName("servicesPaymentEntity")
    private String servicesPaymentEntity;
    @SerializedName("specialServ")
    private String specialServ;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceName);
        dest.writeString(this.packageName);
        // The amount uses Java serialization; a null amount writes a null marker, and the
        // constructor reads it back as null.
        dest.writeSerializable(this.loadAmount);
        dest.writeString(this.loadAmountReference);
        dest.writeString(this.nrMonth);
        dest.writeString(this.servicesPaymentEntity);
        dest.writeString(this.specialServ);
    }

    /**
     * Gson, or code building an entry by hand, uses this no-argument constructor; every field
     * starts as null.
     */
    public InterbancosMultichoicePackageResponseData() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, with a cast because readSerializable returns
     * a plain Serializable.
     */
    protected InterbancosMultichoicePackageResponseData(Parcel in) {
        this.serviceName = in.readString();
        this.packageName = in.readString();
        this.loadAmount = (BigDecimal) in.readSerializable();
        this.loadAmountReference = in.readString();
        this.nrMonth = in.readString();
        this.servicesPaymentEntity = in.readString();
        this.specialServ = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild entries from a Parcel.
     */
    public static final Creator<InterbancosMultichoicePackageResponseData> CREATOR = new Creator<InterbancosMultichoicePackageResponseData>() {
        @Override
        public InterbancosMultichoicePackageResponseData createFromParcel(Parcel source) {
            return new InterbancosMultichoicePackageResponseData(source);
        }

        @Override
        public InterbancosMultichoicePackageResponseData[] newArray(int size) {
            return new InterbancosMultichoicePackageResponseData[size];
        }
    };
}
