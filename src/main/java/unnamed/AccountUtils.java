package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import pt.inm.bancomais.applications.BancoMaisApplication;
import pt.inm.bancomais.entities.http.accounts.AccountResponseDataSelectable;
import pt.inm.banka.webrequests.entities.responses.account.AccountResponseData;
import pt.inm.banka.webrequests.entities.responses.account.AccountTypeResponseData;

/**
 * A list of static utility methods for working with accounts.
 */
public class AccountUtils {

    /**
     * List order is kept. A null list throws NullPointerException.
     */
    public static ArrayList<AccountResponseDataSelectable> toSelectables(final ArrayList<AccountResponseData> accounts) {
        final ArrayList<AccountResponseDataSelectable> selectables = new ArrayList<>();
        for (final AccountResponseData account : accounts) {
            selectables.add(new AccountResponseDataSelectable(false, account));
        }

        return selectables;
    }

    public static boolean isShortEnough(final String description) {
        // The limit is inclusive: 14 characters pass and 15 fail. Null never passes.
        return description != null && description.length() <= 14;
    }

    /**
     * Filters the provided collection of {@link AccountResponseData}
     * objects according to the provided filter arguments.
     *
     * @param accounts             the accounts
     * @param accountTypeId        the account type id
     * @param excludedAccountSufix the sufix of the excluded account id (can be null if unfiltered)
     * @param currency             the currency (can be null if unfiltered)
     * @return the filtered accounts
     */
    public static ArrayList<AccountResponseData> filterAccounts(final ArrayList<AccountResponseData> accounts, final String accountTypeId,
                                                                final String excludedAccountSufix, final String currency) {

        final ArrayList<AccountResponseData> filtered = new ArrayList<>();

        if (accounts != null) {
            for (final AccountResponseData currentAccount : accounts) {

                final String currentTypeId = currentAccount.getAccountType();
                final String accountNumber = currentAccount.getAccountNumber();
                final String accountCurrency = currentAccount.getCurrency();

                // Accounts without a number are always dropped, even when no filter is given.
                if (accountNumber != null) {
                    // Takes the five characters before the last one. For example, "PT00123456789"
                    // gives "45678". Numbers shorter than six characters throw
                    // StringIndexOutOfBoundsException.
                    final String sufix = accountNumber.substring(accountNumber.length() - 6, accountNumber.length() - 1);

                    boolean exists = currentTypeId != null && currentTypeId.equals(accountTypeId);
                    // A null type never matches. A null excluded suffix never equals a suffix, so
                    // nothing is excluded.
                    boolean shouldFilter = exists && !sufix.equals(excludedAccountSufix);

                    if (shouldFilter) {
                        // A null currency keeps every match. With a currency set, accounts with no
                        // currency are dropped.
                        if (currency == null) {
                            filtered.add(currentAccount);
                        } else if (accountCurrency != null) {
                            if (currentAccount.getCurrency().equals(currency)) {
                                filtered.add(currentAccount);
                            }
                        } // else, ignore, does not match the filter criteria
                    }
                }
            }
        }

        return filtered;
    }

    /**
     * Filters the provided collection of {@link AccountTypeResponseData}
     * objects according to the provided filter argument.
     *
     * @param accountTypes the accounts
     * @param typeId       the account type id
     * @return the filtered accounts
     */
    public static ArrayList<AccountTypeResponseData> filterAccountTypes(final ArrayList<AccountTypeResponseData> accountTypes, final String typeId) {

        final ArrayList<AccountTypeResponseData> filtered = new ArrayList<>();

        if (accountTypes != null) {
            for (final AccountTypeResponseData currentType : accountTypes) {
                // A null typeId matches nothing. A type with a null id throws.
                if (currentType.getId().equals(typeId)) {
                    filtered.add(currentType);
                }
            }
        }

        return filtered;
    }

    /**
     * <p>Truncates a given {@link String} to the configured maximum size,
     * using {@link ValidationUtils#truncate(String, int)}.</p>
     * <p>If the provided {@link String} is either null, blank or empty,
     * returns the fallback value.</p>
     *
     * @param value    the value to truncate
     * @param fallback the fallback to use
     * @return the truncated value or the fallback if null, empty or blank
     */
    public static String truncateOrDefault(final String value, final String fallback) {
        // The limit is read from resources on every call.
        final int maxLength = BancoMaisApplication.getInstance().getResources().getInteger(R.integer.valueMaxDescriptionSize);
        // Whitespace-only input also gives the fallback, which may itself be null.
        return TextUtils.isEmpty(value) || value.trim().isEmpty() ? fallback : StringUtils.truncate(value, maxLength);
    }

    /**
     * <p>Returns the accounts descrpition. If its empty or blank,
     * returns the account number.</p>
     * <p>If {@code null}, returns {@code null}.</p>
     *
     * @param accountResponseData the accounts response data. can be {@code null}.
     * @return the accounts description, the accounts number or {@code null}, if the provided
     * {@link AccountResponseData} is {@code null}.
     */
    public static String getAccountLabel(final AccountResponseData accountResponseData) {
        // The number fallback is returned without truncation.
        return accountResponseData != null ? truncateOrDefault(accountResponseData.getDescription(), accountResponseData.getAccountNumber()) : null;
    }
}
