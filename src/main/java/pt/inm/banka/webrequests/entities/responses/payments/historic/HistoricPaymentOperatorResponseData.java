/*
 * Holds the operator shown on a past payment entry: its id, name, flow and image URL. It has no
 * Gson annotations, so the JSON keys match the field names by default. Its parcel code writes and
 * reads the four strings in the order id, name, flow, imageUrl, and HistoricPaymentResponseData
 * nests it through writeParcelable.
 */
package pt.inm.banka.webrequests.entities.responses.payments.historic;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoricPaymentOperatorResponseData implements Parcelable {
    /**
     * Code outside this class can only read these fields; only Gson or the Parcel constructor sets
     * them.
     */
    private String id;
    private String name;
    private String flow;
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFlow() {
        return flow;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.flow);
        dest.writeString(this.imageUrl);
    }

    public HistoricPaymentOperatorResponseData() {
    }

    /**
     * Must read the strings in the order writeToParcel wrote them; readString returns null where
     * writeString wrote a null.
     */
    protected HistoricPaymentOperatorResponseData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.flow = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<HistoricPaymentOperatorResponseData> CREATOR = new Parcelable.Creator<HistoricPaymentOperatorResponseData>() {
        @Override
        public HistoricPaymentOperatorResponseData createFromParcel(Parcel source) {
            return new HistoricPaymentOperatorResponseData(source);
        }

        @Override
        public HistoricPaymentOperatorResponseData[] newArray(int size) {
            return new HistoricPaymentOperatorResponseData[size];
        }
    };
}
