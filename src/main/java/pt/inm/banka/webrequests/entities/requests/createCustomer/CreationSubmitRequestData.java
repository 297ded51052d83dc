/*
 * Collects the identity-card and personal details of a new customer as thirteen text fields, each
 * with a getter and setter, and lets Android carry the whole set as a Parcelable. Values are
 * stored exactly as given; dates, gender, height and marital status are not parsed or checked.
 * writeToParcel and the Parcel constructor are the two halves of one format and must list the
 * fields in the same order.
 */
package pt.inm.banka.webrequests.entities.requests.createCustomer;

import android.os.Parcel;
import android.os.Parcelable;

public class CreationSubmitRequestData implements Parcelable {

    /**
     * All fields start null; Parcel's string methods write a null string and read it back as null.
     */
    private String idCardNumber;
    private String nameOnIdCard;
    private String fatherName;
    private String motherName;
    private String address;
    private String birthLocation;
    private String birthLocationProvince;
    private String birthDate;
    private String gender;
    private String maritalStatus;
    private String height;
    private String idCardEmissionDate;
    private String idCardExpirationDate;

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getNameOnIdCard() {
        return nameOnIdCard;
    }

    public void setNameOnIdCard(String nameOnIdCard) {
        this.nameOnIdCard = nameOnIdCard;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthLocation() {
        return birthLocation;
    }

    public void setBirthLocation(String birthLocation) {
        this.birthLocation = birthLocation;
    }

    public String getBirthLocationProvince() {
        return birthLocationProvince;
    }

    public void setBirthLocationProvince(String birthLocationProvince) {
        this.birthLocationProvince = birthLocationProvince;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIdCardEmissionDate() {
        return idCardEmissionDate;
    }

    public void setIdCardEmissionDate(String idCardEmissionDate) {
        this.idCardEmissionDate = idCardEmissionDate;
    }

    public String getIdCardExpirationDate() {
        return idCardExpirationDate;
    }

    public void setIdCardExpirationDate(String idCardExpirationDate) {
        this.idCardExpirationDate = idCardExpirationDate;
    }

    /**
     * Leaves every field null, so callers fill the object through the setters.
     */
    public CreationSubmitRequestData() {

    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // Fields are written one after another with no names or tags, so position is the only key;
        // adding a field means adding it here and in the Parcel constructor at the same place.
        dest.writeString(idCardNumber);
        dest.writeString(nameOnIdCard);
        dest.writeString(fatherName);
        dest.writeString(motherName);
        dest.writeString(address);
        dest.writeString(birthLocation);
        dest.writeString(birthLocationProvince);
        dest.writeString(birthDate);
        dest.writeString(gender);
        dest.writeString(maritalStatus);
        dest.writeString(height);
        dest.writeString(idCardEmissionDate);
        dest.writeString(idCardExpirationDate);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; swapping two lines would
     * silently put, for example, the father's name in the mother's field, since both are plain
     * strings.
     */
    protected CreationSubmitRequestData(Parcel in){
        idCardNumber = in.readString();
        nameOnIdCard = in.readString();
        fatherName = in.readString();
        motherName = in.readString();
        address = in.readString();
        birthLocation = in.readString();
        birthLocationProvince = in.readString();
        birthDate = in.readString();
        gender = in.readString();
        maritalStatus = in.readString();
        height = in.readString();
        idCardEmissionDate = in.readString();
        idCardExpirationDate = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate typed arrays;
     * the field must be public, static and named CREATOR.
     */
    public static final Parcelable.Creator<CreationSubmitRequestData> CREATOR = new Parcelable.Creator<CreationSubmitRequestData>(){
        public CreationSubmitRequestData createFromParcel(Parcel src){
            return new CreationSubmitRequestData(src);
        }
        public CreationSubmitRequestData[] newArray(int size){
            return new CreationSubmitRequestData[size];
        }
    };
}
