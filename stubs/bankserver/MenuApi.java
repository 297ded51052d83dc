/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/menu, as MenuWebRequests calls
 * it.
 */
package bankserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class MenuApi {

    private final Bank bank;

    MenuApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "menu", this::getMenu);
    }

    /** The bank's menu cut to the customer's entries, named in the call's language; a group stays while one of its entries does. */
    private void getMenu(Call call) throws IOException {
        String language = call.query("languageCode") != null ? call.query("languageCode") : call.session().customer.getDefaultLanguage();
        call.ok(cut(bank.menu, call.session().customer.menu, language));
    }

    private static List<Bank.MenuItem> cut(List<Bank.MenuItem> items, Set<String> labels, String language) {
        List<Bank.MenuItem> kept = new ArrayList<>();
        for (Bank.MenuItem item : items) {
            Bank.MenuItem copy = new Bank.MenuItem();
            copy.id = item.id;
            copy.name = item.names.getOrDefault(language, item.name);
            copy.label = item.label;
            copy.link = item.link;
            copy.terminal = item.terminal;
            if (item.terminal) {
                if (labels.contains(item.label)) {
                    kept.add(copy);
                }
            } else {
                copy.children = cut(item.children, labels, language);
                if (!copy.children.isEmpty()) {
                    kept.add(copy);
                }
            }
        }
        return kept;
    }
}
