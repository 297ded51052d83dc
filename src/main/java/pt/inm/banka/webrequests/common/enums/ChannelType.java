/*
 * Numbers the four channels (web, mobile, SMS, tablet) as int constants from 1 to 4.
 */
package pt.inm.banka.webrequests.common.enums;

public interface ChannelType {

    int WEB = 1;
    int MOBILE = 2;
    int SMS = 3;
    int TABLET = 4;
}
