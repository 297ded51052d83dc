package pt.inm.banka.webrequests.entities.requests.channel;

/**
 * No caller builds this body yet, so it carries no fields.
 */
public class PutChannelRequestData {

    public PutChannelRequestData() {
    }
}
