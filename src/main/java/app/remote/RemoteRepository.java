/*
 * Implements VideoFeedStore over the network: it fetches the app config, loads a language's
 * playlist feeds in parallel, downloads video files into the cache through time-limited signed
 * URLs, and starts or stops the download service. loadFeed submits one background task per
 * playlist, and each task runs fetchPlaylistFeed, writes into a shared synchronized map and counts
 * down a latch that loadFeed waits on. startDownload gets its URL from buildSignedUrl, which
 * relies on hexToBytes and the hexChars alphabet. It then writes the body to a temp file and
 * copies it into the cache. Failures are reported to Crashlytics and become null results or silent
 * returns rather than exceptions.
 */
package app.remote;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.common.hash.Hashing;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import net.syvonix.loolookids.BuildConfig;
import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.data.local.FileUtils;
import net.syvonix.loolookids.data.local.PreferencesManager;
import net.syvonix.loolookids.data.remote.VideoDownloadService;
import net.syvonix.loolookids.model.AppPlaylistFeed;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideosFeedApiModel;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppConfigModelKt;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.model.config.Playlist;
import net.syvonix.loolookids.model.config.SingleConfigApiModel;

import okhttp3.ResponseBody;

import retrofit2.Response;

import app.repository.BackgroundExecutor;
import app.repository.VideoFeedStore;

import kotlin.jvm.internal.Intrinsics;
import yc.NetworkApi;

import kotlin.ranges.RangesKt;
import util.Analytics;

public final class RemoteRepository implements VideoFeedStore {

    /**
     * appContext is used to start and stop the service and to resolve cache files; hexChars is the
     * lookup alphabet for hexToBytes, where a character's position equals its 4-bit value.
     */
    public RemoteRepository(Context appContext) {
        super();
        this.appContext = appContext;
        this.hexChars = "0123456789abcdef";
    }

    // --- buildSignedUrl ---
    // Decrypts the signing secret from the "iv:ciphertext" hex token and appends
    // a hashed token and an expiry time (one day ahead) to the URL.

    private String buildSignedUrl(String baseUrl, String encryptionKeyHex)
            throws URISyntaxException {

        // The token must look like "iv:ciphertext". Without a colon, parts.get(1) throws
        // IndexOutOfBoundsException outside the try, and the exception reaches startDownload's
        // catch.
        List<String> parts = StringsKt.split(encryptionKeyHex, new String[] { ":" }, false, 0);
        String ivHex = CollectionsKt.first(parts);
        // AES/CBC needs a 16-byte IV, so the part before the colon must be 32 hex digits.
        byte[] ivBytes = hexToBytes(ivHex);

        Charset charset = Charset.forName("UTF-8");
        // AES only accepts 16, 24 or 32 byte keys, so the UTF-8 encoding of this constant must
        // have one of those lengths or cipher.init throws.
        byte[] keyBytes = BuildConfig.DOWNLOAD_KEY.getBytes(charset);
        byte[] encryptedBytes = hexToBytes(parts.get(1));

        String hmacSecret;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));

            // doFinal also strips the PKCS5 padding, so a wrong key or IV usually fails here with
            // a padding exception.
            byte[] result = cipher.doFinal(encryptedBytes);

            hmacSecret = new String(result, Charsets.UTF_8);
        } catch (Exception e) {
            // Any crypto failure is rethrown unchecked, so startDownload reports it and downloads
            // nothing.
            throw new RuntimeException(e);
        }

        URI parsedUrl = new URI(baseUrl);
        String urlPath = parsedUrl.getPath();

        // Milliseconds become seconds, plus 86400 seconds (24 hours). For example,
        // 1,000,000,000,000 ms gives 1,000,000,000 + 86,400 = 1,000,086,400.
        long timestampSeconds = (new Date().getTime() / 1000 + 86400);

        // The order is secret, then path, then expiry digits, with no separators; any change to
        // this order changes the hash.
        String signatureInput = hmacSecret + urlPath + timestampSeconds;

        // MD5 yields 16 bytes, which Base64 encodes as 24 characters ending in "==".
        byte[] signatureBytes = Hashing.md5().hashString(signatureInput,
                Charsets.UTF_8).asBytes();

        // Base64.DEFAULT wraps lines, hence the newline removal below.
        String urlSafeSignature = Base64.encodeToString(signatureBytes, Base64.DEFAULT);

        // These replacements produce unpadded URL-safe Base64: '+' becomes '-', '/' becomes '_',
        // and '=' is dropped, so 24 characters become 22 that need no escaping in a query string.
        urlSafeSignature = StringsKt.replace(urlSafeSignature, "\n", "", false);
        urlSafeSignature = StringsKt.replace(urlSafeSignature, "+", "-", false);
        urlSafeSignature = StringsKt.replace(urlSafeSignature, "/", "_", false);
        urlSafeSignature = StringsKt.replace(urlSafeSignature, "=", "", false);

        // expires carries the same seconds value that was hashed, so the token and expiry match
        // each other.
        return baseUrl + "?token=" + urlSafeSignature + "&expires=" + timestampSeconds;
    }

    // --- fetchPlaylistFeed ---
    // Runs on a background thread: stores the playlist's feed (or null on failure)
    // and counts down the latch.

    private static final void fetchPlaylistFeed(Playlist playlist,
                                                 Map feedMap, CountDownLatch latch) {

        // Null is the default, so a non-successful HTTP status also stores null, and loadFeed
        // treats that as a failed playlist.
        VideosFeedApiModel playlistResponse = null;
        try {
            String feedUrl;
            // TV devices use the playlist's TV feed URL and all others use the mobile one.
            if (LooLooApplication.Companion.isTv()) {
                feedUrl = playlist.getFeedTV();
            } else {
                feedUrl = playlist.getFeedMobile();
            }
            // execute() blocks this worker thread; loadFeed runs one such call per playlist at the
            // same time.
            Response<VideosFeedApiModel> response = NetworkApi.instance.getService()
                    .getPlaylistVideos(feedUrl).execute();

            if (response.isSuccessful()) {
                // Country code reported by the CDN
                String countryCode = response.headers().get("CDN-RequestCountryCode");
                // A missing header leaves the stored country code unchanged; when several playlist
                // responses carry it, the last write wins.
                if (countryCode != null) {
                    PreferencesManager.Companion.getInstance().setCountryCode(countryCode);
                }
                playlistResponse = response.body();

                // Keep only valid videos, sorted by their order field (ascending)
                if (playlistResponse != null) {
                    // Invalid videos are dropped before sorting, so they never reach the stored
                    // feed.
                    Collection<Video> validVideos = new ArrayList<>();
                    for (Video video : playlistResponse.getShortFormVideos()) {
                        if (video.isValid()) {
                            validVideos.add(video);
                        }
                    }
                    // sortedWith returns a new, stable-sorted list, so videos with equal order
                    // keep their feed order.
                    playlistResponse
                            .setShortFormVideos(CollectionsKt.sortedWith(
                                    validVideos,
                                    new VideoOrderComparator<>()
                            ));
                }
            }
        } catch (Exception e) {
            // Any failure, including body parsing or filtering, is reported and stored as null.
            FirebaseCrashlytics.getInstance().recordException(e);
            playlistResponse = null;
        }

        // The put happens before countDown, so once loadFeed's await returns, this entry is
        // visible; a null value marks the playlist as failed.
        feedMap.put(playlist, playlistResponse);
        // This line is reached after success and after a caught exception, so each task lowers the
        // latch once on those paths.
        latch.countDown();
    }

    // --- hexToBytes — parses a hex string into bytes ---

    private byte[] hexToBytes(String hex) {
        // Expects an even number of hex digits, with each pair becoming one byte.
        int len = hex.length();
        // Lowercasing lets 'A' to 'F' match the lowercase alphabet in hexChars.
        String lower = hex.toLowerCase();
        byte[] bytes = new byte[len / 2];

        // i steps through 0, 2, 4 and so on, staying below len, one step per byte.
        IntIterator itr = RangesKt.step(
                RangesKt.until(0, len), 2).iterator();

        while (itr.hasNext()) {
            int i = itr.nextInt();

            // Parse higher 4 bits (character at index i)
            int hi = StringsKt.indexOf(this.hexChars,
                    lower.charAt(i), 0, false) << 4;

            // Parse lower 4 bits (character at index i+1) and combine
            int hiCombined = hi | StringsKt.indexOf(
                    this.hexChars, lower.charAt(i + 1), 0, false);
            // i >> 1 halves the index, so the pair at 4 fills byte 2. For example, "1F": '1' is at
            // index 1, shifted gives 16; 'f' is at 15; 16|15 = 31. "ff" gives 255, which is stored
            // as signed byte -1.
            bytes[i >> 1] = (byte) hiCombined;
        }

        return bytes;
    }

    private final Context appContext;
    private final String hexChars;

    // ====================================================================================
    // Config
    // ====================================================================================

    // Blocking network call
    /** VideoFeedStore.getConfig() */
    @Override
    public AppConfigModel getConfig() {
        // Blocks the caller and returns null on an exception, a non-success status or an empty
        // body, so callers must handle null.
        try {
            Response<SingleConfigApiModel> response = NetworkApi.instance.getService()
                    .getSingleConfig().execute();

            if (response.isSuccessful()) {
                // Same country-code handling as the playlist fetch: the stored value is only
                // overwritten when the header is present.
                String countryCode = response.headers().get("CDN-RequestCountryCode");
                if (countryCode != null) {
                    PreferencesManager.Companion.getInstance().setCountryCode(countryCode);
                }

                SingleConfigApiModel apiConfig = response.body();
                // toAppConfigModel converts the API model into the app-side config model.
                return apiConfig != null ? AppConfigModelKt.toAppConfigModel(apiConfig) : null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    // ====================================================================================
    // Video downloads
    // ====================================================================================

    /** VideoFeedStore.startDownloadService() */
    @Override
    public void startDownloadService() {
        // Java requires the narrower IllegalStateException catch to come before the Exception
        // catch. It only prints the error, while other failures are also sent to Crashlytics.
        try {
            // The service starts only when Analytics.isOnWifi returns true; otherwise nothing
            // happens.
            if (Analytics.isOnWifi(this.appContext)) {
                Intent intent = new Intent(this.appContext,
                        VideoDownloadService.class);
                this.appContext.startService(intent);
            }
        } catch (IllegalStateException e ) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** VideoFeedStore.stopDownloadService() */
    @Override
    public void stopDownloadService() {
        // Stopping happens regardless of network state, with the same split in error handling as
        // starting.
        try {
            Intent intent = new Intent(this.appContext,
                    VideoDownloadService.class);
            this.appContext.stopService(intent);
        } catch (IllegalStateException e ){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** VideoFeedStore.loadFeed(AppLanguageModel) */
    @Override
    public AppVideosFeed loadFeed(AppLanguageModel languageModel) {
        // The latch starts at the playlist count. With zero playlists, await returns at once and
        // the feed holds no playlists.
        int playlistCount = languageModel.getPlaylists().size();
        CountDownLatch latch = new CountDownLatch(playlistCount);
        // The synchronized wrapper is needed because worker threads write concurrently, and
        // LinkedHashMap accepts the null values that mark failures. Playlists that are equal share
        // one key.
        Map<Playlist, VideosFeedApiModel> feedMap = Collections.synchronizedMap(new LinkedHashMap<>());
        // Fetch every playlist in parallel and wait for all of them
        for (Playlist playlist : languageModel.getPlaylists()) {
            // Each task captures its playlist plus the shared map and latch.
            BackgroundExecutor.getExecutor().submit(() -> {
                fetchPlaylistFeed(playlist, feedMap, latch);
            });
        }
        try {
            // Waits until every task has counted down. If interrupted, it continues with what has
            // loaded; unfinished playlists read as null and are dropped.
            latch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String code = languageModel.getCode();

        // Keep the playlists whose feed loaded, in their original order
        List<Playlist> loadedPlaylists = new ArrayList<>();
        // Iterating the source list rather than the map keeps the language model's playlist order,
        // whatever order the tasks finished in.
        for (Playlist playlist : languageModel.getPlaylists()) {
            if (feedMap.get(playlist) != null) {
                loadedPlaylists.add(playlist);
            }
        }
        // Initial capacity equals the number of loaded playlists.
        ArrayList<AppPlaylistFeed> playlistFeeds = new ArrayList<>(
                CollectionsKt.collectionSizeOrDefault(loadedPlaylists, 10));
        for (Playlist playlist : loadedPlaylists) {
            VideosFeedApiModel feed = feedMap.get(playlist);
            // The filter above only kept playlists with a non-null feed.
            Intrinsics.checkNotNull(feed);
            playlistFeeds.add(new AppPlaylistFeed(playlist, feed));
        }
        return new AppVideosFeed(code, playlistFeeds);
    }

    /** VideoFeedStore.startDownload(Video, String, VideoDownloadService?) */
    @Override
    public void startDownload(Video video, String token, VideoDownloadService service) {
        // Declared outside the try so the finally block can delete it.
        File tempFile = null;
        try {
            // Signing comes first; a malformed token or URL throws here and lands in the catch.
            String signedUrl = buildSignedUrl(
                    video.getVideoDownloadUrl(),
                    token);

            // With a null service there are no cancellation checks. Otherwise isFinishing is
            // checked before each costly step, so a stopping service ends the download early.
            if (service != null && service.isFinishing()) {
                return;
            }

            // The download blocks the calling thread until the response arrives.
            Response<ResponseBody> response = NetworkApi.instance.getService()
                    .downloadFile(signedUrl)
                    .execute();

            if (service != null && service.isFinishing()) {
                return;
            }

            // On a non-success status or an empty body, nothing is written or logged.
            if (response.isSuccessful()) {
                ResponseBody responseBody =
                        response.body();
                if (responseBody != null) {
                    // Download to temp file first, copy to final location on success
                    tempFile = FileUtils.INSTANCE.getCacheTempFile(this.appContext);

                    if (service != null && service.isFinishing()) {
                        return;
                    }

                    // false means the write failed; the cached video is then left untouched.
                    boolean saved = FileUtils.INSTANCE
                            .writeResponseBodyToDisk(responseBody, tempFile);

                    if (service != null && service.isFinishing()) {
                        return;
                    }

                    String videoKey = video.getVideoKey();
                    if (saved) {
                        File videoFile = FileUtils.INSTANCE
                                .getCacheVideoFileForKey(this.appContext, videoKey);

                        if (service != null && service.isFinishing()) {
                            return;
                        }

                        // overwrite=true replaces any existing cached copy; 8192 is the copy
                        // buffer size in bytes.
                        FilesKt.copyTo(tempFile, videoFile, true, 8192);
                        Log.e("RemoteRepository", videoKey + " downloaded");
                    } else {
                        Log.e("RemoteRepository", videoKey + " not downloaded");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance()
                    .recordException(e);
        } finally {
            // Runs on every exit, including early returns after the temp file was created.
            if (tempFile != null) {
                try {
                    tempFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
