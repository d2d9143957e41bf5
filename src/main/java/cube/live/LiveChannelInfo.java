/*
 * Holds a live channel's endpoint, filled from the JSON reply to channel creation.
 */
package cube.live;

public class LiveChannelInfo {
    public String host;

    public int port;

    public String feed;

    public String format;

}
