package cube.service.live;

import cube.live.LiveChannelInfo;

/**
 * Hears of live channels created and deleted.
 */
public interface LiveChannelListener {
    void onCreateLiveChannel(LiveChannelInfo info);

    void onDeleteLiveChannel(String host);
}
