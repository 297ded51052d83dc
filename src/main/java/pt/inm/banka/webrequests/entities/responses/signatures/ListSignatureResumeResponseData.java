/*
 * Holds two lists of signature reports, one for successful items and one for failed items, on top
 * of a challenge response type. Both lists are parcelled in the order successful, then failed.
 */
package pt.inm.banka.webrequests.entities.responses.signatures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

public class ListSignatureResumeResponseData  extends AfterChallengeResponseData implements Parcelable {

	/**
	 * Both lists have only getters, so in this class they are set only by the Parcel constructor.
	 */
	private ArrayList<SignatureReportResponseData> successfulList;
	private ArrayList<SignatureReportResponseData> failedList;

	public ArrayList<SignatureReportResponseData> getSuccessfulList() {
		return successfulList;
	}

	public ArrayList<SignatureReportResponseData> getFailedList() {
		return failedList;
	}

	/**
	 * Default constructor
	 */
	public ListSignatureResumeResponseData() {
	}

    /**
     * Parcelable Magic Code
     */


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the two lists are written here, and the constructor reads the same two lists in the
        // same order.
        dest.writeTypedList(this.successfulList);
        dest.writeTypedList(this.failedList);
    }

    protected ListSignatureResumeResponseData(Parcel in) {
        // successfulList must be read first because it was written first; both lists share one
        // element type, so swapping these lines would silently swap their contents.
        this.successfulList = in.createTypedArrayList(SignatureReportResponseData.CREATOR);
        this.failedList = in.createTypedArrayList(SignatureReportResponseData.CREATOR);
    }

    public static final Parcelable.Creator<ListSignatureResumeResponseData> CREATOR = new Parcelable.Creator<ListSignatureResumeResponseData>() {
        @Override
        public ListSignatureResumeResponseData createFromParcel(Parcel source) {
            return new ListSignatureResumeResponseData(source);
        }

        @Override
        public ListSignatureResumeResponseData[] newArray(int size) {
            return new ListSignatureResumeResponseData[size];
        }
    };
}
