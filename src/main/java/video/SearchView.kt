package video

import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.Playlist

/** What SearchPresenterImpl asks of the search screen (ui/search/SearchTVFragment). */
interface SearchView {
    fun drawResults(videos: List<Video>)

    fun playAds()

    fun setPlaylist(playlist: Playlist?)
}
