/*
 * Part of the stand-in for the bank's server (see BankServer): a customer with its credentials
 * and everything the bank holds for it.
 */
package bankserver;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Customer {

    transient String username;
    transient String password;
    transient int failedTries;
    /** Set by an upload; the default picture is drawn otherwise. */
    transient byte[] image;

    /** What the app reads as CustomerResponseData. */
    Profile profile;
    List<AccountGroup> accountGroups = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Card> cards = new ArrayList<>();
    List<Beneficiary> beneficiaries = new ArrayList<>();
    List<Alert> alerts = new ArrayList<>();
    List<Conversation> conversations = new ArrayList<>();
    /** Labels of the menu entries this customer may use. */
    Set<String> menu = new HashSet<>();

    public static class Profile {
        Long id;
        String name;
        String alias;
        String email;
        String msisdn;
        String firstContact;
        String secondContact;
        String defaultLanguage;
        Long bankingBranch;
        /** "2": the password must be changed at the first login. */
        String status;
    }

    public static class AccountGroup {
        String id;
        String name;
        /** PARTICULAR or COMPANY. */
        String type;
        @SerializedName("default")
        boolean defaultAccountGroup;
    }

    public static class Card {
        Long id;
        String name;
        String cardNumber;
        String printedName;
        Date expiryDate;
        String accountNumber;
        String type;
        String status;
        String statusDescriptive;
        String product;
        String description;
        BigDecimal balance;
        String currency;
    }

    public static class Beneficiary {
        long id;
        String name;
        String genericDestination;
        String phoneNumber;
        String email;
    }

    public static class Alert {
        String description;
    }

    public static class Conversation {
        int id;
        String subject;
        String managerName;
        Date creationDate;
        Date lastChangeDate;
        Integer status;
        Integer customerUnreadMessages;
        transient List<Message> messages = new ArrayList<>();
    }

    public static class Message {
        String text;
        /** 0 from the customer, 1 from the bank. */
        int direction;
        Date creationDate;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getStatus() {
        return profile.status;
    }

    public String getAlias() {
        return profile.alias;
    }

    public String getMsisdn() {
        return profile.msisdn;
    }

    public String getDefaultLanguage() {
        return profile.defaultLanguage;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public Account getAccount(long id) {
        for (Account account : accounts) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    AccountGroup group(String id) {
        for (AccountGroup group : accountGroups) {
            if (group.id.equals(id)) {
                return group;
            }
        }
        return null;
    }

    AccountGroup defaultGroup() {
        for (AccountGroup group : accountGroups) {
            if (group.defaultAccountGroup) {
                return group;
            }
        }
        return accountGroups.get(0);
    }

    /** The accounts of one account group. */
    List<Account> accounts(String groupId) {
        List<Account> list = new ArrayList<>();
        for (Account account : accounts) {
            if (account.group.equals(groupId)) {
                list.add(account);
            }
        }
        return list;
    }

    /** The group's default account, or its first. */
    Account defaultAccount(String groupId) {
        List<Account> list = accounts(groupId);
        for (Account account : list) {
            if (Boolean.TRUE.equals(account.isDefault)) {
                return account;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    int unreadMessages() {
        int count = 0;
        for (Conversation conversation : conversations) {
            count += conversation.customerUnreadMessages == null ? 0 : conversation.customerUnreadMessages;
        }
        return count;
    }
}
