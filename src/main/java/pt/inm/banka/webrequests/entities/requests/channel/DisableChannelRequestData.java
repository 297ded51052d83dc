package pt.inm.banka.webrequests.entities.requests.channel;

/**
 * The channel to turn off (a ChannelResponseData id).
 */
public class DisableChannelRequestData {

    private long channelId;

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
}
