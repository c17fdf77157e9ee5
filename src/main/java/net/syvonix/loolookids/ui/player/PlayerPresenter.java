/*
 * Drives a video player screen. It keeps the playlist and a current index, and picks the next
 * video in order, shuffled, or repeated. Videos at index 3 and up are gated behind the premium
 * screen unless the repository's isRepeatEnabled() holds. Play requests go through loadAndPlay,
 * which makes the ad decision on BackgroundExecutor and posts the resulting view call to the main
 * thread through mainHandler. getCastData builds a Cast media queue with optional VAST ad breaks,
 * and itemAt refreshes the emoji effects state that getNextEmoji samples. A screen lock is tied to
 * lock-task mode events.
 */
package net.syvonix.loolookids.ui.player;

import com.google.android.gms.cast.MediaMetadata;

import kotlin.random.Random;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.AdBreakClipInfo;
import com.google.android.gms.cast.AdBreakInfo;
import com.google.android.gms.cast.VastAdsRequest;
import com.google.android.gms.common.images.WebImage;

import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.EmojiSpan;

import app.video.EmojiData;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.model.Video;
import net.syvonix.loolookids.model.VideoItem;
import net.syvonix.loolookids.model.config.UIAdConfig;

import net.syvonix.loolookids.cast.CastData;

import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerPresenter implements PlayerView {
    private final List<Video> videos;
    private final VideoRepository repository;
    private final PlayerControlsView view;
    /**
     * Built from videos on first access and cached by Lazy, so every later shuffle and every cast
     * queue reuses one fixed order for the presenter's lifetime.
     */
    private final Lazy<List<Video>> shuffledVideos;
    private final Handler mainHandler;
    /**
     * Emoji-processed effects text of the video last looked up by itemAt while not casting;
     * effectSpans holds the EmojiSpans found in it.
     */
    private Spanned effectsText;
    private EmojiSpan[] effectSpans;
    private boolean repeatEnabled;
    private boolean shuffleEnabled;
    private boolean locked;
    /**
     * Armed when lock-task mode is entered while locked; the following exit from lock-task mode
     * then calls unlock().
     */
    private boolean pendingUnlock;
    private final boolean lockDisabled;
    /**
     * Index into videos; it is -1 when a start id is not in the list, and then currentVideo() and
     * currentItem() return null.
     */
    private int currentIndex;

    /**
     * The view gets the full list before the start index is resolved. A saved start id wins over
     * startVideoId even when the saved id is missing from the list, giving -1 rather than falling
     * back to startVideoId.
     */
    public PlayerPresenter(List<Video> videos, String startVideoId, VideoRepository repository, PlayerControlsView view) {
        this.videos = videos;
        this.repository = repository;
        this.view = view;
        this.shuffledVideos = LazyKt.lazy(() -> CollectionsKt.shuffled(this.videos));
        this.effectSpans = new EmojiSpan[0];
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The hide-lock setting turns locking off entirely: locked starts false and lock() does
        // nothing.
        this.lockDisabled = repository.isLockHidden();
        this.locked = !this.lockDisabled && repository.isLockEnabled();
        this.view.updateVideosList(this.videos);
        String savedStartVideoId = this.repository.getStartVideoId();
        int startFrom;
        // Start at the saved video if there is one, else at the requested one; -1 when it is not in the list.
        if (savedStartVideoId != null) {
            startFrom = -1;
            int i = 0;
            // Linear scan by identifier; the first match wins, so duplicate ids resolve to the
            // earliest position.
            for (Video video : videos) {
                if (Intrinsics.areEqual(video.getIdentifier(), savedStartVideoId)) {
                    startFrom = i;
                    break;
                }
                i++;
            }
        } else if (startVideoId != null) {
            startFrom = -1;
            int i = 0;
            for (Video video : videos) {
                if (Intrinsics.areEqual(video.getIdentifier(), startVideoId)) {
                    startFrom = i;
                    break;
                }
                i++;
            }
        } else {
            // With no id at all playback starts at the first video; on an empty list index 0 still
            // gives a null currentVideo().
            startFrom = 0;
        }
        this.currentIndex = startFrom;
        // locked is already true here, so this call hides the menu and locks the view screen at
        // once.
        if (this.locked) {
            this.lock();
        }
        if (this.lockDisabled) {
            this.view.removeLockButton();
        }
    }

    /**
     * Returns immediately; the ad decision reads the repository off the main thread and the view
     * is only driven later, from a posted task.
     */
    private final void loadAndPlay(Video video, VideoItem videoItem, boolean paused, boolean force, boolean skipAds) {
        BackgroundExecutor.getExecutor().submit(() -> PlayerPresenter.loadAndPlayInBackground(paused, this, skipAds, force, video, videoItem));
    }

    @Override
    public CastData getCastData() {
        boolean repeat = this.repository.isRepeatEnabled();
        UIAdConfig adConfig = this.repository.getAdConfig();
        boolean shuffle = this.shuffleEnabled;
        // The full list is used when not shuffled and isRepeatEnabled() holds. The shuffled list
        // is used only when both hold, and CollectionsKt.take(videos, 3) in the other two cases.
        List<Video> queueVideos = !shuffle && repeat ? this.videos : (!shuffle && !repeat || !shuffle || !repeat ? CollectionsKt.take(this.videos, 3) : this.getShuffledVideos());
        ArrayList<MediaQueueItem> queueItems = new ArrayList<>();
        // The threshold starts at adsFrequency, so in time mode the first ad needs more than that
        // much earlier content.
        long nextAdThreshold = adConfig.getAdsFrequency();
        long elapsedDuration = 0L;
        int adStartIndex = adConfig.getAdStartIndex();
        // Treating 0 as 1 means queue item 0 never gets an ad in count mode, since index 0 is
        // neither equal to nor above 1.
        if (adStartIndex == 0) {
            adStartIndex = 1;
        }
        String sessionId = this.repository.isAdShowing() ? this.repository.getAnalyticsSessionId() : null;
        int index = 0;
        for (Video video : queueVideos) {
            MediaInfo.Builder mediaBuilder = this.buildMediaInfo(video);
            if (this.repository.isAdShowing()) {
                // An ad break goes in after a playback-time interval or every adsFrequency videos from adStartIndex on.
                boolean insertAd;
                if (adConfig.getTimeBased()) {
                    // In time mode, elapsedDuration is the summed duration of the items before this
                    // one. Once that sum passes the threshold, an ad is added and the threshold
                    // moves to the sum plus adsFrequency. With frequency 300 and items of 200, ads
                    // land on item 2 (sum 400, next threshold 700) and item 4 (sum 800).
                    if (elapsedDuration > nextAdThreshold) {
                        nextAdThreshold = elapsedDuration + adConfig.getAdsFrequency();
                        insertAd = true;
                    } else {
                        insertAd = false;
                    }
                } else {
                    // Count mode example: adStartIndex 1 and frequency 3 give ads at items 1, 4
                    // and 7, because 4 % 3 and 7 % 3 equal 1 % 3.
                    insertAd = index == adStartIndex || index > adStartIndex && index % adConfig.getAdsFrequency() == adStartIndex % adConfig.getAdsFrequency();
                }
                if (insertAd) {
                    String[] clipIds = new String[1];
                    // The clip id is the current time in milliseconds; the break at position 0
                    // lists that id, so the ad comes before the item's content.
                    String clipId = clipIds[0] = String.valueOf(new Date().getTime());
                    AdBreakClipInfo adBreakClip = new AdBreakClipInfo.Builder(clipId).setWhenSkippableInMs(-1L)
                            .setVastAdsRequest(new VastAdsRequest.Builder().setAdTagUrl(this.repository.getCastVastUrl(video, sessionId)).build()).build();
                    AdBreakInfo adBreak = new AdBreakInfo.Builder(0L).setBreakClipIds(clipIds).setId("1").setIsWatched(false).build();
                    mediaBuilder.setAdBreakClips(CollectionsKt.listOf(adBreakClip)).setAdBreaks(CollectionsKt.listOf(adBreak));
                }
            }
            queueItems.add(new MediaQueueItem.Builder(mediaBuilder.build()).build());
            // Each item's duration is added after its own ad check, so it only counts toward later
            // items.
            elapsedDuration += video.getContent().getDuration();
            index++;
        }
        // The shuffled position is used only in the case where the queue is the shuffled list;
        // otherwise currentIndex indexes the full or first-three list.
        int startIndex = this.shuffleEnabled && repeat ? this.currentShuffledIndex() : this.currentIndex;
        // Both the presenter's own repeat toggle and the repository's isRepeatEnabled() flag go
        // into CastData.
        return new CastData(queueItems, startIndex, this.repeatEnabled, repeat);
    }

    @Override
    public EmojiData getNextEmoji() {
        // Picks one span uniformly and returns its characters from effectsText, with a size in
        // 30..69 from nextInt(40) + 30.
        EmojiSpan[] effectSpanArray = this.effectSpans;
        if (effectSpanArray.length == 0) {
            return null;
        }
        Random.Default random = Random.Default;
        int index = random.nextInt(effectSpanArray.length);
        EmojiSpan span = effectSpanArray[index];
        Spanned spanned = this.effectsText;
        // With no effectsText both bounds are -1 and the text passed on is null.
        int start = spanned != null ? spanned.getSpanStart(span) : -1;
        int end = spanned != null ? spanned.getSpanEnd(span) : -1;
        CharSequence text = spanned != null ? spanned.subSequence(start, end) : null;
        int size = random.nextInt(40) + 30;
        return new EmojiData(text, size);
    }

    /**
     * The video id is stored in the metadata under PlayerActivity.CAST_VIDEO_ID. The content
     * duration is multiplied by 1000 because setStreamDuration takes milliseconds.
     */
    private final MediaInfo.Builder buildMediaInfo(Video video) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, video.getTitle());
        metadata.addImage(new WebImage(Uri.parse(video.getThumbnailUrl())));
        metadata.putString(PlayerActivity.CAST_VIDEO_ID, video.getIdentifier());
        return new MediaInfo.Builder(video.getVideoCastUrl()).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType("video/mp4").setMetadata(metadata)
                .setStreamDuration(video.getContent().getDuration() * 1000L);
    }

    /**
     * Repeat returns the same index. Otherwise it wraps: with 5 videos, 4 going up gives 0, and 0
     * going down gives (0 + 5 - 1) % 5 = 4. Adding size - 1 instead of subtracting 1 keeps the
     * value non-negative before %.
     */
    private final int nextIndex(boolean up) {
        if (this.repeatEnabled) {
            return this.currentIndex;
        }
        // Shuffled stepping needs both hasPremium() and the presenter's shuffle toggle; otherwise
        // plain list order is used.
        if (this.hasPremium() && this.shuffleEnabled) {
            int shuffledIndex = this.currentShuffledIndex();
            int nextShuffledIndex = (up ? shuffledIndex + 1 : shuffledIndex + this.videos.size() - 1) % this.videos.size();
            // Map the position in the shuffled order back to an index in the original list.
            int index = 0;
            for (Video it : this.videos) {
                if (Intrinsics.areEqual(this.getShuffledVideos().get(nextShuffledIndex).getIdentifier(), it.getIdentifier())) {
                    return index;
                }
                ++index;
            }
            // Reached only when the shuffled video's id is not in videos; playback then falls back
            // to the first video.
            return 0;
        }
        int next = up ? this.currentIndex + 1 : this.currentIndex + this.videos.size() - 1;
        return next % this.videos.size();
    }

    private final void updateIndex(boolean up) {
        this.currentIndex = this.nextIndex(up);
    }

    /**
     * Position of the current video in the shuffled list, matched by identifier, or 0 when none
     * matches; currentIndex must be inside videos for get() to succeed.
     */
    private final int currentShuffledIndex() {
        Video current = this.videos.get(this.currentIndex);
        Iterator<Video> iterator = this.getShuffledVideos().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Video video = iterator.next();
            if (!Intrinsics.areEqual(current.getIdentifier(), video.getIdentifier())) {
                ++index;
                continue;
            }
            return index;
        }
        return 0;
    }

    private final List<Video> getShuffledVideos() {
        return this.shuffledVideos.getValue();
    }

    /**
     * Premium here is the repository's isRepeatEnabled() flag, the same check that gates indexes 3
     * and up in advance and playVideoAt.
     */
    public boolean hasPremium() {
        return this.repository.isRepeatEnabled();
    }

    private final Video currentVideo() {
        return CollectionsKt.getOrNull(this.videos, this.currentIndex);
    }

    private final VideoItem currentItem() {
        return this.itemAt(this.currentIndex);
    }

    /**
     * Returns null for any index outside 0..size-1, which is how -1 yields no item.
     */
    private final VideoItem itemAt(int index) {
        if (!(index >= 0 && index < this.videos.size())) {
            return null;
        }
        Video video = this.videos.get(index);
        VideoItem item = this.repository.toVideoItem(video);
        // The item carries its list position.
        item.setPosition(index);
        // Outside casting, each lookup replaces effectsText and effectSpans. A parse failure
        // leaves both empty, so getNextEmoji() then returns null.
        if (!LooLooApplication.Companion.isCasting()) {
            // Parse the video's effects text and keep its spans for getNextEmoji().
            this.effectsText = null;
            this.effectSpans = new EmojiSpan[0];
            if (video.getEffects() != null) {
                try {
                    CharSequence processed = EmojiCompat.get().process(video.getEffects());
                    this.effectsText = processed instanceof Spanned ? (Spanned) processed : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.effectsText != null) {
                Spanned spanned = this.effectsText;
                this.effectSpans = spanned.getSpans(0, spanned.length(), EmojiSpan.class);
            }
        }
        return item;
    }

    private final void advance(boolean up, boolean paused) {
        // Past the third video a non-premium user is sent to the premium screen.
        if (this.nextIndex(up) >= 3 && !this.repository.isRepeatEnabled()) {
            this.view.pauseVideo(true);
            this.view.unlockScreen();
            PlayerControlsView.PlayerViewDefaults.showMenu(this.view, null, false, 2, null);
            this.view.seekVideoToStart();
            PlayerControlsView.PlayerViewDefaults.navigateToPremium(this.view, null, 1, null);
            return;
        }
        this.updateIndex(up);
        // The index is updated first, so the video and item passed on are the new ones.
        this.loadAndPlay(this.currentVideo(), this.currentItem(), paused, false, false);
    }

    @Override
    public void skipToNext(boolean paused) {
        this.advance(true, paused);
    }

    @Override
    public void skipToPrevious(boolean paused) {
        this.advance(false, paused);
    }

    @Override
    public void onVideoEnded(boolean paused) {
        this.advance(true, paused);
    }

    @Override
    public void toggleShuffle() {
        // XOR with true flips the flag; only the presenter's field changes, not the repository's
        // flags.
        this.shuffleEnabled ^= true;
        this.view.drawShuffleButton(this.shuffleEnabled);
    }

    @Override
    public void toggleRepeat() {
        this.repeatEnabled ^= true;
        this.view.drawRepeatButton(this.repeatEnabled);
    }

    @Override
    public void onAdFinished(boolean rewarded) {
        // The ad result is stored before the casting check, so it is recorded even when casting
        // returns early.
        this.repository.setAdsAndTracking(true, rewarded);
        if (LooLooApplication.Companion.isCasting()) {
            return;
        }
        // Only a rewarded ad resumes the current item; the menu is hidden either way.
        if (rewarded) {
            PlayerControlsView.PlayerViewDefaults.playVideo(this.view, this.currentItem(), null, 2, null);
        }
        this.view.hideMenu();
    }

    @Override
    public void lock() {
        // With the hide-lock setting, lock requests are ignored, so locked stays false.
        if (this.lockDisabled) {
            return;
        }
        this.locked = true;
        // Clearing pendingUnlock means an earlier lock-task entry cannot unlock this new lock.
        this.pendingUnlock = false;
        this.view.hideMenu();
        this.view.lockScreen();
    }

    @Override
    public void unlock() {
        this.locked = false;
        this.view.hideLock();
        PlayerControlsView.PlayerViewDefaults.showMenu(this.view, 5000L, false, 2, null);
        this.view.unlockScreen();
        this.pendingUnlock = false;
    }

    @Override
    public void onLockTaskModeChanged(boolean inLockTaskMode) {
        if (this.locked) {
            if (inLockTaskMode && !this.pendingUnlock) {
                this.pendingUnlock = true;
            } else if (!inLockTaskMode && this.pendingUnlock) {
                this.unlock();
            }
        }
    }

    @Override
    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public boolean isUnlocked() {
        return !this.locked;
    }

    @Override
    public void onRewardedAdUnavailable() {
        // force=true sends the background step to the VAST-ad branch instead of asking for a
        // rewarded ad again, when ads show, the repository shuffle flag holds and nothing is
        // casting.
        this.loadAndPlay(this.currentVideo(), this.currentItem(), false, true, false);
    }

    @Override
    public void playVideoAt(int lessonNo, boolean online2) {
        // Offline play without online2 clears the cache and opens the premium dialog, passing the
        // index as text.
        if (!online2 && this.repository.isOffline()) {
            this.repository.clearCache();
            this.view.pauseVideo(true);
            PlayerControlsView.PlayerViewDefaults.showMenu(this.view, null, false, 2, null);
            this.view.unlockScreen();
            this.view.navigateToPremiumDialog(String.valueOf(lessonNo));
        } else if (lessonNo >= 3 && !this.repository.isRepeatEnabled()) {
            this.view.pauseVideo(true);
            PlayerControlsView.PlayerViewDefaults.showMenu(this.view, null, false, 2, null);
            this.view.unlockScreen();
            PlayerControlsView.PlayerViewDefaults.navigateToPremium(this.view, null, 1, null);
        } else {
            // The index is stored as given; one outside the list leaves currentVideo() and
            // currentItem() null for the load.
            this.currentIndex = lessonNo;
            this.loadAndPlay(this.currentVideo(), this.currentItem(), false, false, false);
        }
    }

    @Override
    public void showControls() {
        // Pauses playback through the repository only; the view is not called.
        this.repository.pausePlayback();
    }

    @Override
    public boolean isAdPlaying() {
        return this.repository.isNetworkAvailable();
    }

    @Override
    public void saveStartVideo(String videoId) {
        // Written on the background executor; start() reads and then clears it.
        BackgroundExecutor.getExecutor().submit(() -> PlayerPresenter.saveStartVideoInBackground(this, videoId));
    }

    @Override
    public void downloadVideo(Video video) {
        BackgroundExecutor.getExecutor().submit(() -> PlayerPresenter.downloadVideo$lambda$3(this, video));
    }

    @Override
    public void onLocalVideoPlayFailed(boolean offline) {
        // The video is taken on the calling thread, so a later index change does not alter which
        // file is deleted.
        if (this.currentIndex >= 0 && this.currentIndex < this.videos.size()) {
            Video video = this.videos.get(this.currentIndex);
            BackgroundExecutor.getExecutor().submit(() -> PlayerPresenter.onLocalVideoPlayFailedInBackground(this, video, offline));
        }
    }

    @Override
    public void start() {
        String savedStartVideoId = this.repository.getStartVideoId();
        // The id set by saveStartVideo is cleared before loading. A saved start video skips the ad
        // branches.
        this.repository.setStartVideoId(null);
        this.loadAndPlay(this.currentVideo(), this.currentItem(), false, false, savedStartVideoId != null);
    }

    private static final void playItem(PlayerPresenter presenter, VideoItem item) {
        PlayerControlsView.PlayerViewDefaults.playVideo(presenter.view, item, null, 2, null);
    }

    /**
     * Paused playback, no ad showing, or skipAds all lead to plain play. Otherwise the outcome is
     * plain play when the repository shuffle flag is false, a TV VAST ad while casting, a pause
     * for a rewarded ad, or, when force is set, a mobile VAST ad.
     */
    private static final void loadAndPlayInBackground(boolean paused, PlayerPresenter presenter, boolean skipAds, boolean force, Video video, VideoItem item) {
        if (!paused && presenter.repository.isAdShowing() && !skipAds) {
            if (!presenter.repository.isShuffleEnabled()) {
                presenter.mainHandler.post(() -> PlayerPresenter.playItem(presenter, item));
            } else if (LooLooApplication.Companion.isCasting()) {
                presenter.mainHandler.post(() -> PlayerPresenter.playItemWithCastAd(presenter, item, video));
            } else if (!force) {
                presenter.mainHandler.post(() -> PlayerPresenter.pauseForRewardedAd(presenter));
            } else {
                // paused is false in this branch, so the mobile VAST URL is always fetched here,
                // off the main thread.
                String vastUrl = !paused ? VideoRepository.DefaultImpls.getMobileAdVastUrl(presenter.repository, video, null, 2, null) : null;
                presenter.mainHandler.post(() -> PlayerPresenter.playItemWithVastAd(presenter, item, vastUrl));
            }
        } else {
            presenter.mainHandler.post(() -> PlayerPresenter.playItem(presenter, item));
        }
    }

    private static final void playItemWithCastAd(PlayerPresenter presenter, VideoItem item, Video video) {
        // While casting, the item plays with the repository's TV VAST URL.
        presenter.view.playVideo(item, presenter.repository.getTvVastUrl(video));
    }

    private static final void pauseForRewardedAd(PlayerPresenter presenter) {
        // Playback pauses first, then the view shows the rewarded ad; onAdFinished or
        // onRewardedAdUnavailable continue from there.
        presenter.view.pauseVideo(true);
        presenter.view.playAds();
    }

    private static final void playItemWithVastAd(PlayerPresenter presenter, VideoItem item, String vastUrl) {
        presenter.view.playVideo(item, vastUrl);
    }

    private static final void saveStartVideoInBackground(PlayerPresenter presenter, String videoId) {
        presenter.repository.setStartVideoId(videoId);
    }

    private static final void downloadVideo$lambda$3(PlayerPresenter this$0, Video video) {
        // Without network no download starts; the main thread pauses the video, opens the menu and
        // goes to the premium screen.
        if (this$0.repository.isNetworkAvailable()) {
            VideoRepository.DefaultImpls.downloadVideo(this$0.repository, video, null, 2, null);
        } else {
            this$0.mainHandler.post(() -> PlayerPresenter.downloadVideo$lambda$3$lambda$2(this$0));
        }
    }

    private static final void downloadVideo$lambda$3$lambda$2(PlayerPresenter this$0) {
        this$0.view.pauseVideo(true);
        PlayerControlsView.PlayerViewDefaults.showMenu(this$0.view, null, false, 2, null);
        PlayerControlsView.PlayerViewDefaults.navigateToPremium(this$0.view, null, 1, null);
    }

    private static final void onLocalVideoPlayFailedInBackground(PlayerPresenter presenter, Video video, boolean offline) {
        // The local copy is always deleted; it is downloaded again only when offline is true.
        presenter.repository.deleteDownloadedVideo(video);
        if (offline) {
            VideoRepository.DefaultImpls.downloadVideo(presenter.repository, video, null, 2, null);
        }
    }
}
