/*
 * Describes a selectable app language: a description, the int _imageFlag, a language code, an
 * Android language code and a tag name. All values can be changed through setters. The five fields
 * go through an Android Parcel in one fixed order.
 */
package pt.inm.bancomais.entities.local;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguagesEntity implements Parcelable {

    private String _description;
    private int _imageFlag;
    private String _languageCode;
    /**
     * The constructor does not set this field, so it is null until setLanguageAndroidCode runs. It
     * is still written and read back, so a null survives parcelling.
     */
    private String _languageAndroidCode;
    private String tagName;

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        this._description = description;
    }

    public int getImageFlag() {
        return _imageFlag;
    }

    public void setImageFlag(int imageFlag) {
        this._imageFlag = imageFlag;
    }

    public String getLanguageCode() {
        return _languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this._languageCode = languageCode;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getLanguageAndroidCode() {
        return _languageAndroidCode;
    }

    public void setLanguageAndroidCode(String languageAndroidCode) {
        this._languageAndroidCode = languageAndroidCode;
    }

    /**
     * Fills four of the five fields, in the order description, image int, language code, tag name.
     */
    public LanguagesEntity(String description, int imageFlag, String languageCode, String tagName) {
        this._description = description;
        this._imageFlag = imageFlag;
        this._languageCode = languageCode;
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._description);
        dest.writeInt(this._imageFlag);
        dest.writeString(this._languageCode);
        dest.writeString(this._languageAndroidCode);
        dest.writeString(this.tagName);
    }

    /**
     * Reads description, image int, language code, Android code and tag name, which is the exact
     * order writeToParcel uses. The constructor's parameters differ, because they skip the Android
     * code.
     */
    protected LanguagesEntity(Parcel in) {
        this._description = in.readString();
        this._imageFlag = in.readInt();
        this._languageCode = in.readString();
        this._languageAndroidCode = in.readString();
        this.tagName = in.readString();
    }

    public static final Parcelable.Creator<LanguagesEntity> CREATOR = new Parcelable.Creator<LanguagesEntity>() {
        @Override
        public LanguagesEntity createFromParcel(Parcel source) {
            return new LanguagesEntity(source);
        }

        @Override
        public LanguagesEntity[] newArray(int size) {
            return new LanguagesEntity[size];
        }
    };
}
