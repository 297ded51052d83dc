/*
 * Models one node in a tree of payment operators parsed from JSON by Gson. Each node has display
 * data, grouping keys, an optional nested configuration object and a list of child nodes of the
 * same type. The tree moves between Android components as a Parcelable. writeToParcel walks it
 * recursively through the children list and the nested data object, and the Parcel constructor
 * rebuilds it field by field in the same order.
 */
package pt.inm.banka.webrequests.entities.responses.payments.operators;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Response format for "PaymentOperator" entities
 */
public class PaymentOperatorResponseData implements Parcelable {
	
	/**
	 * The Parcel constructor also uses this creator to rebuild each element of children, which is
	 * what makes reading recursive down the tree.
	 */
	public static final Creator<PaymentOperatorResponseData> CREATOR = new Creator<PaymentOperatorResponseData>() {
        @Override
        public PaymentOperatorResponseData createFromParcel(Parcel in) {
            return new PaymentOperatorResponseData(in);
        }

        @Override
        public PaymentOperatorResponseData[] newArray(int size) {
            return new PaymentOperatorResponseData[size];
        }
    };

	@SerializedName("name")
	private String name;

	@SerializedName("imageURL")
	private String imageURL;

	/**
	 * Primitive long, so a JSON response without an id leaves it at 0 rather than null.
	 */
	@SerializedName("id")
	private long id;

	@SerializedName("description")
	private String description;

	@SerializedName("flow")
	private String flow;
	

	@SerializedName("logoUrl")
	private String logoUrl;
	
	
	/**
	 * Child nodes of the same type. This is null when the JSON has no children key, and the Parcel
	 * handling below keeps that null.
	 */
	@SerializedName("children")
	private ArrayList<PaymentOperatorResponseData> children;
	

	@SerializedName("firstLevelGroup")
	private String firstLevelGroup;

	@SerializedName("secondLevelGroup")
	private String secondLevelGroup;

	@SerializedName("emisEntity")
	private String emisEntity;

	/**
	 * Unlike most fields here, entity and data have getters but no setters, so only Gson or the
	 * Parcel constructor sets them.
	 */
	@SerializedName("entity")
	private String entity;

	@SerializedName("data")
	private GenericChildResponseData data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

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

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public ArrayList<PaymentOperatorResponseData> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<PaymentOperatorResponseData> children) {
		this.children = children;
	}


	public String getFirstLevelGroup() {
		return firstLevelGroup;
	}

	public void setFirstLevelGroup(String firstLevelGroup) {
		this.firstLevelGroup = firstLevelGroup;
	}

	public String getSecondLevelGroup() {
		return secondLevelGroup;
	}

	public void setSecondLevelGroup(String secondLevelGroup) {
		this.secondLevelGroup = secondLevelGroup;
	}

	public String getEmisEntity() {
		return emisEntity;
	}

	public void setEmisEntity(String emisEntity) {
		this.emisEntity = emisEntity;
	}

	public String getEntity() {
		return entity;
	}

	public GenericChildResponseData getData() {
		return data;
	}

	public PaymentOperatorResponseData(){

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(imageURL);
		out.writeLong(id);
		out.writeString(description);
		out.writeString(flow);
		out.writeString(logoUrl);
		// writeTypedList writes the list size, or -1 for a null list, and then calls writeToParcel
		// on every child, so this single call writes the whole subtree.
		out.writeTypedList(children);
		out.writeString(firstLevelGroup);
		out.writeString(secondLevelGroup);
		out.writeString(emisEntity);
		out.writeString(entity);
		// writeParcelable records the class name before the contents, or a null marker when data
		// is null.
		out.writeParcelable(data, flags);
	}

	protected PaymentOperatorResponseData(Parcel in) {
		this.name = in.readString();
		this.imageURL = in.readString();
		this.id=in.readLong();
		this.description = in.readString();
		this.flow = in.readString();
		this.logoUrl = in.readString();
		// createTypedArrayList reads the size written by writeTypedList and returns null for -1.
		// Otherwise it builds each child through CREATOR, which calls back into this constructor.
		this.children = in.createTypedArrayList(CREATOR);
		this.firstLevelGroup = in.readString();
		this.secondLevelGroup = in.readString();
		this.emisEntity = in.readString();
		this.entity = in.readString();
		// The GenericChildResponseData class loader lets readParcelable resolve the class name
		// stored by writeParcelable and find that class's CREATOR.
		this.data = in.readParcelable(GenericChildResponseData.class.getClassLoader());
	}
}
