/*
 * A single name/value string pair with getters only, flattened to a Parcel as parameterName and
 * then value, and rebuilt in that same order by the Parcel constructor through CREATOR.
 */
package pt.inm.banka.webrequests.entities.responses.operations;

import android.os.Parcel;
import android.os.Parcelable;

public class ParametersResponseData implements Parcelable {
	// private fields
	private String parameterName;
	private String value;

	// methods
	public String getParameterName() {
		return parameterName;
	}

	public String getValue() {
		return value;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.parameterName);
		dest.writeString(this.value);
	}

	public ParametersResponseData() {
	}

	/**
	 * Reads the two strings in the order writeToParcel wrote them; either may be null.
	 */
	protected ParametersResponseData(Parcel in) {
		this.parameterName = in.readString();
		this.value = in.readString();
	}

	public static final Parcelable.Creator<ParametersResponseData> CREATOR = new Parcelable.Creator<ParametersResponseData>() {
		public ParametersResponseData createFromParcel(Parcel source) {
			return new ParametersResponseData(source);
		}

		public ParametersResponseData[] newArray(int size) {
			return new ParametersResponseData[size];
		}
	};
}
