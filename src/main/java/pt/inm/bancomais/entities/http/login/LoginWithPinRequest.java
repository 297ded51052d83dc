/*
 * Login payload for PIN sign-in that holds a device token, a device identifier, the PIN and a
 * nonce, all as strings. Gson writes each field under the key given in its annotation, and each
 * key currently matches its field name, so renaming a field leaves the JSON unchanged. The
 * constructor sets all four values, and the setters can replace them before serialisation.
 */
package pt.inm.bancomais.entities.http.login;

import com.google.gson.annotations.SerializedName;

public class LoginWithPinRequest {

    @SerializedName("deviceToken")
    private String deviceToken;
    @SerializedName("deviceIdentifier")
    private String deviceIdentifier;
    @SerializedName("pin")
    private String pin;
    @SerializedName("nonce")
    private String nonce;

    public LoginWithPinRequest(String deviceToken, String deviceIdentifier,
                               String pin, String nonce) {

        this.deviceToken = deviceToken;
        this.deviceIdentifier = deviceIdentifier;
        this.pin = pin;
        this.nonce = nonce;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
