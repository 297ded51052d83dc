/*
 * Part of the stand-in for the bank's server (see BankServer): a customer with its credentials
 * and everything the bank holds for it.
 */
package bankserver;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Customer {

    transient String username;
    transient String password;
    transient int failedTries;
    /** Set by an upload; the default picture is drawn otherwise. */
    transient byte[] image;
    transient List<ExchangeApi.Order> exchangeOrders = new ArrayList<>();
    transient List<CustomersApi.Interaction> interactions = new ArrayList<>();
    /** What the bank sent by e-mail or SMS, oldest first. */
    transient List<Notice> notices = new ArrayList<>();
    transient List<KambaApi.Request> kambaRequests = new ArrayList<>();
    transient List<KambaApi.File> kambaFiles = new ArrayList<>();
    transient List<FavoritesApi.Favorite> favorites = new ArrayList<>();
    transient boolean offlineServiceEnabled;
    transient Map<Long, MoreAccountsApi.Offline> offlineAccounts = new HashMap<>();
    /** Channels the customer turned off (MoreOperationsApi). */
    transient Set<Long> disabledChannels = new HashSet<>();
    /** The credentials of the bank's former online service, until the customer migrates (MigrationApi). */
    transient String legacyUsername;
    transient String legacyPassword;
    /** SMS, CODE or MATRIX: how the customer confirms an operation (see Challenge). */
    transient String challengeType;
    /** The digits a CODE challenge asks for by position. */
    transient String securityCode;
    /** The cells of the customer's matrix card, e.g. "C2" to "472". */
    transient Map<String, String> matrixCard = new HashMap<>();
    /** The last code texted to the customer's phone. */
    transient String smsCode;
    transient List<Schedule> schedules = new ArrayList<>();

    /** What the app reads as CustomerResponseData. */
    Profile profile;
    List<AccountGroup> accountGroups = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Card> cards = new ArrayList<>();
    List<Beneficiary> beneficiaries = new ArrayList<>();
    List<Alert> alerts = new ArrayList<>();
    List<Conversation> conversations = new ArrayList<>();
    /** The operations history, as the app reads it. */
    List<Operation> operations = new ArrayList<>();
    /** Newest first. */
    List<Payment> payments = new ArrayList<>();
    List<CheckRequest> checkRequests = new ArrayList<>();
    /** Proofs of payments (and transfers, by their operation id) sent by e-mail or SMS. */
    List<SentReceipt> sentReceipts = new ArrayList<>();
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
        Date issueDate;
        Date expiryDate;
        String accountNumber;
        String type;
        String status;
        String statusDescriptive;
        String product;
        String description;
        BigDecimal balance;
        String currency;
        /** Newest first. */
        transient List<CardMovement> movements = new ArrayList<>();
        /** Why the card was cancelled, as the customer wrote it. */
        transient String cancelReason;

        public String getStatus() {
            return status;
        }

        public String getCancelReason() {
            return cancelReason;
        }
    }

    /** What the app reads as CardMovementResponseData. */
    public static class CardMovement {
        Long id;
        Long cardId;
        String orderNumber;
        String description;
        BigDecimal amount;
        String currency;
        Date transactionDate;
        Date requestDateTime;
        String terminalType;
        String terminalLocation;
        String transactionCode;
    }

    /** A checkbook ordered (CheckRequestData). */
    public static class CheckRequest {
        long id;
        Long accountId;
        long branchId;
        String chequeType;
        int quantity;
        String instructions;
        Date date;

        public Long getAccountId() {
            return accountId;
        }

        public long getBranchId() {
            return branchId;
        }

        public String getChequeType() {
            return chequeType;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getInstructions() {
            return instructions;
        }
    }

    public static class SentReceipt {
        long paymentId;
        /** EMAIL or SMS. */
        String channel;
        String destination;
        Date date;

        public long getPaymentId() {
            return paymentId;
        }

        public String getChannel() {
            return channel;
        }

        public String getDestination() {
            return destination;
        }
    }

    public static class Beneficiary {
        long id;
        String name;
        String genericDestination;
        String phoneNumber;
        String email;
        String imageURL;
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
        /** 1 complaint, 2 information, 3 request, 4 other (ConversationIdResponseData). */
        Kind conversationType;
        String sender;
        Boolean hasAttachments;
        Integer managerUnreadMessages;
        String lastMessage;
        transient List<Message> messages = new ArrayList<>();

        public int getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getCustomerUnreadMessages() {
            return customerUnreadMessages;
        }

        public int getTypeId() {
            return conversationType.id;
        }

        public List<Message> getMessages() {
            return messages;
        }
    }

    public static class Kind {
        int id;
    }

    public static class Message {
        String text;
        /** 1 from the customer (as the app sends it), 2 from the bank. */
        int direction;
        Date creationDate;
        /** The file name of an attachment, if any, and the photo that the app sent as one. */
        transient String attachment;
        transient byte[] attachmentContent;

        public String getText() {
            return text;
        }

        public int getDirection() {
            return direction;
        }

        public byte[] getAttachmentContent() {
            return attachmentContent;
        }
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public List<ExchangeApi.Order> getExchangeOrders() {
        return exchangeOrders;
    }

    public byte[] getImage() {
        return image;
    }

    public Card getCard(long id) {
        for (Card card : cards) {
            if (card.id == id) {
                return card;
            }
        }
        return null;
    }

    /** The checkbooks ordered, oldest first. */
    public List<CheckRequest> getCheckRequests() {
        return checkRequests;
    }

    public String getSmsCode() {
        return smsCode;
    }

    /** The three digits of a cell of the customer's matrix card, e.g. "C2". */
    public String getMatrixCell(String cell) {
        return matrixCard.get(cell);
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

    public List<Conversation> getConversations() {
        return conversations;
    }

    public List<Account> getAccounts() {
        return accounts;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public List<SentReceipt> getSentReceipts() {
        return sentReceipts;
    }

    public List<CustomersApi.Interaction> getInteractions() {
        return interactions;
    }

    public Set<Long> getDisabledChannels() {
        return disabledChannels;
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
