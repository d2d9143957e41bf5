/*
 * Runs the engine end to end under Robolectric against a ChannelServer on port 18091: it starts as
 * alice, creates a channel, publishes, prints both views, switches camera and stops. The class is
 * both the channel listener and the publishing listener. The answers semaphore starts with no
 * permits, and each created or deleted callback releases one, so each tryAcquire waits for the
 * matching asynchronous answer.
 */
package cube.example;

import cube.impl.license.CubeLicense;
import cube.live.LiveChannelInfo;
import cube.server.ChannelServer;
import cube.service.CubeEngine;
import cube.service.common.model.CubeError;
import cube.service.live.*;

import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

/**
 * The library's example: start the engine, open a channel, publish, show the views and stop.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveExample implements LiveChannelListener, LiveListener {
    private Semaphore answers = new Semaphore(0);

    @Test
    public void run() throws Exception {
        // Sends Robolectric's android.util.Log output to standard output, so engine logs appear
        // among the printed lines.
        ShadowLog.stream = System.out;
        ChannelServer server = new ChannelServer(18091);
        CubeEngine.getInstance().startup(RuntimeEnvironment.getApplication(), new CubeLicense(), "http://127.0.0.1:18091/", "alice");
        LiveChannelService live = CubeEngine.getInstance().getService(LiveChannelService.class);
        live.addListener(this);
        live.createLiveChannel2(null, null);
        // Gives up after ten seconds and its result is ignored, so a missing answer only delays
        // the run rather than failing it.
        this.answers.tryAcquire(10, TimeUnit.SECONDS);
        live.startPublish(null, this);
        System.out.println("record view: " + live.getRecordView());
        System.out.println("player view: " + live.getPlayerView("alice"));
        live.switchCamera();
        live.stopPublish(null);
        this.answers.tryAcquire(10, TimeUnit.SECONDS);
        server.stop();
    }

    public void onCreateLiveChannel(LiveChannelInfo info) { System.out.println("channel created"); this.answers.release(); }
    public void onDeleteLiveChannel(String host) { System.out.println("channel deleted: " + host); this.answers.release(); }
    public void onBitrateUpdate(long bitrate) { System.out.println("bitrate: " + bitrate); }
    public void onLiveFailed(CubeError error) { System.out.println("failed: " + error.desc); }
    public void onPreviewStarted() { System.out.println("preview started"); }
    public void onStarted() { System.out.println("publishing"); }
    public void onStopped() { System.out.println("stopped"); }
}
