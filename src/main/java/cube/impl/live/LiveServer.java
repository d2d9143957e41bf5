/*
 * Contract for a push-stream backend: initialise it with an endpoint and context, set a callback,
 * start or stop publishing a stream id, and get its preview view.
 */
package cube.impl.live;

import android.content.Context;
import android.view.View;

public interface LiveServer {
    void init(String host, int port, String feed, Context context);

    void setLiveCallback(LiveCallback callback);

    void startPublishLive(String streamId);

    void stopPublishLive(String streamId);

    View getLiveView();

    void switchCamera();
}
