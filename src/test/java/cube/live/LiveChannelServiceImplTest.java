/*
 * Tests the live service through the engine: each test starts it against one shared ChannelServer
 * on port 18090, casts the service to its implementation and adds listener a. Create and stop
 * answers arrive asynchronously, so channel listeners write lines into a blocking queue that
 * next() polls. This class, as LiveListener, records publishing events in order. Tests also call
 * backend callbacks on the service directly and reach its private liveServer field by reflection.
 */
package cube.live;

import static org.junit.Assert.*;

import android.view.SurfaceView;
import android.widget.VideoView;

import cube.impl.license.CubeLicense;
import cube.server.ChannelServer;
import cube.service.CubeEngine;
import cube.service.common.model.CubeError;
import cube.service.live.*;

import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The service's jobs, through the engine and the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelServiceImplTest implements LiveListener {
    private static ChannelServer server;

    private BlockingQueue<String> heard = new LinkedBlockingQueue<>();

    private List<String> events = new ArrayList<>();

    private LiveChannelServiceImpl service;

    public void onBitrateUpdate(long bitrate) { events.add("bitrate " + bitrate); }
    public void onLiveFailed(CubeError error) { events.add(error.code + " " + error.desc); }
    public void onPreviewStarted() { events.add("preview"); }
    public void onStarted() { events.add("started"); }
    public void onStopped() { events.add("stopped"); }

    private LiveChannelListener listener(String name) {
        return new LiveChannelListener() {
            public void onCreateLiveChannel(LiveChannelInfo info) { heard.add(name + " created " + (info == null ? null : info.feed)); }
            public void onDeleteLiveChannel(String host) { heard.add(name + " deleted " + host); }
        };
    }

    /**
     * Returns null after ten seconds with nothing heard, which then fails the assertEquals that
     * compares it.
     */
    private String next() throws InterruptedException {
        return heard.poll(10, TimeUnit.SECONDS);
    }

    private void start(String cubeId) throws Exception {
        // The server is made once and kept in a static field, since a second ChannelServer could
        // not bind port 18090 again.
        server = server != null ? server : new ChannelServer(18090);
        CubeEngine.getInstance().startup(RuntimeEnvironment.getApplication(), new CubeLicense(), "http://127.0.0.1:18090/", cubeId);
        service = (LiveChannelServiceImpl) CubeEngine.getInstance().getService(LiveChannelService.class);
        service.addListener(listener("a"));
    }

    @Before
    public void start() throws Exception {
        start("alice");
    }

    @Test
    public void startupCreatesTheServiceOnTheContext() {
        // The player view must carry the application context that startup passed to the service's
        // constructor.
        assertSame(RuntimeEnvironment.getApplication(), service.getPlayerView("abc").getContext());
    }

    @Test
    public void createChannelFillsInfoAndInitsBackend() throws Exception {
        service.createLiveChannel2(null, null);
        assertEquals("a created alice", next());
        LiveChannelInfo info = service.info;
        assertEquals("127.0.0.1:18090 alice flv", info.host + ":" + info.port + " " + info.feed + " " + info.format);
        assertTrue(service.getRecordView() instanceof SurfaceView);
        // With the private backend field cleared, a second create must still report alice's
        // channel.
        ReflectionHelpers.setField(service, "liveServer", null);
        service.createLiveChannel2(null, null);
        assertEquals("a created alice", next());
    }

    @Test
    public void refusedCreateStillTellsEachListenerButNotRemovedOrClearedOnes() throws Exception {
        // Restarting with a null cubeId: listeners must still hear a creation, with null info, and
        // service.info stays null.
        start(null);
        LiveChannelListener b = listener("b");
        service.addListener(b);
        service.addListener(listener("c"));
        // b is removed before the create, so a and c are heard, in the order they were added.
        service.removeListener(b);
        service.createLiveChannel2(null, null);
        assertEquals("a created null", next());
        assertEquals("c created null", next());
        assertNull(service.info);
        // The queue is empty before this create, so d being the first line heard shows that a and
        // c no longer receive it.
        service.clearListeners();
        service.addListener(listener("d"));
        service.createLiveChannel2(null, null);
        assertEquals("d created null", next());
    }

    @Test
    public void publishRelaysBackendEventsOnceStartedAndStopTellsListeners() throws Exception {
        service.onPreviewStarted();
        service.startPublish(null, this);
        service.onSessionError(3, 2, null);
        service.createLiveChannel2(null, null);
        assertEquals("a created alice", next());
        service.startPublish(null, this);
        service.onBitrateUpdate(64);
        service.stopPublish(null);
        assertEquals("a deleted alice", next());
        // The preview reported before any publish does not appear. The first startPublish, made
        // before a channel exists, ends in the backend's error with code 1, and the directly
        // injected error follows it. After the channel is created, the second startPublish yields
        // preview and started, then the bitrate and stop events.
        assertEquals("[1 0no channel for stream alice, 3 2null, preview, started, bitrate 64, stopped]", events.toString());
    }

    @Test
    public void switchCameraFlipsTheBackendCamera() {
        LiveServerImpl backend = ReflectionHelpers.getField(service, "liveServer");
        service.switchCamera();
        // camera starts at 0, so one switch must leave it at 1.
        assertEquals(1, backend.camera);
    }

    @Test
    public void playerViewPlaysTheHostsHlsAddress() {
        ShadowVideoView view = Shadows.shadowOf((VideoView) service.getPlayerView("abc"));
        assertTrue(view.getVideoURIString().matches("http://192.168.0.198:8080/live/live.m3u8\\?n=abc&t=\\d+"));
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }
}
