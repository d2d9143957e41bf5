/*
 * Receives a stream server's publishing events: bitrate changes, errors with state codes, and
 * session lifecycle steps.
 */
package cube.impl.live;

public interface LiveCallback {
    void onBitrateUpdate(long bitrate);

    void onSessionError(int state, int streamState, Exception error);

    void onPreviewStarted();

    void onSessionConfigured();

    void onSessionStarted();

    void onSessionStopped();
}
