package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/*
 Class for formatting amounts
 */
public class AmountFormatter {

    /**
     * Every digit counts as cents. Typing 1, 2, 3 shows "0,01", "0,12", then "1,23".
     */
    public static TextWatcher createAmountFormatter(final EditText edAmount) {
        return new TextWatcher() {
            boolean formatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    // Set before setText, because setText fires afterTextChanged again. The flag
                    // stops that nested call from formatting twice.
                    formatting = true;
                    String textToFormat = s.toString();

                    if (textToFormat.length() > 0) {
                        //if the text to format contains a minus - we keep it while formatting the string
                        String formattedText;
                        // A lone minus shows "-0,00". "-5" becomes "-0,05".
                        if (textToFormat.substring(0, 1).contains("-")) {
                            if (textToFormat.length() > 1) { //if it is only the minus sign, no need to format
                                formattedText = formatFromString(textToFormat);
                            } else {
                                formattedText = "-" + formatAmount(BigDecimal.ZERO);
                            }
                        } else {
                            formattedText = formatFromString(textToFormat);
                        }

                        edAmount.setText(formattedText);
                    }
                    // The cursor is moved to the end after every edit, so digits are always
                    // appended.
                    edAmount.setSelection(edAmount.getText().length());
                    formatting = false;
                }
            }
        };
    }

    private static String formatFromString(String textToFormat) {
        String formattedText;
        BigDecimal dAmount = parseCents(textToFormat);
        // A zero value empties the field, so "0" and "-0" both become blank.
        if (dAmount.floatValue() == 0) {
            formattedText = "";
        } else {
            formattedText = AmountFormatter.formatAmount(dAmount);
        }
        return formattedText;
    }

    /**
     * Edits above maxAmount are rejected by restoring the last accepted text. That text is null
     * before the first accepted edit, which leaves the field blank. The listener is detached while
     * it rewrites the text.
     */
    public static TextWatcher createMaxAmountWatcher(final EditText edAmount, final double maxAmount) {
        return new TextWatcher() {
            private CharSequence cachedValue;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                edAmount.removeTextChangedListener(this);

                String textString = s.toString();

                if(textString.length() > 0) {
                    // The check runs after the cents conversion. With maxAmount 100, "10001" means
                    // 100.01 and is rejected.
                    if (parseCents(s.toString()).doubleValue() > maxAmount) {
                        edAmount.setText(cachedValue);
                    } else {
                        String formattedText;

                        if (textString.substring(0, 1).contains("-")) {
                            if (textString.length() > 1) { //if it is only the minus sign, no need to format
                                formattedText = formatFromString(textString);
                            } else {
                                formattedText = "-" + formatAmount(BigDecimal.ZERO);
                            }
                        } else {
                            formattedText = formatFromString(textString);
                        }

                        cachedValue = formattedText;
                        edAmount.setText(formattedText);
                    }
                }

                edAmount.setSelection(edAmount.getText().length());
                edAmount.addTextChangedListener(this);
            }
        };
    }

    /**
     * If the provided amount is null, returns zero, otherwise returns itself.
     *
     * @param amount the amount to validate
     * @return zero if the amount is null, otherwise returns this amount
     */
    public static BigDecimal orZero(final BigDecimal amount) {
        return amount == null ? new BigDecimal(0) : amount;
    }

    /**
     * Parses a String representing cents and converts them to the maximum of two decimals after the dot.
     */
    public static BigDecimal parseCents(String sValue) {
        // Divides the digits by 100. For example, "12,34 €" becomes "1234", then 12.34. Text with
        // no digits, or with a minus anywhere but first, throws NumberFormatException. Dividing an
        // integer by 100 never needs rounding, so setScale only pads.
        return new BigDecimal(stripNonNumeric(sValue) ).divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public static String formatAmount(BigDecimal amount) {
        String amountLabel = "";

        if (amount != null) {
            // The separators are fixed whatever the locale. For example, 1234567.8 becomes
            // "1.234.567,80".
            DecimalFormatSymbols simbols = new DecimalFormatSymbols(java.util.Locale.getDefault());
            simbols.setDecimalSeparator(',');
            simbols.setGroupingSeparator('.');
            DecimalFormat formatter = new DecimalFormat("#,0.00");
            formatter.setDecimalFormatSymbols(simbols);
            formatter.setGroupingSize(3);
            amountLabel = formatter.format(amount);
        } else { //amount == null

            amountLabel = "\u2500"; //box-drawing dash for amount not available
        }

        return amountLabel;
    }

    /**
     * Same as {@link #formatAmount(BigDecimal)} but instead accepts a string - for usage on dependencies that don't use BigDecimal.
     * @return a string with the formatted amount, following (always) the pt format (XX,XX).
     */
    public static String formatAmountString(final String sAmount) {
        String label = "";
        if(sAmount != null) {
            // Needs plain decimal text such as "1234.5", or the BigDecimal constructor throws
            // NumberFormatException.
            BigDecimal value = new BigDecimal(sAmount);

            DecimalFormatSymbols simbols = new DecimalFormatSymbols(java.util.Locale.getDefault());
            simbols.setDecimalSeparator(',');
            simbols.setGroupingSeparator('.');
            DecimalFormat formatter = new DecimalFormat("#,0.00");
            formatter.setDecimalFormatSymbols(simbols);
            formatter.setGroupingSize(3);
            label = formatter.format(value);
        } else { //sAmount == null

            label = "\u2500"; //box-drawing dash for amount not available
        }

        return label;
    }

    public static String formatWithCurrency(BigDecimal amount, String currency) {
        return formatAmount(amount) + " " + currency;
    }

    public static String formatSignedWithCurrency(BigDecimal amount, String currency) {
        return formatSigned(amount) + " " + currency;
    }

    /**
     * Removes every character that is neither a digit nor a minus sign from a String.
     * Whitespaces are also removed.
     */
    public static String stripNonNumeric(String sAmount) {
        // Decimal separators are removed too, so "12.5" becomes "125".
        String sRet = sAmount.replaceAll("([^0-9\\-]+)", "");
        return sRet;
    }

    public static String formatSigned(BigDecimal amount) {
        StringBuilder amountLabel = new StringBuilder();
        // Zero gets a plus sign: "+0,00". A null amount throws.
        if (amount.signum() >= 0) {
            amountLabel.append("+").append(formatAmount(amount));
        } else {
            amountLabel.append(formatAmount(amount));
        }
        return amountLabel.toString();
    }

    /**
     * @return The provided string, followed by a space, followed by the provided value. No validations are made.
     */
    public static String joinWithSpace(String amount, String currency) {
        return amount +" " +currency;
    }


    public static void setAmountText(TextView view, BigDecimal amount, String currency, boolean showSign) {
        // A null amount leaves the view's text unchanged.
        if(amount != null) {
            String label = showSign ? formatSignedWithCurrency(amount, currency) : formatWithCurrency(amount, currency);
            view.setText(label);
        }
    }

}
