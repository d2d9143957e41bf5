package cube.service.live;

/**
 * Hears of live channels created and deleted.
 */
public interface LiveChannelListener {
    void onCreateLiveChannel(String host);

    void onDeleteLiveChannel(String host);
}
