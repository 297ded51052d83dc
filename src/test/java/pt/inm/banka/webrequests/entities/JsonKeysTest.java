/*
 * Parses hand-written JSON with Gson into the app's response entities. It checks that values whose
 * keys differ from the getter names still reach those getters. It also checks that nested lists
 * and date strings are read. One Gson instance with a fixed date pattern serves both tests.
 */
package pt.inm.banka.webrequests.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import pt.inm.banka.webrequests.entities.responses.authentication.AccountGroups;
import pt.inm.banka.webrequests.entities.responses.extract.ExtractResponseData;
import pt.inm.banka.webrequests.entities.responses.extract.ListCustomerExtractsResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappInssPaymentInfoResponseData;

/** The server's JSON keys reach the fields that carry another name through @SerializedName. */
public class JsonKeysTest {

    /**
     * The pattern carries no time zone, so dates are parsed in the default zone; the Calendar
     * below uses that same zone, so the hour reads back unchanged.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    @Test
    public void keysThatDifferFromFieldNamesAreRead() {
        // The key "default" is a Java keyword and cannot be a field name, so the test reads it
        // through isDefaultAccountGroup.
        AccountGroups group = gson.fromJson("{\"id\":\"7\",\"default\":true}", AccountGroups.class);
        assertEquals("7", group.getId());
        assertTrue(group.isDefaultAccountGroup());

        SysappInssPaymentInfoResponseData info = gson.fromJson(
                "{\"codigoResposta\":\"00\",\"nomeContribuinte\":\"Ana Silva\",\"numeroContribuinte\":123456789}",
                SysappInssPaymentInfoResponseData.class);
        assertEquals("00", info.getCodeResponse());
        assertEquals("Ana Silva", info.getClientName());
        // numeroContribuinte is sent as a JSON number and is read back as a Long.
        assertEquals(Long.valueOf(123456789L), info.getFiscalNumber());
    }

    @Test
    public void nestedListsAndDatesAreRead() {
        ListCustomerExtractsResponseData list = gson.fromJson("{\"customerExtracts\":[{\"externalId\":\"A1\","
                + "\"extracts\":[{\"fileName\":\"x.pdf\",\"number\":\"3\",\"emissionDate\":\"2026-02-01T10:30:00\"}]}]}",
                ListCustomerExtractsResponseData.class);
        assertEquals("A1", list.getCustomerExtracts().get(0).getExternalId());
        ExtractResponseData extract = list.getCustomerExtracts().get(0).getExtracts().get(0);
        assertEquals("x.pdf", extract.getFileName());
        // "2026-02-01T10:30:00" traced through the default-zone Calendar gives year 2026, month
        // FEBRUARY (Calendar months start at zero) and hour of day 10.
        Calendar date = Calendar.getInstance();
        date.setTime(extract.getEmissionDate());
        assertEquals(2026, date.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, date.get(Calendar.MONTH));
        assertEquals(10, date.get(Calendar.HOUR_OF_DAY));
    }
}
