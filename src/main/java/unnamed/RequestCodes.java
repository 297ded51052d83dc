/*
 * Public static integer request codes, not final, numbered in sequence from 100 to 109.
 */
package unnamed;

public class RequestCodes {
    public static int firstCode = 100;
    public static int NEW_PASSWORD_KEYBOARD = 101;
    public static int CONFIRM_PASSWORD_KEYBOARD = 102;
    public static int PHOTO_SOURCE_DIALOG = 103;
    public static int TAKE_PICTURE = 104;
    public static int PICK_IMAGE = 105;
    public static int seventhCode = 106;
    public static int eighthCode = 107;
    public static int ninthCode = 108;
    public static int tenthCode = 109;
    /**
     * Copies the value of seventhCode, 106, once when the class loads; reassigning seventhCode
     * later leaves this value unchanged.
     */
    public static int PICK_CONTACT = seventhCode;
}
