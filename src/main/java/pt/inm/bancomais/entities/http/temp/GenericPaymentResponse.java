/*
 * Describes a payment option as a tree. Each node carries an id, display texts, a flow string, two
 * image links and a DataEntity of settings, plus child nodes of the same type. The whole tree is
 * written to and rebuilt from an Android Parcel: writeToParcel and the Parcel constructor walk the
 * fields in the same order and recurse into children through CREATOR. DataEntity parcels its own
 * fields the same way.
 */
package pt.inm.bancomais.entities.http.temp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GenericPaymentResponse implements Parcelable {

    public int id;
    public String name;
    public String description;
    public String flow;
    public String imageURL;
    public String logoUrl;

    public DataEntity data;
    public ArrayList<GenericPaymentResponse> children;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.flow);
        dest.writeString(this.imageURL);
        dest.writeString(this.logoUrl);
        // A null data is written as a null entry, and readParcelable turns it back into null.
        dest.writeParcelable(this.data, 0);
        // writeTypedList writes the count and then each child's own writeToParcel output. A null
        // list is written as count -1 and comes back null; an empty list comes back empty.
        dest.writeTypedList(this.children);
    }

    public GenericPaymentResponse() {
    }

    /**
     * The reads must follow exactly the order in writeToParcel. Swapping two string reads would
     * silently swap their values, and a skipped field would shift every later read.
     */
    protected GenericPaymentResponse(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.flow = in.readString();
        this.imageURL = in.readString();
        this.logoUrl = in.readString();
        this.data = in.readParcelable(DataEntity.class.getClassLoader());
        // Rebuilds the children with this class's own CREATOR, so nested levels are read
        // recursively, each child fully before the next.
        this.children = in.createTypedArrayList(GenericPaymentResponse.CREATOR);
    }

    public static final Parcelable.Creator<GenericPaymentResponse> CREATOR = new Parcelable.Creator<GenericPaymentResponse>() {
        @Override
        public GenericPaymentResponse createFromParcel(Parcel source) {
            return new GenericPaymentResponse(source);
        }

        @Override
        public GenericPaymentResponse[] newArray(int size) {
            return new GenericPaymentResponse[size];
        }
    };


    /**
     * Per-node settings: five strings, nine boolean flags and one int grace period. All are public
     * and are set directly by callers.
     */
    public static class DataEntity implements Parcelable {
        public String customerCodeRegex;
        public String referenceCodeRegex;
        public boolean needsReferenceCode;
        public boolean hasReferenceList;
        public boolean needsCustomerCode;
        public boolean hasCustomerList;
        public String customerCodeName;
        public String referenceCodeName;
        public boolean showsReferenceList;

        public boolean allowsCustomerSearch;
        public int expiryDateGracePeriod;
        public boolean allowsPartialPayments;
        public boolean hasCustomers;
        public boolean hasReferences;

        public String emisReference;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.customerCodeRegex);
            dest.writeString(this.referenceCodeRegex);
            // Each flag is stored as one byte, 1 for true and 0 for false. The reader treats any
            // nonzero byte as true.
            dest.writeByte(this.needsReferenceCode ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasReferenceList ? (byte) 1 : (byte) 0);
            dest.writeByte(this.needsCustomerCode ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasCustomerList ? (byte) 1 : (byte) 0);
            dest.writeString(this.customerCodeName);
            dest.writeString(this.referenceCodeName);
            dest.writeByte(this.showsReferenceList ? (byte) 1 : (byte) 0);
            dest.writeByte(this.allowsCustomerSearch ? (byte) 1 : (byte) 0);
            dest.writeInt(this.expiryDateGracePeriod);
            dest.writeByte(this.allowsPartialPayments ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasCustomers ? (byte) 1 : (byte) 0);
            dest.writeByte(this.hasReferences ? (byte) 1 : (byte) 0);
            dest.writeString(this.emisReference);
        }

        public DataEntity() {
        }

        /**
         * Mirrors writeToParcel field for field: two strings, four flags, two strings, two flags,
         * the int, three flags and the last string.
         */
        protected DataEntity(Parcel in) {
            this.customerCodeRegex = in.readString();
            this.referenceCodeRegex = in.readString();
            this.needsReferenceCode = in.readByte() != 0;
            this.hasReferenceList = in.readByte() != 0;
            this.needsCustomerCode = in.readByte() != 0;
            this.hasCustomerList = in.readByte() != 0;
            this.customerCodeName = in.readString();
            this.referenceCodeName = in.readString();
            this.showsReferenceList = in.readByte() != 0;
            this.allowsCustomerSearch = in.readByte() != 0;
            this.expiryDateGracePeriod = in.readInt();
            this.allowsPartialPayments = in.readByte() != 0;
            this.hasCustomers = in.readByte() != 0;
            this.hasReferences = in.readByte() != 0;
            this.emisReference = in.readString();
        }

        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
