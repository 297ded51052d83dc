/*
 * Describes one line group: numeric id and index, language, operation name, label, and two
 * optional flags. It can be sent through an Android Parcel. The code keeps each field nullable on
 * the way through. A nullable Long is preceded by a 0x00/0x01 presence byte. A nullable Boolean is
 * packed into one byte, with 0x02 meaning null.
 */
package pt.inm.banka.webrequests.entities.responses.generic;

import android.os.Parcel;
import android.os.Parcelable;

public class LineGroupResponseData implements Parcelable {
    private Long id;
    private Long lineGroupIndex;

    private String languageId;
    private String operationName;
    private String label;
    private Boolean shouldDisplay;
    private Boolean defaultGroup;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLineGroupIndex() {
        return lineGroupIndex;
    }

    public void setLineGroupIndex(Long lineGroupIndex) {
        this.lineGroupIndex = lineGroupIndex;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getLanguageId() {
        return languageId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getShouldDisplay() {
        return shouldDisplay;
    }

    public void setShouldDisplay(Boolean shouldDisplay) {
        this.shouldDisplay = shouldDisplay;
    }

    /**
     * Gets and sets the defaultGroup field. The accessors are named "Default", which is not a
     * field name.
     */
    public Boolean getDefault() {
        return defaultGroup;
    }

    public void setDefault(Boolean defaultGroup) {
        this.defaultGroup = defaultGroup;
    }

    /**
     * The parcel order is id, languageId, lineGroupIndex, operationName, label, shouldDisplay,
     * defaultGroup. It differs from the field declaration order, and writeToParcel must follow the
     * same order.
     */
    protected LineGroupResponseData(Parcel in) {
        // A 0x00 presence byte means null, and no long follows. Any other byte means a long
        // follows.
        id = in.readByte() == 0x00 ? null : in.readLong();
        languageId = in.readString();
        lineGroupIndex = in.readByte() == 0x00 ? null : in.readLong();
        operationName = in.readString();
        label = in.readString();
        byte shouldDisplayVal = in.readByte();
        // 0x02 maps to null, 0x00 to false, and any other byte to true. For example, 0x01 gives
        // true, and so would a stray 0x05.
        shouldDisplay = shouldDisplayVal == 0x02 ? null : shouldDisplayVal != 0x00;
        byte defaultVal = in.readByte();
        defaultGroup = defaultVal == 0x02 ? null : defaultVal != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        dest.writeString(languageId);
        if (lineGroupIndex == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(lineGroupIndex);
        }
        dest.writeString(operationName);
        dest.writeString(label);
        // 0x02 is written for null so the reader can tell it apart from false (0x00).
        if (shouldDisplay == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (shouldDisplay ? 0x01 : 0x00));
        }
        if (defaultGroup == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (defaultGroup ? 0x01 : 0x00));
        }
    }

    /**
     * Android looks up this static field by name. Only the protected Parcel constructor is used to
     * build instances here.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LineGroupResponseData> CREATOR = new Parcelable.Creator<LineGroupResponseData>() {
        @Override
        public LineGroupResponseData createFromParcel(Parcel in) {
            return new LineGroupResponseData(in);
        }

        @Override
        public LineGroupResponseData[] newArray(int size) {
            return new LineGroupResponseData[size];
        }
    };
}
