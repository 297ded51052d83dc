/*
 * Carries one card's details, including a nested AdditionalInfoCardViewResponseData, and parcels
 * them so they can be passed between Android components; it is also marked Serializable.
 * getProduct trims the product code, and isKambaCard and isFlexCard classify the card by comparing
 * that trimmed code against fixed product codes. writeToParcel and the protected constructor
 * handle the eighteen fields in one fixed order, so any field change must touch both.
 */
package pt.inm.banka.webrequests.entities.responses.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class CardResponseData implements Parcelable, Serializable {

    // region Properties

    private Long id;
    private String name;
    private String cardNumber;
    private String printedName;
    private Date expiryDate;
    private String bankingAccountNumber;
    private String accountNumber;
    private String type;
    private String status;

    private String product;

    private String customImageUrl;

    private Date issueDate;

    private BigDecimal balance;
    private String currency;

    /**
     * This nested object is parcelled with writeParcelable. It also implements Serializable, which
     * lets this class's Java serialization include it.
     */
    private AdditionalInfoCardViewResponseData additionalInfoCardView;

    private String description;
    private String statusDescriptive;
    private String typeEmitter;

    // endregion

    // region Getters & Setters

    public AdditionalInfoCardViewResponseData getAdditionalInfoCardView() {
        // additionalInfoCardView, currency and balance have no setters in this class. The Parcel
        // constructor is the only code shown that assigns them.
        return additionalInfoCardView;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPrintedName() {
        return printedName;
    }

    public void setPrintedName(String printedName) {
        this.printedName = printedName;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getBankingAccountNumber() {
        return bankingAccountNumber;
    }

    public void setBankingAccountNumber(String bankingAccountNumber) {
        this.bankingAccountNumber = bankingAccountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Trims surrounding whitespace on every read; for example, a stored " CRT-VISAPP " comes back
     * as "CRT-VISAPP", and null is returned as null. The stored value itself stays untrimmed.
     */
    public String getProduct() {
        // -- to prevent NPE
        return product != null ? product.trim() : product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getCustomImageUrl() {
        return customImageUrl;
    }

    public void setCustomImageUrl(String customImageUrl) {
        this.customImageUrl = customImageUrl;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatusDescriptive() {
        return statusDescriptive;
    }

    public void setStatusDescriptive(String statusDescriptive) {
        this.statusDescriptive = statusDescriptive;
    }

    public String getTypeEmitter() {
        return typeEmitter;
    }

    public void setTypeEmitter(String typeEmitter) {
        this.typeEmitter = typeEmitter;
    }

    // endregion

    // region Card Type

    public boolean isKambaCard() {
        // Matches the trimmed product case-insensitively, so "crt-visapp" also counts.
        // equalsIgnoreCase returns false for null, so a card with no product is never this type.
        return "CRT-VISAPP".equalsIgnoreCase(getProduct());
    }

    public boolean isFlexCard() {
        // True for either of two product codes, compared the same way. getProduct is called twice
        // and trims each time.
        return "N_PER_SNL".equalsIgnoreCase(getProduct()) || "PER_SONANG".equalsIgnoreCase(getProduct());
    }

    // endregion

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.cardNumber);
        dest.writeString(this.printedName);
        // A null date is written as -1; any other date is written as epoch milliseconds.
        dest.writeLong(this.expiryDate != null ? this.expiryDate.getTime() : -1);
        dest.writeString(this.bankingAccountNumber);
        dest.writeString(this.accountNumber);
        dest.writeString(this.type);
        dest.writeString(this.status);
        // The raw product string is written, not the trimmed one. Whitespace survives the round
        // trip, and getProduct keeps trimming after unparcelling.
        dest.writeString(this.product);
        dest.writeString(this.customImageUrl);
        dest.writeLong(this.issueDate != null ? this.issueDate.getTime() : -1);
        dest.writeSerializable(this.balance);
        dest.writeString(this.currency);
        // Writes the nested object's class name and its own data, or a null marker, so a missing
        // additional info comes back as null.
        dest.writeParcelable(this.additionalInfoCardView, flags);
        dest.writeString(this.description);
        dest.writeString(this.statusDescriptive);
        dest.writeString(this.typeEmitter);
    }

    public CardResponseData() {
    }

    protected CardResponseData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.cardNumber = in.readString();
        this.printedName = in.readString();
        long tmpExpiryDate = in.readLong();
        // -1 is turned back into null, mirroring the writer.
        this.expiryDate = tmpExpiryDate == -1 ? null : new Date(tmpExpiryDate);
        this.bankingAccountNumber = in.readString();
        this.accountNumber = in.readString();
        this.type = in.readString();
        this.status = in.readString();
        this.product = in.readString();
        this.customImageUrl = in.readString();
        long tmpIssueDate = in.readLong();
        this.issueDate = tmpIssueDate == -1 ? null : new Date(tmpIssueDate);
        // Must follow issueDate and precede currency, matching the write order.
        this.balance = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        // The nested class's loader is passed so Android can find its CREATOR when rebuilding it.
        this.additionalInfoCardView = in.readParcelable(AdditionalInfoCardViewResponseData.class.getClassLoader());

        this.description = in.readString();
        this.statusDescriptive = in.readString();
        this.typeEmitter = in.readString();
    }

    /**
     * The static CREATOR that Android uses to rebuild a card from a Parcel.
     */
    public static final Creator<CardResponseData> CREATOR = new Creator<CardResponseData>() {
        @Override
        public CardResponseData createFromParcel(Parcel source) {
            return new CardResponseData(source);
        }

        @Override
        public CardResponseData[] newArray(int size) {
            return new CardResponseData[size];
        }
    };

    // endregion
}
