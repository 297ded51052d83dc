/*
 * Describes one term-deposit product: its text fields, currency, product and sub-product objects,
 * amount limits, duration bounds and three capability flags. Gson reads it from JSON, and it can
 * be passed between Android components or nested inside AccountWithProductsResponseData's parcel.
 * writeToParcel writes the fields in a fixed order, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Because this object is embedded in another
 * class's parcel, any mismatch in its own layout also shifts where that outer class's later fields
 * are read from.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class DepositProductResponseData implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("description")
    private String description;
    /**
     * Kept as a plain string, and nothing here checks that it is a well-formed URL.
     */
    @SerializedName("infoSheetUrl")
    private String infoSheetUrl;
    @SerializedName("shortDescription")
    private String shortDescription;
    @SerializedName("name")
    private String name;
    @SerializedName("currency")
    private DepositCurrencyResponseData currency;
    @SerializedName("available")
    private boolean available;
    @SerializedName("product")
    private DepositInnerProductResponseData product;
    @SerializedName("subProduct")
    private DepositInnerProductResponseData subProduct;
    /**
     * Amounts are BigDecimal to keep exact decimal values, and Gson leaves either one null when
     * its key is missing from the JSON.
     */
    @SerializedName("minimumAmount")
    private BigDecimal minimumAmount;
    @SerializedName("maximumAmount")
    private BigDecimal maximumAmount;
    @SerializedName("interestRateDescription")
    private String interestRateDescription;
    /**
     * Durations are kept as the server's strings and are not parsed here.
     */
    @SerializedName("minimumDuration")
    private String minimumDuration;
    @SerializedName("maximumDuration")
    private String maximumDuration;

    /**
     * A missing key leaves each of these three flags false, the Java default.
     */
    @SerializedName("canBeCreated")
    private boolean canBeCreated;
    @SerializedName("canBeMobilized")
    private boolean canBeMobilized;
    @SerializedName("canBeIncreased")
    private boolean canBeIncreased;

    //region Getters and Setters

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DepositCurrencyResponseData getCurrency() {
        return currency;
    }

    public void setCurrency(DepositCurrencyResponseData currency) {
        this.currency = currency;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public DepositInnerProductResponseData getProduct() {
        return product;
    }

    public void setProduct(DepositInnerProductResponseData product) {
        this.product = product;
    }

    public DepositInnerProductResponseData getSubProduct() {
        return subProduct;
    }

    public void setSubProduct(DepositInnerProductResponseData subProduct) {
        this.subProduct = subProduct;
    }

    public BigDecimal getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(BigDecimal minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public BigDecimal getMaximumAmount() {
        return maximumAmount;
    }

    public void setMaximumAmount(BigDecimal maximumAmount) {
        this.maximumAmount = maximumAmount;
    }

    public String getInterestRateDescription() {
        return interestRateDescription;
    }

    public void setInterestRateDescription(String interestRateDescription) {
        this.interestRateDescription = interestRateDescription;
    }

    public String getMinimumDuration() {
        return minimumDuration;
    }

    public void setMinimumDuration(String minimumDuration) {
        this.minimumDuration = minimumDuration;
    }

    public String getMaximumDuration() {
        return maximumDuration;
    }

    public void setMaximumDuration(String maximumDuration) {
        this.maximumDuration = maximumDuration;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getInfoSheetUrl() {
        return infoSheetUrl;
    }

    public void setInfoSheetUrl(String infoSheetUrl) {
        this.infoSheetUrl = infoSheetUrl;
    }

    public boolean isCanBeCreated() {
        return canBeCreated;
    }

    public void setCanBeCreated(boolean canBeCreated) {
        this.canBeCreated = canBeCreated;
    }

    public boolean isCanBeMobilized() {
        return canBeMobilized;
    }

    public void setCanBeMobilized(boolean canBeMobilized) {
        this.canBeMobilized = canBeMobilized;
    }

    public boolean isCanBeIncreased() {
        return canBeIncreased;
    }

    public void setCanBeIncreased(boolean canBeIncreased) {
        this.canBeIncreased = canBeIncreased;
    }
    //endregion

    /**
     * Constructor
     */
    public DepositProductResponseData() {

    }


    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field in the order the Parcel constructor expects. The nested currency, product
     * and subProduct objects go through writeParcelable, which stores their class name and allows
     * null. Each boolean goes as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(description);
        parcel.writeString(infoSheetUrl);
        parcel.writeString(shortDescription);
        parcel.writeString(name);
        parcel.writeParcelable(currency, i);
        parcel.writeByte((byte) (available ? 1 : 0));
        // product and subProduct share one type, so swapping them on only one side would not throw
        // but would silently exchange the two values.
        parcel.writeParcelable(product, i);
        parcel.writeParcelable(subProduct, i);
        // writeSerializable keeps a null amount as null and otherwise stores the BigDecimal in
        // serialized form.
        parcel.writeSerializable(minimumAmount);
        parcel.writeSerializable(maximumAmount);
        parcel.writeString(interestRateDescription);
        parcel.writeString(minimumDuration);
        parcel.writeString(maximumDuration);
        parcel.writeByte((byte) (canBeCreated ? 1 : 0));
        parcel.writeByte((byte) (canBeMobilized ? 1 : 0));
        parcel.writeByte((byte) (canBeIncreased ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and createFromParcel hands
     * the parcel to the protected constructor.
     */
    public static final Creator<DepositProductResponseData> CREATOR = new Creator<DepositProductResponseData>() {
        @Override
        public DepositProductResponseData createFromParcel(Parcel in) {
            return new DepositProductResponseData(in);
        }

        @Override
        public DepositProductResponseData[] newArray(int size) {
            return new DepositProductResponseData[size];
        }
    };

    /**
     * Mirrors writeToParcel step by step. The class loaders of the declared nested types let
     * readParcelable resolve the class names written with them.
     */
    protected DepositProductResponseData(Parcel in) {
        id = in.readLong();
        description = in.readString();
        infoSheetUrl = in.readString();
        shortDescription = in.readString();
        name = in.readString();
        currency = in.readParcelable(DepositCurrencyResponseData.class.getClassLoader());
        available = in.readByte() != 0;
        product = in.readParcelable(DepositInnerProductResponseData.class.getClassLoader());
        subProduct = in.readParcelable(DepositInnerProductResponseData.class.getClassLoader());
        minimumAmount = (BigDecimal) in.readSerializable();
        maximumAmount = (BigDecimal) in.readSerializable();
        interestRateDescription = in.readString();
        minimumDuration = in.readString();
        maximumDuration = in.readString();
        // The three flags are read in the order they were written: created, mobilized, increased.
        // Any nonzero byte becomes true.
        canBeCreated = in.readByte() != 0;
        canBeMobilized = in.readByte() != 0;
        canBeIncreased = in.readByte() != 0;
    }
}
