/*
 * Moves payment data between web response objects and the local entities used by screens.
 * setAccountDetails changes an account held in a Bundle, toPaymentCardInfo builds a summary card
 * from a payment response, and fillValidationInfo refills a list with label and value rows. Both
 * builders format amounts with the application's current currency.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.bancomais.entities.local.ValidationInfoEntity;
import pt.inm.bancomais.entities.local.payments.PaymentCardInfoEntity;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.PaymentResponseData;

public class PaymentHelper {
    public static void setAccountDetails(Bundle extras, String returnedIban, String name) {

        // If the Bundle has nothing under this key, nothing changes. Otherwise the setters change
        // the account object obtained from the parcelable, and nothing is written back into the
        // Bundle.
        AccountResponseDataSelectable parcelable = extras.getParcelable("ACCOUNT_list_ITEM_ARG");

        if (parcelable != null) {

            AccountResponseData account = parcelable.getAccountResponseData();

            account.setAccountNumber(returnedIban);
            account.setDescription(name);
        }
    }

    public static PaymentCardInfoEntity toPaymentCardInfo(PaymentResponseData data) {
        // A null response gives a null entity.
        PaymentCardInfoEntity entity = null;
        if (data != null) {
            // A missing operator leaves the operator name null instead of failing.
            String operator = (data.getPaymentsOperator() != null) ? data.getPaymentsOperator().getName() : null;
            String amount = AmountFormatter.formatWithCurrency(data.getTransactionAmount(), BancoMaisApplication.getInstance().getCurrency());
            String voucher = data.getReceipt();

            entity = new PaymentCardInfoEntity(operator, amount, voucher);
        }
        return entity;
    }

    public static void fillValidationInfo(ArrayList<ValidationInfoEntity> data, PaymentResponseData entity) {
        BancoMaisApplication app = BancoMaisApplication.getInstance();
        // The caller's list is cleared first, so repeated calls replace the rows instead of adding
        // to them.
        data.clear();
        // Unlike toPaymentCardInfo, this method needs entity to be non-null.
        ValidationInfoEntity entityId = new ValidationInfoEntity(app.getString(R.string.entity_code_generic), entity.getEntityCode());
        ValidationInfoEntity referenceId = new ValidationInfoEntity(app.getString(R.string.reference_code_generic), entity.getReference());
        // The date prints with the default day-month-year pattern, and a null creation date gives
        // a null value.
        ValidationInfoEntity dateInfo = new ValidationInfoEntity(app.getString(R.string.date), DateFormatUtils.formatDate(entity.getCreationDate()));
        String formatWithCurrency = AmountFormatter.formatWithCurrency(entity.getAmount(), app.getCurrency());
        ValidationInfoEntity amount = new ValidationInfoEntity(app.getString(R.string.amount), formatWithCurrency);

        // Rows are added in the order entity, reference, amount, date, which differs from the
        // order in which they are built.
        data.add(entityId);
        data.add(referenceId);
        data.add(amount);
        data.add(dateInfo);
    }
}
