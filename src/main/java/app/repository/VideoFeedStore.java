/*
 * A contract for loading a video feed per AppLanguageModel and reading the config. It also drives
 * downloads: startDownload takes a Video, a token string and a VideoDownloadService, next to
 * separate start and stop calls for the service.
 */
package app.repository;

import net.syvonix.loolookids.data.remote.VideoDownloadService;
import net.syvonix.loolookids.model.AppVideosFeed;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

public interface VideoFeedStore {

    AppVideosFeed loadFeed(AppLanguageModel lang);

    AppConfigModel getConfig();

    void stopDownloadService();

    void startDownload(Video video, String token, VideoDownloadService service);

    void startDownloadService();

}
