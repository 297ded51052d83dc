/*
 * Holds the extra configuration attached to a payment operator entry: validation patterns, display
 * names, yes/no flags, reference length limits and a grace period. Gson fills it from JSON, and it
 * is copied between Android components as a Parcelable. It has getters but no setters, so once
 * Gson or the Parcel constructor has filled the fields, the code shown never changes them.
 * writeToParcel and the Parcel constructor must handle the twenty fields in the same order with
 * matching write and read calls, because a Parcel carries no field names.
 */
package pt.inm.banka.webrequests.entities.responses.payments.operators;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper types (Boolean, Integer) are used instead of primitives, so a key missing from the JSON
 * stays null rather than becoming false or 0, and that null survives a Parcel round trip.
 */
public class GenericChildResponseData implements Parcelable{

	/**
	 * Rebuilds instances from a Parcel through the protected constructor. readParcelable in
	 * PaymentOperatorResponseData finds it when reading the nested data object. newArray only
	 * allocates an array of nulls.
	 */
	public static final Creator<GenericChildResponseData> CREATOR = new Creator<GenericChildResponseData>() {
        @Override
        public GenericChildResponseData createFromParcel(Parcel in) {
            return new GenericChildResponseData(in);
        }

        @Override
        public GenericChildResponseData[] newArray(int size) {
            return new GenericChildResponseData[size];
        }
    };

	private String customerCodeRegex;

	private String referenceCodeRegex;

 	private Boolean needsReferenceCode;

 	private Boolean hasReferenceList;

 	private Boolean needsCustomerCode;

 	private Boolean hasCustomerList;

 	private String customerCodeName;

	private String referenceCodeName;

	private Boolean showsReferenceList;

	private Boolean allowsCustomerSearch;

	private Integer expiryDateGracePeriod;

	private Boolean allowsPartialPayments;

	private Boolean hasCustomers;

	private Boolean hasReferences;

	private String emisReference;
	
	private Integer minReferenceLength;

	private Integer maxReferenceLength;

	@SerializedName("entity")
	private String entity;

	@SerializedName("referenceDescription")
	private String referenceDescription;

	@SerializedName("referenceLength")
	private Integer referenceLength;

	public Integer getMaxReferenceLength() {
		return maxReferenceLength;
	}

	public Integer getMinReferenceLength() {
		return minReferenceLength;
	}

	public String getCustomerCodeRegex() {
		return customerCodeRegex;
	}

	public String getReferenceCodeRegex() {
		return referenceCodeRegex;
	}

	public Boolean getNeedsReferenceCode() {
		return needsReferenceCode;
	}

	public Boolean getHasReferenceList() {
		return hasReferenceList;
	}

	public Boolean getNeedsCustomerCode() {
		return needsCustomerCode;
	}

	public Boolean getHasCustomerList() {
		return hasCustomerList;
	}

	public String getCustomerCodeName() {
		return customerCodeName;
	}

	public String getReferenceCodeName() {
		return referenceCodeName;
	}

	public Boolean getShowsReferenceList() {
		return showsReferenceList;
	}

	public Boolean getAllowsCustomerSearch() {
		return allowsCustomerSearch;
	}

	public Integer getExpiryDateGracePeriod() {
		return expiryDateGracePeriod;
	}

	public Boolean getAllowsPartialPayments() {
		return allowsPartialPayments;
	}

	public Boolean getHasCustomers() {
		return hasCustomers;
	}

	public Boolean getHasReferences() {
		return hasReferences;
	}

	public String getEmisReference() {
		return emisReference;
	}

	public String getEntity() {
		return entity;
	}

	public String getReferenceDescription() {
		return referenceDescription;
	}

	public Integer getReferenceLength() {
		return referenceLength;
	}

	/**
	 * No-argument constructor that Gson can use to create the object before it sets the fields by
	 * reflection.
	 */
	public GenericChildResponseData(){

	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Strings go through writeString and wrapper values through writeValue. writeValue stores
		// a type tag before each value, so a null Boolean or Integer is written and later read
		// back as null.
		out.writeString(customerCodeRegex);
		out.writeString(referenceCodeRegex);
		out.writeValue(needsReferenceCode);
		out.writeValue(hasReferenceList);
		out.writeValue(needsCustomerCode);
		out.writeValue(hasCustomerList);
		out.writeString(customerCodeName);
		out.writeString(referenceCodeName);
		out.writeValue(showsReferenceList);
		out.writeValue(allowsCustomerSearch);
		out.writeValue(expiryDateGracePeriod);
		out.writeValue(allowsPartialPayments);
		out.writeValue(hasCustomers);
		out.writeValue(hasReferences);
		out.writeString(emisReference);
		out.writeValue(minReferenceLength);
		out.writeValue(maxReferenceLength);
		out.writeString(entity);
		out.writeString(referenceDescription);
		out.writeValue(referenceLength);
	}

	protected GenericChildResponseData(Parcel in) {
		// Each read takes the next value in write order. For example, the third read is
		// needsReferenceCode because it was the third value written. Adding a field to only one of
		// the two methods would shift every value after it into the wrong field.
		this.customerCodeRegex = in.readString();
		this.referenceCodeRegex = in.readString();
		// readValue returns Object, so each result is cast. The Boolean or Integer class loader is
		// enough because these are platform classes.
		this.needsReferenceCode = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hasReferenceList = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.needsCustomerCode  = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hasCustomerList= (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.customerCodeName = in.readString();
		this.referenceCodeName = in.readString();
		this.showsReferenceList = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.allowsCustomerSearch=(Boolean) in.readValue(Boolean.class.getClassLoader());
		this.expiryDateGracePeriod = (Integer) in.readValue(Integer.class.getClassLoader());
		this.allowsPartialPayments = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hasCustomers = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.hasReferences = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.emisReference = in.readString();
		this.minReferenceLength = (Integer) in.readValue(Integer.class.getClassLoader());
		this.maxReferenceLength = (Integer) in.readValue(Integer.class.getClassLoader());
		this.entity = in.readString();
		this.referenceDescription = in.readString();
		this.referenceLength = (Integer) in.readValue(Integer.class.getClassLoader());
	}
}
