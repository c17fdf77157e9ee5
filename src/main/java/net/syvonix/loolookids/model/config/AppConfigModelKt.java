/*
 * Converts the two config API shapes into one AppConfigModel. Both copy the top-level ads config
 * and map each language, in order, to an AppLanguageModel. They differ only in where the related
 * apps, subscription data and playlists come from. An empty language list yields a config with no
 * languages.
 */
package net.syvonix.loolookids.model.config;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class AppConfigModelKt {
    /**
     * Related apps, the Android subscription and the subscriptions are read once from the config
     * and shared by every language, while each language brings its own playlists.
     */
    public static final AppConfigModel toAppConfigModel(MultiPlaylistConfigApiModel multiPlaylistConfigApiModel) {
        AdsConfigModel adsConfig = multiPlaylistConfigApiModel.getAdsConfig();
        Iterable<MultiPlaylistLanguageApiModel> multiLanguages = multiPlaylistConfigApiModel.getLanguages();
        // Sized to the language count when it is a Collection, otherwise 10.
        ArrayList<AppLanguageModel> languages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(multiLanguages, 10));
        for (MultiPlaylistLanguageApiModel language : multiLanguages) {
            languages.add(new AppLanguageModel(language.getCode(), language.getDefault(), language.getFlag(), language.getId(),
                    language.getName(), multiPlaylistConfigApiModel.getRelatedApps(),
                    multiPlaylistConfigApiModel.getSubscriptionAndroid(), multiPlaylistConfigApiModel.getSubscriptions(),
                    language.getPlaylists()));
        }

        return new AppConfigModel(adsConfig, languages);
    }

    /**
     * Each language supplies its own related apps and subscription data, and its one playlist is
     * assembled from its ads placement, CDN, mobile and TV feeds, id and VAST tags, with the
     * remaining fields fixed.
     */
    public static final AppConfigModel toAppConfigModel(SingleConfigApiModel singleConfigApiModel) {
        AdsConfigModel adsConfig = singleConfigApiModel.getAdsConfig();
        Iterable<SingleLanguageApiModel> singleLanguages = singleConfigApiModel.getLanguages();
        ArrayList<AppLanguageModel> languages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(singleLanguages, 10));
        for (SingleLanguageApiModel language : singleLanguages) {
            // A single-config language carries exactly one playlist built from its own fields
            languages.add(new AppLanguageModel(language.getCode(), language.getDefault(), language.getFlag(), language.getId(),
                    language.getName(), language.getRelatedApps(), language.getSubscriptionAndroid(),
                    language.getSubscriptions(),
                    CollectionsKt.listOf(new Playlist(language.getAdsPlacement(), language.getCdn(), language.getFeedMobile(),
                    language.getFeedTV(), language.getId(), language.getAdsVastTags(), "", "", "LooLooKids", null, null))));
        }

        return new AppConfigModel(adsConfig, languages);
    }
}
