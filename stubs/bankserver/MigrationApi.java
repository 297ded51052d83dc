/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/migration, as
 * AuthenticationWebRequests.MigrationWebRequest calls it. A customer of the bank's former online
 * service logs in once with those credentials and sets the password of this one; the former
 * credentials then stop working.
 */
package bankserver;

import java.io.IOException;

class MigrationApi {

    private final Bank bank;

    MigrationApi(BankServer server) {
        bank = server.getBank();
        server.route("POST", "migration/login", this::login);
        server.route("POST", "migration/setPassword", this::setPassword);
    }

    /** Body LoginRequestData: username and password of the former service. Answers as a login does. */
    private void login(Call call) throws IOException {
        String username = call.required("username");
        Customer customer = null;
        for (Customer candidate : bank.customers) {
            if (username.equals(candidate.legacyUsername)) {
                customer = candidate;
            }
        }
        if (customer == null || !customer.legacyPassword.equals(call.required("password"))) {
            throw new BankServer.Refusal(400, "invalid_credentials", "Utilizador ou palavra-passe inválidos.");
        }
        Session session = bank.openSession(customer);
        call.open(session);
        AuthenticationApi.Login login = new AuthenticationApi.Login();
        login.session = session;
        login.customer = customer.profile;
        login.bankAccount = customer.defaultAccount(session.groupId);
        login.unreadMessages = (long) customer.unreadMessages();
        login.accountGroups = customer.accountGroups;
        call.ok(login, "Escolha a palavra-passe do Banco Mais. O seu utilizador passa a ser " + customer.username + ".");
    }

    /** Body MigrationRequestData: newPassword (at least 6 characters). Ends the migration. */
    private void setPassword(Call call) throws IOException {
        Customer customer = call.session().customer;
        if (customer.legacyUsername == null) {
            throw new BankServer.Refusal(400, "already_migrated", "A palavra-passe já foi definida.");
        }
        String password = call.required("newPassword");
        if (password.length() < 6) {
            throw new BankServer.Refusal(400, "invalid_password", "A palavra-passe deve ter pelo menos 6 caracteres.");
        }
        customer.password = password;
        customer.failedTries = 0;
        customer.legacyUsername = null;
        customer.legacyPassword = null;
        customer.profile.status = "1";
        call.ok(null, "Palavra-passe definida. Entre com o utilizador " + customer.username + ".");
    }
}
