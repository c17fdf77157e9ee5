/*
 * Builds one Retrofit service for the content server, with Gson turning response bodies into the
 * config and feed models, and caches it in the single shared instance. getService reads the base
 * URL from the system property on every call, falling back to BuildConfig.API_URL. It rebuilds the
 * service only when that URL differs from the one the cached service was built with.
 */
package yc;

import net.syvonix.loolookids.BuildConfig;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.SingleConfigApiModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The content server's Retrofit service. The base URL is BuildConfig.API_URL unless the system
 * property "loolookids.api.url" names another server (e.g. the local content server stand-in).
 */
public final class NetworkApi {
    public static final NetworkApi instance = new NetworkApi();

    private String baseUrl;
    private Service service;

    /**
     * Synchronized so the check of the cached URL and the rebuild happen as one step when threads
     * call at once.
     */
    public synchronized Service getService() {
        String url = System.getProperty("loolookids.api.url", BuildConfig.API_URL);
        if (service == null || !url.equals(baseUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Service.class);
            baseUrl = url;
        }
        return service;
    }

    public interface Service {
        @GET(BuildConfig.CONFIG_URL)
        Call<SingleConfigApiModel> getSingleConfig();

        @GET
        Call<VideosFeedApiModel> getPlaylistVideos(@Url String url);

        @Streaming
        @GET
        Call<ResponseBody> downloadFile(@Url String url);
    }
}
