/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/conversations, the customer's
 * messages with the bank, as ConversationsWebRequests calls it. Reading a conversation marks the
 * bank's messages read, which the unread badges follow.
 */
package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class ConversationsApi {

    static final int FROM_CUSTOMER = 1;
    static final int ACTIVE = 1;
    static final int ARCHIVED = 2;

    private final Bank bank;

    ConversationsApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "conversations", this::getListConversations);
        server.route("POST", "conversations", this::createConversation);
        server.route("PUT", "conversations/{id}", this::updateConversation);
        server.route("DELETE", "conversations/{id}", this::deleteConversationById);
        server.route("GET", "conversations/{id}/messages", this::getListMessage);
        server.route("POST", "conversations/{id}/messages", this::createMessage);
    }

    /** Active and archived, the latest changed first. */
    private void getListConversations(Call call) throws IOException {
        List<Customer.Conversation> conversations = call.session().customer.conversations;
        conversations.sort(Comparator.comparing((Customer.Conversation conversation) -> conversation.lastChangeDate).reversed());
        for (Customer.Conversation conversation : conversations) {
            summarise(conversation);
        }
        call.ok(conversations);
    }

    /**
     * Body ConversationCreateRequestData: typeId (1 to 4), status, subject and the first message
     * {text, direction}. The customer's branch manager takes it.
     */
    private void createConversation(Call call) throws IOException {
        Customer customer = call.session().customer;
        String subject = call.required("subject").trim();
        JsonObject message = call.object("message");
        JsonElement text = message == null ? null : message.get("text");
        if (subject.isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_subject", "Indique o assunto da mensagem.");
        }
        if (text == null || text.isJsonNull() || text.getAsString().trim().isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_message", "Escreva a mensagem.");
        }
        int type = Integer.parseInt(call.required("typeId"));
        int status = Integer.parseInt(call.required("status"));
        if (type < 1 || type > 4 || status != ACTIVE && status != ARCHIVED) {
            throw new BankServer.Refusal(400, "invalid_request", "Tipo ou estado de conversa inválido.");
        }
        Customer.Conversation conversation = new Customer.Conversation();
        for (Customer.Conversation other : customer.conversations) {
            conversation.id = Math.max(conversation.id, other.id);
        }
        conversation.id++;
        conversation.conversationType = new Customer.Kind();
        conversation.conversationType.id = type;
        conversation.subject = subject;
        conversation.managerName = bank.branch(customer.profile.bankingBranch).managerName;
        conversation.sender = conversation.managerName;
        conversation.creationDate = new Date();
        conversation.status = status;
        conversation.customerUnreadMessages = 0;
        conversation.managerUnreadMessages = 0;
        customer.conversations.add(conversation);
        add(conversation, text.getAsString(), null);
        call.ok(summarise(conversation));
    }

    /** Body UpdateConversationRequestData: status, "1" active or "2" archived. */
    private void updateConversation(Call call) throws IOException {
        Customer.Conversation conversation = conversation(call);
        String status = call.required("status");
        if (!status.equals(String.valueOf(ACTIVE)) && !status.equals(String.valueOf(ARCHIVED))) {
            throw new BankServer.Refusal(400, "invalid_status", "Estado de conversa inválido.");
        }
        conversation.status = Integer.valueOf(status);
        call.ok();
    }

    private void deleteConversationById(Call call) throws IOException {
        Customer.Conversation conversation = conversation(call);
        call.session().customer.conversations.remove(conversation);
        call.ok();
    }

    /** Oldest first; the customer has now read the bank's messages. */
    private void getListMessage(Call call) throws IOException {
        Customer.Conversation conversation = conversation(call);
        conversation.customerUnreadMessages = 0;
        call.ok(conversation.messages);
    }

    /**
     * Body MessageCreateRequestData: text and an optional photo (attachment, a JPEG in Base64).
     * The message is the customer's, whatever direction it names.
     */
    private void createMessage(Call call) throws IOException {
        Customer.Conversation conversation = conversation(call);
        String text = call.field("text");
        if (text == null || text.trim().isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_message", "Escreva a mensagem.");
        }
        add(conversation, text, call.field("attachment"));
        call.ok();
    }

    /** A photo is kept as a JPEG file of the conversation; anything else is refused. */
    private static void add(Customer.Conversation conversation, String text, String photo) {
        Customer.Message message = new Customer.Message();
        if (photo != null) {
            byte[] content;
            try {
                content = Base64.getDecoder().decode(photo);
            } catch (IllegalArgumentException e) {
                content = new byte[0];
            }
            if (content.length < 3 || (content[0] & 0xff) != 0xFF || (content[1] & 0xff) != 0xD8 || (content[2] & 0xff) != 0xFF) {
                throw new BankServer.Refusal(400, "invalid_attachment", "O anexo não é uma fotografia.");
            }
            message.attachment = "foto-" + (conversation.messages.size() + 1) + ".jpg";
            message.attachmentContent = content;
        }
        message.text = text;
        message.direction = FROM_CUSTOMER;
        message.creationDate = new Date();
        conversation.messages.add(message);
        conversation.lastChangeDate = message.creationDate;
        conversation.managerUnreadMessages++;
    }

    /** Brings the last message and the attachment mark up to date. */
    private static Customer.Conversation summarise(Customer.Conversation conversation) {
        List<Customer.Message> messages = conversation.messages;
        conversation.lastMessage = messages.isEmpty() ? null : messages.get(messages.size() - 1).text;
        conversation.hasAttachments = false;
        for (Customer.Message message : messages) {
            conversation.hasAttachments |= message.attachment != null;
        }
        return conversation;
    }

    private static Customer.Conversation conversation(Call call) {
        for (Customer.Conversation conversation : call.session().customer.conversations) {
            if (String.valueOf(conversation.id).equals(call.param("id"))) {
                return conversation;
            }
        }
        throw new BankServer.Refusal(404, "conversation_not_found", "Conversa inexistente.");
    }
}
