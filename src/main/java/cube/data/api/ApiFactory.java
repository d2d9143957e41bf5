/*
 * Sends the live server's create and stop requests as POSTs with the cubeId as a query parameter,
 * reads the bodies as plain strings and hands them asynchronously to the given DataCallback. The
 * single instance builds its Retrofit client from SpUtil.getServer() on the first getInstance
 * call. SpUtil.init must therefore have run first, and a later change of server address is not
 * picked up.
 */
package cube.data.api;

import cube.data.model.common.DataCallback;
import cube.utils.SpUtil;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Requests to the live server whose address SpUtil keeps.
 */
public class ApiFactory {
    private static ApiFactory instance;

    private LiveApi api;

    interface LiveApi {
        @POST("live/create")
        Call<String> createLiveChannel(@Query("cubeId") String cubeId);

        @POST("live/stop")
        Call<String> stopPublishLive(@Query("cubeId") String cubeId);
    }

    private ApiFactory() {
        this.api = new Retrofit.Builder().baseUrl(SpUtil.getServer())
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(LiveApi.class);
    }

    public static synchronized ApiFactory getInstance() {
        if (instance == null) {
            instance = new ApiFactory();
        }
        return instance;
    }

    public void createLiveChannel(String cubeId, DataCallback<String> callback) {
        this.api.createLiveChannel(cubeId).enqueue(callback);
    }

    public void stopPublishLive(String cubeId, DataCallback<String> callback) {
        this.api.stopPublishLive(cubeId).enqueue(callback);
    }
}
