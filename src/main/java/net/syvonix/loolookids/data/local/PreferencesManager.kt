/*
 * Wraps one private SharedPreferences file in typed properties: each getter reads its key with a
 * default, and each setter writes it back. Most setters use apply, while autoDownload,
 * purchasesList and clear use commit. Config, feed and purchases are stored as Gson JSON strings,
 * and hidden ids and in-progress download ids are also exposed as LiveData for observers. A single
 * instance lives in the companion object, and init must run before instance is read, or the
 * lateinit access throws. The access counter keeps a capped number inside a string of random
 * digits, and three methods share its parse rules.
 */
package net.syvonix.loolookids.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import java.util.UUID
import kotlin.random.Random
import net.syvonix.loolookids.model.AppVideosFeed
import net.syvonix.loolookids.model.Video
import net.syvonix.loolookids.model.config.AppConfigModel
import net.syvonix.sharedbilling.model.PurchasesList

class PreferencesManager private constructor(applicationContext: Context) {
    private val preferences: SharedPreferences =
        applicationContext.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)

    private val gson = Gson()

    /**
     * Kept in memory only and never written to the preferences file.
     */
    val downloadingIds = MutableLiveData<MutableSet<String>>()

    /**
     * Adds the identifier to the current set, or to a new set when nothing has been posted yet,
     * then posts it for observers. Adding an identifier that is already present leaves the set
     * unchanged.
     */
    fun startDownloadingVideo(video: Video) {
        val downloading = downloadingIds.value ?: mutableSetOf()
        downloading += video.identifier
        downloadingIds.postValue(downloading)
    }

    /**
     * Removes the identifier the same way, and removing an absent identifier still posts the
     * unchanged set.
     */
    fun endDownloadingVideo(video: Video) {
        val downloading = downloadingIds.value ?: mutableSetOf()
        downloading -= video.identifier
        downloadingIds.postValue(downloading)
    }

    var config: AppConfigModel?
        get() = try {
            // Gson returns null for a missing string, so the getter yields null both when nothing
            // is stored and when the stored JSON fails to parse.
            gson.fromJson(preferences.getString(PREF_CONFIG, null), AppConfigModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        set(config) {
            // Setting null stores the JSON text "null", which Gson reads back as null.
            preferences.edit().putString(PREF_CONFIG, gson.toJson(config)).apply()
        }

    var selectedLanguage: String?
        get() = preferences.getString(PREF_SELECTED_LANGUAGE, null)
        set(language) {
            preferences.edit().putString(PREF_SELECTED_LANGUAGE, language).apply()
        }

    var feed: AppVideosFeed?
        get() = try {
            // Follows the same read rule as config: an absent or unreadable feed gives null.
            gson.fromJson(preferences.getString(PREF_FEED, null), AppVideosFeed::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        set(feed) {
            preferences.edit().putString(PREF_FEED, gson.toJson(feed)).apply()
        }

    var countryCode: String?
        get() = preferences.getString(PREF_COUNTRY_CODE, null)
        set(code) {
            preferences.edit().putString(PREF_COUNTRY_CODE, code).apply()
        }


    var lock: Boolean
        get() = preferences.getBoolean(PREF_LOCK, false)
        set(value) = preferences.edit().putBoolean(PREF_LOCK, value).apply()


    var randomize: Boolean
        get() = preferences.getBoolean(PREF_RANDOMIZE, false)
        set(value) = preferences.edit().putBoolean(PREF_RANDOMIZE, value).apply()


    var autoplay: Boolean
        get() = preferences.getBoolean(PREF_AUTOPLAY, false)
        set(value) = preferences.edit().putBoolean(PREF_AUTOPLAY, value).apply()


    /**
     * Defaults to true, unlike the other flags, and commit finishes the write before the setter
     * returns.
     */
    var autoDownload: Boolean
        get() = preferences.getBoolean(PREF_AUTODOWNLOAD, true)
        set(value) {
            preferences.edit().putBoolean(PREF_AUTODOWNLOAD, value).commit()
        }


    // Stored as reversed JSON
    var purchasesList: PurchasesList
        get() = gson.fromJson(preferences.getString(PREF_PURCHASES, null)?.reversed(), PurchasesList::class.java)
            ?: PurchasesList(mutableListOf())
        set(value) {
            // When the key is missing, Gson returns null and the getter falls back to an empty
            // PurchasesList.
            preferences.edit().putString(PREF_PURCHASES, gson.toJson(value).reversed()).commit()
        }


    /**
     * The raw comma-separated string read by the access-count methods; its empty default fails
     * their 16-item check.
     */
    private var accessCount: String
        get() = preferences.getString(PREF_ACCESS_COUNT, "") ?: ""
        set(value) = preferences.edit().putString(PREF_ACCESS_COUNT, value).apply()


    var reviewDate: Long
        get() = preferences.getLong(PREF_REVIEW_DATE, 0)
        set(value) = preferences.edit().putLong(PREF_REVIEW_DATE, value).apply()


    var adsEnabled: Boolean
        get() = preferences.getBoolean(PREF_ADS_ENABLED, false)
        set(value) = preferences.edit().putBoolean(PREF_ADS_ENABLED, value).apply()

    var playedVideoCount: Long
        get() = preferences.getLong(PREF_PLAYED_VIDEO_COUNT, 0)
        set(value) = preferences.edit().putLong(PREF_PLAYED_VIDEO_COUNT, value).apply()

    /**
     * Defaults to -1, while playedVideoCount defaults to 0.
     */
    var nextAdsVideoCount: Long
        get() = preferences.getLong(PREF_NEXT_ADS_VIDEO_COUNT, -1)
        set(value) = preferences.edit().putLong(PREF_NEXT_ADS_VIDEO_COUNT, value).apply()


    var pendingPurchaseDialogShownDate: Long
        get() = preferences.getLong(PREF_PENDING_PURCHASE_DIALOG_SHOWN_DATE, 0)
        set(value) = preferences.edit().putLong(PREF_PENDING_PURCHASE_DIALOG_SHOWN_DATE, value).apply()

    var nextAdsTime: Long
        get() = preferences.getLong(PREF_NEXT_ADS_TIME, 0)
        set(value) = preferences.edit().putLong(PREF_NEXT_ADS_TIME, value).apply()

    var hideLock: Boolean
        get() = preferences.getBoolean(PREF_HIDE_LOCK, false)
        set(value) = preferences.edit().putBoolean(PREF_HIDE_LOCK, value).apply()

    var startVideo: String?
        get() = preferences.getString(PREF_START_VIDEO, null)
        set(value) = preferences.edit().putString(PREF_START_VIDEO, value).apply()

    /**
     * The first read generates a random UUID and stores it, and later reads return that value
     * until clear removes it.
     */
    val ppId: String
        get() = preferences.getString(PREF_PP_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(PREF_PP_ID, it).apply() }

    var hiddenIds: List<String>
        get() = preferences.getStringSet(PREF_HIDDEN_IDS, null)?.toList() ?: emptyList()
        set(value) {
            // Storing as a set drops duplicates and order, but hiddenIdsLiveData receives the list
            // exactly as given.
            preferences.edit().putStringSet(PREF_HIDDEN_IDS, value.toSet()).apply()
            hiddenIdsLiveData.postValue(value)
        }

    /**
     * Starts with the stored ids at construction and changes afterwards only through the hiddenIds
     * setter.
     */
    val hiddenIdsLiveData = MutableLiveData(hiddenIds)

    /**
     * Synchronously removes every key, including ppId, purchases and the access counter, but
     * downloadingIds and hiddenIdsLiveData keep their current values.
     */
    fun clear() = preferences.edit().clear().commit()


    companion object {
        private const val PREFERENCES_FILE = "net.syvonix.PreferencesManager"
        private const val PREF_SELECTED_LANGUAGE = "pref_selected_language"

        private const val PREF_CONFIG = "pref_config"
        private const val PREF_FEED = "pref_feed"
        private const val PREF_COUNTRY_CODE = "pref_country_code"
        private const val PREF_LOCK = "pref_lock"
        const val PREF_RANDOMIZE = "pref_randomize"
        const val PREF_AUTOPLAY = "pref_autoplay"
        private const val PREF_AUTODOWNLOAD = "pref_autodownload"
        private const val PREF_PURCHASES = "pref_feed2"
        private const val PREF_ACCESS_COUNT = "pref_count"
        private const val PREF_REVIEW_DATE = "pref_review_date"
        private const val PREF_ADS_ENABLED = "pref_ads_enabled"
        private const val PREF_PLAYED_VIDEO_COUNT = "pref_played_video_count"
        private const val PREF_NEXT_ADS_VIDEO_COUNT = "pref_next_ads_video_count"
        private const val PREF_PENDING_PURCHASE_DIALOG_SHOWN_DATE = "pref_pending_purchase_dialog_shown_date"
        private const val PREF_NEXT_ADS_TIME = "pref_next_ads_time"
        private const val PREF_HIDE_LOCK = "pref_hide_lock"
        private const val PREF_START_VIDEO = "pref_start_video"
        private const val PREF_PP_ID = "pref_pp_id"
        private const val PREF_HIDDEN_IDS = "pref_hidden_ids"

        @JvmField
        val INSTANCE = this

        lateinit var instance: PreferencesManager
            private set

        // Keeps the application-level context even when called with an Activity, and calling init
        // again replaces the instance.
        fun init(applicationContext: Context) {
            instance = PreferencesManager(applicationContext.applicationContext)
        }
    }


    private fun getRandomList(): MutableList<String> {
        val list = mutableListOf<String>()
        // Produces 16 strings, each a digit from 0 to 4, because nextInt excludes its upper bound.
        for (i in 0..15) {
            val r = Random.nextInt(0, 5).toString()
            list += r
        }
        return list
    }

    private fun listToText(data: List<String>): String {
        // Appends a comma after every item, then drops the last character, so ["3","0"] becomes
        // "3,0," and then "3,0".
        val text = data.fold("") { full, item -> full + item + "," }
        return text.take(text.length - 1)
    }

    // The access count is hidden at index 9 of 16 random comma-separated digits
    fun initAccessCount() {
        val list = getRandomList()
        // Slot 9 starts at zero, and the other 15 digits are filler that is regenerated on every
        // write.
        list[9] = "0"
        accessCount = listToText(list)
    }

    /**
     * Reads slot 9 and writes a fresh random string holding that value plus one, capped at 4: a
     * stored 3 becomes 4, and a stored 4 stays 4.
     */
    fun updateAccessCount() {
        val list = accessCount.split(",")
        // An empty or malformed string is reset to empty rather than repaired, and
        // isAccessCountExceeded treats that as exceeded.
        if (list.size != 16) {
            accessCount = ""
            return
        }
        val count = list[9].toIntOrNull()
        if (count == null) {
            accessCount = ""
            return
        }
        val newList = getRandomList()
        newList[9] = if (count < 4) "${count + 1}" else count.toString()
        accessCount = listToText(newList)
    }

    /**
     * Returns true when the string is malformed or slot 9 is 4 or more. After initAccessCount, the
     * fourth updateAccessCount call takes slot 9 from 0 to 4 and makes this true.
     */
    fun isAccessCountExceeded(): Boolean {
        val list = accessCount.split(",")
        if (list.size != 16) return true
        val count = list[9].toIntOrNull() ?: return true
        return count >= 4
    }
}
