/*
 * Wraps a list of string ids and lets Android pass it as a Parcelable, keeping a null list
 * distinct from an empty one.
 */
package pt.inm.banka.webrequests.entities.requests.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ConversationRemoveListRequestData implements Parcelable {

	private List<String> id = new ArrayList<>();

	public void setId(List<String> id) {
		this.id = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A marker byte comes first: 0 means null, 1 means a list follows; the Parcel constructor
		// reads the same byte to decide which case to rebuild.
		if (this.id == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(this.id);
		}
	}

	public ConversationRemoveListRequestData() {
	}

	protected ConversationRemoveListRequestData(Parcel in) {
		if (in.readByte() == 0x01) {
			// A fresh list is needed because readList appends into the list it is given.
			this.id = new ArrayList<String>();
			in.readList(this.id, String.class.getClassLoader());
		} else {
			this.id = null;
		}
	}

	public static final Parcelable.Creator<ConversationRemoveListRequestData> CREATOR = new Parcelable.Creator<ConversationRemoveListRequestData>() {
		@Override
		public ConversationRemoveListRequestData createFromParcel(Parcel source) {
			return new ConversationRemoveListRequestData(source);
		}

		@Override
		public ConversationRemoveListRequestData[] newArray(int size) {
			return new ConversationRemoveListRequestData[size];
		}
	};
}
