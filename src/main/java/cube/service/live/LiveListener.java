package cube.service.live;

import cube.service.common.model.CubeError;

/**
 * Hears the events of the stream being published.
 */
public interface LiveListener {
    void onBitrateUpdate(long bitrate);

    void onLiveFailed(CubeError error);

    void onPreviewStarted();

    void onStarted();

    void onStopped();
}
