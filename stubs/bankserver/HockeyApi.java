/*
 * Part of the stand-in for the bank's server (see BankServer): the update server HockeyKit asks
 * (communication.WebRequests.checkForUpdate), {url given to HockeyKit.init}api/2/apps/{package}.
 * It answers the versions of the app the bank publishes (bank.json appVersions) as a bare JSON
 * array of AppVersionEntity, without the bank's envelope; HockeyKit offers the update when one is
 * newer than the installed version code.
 */
package bankserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

class HockeyApi {

    private final Bank bank;

    HockeyApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "api/2/apps/{package}", this::checkForUpdate);
    }

    /** Query format: json (the version list). The package itself (apk) is not kept here. */
    private void checkForUpdate(Call call) throws IOException {
        List<Bank.AppVersion> versions = bank.appVersions.get(call.param("package"));
        if (versions == null) {
            throw new BankServer.Refusal(404, "app_not_found", "Aplicação desconhecida: " + call.param("package") + ".");
        }
        if (!"json".equals(call.query("format"))) {
            throw new BankServer.Refusal(404, "package_not_found", "O pacote de instalação não está disponível neste servidor.");
        }
        call.ok("application/json; charset=utf-8", BankServer.GSON.toJson(versions).getBytes(StandardCharsets.UTF_8));
    }
}
