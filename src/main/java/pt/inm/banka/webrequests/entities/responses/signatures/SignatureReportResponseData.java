/*
 * Reports the result of one signature attempt: success and execution flags, an error message and
 * the signed operation's details, parcelled field by field in declaration order.
 */
package pt.inm.banka.webrequests.entities.responses.signatures;

import android.os.Parcel;
import android.os.Parcelable;

public class SignatureReportResponseData implements Parcelable {

	/**
	 * successful and executed are separate flags, so a report can have either one set without the
	 * other.
	 */
	private boolean successful;
	private boolean executed;
	private String errorMessage;
	private SignatureResponseData signedOperationView;

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public boolean isExecuted() {
		return executed;
	}

	public void setExecuted(boolean executed) {
		this.executed = executed;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public SignatureResponseData getSignedOperationView() {
		return signedOperationView;
	}

	public void setSignedOperationView(SignatureResponseData signedOperationView) {
		this.signedOperationView = signedOperationView;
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
        // Each boolean goes out as one byte, 1 or 0, and the constructor treats any non-zero byte
        // as true.
        dest.writeByte(this.successful ? (byte) 1 : (byte) 0);
        dest.writeByte(this.executed ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorMessage);
        // writeParcelable stores the object's class name ahead of its fields, so the reader needs
        // a class loader that can find that class. A null value is written as a marker and reads
        // back as null, and flags is passed on so the nested object sees the same write context.
        dest.writeParcelable(this.signedOperationView, flags);
    }

	/**
	 * Default constructor
	 */
	public SignatureReportResponseData() {
	}

    protected SignatureReportResponseData(Parcel in) {
        this.successful = in.readByte() != 0;
        this.executed = in.readByte() != 0;
        this.errorMessage = in.readString();
        // The class loader given here resolves the class name that writeParcelable wrote.
        this.signedOperationView = in.readParcelable(SignatureResponseData.class.getClassLoader());
    }

    public static final Parcelable.Creator<SignatureReportResponseData> CREATOR = new Parcelable.Creator<SignatureReportResponseData>() {
        @Override
        public SignatureReportResponseData createFromParcel(Parcel source) {
            return new SignatureReportResponseData(source);
        }

        @Override
        public SignatureReportResponseData[] newArray(int size) {
            return new SignatureReportResponseData[size];
        }
    };
}
