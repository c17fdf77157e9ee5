/*
 * Shows a Leanback TV search screen. It passes the query text to a SearchPresenter and shows the
 * presenter's results as one row of videos. onCreate creates the row adapter and registers this
 * fragment as the result provider. onViewCreated then builds the presenter and runs an empty
 * search. Each text change or submit goes to the host's SearchCallback, if the host has one, and
 * then to presenter.search; the presenter answers through drawResults. Item clicks, rewarded-ad
 * completion and playAds are all forwarded to the presenter.
 */
package net.syvonix.loolookids.ui.search

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.SearchBar
import androidx.leanback.widget.SearchEditText
import androidx.leanback.widget.SpeechOrbView
import com.google.android.material.internal.TextWatcherAdapter
import net.syvonix.loolookids.ads.RewardedAdListener
import net.syvonix.loolookids.R
import net.syvonix.loolookids.ServiceLocator
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.Playlist
import util.Analytics
import util.ConstantFlags
import video.SearchView

class SearchTVFragment : SearchSupportFragment(),
    SearchSupportFragment.SearchResultProvider,
    SearchView,
    RewardedAdListener {

    /**
     * Set in onAttach only when the host context implements SearchCallback, and cleared in
     * onDetach. While it is null, query updates reach only the presenter.
     */
    private var searchCallback: SearchCallback? = null

    interface SearchCallback {
        fun onSearchWordUpdated(query: String)
        fun onSearchSubmitted(query: String)
    }

    /**
     * Assigned in onViewCreated, so any query callback, click or drawResults call before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: SearchPresenter
    /**
     * Created in onCreate, which runs before any view exists, and handed to Leanback through
     * getResultsAdapter.
     */
    private lateinit var mRowsAdapter: ArrayObjectAdapter

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the inflated search layout has no view with this id.
        view.findViewById<View>(R.id.lb_search_bar_items)!!
            .background = ContextCompat.getDrawable(view.context, R.drawable.bg_search_bar_tv)
        val repo = ServiceLocator.createRepository(view.context)
        // The cast requires the view's context to be a FragmentActivity; any other context throws
        // ClassCastException.
        val navigator = ServiceLocator.createNavigator(view.context as FragmentActivity)
        presenter = SearchPresenterImpl(this, repo, navigator)
        // Searching for "" fills the results row before the user types anything.
        presenter.search("")
    }

    override fun onQueryTextChange(newQuery: String?): Boolean {
        // A null query becomes "", so the callback and the presenter always get a non-null string,
        // and returning true marks the change as handled.
        searchCallback?.onSearchWordUpdated(newQuery ?: "")
        presenter.search(newQuery ?: "")
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchCallback?.onSearchSubmitted(query ?: "")
        // Submitting runs the same search as a text change, so submitting right after typing
        // repeats the last query.
        presenter.search(query ?: "")
        return true
    }

    override fun onDetach() {
        super.onDetach()
        searchCallback = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement SearchCallback is not an error; the callback simply stays
        // null.
        if (context is SearchCallback) {
            searchCallback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app name is inserted into the search_hint_tv format string.
        setTitle(getString(R.string.search_hint_tv, getString(R.string.app_name)))
        val listRowPresenter = ListRowPresenter()
        mRowsAdapter = ArrayObjectAdapter(listRowPresenter)
        // This must come after mRowsAdapter is assigned, because getResultsAdapter returns that
        // field.
        setSearchResultProvider(this)
        // Every item comes from the row built in drawResults, which holds only Video objects, so
        // the casts hold. Analytics is logged only while an activity is attached, but playVideo
        // runs in every case.
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            activity?.let { activity ->
                Analytics.logVideoClick(activity, item as Video, R.string.fb_content_source_search)
            }
            presenter.playVideo(item as Video)
        }
        // Installs a no-op speech recognition callback when the flag is set
        if (ConstantFlags.instance.alwaysFalse()) {
            try {
                // Any exception thrown while installing the callback is swallowed, so onCreate
                // carries on.
                setSpeechRecognitionCallback { }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Assigned only in the flagged branch of onCreateView; otherwise it stays null and every ?.
     * call on it does nothing.
     */
    private var speechOrbView: SpeechOrbView? = null
    private var searchEditText: SearchEditText? = null
    private val handler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        // The custom wiring of the search bar happens only when the flag call returns true;
        // otherwise the default Leanback search bar is left as it is.
        if (view != null && ConstantFlags.instance.alwaysFalse()) {
            (view.findViewById<View>(R.id.lb_search_bar) as? SearchBar)?.let { searchBar ->
                speechOrbView = searchBar.findViewById<View>(R.id.lb_search_bar_speech_orb) as SpeechOrbView
                // Swaps the orb icon for a search icon and makes the orb unfocusable, which keeps
                // D-pad focus off it.
                speechOrbView?.orbIcon = ContextCompat.getDrawable(activity!!, R.drawable.ic_search)
                speechOrbView?.isFocusable = false
                speechOrbView?.clearFocus()
                (searchBar.findViewById<View>(R.id.lb_search_text_editor) as? SearchEditText)?.let { editText ->
                    searchEditText = editText
                    // Search and previous both submit the current text. Previous also consumes the
                    // event, after hiding the keyboard, when isAdded is true. Every other case
                    // returns false, so default editor handling still runs.
                    editText.setOnEditorActionListener { v, actionId, event ->
                        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                            onQueryTextSubmit(editText.text.toString())
                        }
                        if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                            speechOrbView?.isFocusable = false
                            speechOrbView?.clearFocus()
                            if (isAdded) {
                                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
                                    it.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                }
                                return@setOnEditorActionListener true
                            }
                        }
                        return@setOnEditorActionListener false
                    }
                    // Each edit sends the full current text to onQueryTextChange, so a search runs
                    // on every keystroke.
                    editText.addTextChangedListener(object : TextWatcherAdapter() {
                        override fun afterTextChanged(s: Editable) {
                            onQueryTextChange(s.toString())
                        }
                    })
                    // Closing the keyboard also keeps the orb unfocusable, as the previous action
                    // does.
                    editText.setOnKeyboardDismissListener {
                        speechOrbView?.isFocusable = false
                        speechOrbView?.clearFocus()
                    }
                }
            }
        }
        return view
    }

    override fun drawResults(videos: List<Video>) {
        // Clearing first keeps exactly one row. With 3 videos the result is one headerless row of
        // 3 items; an empty list still adds one empty row.
        mRowsAdapter.clear()

        // The item presenter needs the current presenter, so a new item adapter is built on every
        // call.
        val videosAdapter = ArrayObjectAdapter(SearchTVItemPresenter(presenter))
        videosAdapter.addAll(0, videos)
        mRowsAdapter.add(ListRow(null, videosAdapter))
    }

    /**
     * This screen does not use playlists.
     */
    override fun setPlaylist(playlist: Playlist?) {
        // do nothing
    }

    override fun getResultsAdapter(): ObjectAdapter {
        return mRowsAdapter
    }

    /**
     * When a rewarded ad completes, the presenter schedules the next ad and opens the player.
     */
    override fun onRewarded() {
        presenter.scheduleNextAdAndOpenPlayer()
    }

    override fun playAds() {
        presenter.playCurrentPlaylist()
    }
}
