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

    /** The bank's menu cut to the customer's entries; a group stays while one of its entries does. */
    private void getMenu(Call call) throws IOException {
        call.ok(cut(bank.menu, call.session().customer.menu));
    }

    private static List<Bank.MenuItem> cut(List<Bank.MenuItem> items, Set<String> labels) {
        List<Bank.MenuItem> kept = new ArrayList<>();
        for (Bank.MenuItem item : items) {
            if (item.terminal) {
                if (labels.contains(item.label)) {
                    kept.add(item);
                }
            } else {
                Bank.MenuItem group = new Bank.MenuItem();
                group.id = item.id;
                group.name = item.name;
                group.label = item.label;
                group.link = item.link;
                group.children = cut(item.children, labels);
                if (!group.children.isEmpty()) {
                    kept.add(group);
                }
            }
        }
        return kept;
    }
}
