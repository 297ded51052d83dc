/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/authentication, as
 * AuthenticationWebRequests calls it.
 */
package bankserver;

import java.io.IOException;
import java.util.List;

class AuthenticationApi {

    private final Bank bank;

    /** What the app reads as LoginResponseData. */
    static class Login {
        Session session;
        Customer.Profile customer;
        Account bankAccount;
        Long unreadMessages;
        String rememberMeToken;
        List<Customer.AccountGroup> accountGroups;
    }

    AuthenticationApi(BankServer server) {
        bank = server.getBank();
        server.route("POST", "authentication", this::login);
        server.route("DELETE", "authentication", this::logout);
        server.route("POST", "authentication/rememberMeLogin", this::rememberMeLogin);
        server.route("POST", "authentication/invalidateRememberMeLogin", this::invalidateRememberMeLogin);
        server.route("POST", "authentication/modifyPassword", this::modifyPassword);
        server.route("POST", "authentication/validatePassword", this::validatePassword);
        server.route("POST", "authentication/setSessionContractAccountGroup", this::setSessionContractAccountGroup);
    }

    /** Body LoginRequestData: username, password, rememberMe ("true"/"false"). */
    private void login(Call call) throws IOException {
        Customer customer = bank.getCustomer(call.required("username"));
        if (customer == null) {
            throw new BankServer.Refusal(400, "invalid_credentials", "Utilizador ou palavra-passe inválidos.");
        }
        checkPassword(customer, call.required("password"));
        String rememberMeToken = "true".equals(call.field("rememberMe")) ? bank.issueRememberMe(customer) : null;
        answerLogin(call, customer, rememberMeToken);
    }

    /** Counts wrong passwords in a row; at the limit the customer is blocked. */
    private void checkPassword(Customer customer, String password) {
        if (customer.failedTries >= bank.maxPasswordTries) {
            throw new BankServer.Refusal(400, "max_tries_invalid_password", "Acesso bloqueado por excesso de tentativas. Contacte o seu balcão.");
        }
        if (!customer.password.equals(password)) {
            customer.failedTries++;
            if (customer.failedTries >= bank.maxPasswordTries) {
                throw new BankServer.Refusal(400, "max_tries_invalid_password", "Acesso bloqueado por excesso de tentativas. Contacte o seu balcão.");
            }
            throw new BankServer.Refusal(400, "invalid_credentials", "Utilizador ou palavra-passe inválidos.");
        }
        customer.failedTries = 0;
    }

    private void answerLogin(Call call, Customer customer, String rememberMeToken) throws IOException {
        Session session = bank.openSession(customer);
        call.open(session);
        Login login = new Login();
        login.session = session;
        login.customer = customer.profile;
        login.bankAccount = customer.defaultAccount(session.groupId);
        login.unreadMessages = (long) customer.unreadMessages();
        login.rememberMeToken = rememberMeToken;
        login.accountGroups = customer.accountGroups;
        call.ok(login);
    }

    /** No body; the token names the session to end. */
    private void logout(Call call) throws IOException {
        bank.closeSession(call.session());
        call.ok();
    }

    /** Body RememberMeRequestDada: token (issued at a login with rememberMe) and password. */
    private void rememberMeLogin(Call call) throws IOException {
        String token = call.required("token");
        Bank.RememberMe rememberMe = bank.rememberMe(token);
        Customer customer = rememberMe.customer;
        if (customer.failedTries >= bank.maxPasswordTries) {
            throw new BankServer.Refusal(400, "max_tries_invalid_password", "Acesso bloqueado por excesso de tentativas. Contacte o seu balcão.");
        }
        if (!customer.password.equals(call.required("password"))) {
            rememberMe.failedTries++;
            if (rememberMe.failedTries >= bank.maxPasswordTries) {
                bank.forgetRememberMe(token);
                throw new BankServer.Refusal(400, "remember_me_token_max_tries_reached", "Excedeu o número de tentativas. Inicie a sessão com o utilizador e a palavra-passe.");
            }
            throw new BankServer.Refusal(400, "invalid_password", "Palavra-passe inválida.");
        }
        rememberMe.failedTries = 0;
        answerLogin(call, customer, token);
    }

    /** Body InvalidateRememberRequestData: token. */
    private void invalidateRememberMeLogin(Call call) throws IOException {
        String token = call.required("token");
        bank.rememberMe(token);
        bank.forgetRememberMe(token);
        call.ok();
    }

    /** Body ModifyPasswordRequestData: oldPassword, newPassword. Ends the first-login status. */
    private void modifyPassword(Call call) throws IOException {
        Customer customer = call.session().customer;
        if (!customer.password.equals(call.required("oldPassword"))) {
            throw new BankServer.Refusal(400, "invalid_password", "A palavra-passe atual está errada.");
        }
        customer.password = call.required("newPassword");
        customer.profile.status = "1";
        call.ok();
    }

    /** Body ValidatePasswordRequestData: password. */
    private void validatePassword(Call call) throws IOException {
        Customer customer = call.session().customer;
        if (!customer.password.equals(call.required("password"))) {
            throw new BankServer.Refusal(400, "invalid_password", "Palavra-passe inválida.");
        }
        call.ok();
    }

    /** Body SessionContractAccountGroupRequestData: groupId, one of the customer's groups. */
    private void setSessionContractAccountGroup(Call call) throws IOException {
        Session session = call.session();
        String groupId = call.required("groupId");
        if (session.customer.group(groupId) == null) {
            throw new BankServer.Refusal(400, "invalid_account_group", "Grupo de contas inexistente.");
        }
        session.groupId = groupId;
        call.ok();
    }
}
