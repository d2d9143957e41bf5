/*
 * Contract the engine hands out from getService under this interface. Channel creation and
 * deletion reach the LiveChannelListener instances added here, while publishing events go to the
 * LiveListener passed to startPublish.
 */
package cube.service.live;

import android.view.View;

/**
 * The live-channel service an app gets from the engine.
 */
public interface LiveChannelService {
    void clearListeners();

    void addListener(LiveChannelListener listener);

    void removeListener(LiveChannelListener listener);

    void createLiveChannel2(String host, String feed);

    void prepareLive(String host);

    void finishLive(String host);

    boolean startPublish(String host, LiveListener listener);

    boolean stopPublish(String host);

    View getRecordView();

    View getPlayerView(String host);

    void switchCamera();
}
