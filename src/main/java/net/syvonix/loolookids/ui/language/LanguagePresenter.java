/*
 * Drives the language screen. start loads the offered languages and the current one on a
 * background thread. onLanguageSelected picks one of three outcomes, and onLanguageConfirmed
 * applies the language kept from the last selection. Every result reaches the UI through postValue
 * on the view model's loading, languages, selectedLanguage and state values, which is why they can
 * be set from executor threads. Only start assigns currentLanguage. A selection made before
 * start's task finishes therefore sees it as null, skips confirmation and applies at once.
 */
package net.syvonix.loolookids.ui.language;

import androidx.annotation.NonNull;

import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import language.LanguagePresenterContract;
import language.LanguageView;

import navigation.Navigator;

import net.syvonix.loolookids.LooLooApplication;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

public final class LanguagePresenter implements LanguagePresenterContract {

    @NonNull
    private final VideoRepository repository;
    @NonNull
    private final LanguageView view;
    @NonNull
    private final Navigator navigator;
    @NonNull
    private final LanguageViewModel viewModel;
    /**
     * Holds the last language passed to onLanguageSelected, whatever the outcome.
     * onLanguageConfirmed applies it and does nothing while it is null.
     */
    private AppLanguageModel pendingLanguage;
    private AppLanguageModel currentLanguage;

    public LanguagePresenter(@NonNull VideoRepository repository, @NonNull LanguageView view, @NonNull Navigator navigator, @NonNull LanguageViewModel viewModel) {
        this.repository = repository;
        this.view = view;
        this.navigator = navigator;
        this.viewModel = viewModel;
    }

    @Override
    public void onLanguageSelected(@NonNull AppLanguageModel requestedlanguage) {
        this.pendingLanguage = requestedlanguage;

        // There are three outcomes. The same language reports Unchanged. On non-TV devices with a
        // known current language and downloaded videos in the cache, confirmation is requested.
        // Otherwise the language is applied at once.
        if (Objects.equals(this.currentLanguage, requestedlanguage))
            this.viewModel.getState().postValue(LanguageState.Unchanged.INSTANCE);
        else if (!LooLooApplication.Companion.isTv() && this.currentLanguage != null && !this.repository.isDownloadCacheEmpty())
            this.viewModel.getState().postValue(new LanguageState.ConfirmSwitch(this.currentLanguage, requestedlanguage));
        else
            this.applyLanguage(requestedlanguage);
    }

    @Override
    public void onLanguageConfirmed() {
        AppLanguageModel language = this.pendingLanguage;

        if (language != null) {
            this.applyLanguage(language);
        }
    }

    @SuppressWarnings("all")
    private final void applyLanguage(@NonNull AppLanguageModel language) {
        this.viewModel.getLoading().postValue(true);
        BackgroundExecutor.getExecutor().submit(() -> {
            // The repository's feed update picks the branch. On false, the stored language,
            // downloads and auto-download setting are left as they were and Unavailable is posted.
            // Both branches still call onStart and startCacheCleanup.
            if (this.repository.updateVideosFeedWithNewLanguage(language)) {
                // Order matters. The language is stored, the downloads deleted and auto-download
                // turned off before refreshAll, which runs between stopDownloadService and onStart.
                // The selection and LanguageChanged are published only after the refresh.
                this.repository.setLanguage(language);
                this.repository.deleteDownloads();
                this.repository.setAutoDownloadEnabled(false);
                this.repository.stopDownloadService();
                this.repository.refreshAll();
                this.repository.onStart();
                this.repository.startCacheCleanup();
                this.viewModel.getSelectedLanguage().postValue(language);
                this.viewModel.getState().postValue(new LanguageState.LanguageChanged(language.getCode()));
            } else {
                this.viewModel.getState().postValue(LanguageState.Unavailable.INSTANCE);
                this.repository.onStart();
                this.repository.startCacheCleanup();
            }

            // Runs after either branch, so the spinner stops whether or not the switch succeeded.
            // An exception thrown earlier in the task skips this line.
            this.viewModel.getLoading().postValue(false);
        });
    }

    @Override
    @SuppressWarnings("all")
    public void start() {
        // When the view model already holds a non-empty list, nothing is loaded. currentLanguage
        // then keeps its previous value, which is null for a new presenter.
        Collection loadedLanguages = this.viewModel.getLanguages().getValue();
        if (loadedLanguages == null || loadedLanguages.isEmpty())
            BackgroundExecutor.getExecutor().submit(() -> {
                AppConfigModel config = this.repository.getAppSettingsConfig();
                // A missing config and a missing language list both become an empty list, so this
                // path never posts null.
                List languages = config != null ? config.getLanguages() : null;
                this.viewModel.getLanguages().postValue(languages != null ? languages : Collections.emptyList());
                this.currentLanguage = this.repository.getCurrentLanguage();
                // The stored language is both kept for comparisons in onLanguageSelected and
                // published as the initial selection.
                this.viewModel.getSelectedLanguage().postValue(this.currentLanguage);
                this.viewModel.getLoading().postValue(false);
            });
    }

}
