/*
 * Runs live channels: it creates a channel through the HTTP API, configures an optional stream
 * server loaded by reflection with the returned endpoint, and starts or stops publishing under the
 * session user's cube id. Stream server events come back through the LiveCallback methods and are
 * forwarded to the single LiveListener given to startPublish. Channel creation and deletion
 * results go to the registered LiveChannelListeners. The stream server is initialised only on
 * createLiveChannel2's success path.
 */
package cube.live;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import cube.core.CubeService;
import cube.data.api.ApiFactory;
import cube.data.model.common.DataCallback;
import cube.impl.license.CubeLicense;
import cube.impl.live.LiveCallback;
import cube.impl.live.LiveServer;
import cube.service.CubeEngine;
import cube.service.common.model.CubeError;
import cube.service.live.LiveChannelListener;
import cube.service.live.LiveChannelService;
import cube.service.live.LiveListener;
import cube.utils.SpUtil;
import cube.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LiveChannelServiceImpl implements
        CubeService, LiveCallback, LiveChannelService
{

    private static final String TAG = "fldylive";

    /**
     * 团队 Key，当前未使用。
     */
    private static String TEAM_KEY = "YOUR_TEAM_KEY";

    /**
     * Notified in registration order. Adding does not check for duplicates, so a listener added
     * twice is called twice, and removal drops one occurrence.
     */
    private List<LiveChannelListener> listeners = new ArrayList<>();

    /**
     * 实时直播监听器。
     */
    private LiveListener liveListener = null;

    /**
     * Null when the reflective load failed, in which case the streaming methods do nothing or
     * return false or null.
     */
    private LiveServer liveServer = null;

    /**
     * 引擎许可证。
     */
    private CubeLicense license = null;

    /**
     * 应用上下文。
     */
    private Context context = null;
    /**
     * Last channel parsed by createLiveChannel2. It is set to null when the reply lacks a field
     * and left unchanged when the body is null.
     */
    public LiveChannelInfo info;

    private String serverHost = "http://192.168.0.198";
    private int serverPort = 8080;
    private String livePath = "live";

    private int streamState = 0;


    public LiveChannelServiceImpl(Context context) {
        this.context = context;
        if (this.liveServer == null) {
            try {
                // 推流实现通过反射加载，不存在时直播推流不可用。
                this.liveServer = (LiveServer) Class.forName("cube.live.LiveServerImpl").newInstance();
            } catch (Exception e) {
                // Any failure lands here, not only a missing class: newInstance also needs a
                // public no-argument constructor, and the cast must succeed.
                this.liveServer = null;
            }
        }
    }

    @Override
    public void setLicense(CubeLicense license) {
        this.license = license;
    }

    @Override
    public void release() {
    }

    @Override
    public void clearListeners() {
        this.listeners.clear();
    }

    @Override
    public void addListener(LiveChannelListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(LiveChannelListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void createLiveChannel2(String host, String feed) {
        // The channel is requested for the stored cube id, and the endpoint comes entirely from
        // the reply.
        ApiFactory.getInstance().createLiveChannel(SpUtil.getCubeId(), new DataCallback<String>() {

            @Override
            public void onSuccess(Call<String> call, retrofit2.Response<String> response) {
                LogUtil.i(TAG, "==createLive body:" + response.body());
                if (response.body() != null) {
                    info = new LiveChannelInfo();
                    try {
                        // All four keys are required; getString and getInt throw JSONException on
                        // a missing key or a wrong type, such as a non-numeric port.
                        JSONObject object = new JSONObject(response.body());
                        info.host = object.getString("host");
                        info.port = object.getInt("port");
                        info.feed = object.getString("feed");
                        info.format = object.getString("format");

                        // The server is configured before listeners hear of the channel, so it is
                        // ready when onCreateLiveChannel runs.
                        if (liveServer != null) {
                            liveServer.init(info.host, info.port, info.feed, context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        info = null;
                    }
                }
                // This runs even when the body was null, so listeners then get the previous info,
                // or null if none was parsed. Adding or removing listeners inside this loop would
                // throw ConcurrentModificationException.
                if (LiveChannelServiceImpl.this.listeners.size() > 0) {
                    for (LiveChannelListener listener : LiveChannelServiceImpl.this.listeners) {
                        listener.onCreateLiveChannel(info);
                    }
                }
            }

            // A failed request notifies no listener.
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
            }
        });
    }

    @Override
    public void prepareLive(String host) {

    }

    @Override
    public void finishLive(String host) {

    }

    @Override
    public boolean startPublish(String host, LiveListener listener) {
        // The stream id is the session user's cube id, not host. This object becomes the callback
        // before publishing starts, and the listener is kept only when a server exists.
        if (liveServer != null) {
            this.liveListener = listener;
            this.liveServer.setLiveCallback(this);
            this.liveServer.startPublishLive(CubeEngine.getInstance().getSession().user.cubeId);
        }
        return liveServer != null;
    }

    @Override
    public boolean stopPublish(String host) {
        // Deletion reaches listeners asynchronously and only on a successful HTTP status. The
        // local stop below runs without waiting, and the method returns true either way.
        ApiFactory.getInstance().stopPublishLive(SpUtil.getCubeId(), new DataCallback<String>() {
            @Override
            public void onSuccess(Call<String> call, retrofit2.Response<String> response) {
                LogUtil.i(TAG, "==createLive body:" + response.body());
                if (response.isSuccessful() && LiveChannelServiceImpl.this.listeners.size() > 0) {
                    for (LiveChannelListener listener : LiveChannelServiceImpl.this.listeners) {
                        listener.onDeleteLiveChannel(CubeEngine.getInstance().getSession().user.cubeId);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
            }
        });
        if (liveServer != null) {
            this.liveServer.stopPublishLive(host);
        }
        return true;
    }

    @Override
    public View getRecordView() {
        if (liveServer != null) {
            LogUtil.i(TAG, "getRecordView");
            return this.liveServer.getLiveView();
        }
        return null;
    }

    @Override
    public View getPlayerView(String host) {
        LogUtil.i(TAG, "getLiveView");

        // Each call makes a new, already started VideoView. For example, host "abc" gives
        // serverHost:serverPort/live/live.m3u8?n=abc&t=current millis, so every URL differs.
        VideoView videoView = new VideoView(context);
        Uri uri = Uri.parse(this.serverHost + ":" + this.serverPort + "/live/live.m3u8?n=" + host + "&t=" + System.currentTimeMillis());
        LogUtil.i(TAG, "uri:" + uri.toString());
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
        return videoView;
    }

    @Override
    public void switchCamera() {
        if (this.liveServer != null) {
            this.liveServer.switchCamera();
        }
    }

    @Override
    public void onBitrateUpdate(long bitrate) {
        // These callbacks reach only the listener stored by a successful startPublish; before
        // that, they are dropped.
        if (this.liveListener != null) {
            this.liveListener.onBitrateUpdate(bitrate);
        }
    }

    @Override
    public void onSessionError(int reason, int streamState, Exception exception) {
        LogUtil.i(TAG, "error:" + reason + " " + streamState + " ");
        if (this.liveListener != null) {
            // The message joins streamState and the exception text with no separator: state 2 with
            // "timeout" gives "2timeout", and a null exception gives "2null".
            this.liveListener.onLiveFailed(new CubeError(reason, streamState + ((null != exception) ? exception.getMessage() : null)));
        }
    }

    @Override
    public void onPreviewStarted() {
        if (this.liveListener != null) {
            this.liveListener.onPreviewStarted();
        }
    }

    /**
     * Configuration events are not forwarded.
     */
    @Override
    public void onSessionConfigured() {

    }

    @Override
    public void onSessionStarted() {
        if (this.liveListener != null) {
            this.liveListener.onStarted();
        }
    }

    @Override
    public void onSessionStopped() {
        if (this.liveListener != null) {
            this.liveListener.onStopped();
        }
    }
}
