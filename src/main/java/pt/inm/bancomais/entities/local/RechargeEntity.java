/*
 * Wraps one recharge type id string, set once in the constructor, and carries it across Android
 * components as a Parcelable.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeEntity implements Parcelable {

    private String rechargeTypeId;

    public RechargeEntity(String rechargeTypeId) {
        this.rechargeTypeId = rechargeTypeId;
    }

    public String getRechargeTypeId() {
        return rechargeTypeId;
    }

    /**
     * The parcel holds only this one string, so reading it restores the whole state. A null id
     * comes back null.
     */
    protected RechargeEntity(Parcel in) {
        rechargeTypeId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rechargeTypeId);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<RechargeEntity> CREATOR = new Parcelable.Creator<RechargeEntity>() {
        @Override
        public RechargeEntity createFromParcel(Parcel in) {
            return new RechargeEntity(in);
        }

        @Override
        public RechargeEntity[] newArray(int size) {
            return new RechargeEntity[size];
        }
    };
}
