/*
 * Holds one line of a generic response as nullable boxed fields, each for one kind of value: text,
 * decimal, date, number, boolean, phone, currency or header. The line kind and display size are
 * stored as raw integer codes, and the getters turn them into enum constants through two static
 * SparseArray tables, so an unknown code gives null instead of an error. writeToParcel and the
 * Parcel constructor move every field through a Parcel in one fixed order, and CREATOR rebuilds
 * instances from that stream.
 */
package pt.inm.banka.webrequests.entities.responses.generic;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.math.BigDecimal;
import java.util.Date;

public class LineResponseData implements Parcelable {

    /**
     * Maps each LineType code to its constant. It is filled once in the static block below and
     * read only by getLineType.
     */
    private static final SparseArray<LineType> LINE_TYPE_SPARSE_ARRAY = new SparseArray<>();

    static {
        // Codes 0 to 12 are registered here. A code with no entry, such as 13, makes getLineType
        // return null.
        LINE_TYPE_SPARSE_ARRAY.put(LineType.NAME_VALUE.getCode(), LineType.NAME_VALUE);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.RICH_TEXT.getCode(), LineType.RICH_TEXT);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.AMOUNT.getCode(), LineType.AMOUNT);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.SECTION.getCode(), LineType.SECTION);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.DATE.getCode(), LineType.DATE);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.DECIMAL_NUMBER.getCode(), LineType.DECIMAL_NUMBER);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.NUMBER.getCode(), LineType.NUMBER);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.BOOLEAN.getCode(), LineType.BOOLEAN);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.PHONE_NUMBER.getCode(), LineType.PHONE_NUMBER);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.CURRENCY.getCode(), LineType.CURRENCY);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.HEADER.getCode(), LineType.HEADER);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.NBA.getCode(), LineType.NBA);
        LINE_TYPE_SPARSE_ARRAY.put(LineType.IBAN.getCode(), LineType.IBAN);
    }

    /**
     * These display size codes are written out here instead of being taken from the enum: 0, 1 and
     * 2 give SMALL, MEDIUM and LARGE, and any other code gives null from getLineDisplayType.
     */
    private static final SparseArray<LineDisplayType> LINE_DISPLAY_TYPE_SPARSE_ARRAY = new SparseArray<>();

    static {
        LINE_DISPLAY_TYPE_SPARSE_ARRAY.put(0, LineDisplayType.SMALL);
        LINE_DISPLAY_TYPE_SPARSE_ARRAY.put(1, LineDisplayType.MEDIUM);
        LINE_DISPLAY_TYPE_SPARSE_ARRAY.put(2, LineDisplayType.LARGE);
    }

    /**
     * Keeps the raw code, so an unmapped value from the response is stored unchanged; only the
     * getter resolves it.
     */
    private Integer lineType;
    private Long lineId;
    private String lineLabel;
    private String lineValue;
    private BigDecimal lineDecimal;
    private String fieldName;
    private Date lineDate;
    private Integer lineNumber;
    private Boolean lineBool;
    private String linePhone;
    private String lineCurrency;
    private Long lineGroupId;
    private Integer lineIndex;
    /**
     * Raw display code, resolved on read the same way as lineType. It has a setter but no raw
     * getter.
     */
    private Integer lineDisplayType;
    /**
     * Has a getter but no setter; the only assignment in this class is in the Parcel constructor.
     */
    private String lineHeader;

    public LineResponseData() {
    }

    public String getLineHeader() {
        return lineHeader;
    }

    /**
     * Returns null both when no code is set and when the code has no table entry, such as 3, so
     * callers cannot tell these two cases apart.
     */
    public LineDisplayType getLineDisplayType() {
        return lineDisplayType != null ? LINE_DISPLAY_TYPE_SPARSE_ARRAY.get(lineDisplayType): null;
    }

    /**
     * Same lookup as getLineDisplayType: code 4 gives DATE, while null or an unmapped code such as
     * 13 gives null.
     */
    public LineType getLineType() {
        return lineType != null ? LINE_TYPE_SPARSE_ARRAY.get(lineType) : null;
    }

    public void setLineType(Integer lineType) {
        this.lineType = lineType;
    }

    public Long getLineId() {
        return lineId;
    }

    public void setLineId(Long lineId) {
        this.lineId = lineId;
    }

    public String getLineLabel() {
        return lineLabel;
    }

    public void setLineLabel(String lineLabel) {
        this.lineLabel = lineLabel;
    }

    public String getLineValue() {
        return lineValue;
    }

    public void setLineValue(String lineValue) {
        this.lineValue = lineValue;
    }

    public BigDecimal getLineDecimal() {
        return lineDecimal;
    }

    public void setLineDecimal(BigDecimal lineDecimal) {
        this.lineDecimal = lineDecimal;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Date getLineDate() {
        return lineDate;
    }

    public void setLineDate(Date lineDate) {
        this.lineDate = lineDate;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    public Boolean getLineBool() {
        return lineBool;
    }

    public void setLineBool(Boolean lineBool) {
        this.lineBool = lineBool;
    }

    public String getLinePhone() {
        return linePhone;
    }

    public void setLinePhone(String linePhone) {
        this.linePhone = linePhone;
    }

    public String getLineCurrency() {
        return lineCurrency;
    }

    public void setLineCurrency(String lineCurrency) {
        this.lineCurrency = lineCurrency;
    }

    public Long getLineGroupId() {
        return lineGroupId;
    }

    public void setLineGroupId(Long lineGroupId) {
        this.lineGroupId = lineGroupId;
    }

    public Integer getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(Integer lineIndex) {
        this.lineIndex = lineIndex;
    }

    public void setLineDisplayType(Integer lineDisplayType) {
        this.lineDisplayType = lineDisplayType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields use writeValue, which writes a type tag and allows null; Strings use
        // writeString, which also accepts null. The order here is the wire format and must match
        // the Parcel constructor field for field.
        dest.writeValue(this.lineType);
        dest.writeValue(this.lineId);
        dest.writeString(this.lineLabel);
        dest.writeString(this.lineValue);
        // BigDecimal is not Parcelable, so it goes through Java serialization; a null is written
        // and read back as null.
        dest.writeSerializable(this.lineDecimal);
        // A Date is sent as epoch milliseconds, with -1 standing for a null date.
        dest.writeLong(this.lineDate != null ? this.lineDate.getTime() : -1);
        dest.writeValue(this.lineNumber);
        dest.writeValue(this.lineBool);
        dest.writeString(this.linePhone);
        dest.writeString(this.lineCurrency);
        // fieldName is written here, after the currency and not in declaration order, and the
        // reader must keep the same position.
        dest.writeString(this.fieldName);
        dest.writeValue(this.lineGroupId);
        dest.writeValue(this.lineIndex);
        dest.writeValue(this.lineDisplayType);
        dest.writeString(this.lineHeader);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reading one out of place
     * shifts every later field and gives wrong values or a ClassCastException.
     */
    protected LineResponseData(Parcel in) {
        this.lineType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lineId = (Long) in.readValue(Long.class.getClassLoader());
        this.lineLabel = in.readString();
        this.lineValue = in.readString();
        this.lineDecimal = (BigDecimal) in.readSerializable();
        long tmpLineDate = in.readLong();
        // Turns the -1 marker back into null; any other value rebuilds the Date from its
        // milliseconds.
        this.lineDate = tmpLineDate == -1 ? null : new Date(tmpLineDate);
        this.lineNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lineBool = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.linePhone = in.readString();
        this.lineCurrency = in.readString();
        this.fieldName = in.readString();
        this.lineGroupId = (Long) in.readValue(Long.class.getClassLoader());
        this.lineIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lineDisplayType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lineHeader = in.readString();
    }

    /**
     * Parcel readers such as createTypedArrayList call this to build instances; newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<LineResponseData> CREATOR = new Parcelable.Creator<LineResponseData>() {
        @Override
        public LineResponseData createFromParcel(Parcel source) {
            return new LineResponseData(source);
        }

        @Override
        public LineResponseData[] newArray(int size) {
            return new LineResponseData[size];
        }
    };
}
