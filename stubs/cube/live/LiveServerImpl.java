/*
 * Only reports callbacks: while feed is null, startPublishLive reports error (1, 0); otherwise it
 * reports preview, configured and started in turn.
 */
package cube.live;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import cube.impl.live.LiveCallback;
import cube.impl.live.LiveServer;

/**
 * Stand-in for the publishing backend (camera, encoder, upload): reports session events only.
 */
public class LiveServerImpl implements LiveServer {
    public int camera = 0; // 0 back, 1 front

    private String feed;

    private View view;

    private LiveCallback callback;

    @Override
    public void init(String host, int port, String feed, Context context) {
        this.feed = feed;
        this.view = new SurfaceView(context);
    }

    @Override
    public void setLiveCallback(LiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startPublishLive(String streamId) {
        if (this.feed == null) {
            this.callback.onSessionError(1, 0, new IllegalStateException("no channel for stream " + streamId));
            return;
        }
        this.callback.onPreviewStarted();
        this.callback.onSessionConfigured();
        this.callback.onSessionStarted();
    }

    @Override
    public void stopPublishLive(String streamId) {
        if (this.callback != null) {
            this.callback.onSessionStopped();
        }
    }

    @Override
    public View getLiveView() {
        return this.view;
    }

    @Override
    public void switchCamera() {
        this.camera = 1 - this.camera;
    }
}
