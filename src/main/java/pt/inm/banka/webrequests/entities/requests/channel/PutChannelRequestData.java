package pt.inm.banka.webrequests.entities.requests.channel;

/**
 * The channel (a ChannelResponseData id) and whether it is to be on.
 */
public class PutChannelRequestData {

    private long channelId;
    private boolean enabled;

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
