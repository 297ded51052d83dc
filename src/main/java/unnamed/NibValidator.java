/*
 * Validates 21-character account numbers with a weighted sum modulo 97 checked against the last
 * two digits. IBANs are validated by dropping their first four characters and checking the rest as
 * such a number.
 */
package unnamed;

public class NibValidator {
    public static int NIB_LENGTH = 21;
    public static int IBAN_LENGTH = 25;

    public static boolean isValidNib(String nib) {
        boolean isValid = false;
        if (nib != null && nib.length() == NIB_LENGTH) {
            // The first 19 characters are weighted; the last two hold the check value.
            String firstPart = nib.substring(0, NIB_LENGTH - 2);
            Integer correctCheckSum;
            try {
                // Check digits that are not numeric make the number invalid.
                correctCheckSum = Integer.valueOf(nib.substring(NIB_LENGTH - 2));
            } catch (NumberFormatException e) {
                return false;
            }

            Integer[] multipliers = new Integer[]{73, 17, 89, 38, 62, 45, 53, 15, 50, 5, 49, 34, 81, 76, 27, 90, 9, 30, 3};

            Integer sum = 0;
            for (int i = 0; i < NIB_LENGTH - 2; i++) {
                int parseInt = Character.digit(firstPart.charAt(i), 10);
                sum += parseInt * multipliers[i];
            }

            // sum % 97 lies between 0 and 96, so the expected check is 2 to 98. For example, a
            // remainder of 10 requires check digits 88.
            int result = 98 - (sum % 97);
            isValid = correctCheckSum.equals(result);

        }
        return isValid;
    }

    public static boolean isValidIban(String iban) {
        boolean isValid = false;
        if (iban != null && iban.length() == IBAN_LENGTH) {
            // Characters 4 to 24 (21 of them) form the account number; the first four characters
            // are not checked here.
            String nib = iban.substring(4, iban.length());
            isValid = isValidNib(nib);
        }
        return isValid;
    }
}
