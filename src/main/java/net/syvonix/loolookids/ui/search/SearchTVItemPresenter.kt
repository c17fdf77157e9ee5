/*
 * Leanback presenter that turns each search result into a HomeTVVideoItem card, asking the owning
 * SearchPresenter for each video whether its card needs an ad.
 */
package net.syvonix.loolookids.ui.search

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.ui.home.HomeTVVideoItem

class SearchTVItemPresenter(val presenter: SearchPresenter) : Presenter() {

    override fun onBindViewHolder(holder: ViewHolder, item: Any) {
        (holder.view as HomeTVVideoItem).bind(item as Video,
                presenter.needsAd(item))
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // isSearch is always true here, so every card gets the search layout.
        return ViewHolder(HomeTVVideoItem(parent.context, isSearch = true))
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
    }
}
