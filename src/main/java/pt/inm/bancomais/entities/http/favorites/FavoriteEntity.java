/*
 * Holds one saved favourite: its id, the customer and operation ids, an order number, an alias,
 * creation and update date strings, the linked customer operation and a channel. No setter exists,
 * and the Parcel constructor is the only shown code that assigns fields. writeToParcel and that
 * constructor, reached through CREATOR, must use the same order: three longs, an int, three
 * strings, then the two nested Parcelables.
 */
package pt.inm.bancomais.entities.http.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.channel.ChannelResponseData;

public class FavoriteEntity implements Parcelable {

    private long                        id;
    private long                        customerId;
    private long                        operationId;
    private int                         orderNumber;
    private String                      alias;
    private String                      creationDate;
    private String                      updateDate;

    private CustomerOperationEntity customerOperationView;

    private ChannelResponseData channel;

    public long getId() {
        return id;
    }

    public long getCustomerId() {
        return customerId;
    }

    public long getOperationId() {
        return operationId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    /**
     * The name exposed for a favourite is its alias field.
     */
    public String getName() {
        return alias;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public ChannelResponseData getChannel() {
        return channel;
    }

    /**
     * Returns the nested customer operation, which carries the operation and its parameter list.
     */
    public CustomerOperationEntity getCustomerOperationEntity() { return customerOperationView; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.customerId);
        dest.writeLong(this.operationId);
        dest.writeInt(this.orderNumber);
        dest.writeString(this.alias);
        dest.writeString(this.creationDate);
        dest.writeString(this.updateDate);
        // Flags of 0 are passed here instead of the caller's flags, so the nested objects are
        // always written with default flags.
        dest.writeParcelable(this.customerOperationView, 0);
        dest.writeParcelable(this.channel, 0);
    }

    public FavoriteEntity() {
    }

    private FavoriteEntity(Parcel in) {
        this.id = in.readLong();
        this.customerId = in.readLong();
        this.operationId = in.readLong();
        this.orderNumber = in.readInt();
        this.alias = in.readString();
        this.creationDate = in.readString();
        this.updateDate = in.readString();
        // Each nested Parcelable is read with its own class's loader so unparcelling can locate
        // the concrete type.
        this.customerOperationView = in.readParcelable(CustomerOperationEntity.class.getClassLoader());
        this.channel = in.readParcelable(ChannelResponseData.class.getClassLoader());
    }

    public static final Parcelable.Creator<FavoriteEntity> CREATOR = new Parcelable.Creator<FavoriteEntity>() {
        @Override
        public FavoriteEntity createFromParcel(Parcel source) {
            return new FavoriteEntity(source);
        }

        @Override
        public FavoriteEntity[] newArray(int size) {
            return new FavoriteEntity[size];
        }
    };
}
