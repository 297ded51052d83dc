/*
 * Groups a title with a list of per-currency data for a signature dialog. Because it is
 * Serializable, the list's elements must also be serializable whenever an instance is serialized.
 */
package pt.inm.bancomais.entities.local.signatures;

import java.io.Serializable;
import java.util.ArrayList;

public class SignatureDialogAmountData implements Serializable {

    private String title;
    private ArrayList<SignatureDialogCurrencyData> currencyDataList;

    public String getTitle() {
        return title;
    }

    public ArrayList<SignatureDialogCurrencyData> getCurrencyDataList() {
        return currencyDataList;
    }

    public SignatureDialogAmountData(String title, ArrayList<SignatureDialogCurrencyData> currencyDataList) {
        this.title = title;
        this.currencyDataList = currencyDataList;
    }
}
