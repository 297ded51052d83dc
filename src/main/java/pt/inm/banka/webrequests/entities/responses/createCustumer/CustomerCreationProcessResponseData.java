package pt.inm.banka.webrequests.entities.responses.createCustumer;

public class CustomerCreationProcessResponseData {
}
