package unnamed;

/**
 * Consecutive request codes, 100 to 109; they must stay distinct.
 */
public class RequestCodes {
    public static int firstCode = 100;
    public static int secondCode = 101;
    public static int thirdCode = 102;
    public static int fourthCode = 103;
    public static int fifthCode = 104;
    public static int sixthCode = 105;
    public static int seventhCode = 106;
    public static int eighthCode = 107;
    public static int ninthCode = 108;
    public static int tenthCode = 109;
    public static int PICK_CONTACT = seventhCode;
}
