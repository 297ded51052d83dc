package pt.inm.banka.webrequests.entities.responses.account;

public class OfflineBankAccountResponseData {
}
