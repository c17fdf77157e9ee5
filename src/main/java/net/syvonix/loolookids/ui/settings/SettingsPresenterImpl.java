/*
 * Drives the settings screen from repository state: start and onResume draw the current values.
 * Each setter either logs and stores the change, or redraws the switch to its old state and opens
 * a premium or purchase screen. Most setters are gated by isRepeatEnabled; auto-download depends
 * on isNetworkAvailable and free disk space. Lock and hide-lock exclude each other: turning one on
 * turns the other off in both the repository and the view.
 */
package net.syvonix.loolookids.ui.settings;

import app.repository.BackgroundExecutor;
import app.repository.VideoRepository;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.text.StringsKt;

import navigation.Navigator;

import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

public final class SettingsPresenterImpl implements SettingsContract.SettingsPresenter {

    public SettingsPresenterImpl(VideoRepository repository, SettingsContract.SettingsView view, Navigator navigator) {
        this.repository = repository;
        this.view = view;
        this.navigator = navigator;
    }


    private final VideoRepository repository;
    private final SettingsContract.SettingsView view;
    private final Navigator navigator;

    /**
     * The label is null unless the config lists more than one language; in that case it is the
     * current language's name, or "" when the language or its name is missing.
     */
    private final void updateLanguageLabel() {

        String selectedLanguageName = null;
        AppConfigModel configModel = repository.getAppSettingsConfig();

        if (configModel != null && configModel.getLanguages() != null && configModel.getLanguages().size()>1 ) {
            AppLanguageModel language = repository.getCurrentLanguage();
            selectedLanguageName = language != null && language.getName() != null ? language.getName() : "";
        }
        view.drawSelectedLanguage(selectedLanguageName);

    }






    @Override
    public boolean isAutoplay() {
        return repository.isAutoplayEnabled();
    }

    /**
     * Without the repeat flag nothing is stored: the switch is redrawn to !value, undoing the
     * toggle, and the premium screen opens.
     */
    public void setAutoplay(boolean value) {
        if (repository.isRepeatEnabled()) {
            view.logAutoplay(value);
            repository.setAutoplayEnabled(value);
        } else {
            view.drawAutoplay(!value);
            navigator.openPremium(true);
        }
    }

    /**
     * Turning the lock on also clears hide-lock; turning it off leaves hide-lock as it was.
     */
    @Override
    public void setLock(boolean value) {
        if (repository.isRepeatEnabled()) {
            view.logLock(value);
            repository.setLockEnabled(value);
            if (value) {
                repository.setLockHidden(false);
                view.drawHideLock(false);
            }
        } else {
            view.drawLock(!value);
            navigator.openPremium(true);
        }
    }

    @Override
    public void setAutoDownload(boolean value) {
        // The auto-download switch is drawn from isMuted, so a value equal to it changes nothing
        // and returns at once.
        if (value == repository.isMuted()) return;

        if (repository.isNetworkAvailable()) {
            if (!value) {
                view.logAutoDownload(value);
                repository.setAutoDownloadEnabled(value);
                // Disabling stores false, then calls stopDownloadService. Enabling stores true, then
                // calls onStart.
                repository.stopDownloadService();
            } else {
                // Enabling needs enough disk space; otherwise the switch reverts and the dialog
                // shows getNeededSpace.
                DiskSpace diskSpace = repository.getDiskSpace();
                if (diskSpace.getEnoughSpace()) {
                    view.logAutoDownload(value);
                    repository.setAutoDownloadEnabled(value);
                    repository.onStart();
                } else {
                    view.drawAutoDownload(!value);
                    view.showNotEnoughSpaceDialog(diskSpace.getNeededSpace());
                }
            }
        } else {
            // Without network the switch reverts, and the purchase screen opens with true, no id
            // and code 2.
            view.drawAutoDownload(!value);
            Navigator.Companion.showPurchase(navigator, true, null, 2, null);
        }
    }

    /**
     * Mirrors setLock: hiding the lock also switches the lock off.
     */
    @Override
    public void setHideLock(boolean value) {
        if (repository.isRepeatEnabled()) {
            view.logHideLock(value);
            repository.setLockHidden(value);
            if (value) {
                repository.setLockEnabled(false);
                view.drawLock(false);
            }
        } else {
            view.drawHideLock(!value);
            navigator.openPremium(true);
        }
    }

    @Override
    public boolean isRandomize() {
        return repository.isRandomizeEnabled();
    }


    @Override
    public void selectLanguage(int position) {

        navigator.openLanguageSelection(position);

    }

    /**
     * The state is read through isRandomizeEnabled but stored through setShuffle.
     */
    @Override
    public void setRandomize(boolean value) {
        if (repository.isRepeatEnabled()) {
            view.logRandomized(value);
            repository.setShuffle(value);
        } else {
            view.drawRandomize(!value);
            navigator.openPremium(true);
        }
    }

    /**
     * Draws every switch once. The hidden-videos row appears only if some id is not blank, so a
     * list of only blank ids hides it. The language label is drawn by onResume, not here.
     */
    @Override
    public void start() {
        view.drawRandomize(repository.isRandomizeEnabled());
        view.drawLock(repository.isLockEnabled());
        view.drawHideLock(repository.isLockHidden());
        view.drawAutoplay(repository.isAutoplayEnabled());
        view.drawAutoDownload(repository.isMuted());
        view.showAdsSetting(!repository.isNetworkAvailable());

        Collection<String> nonBlankIds = new ArrayList<String>();
        for (String id : repository.getHiddenVideoIds()) {
            if (!StringsKt.isBlank(id)) {
                nonBlankIds.add(id);
            }
        }
        view.showUnhideVideosSetting(!nonBlankIds.isEmpty());


    }

    @Override
    public void deleteDownloads() {
        repository.setAutoDownloadEnabled(false);
        view.drawAutoDownload(false);
        // The flag and the switch are reset before the downloads are deleted.
        repository.deleteDownloads();
    }

    @Override
    public void unhideAllVideos() {
        // The videos are unhidden off the calling thread, then the app restarts.
        BackgroundExecutor.getExecutor().submit(() -> {
            repository.unhideAllVideos();
            // Runs on the executor thread after unhiding has finished.
            navigator.restart(false);
        });

    }

    /**
     * Refreshes only the ads row, the auto-download switch, the hidden-videos row and the language
     * label; the other switches keep what start drew.
     */
    @Override
    public void onResume() {
        view.showAdsSetting(!repository.isNetworkAvailable());
        view.drawAutoDownload(repository.isMuted());


        // Shown when at least one stored id is not blank
        boolean hasNonBlankId = false;
        for (String id : repository.getHiddenVideoIds()) {
            if (!StringsKt.isBlank(id)) {
                hasNonBlankId = true;
                break;
            }
        }

        view.showUnhideVideosSetting(hasNonBlankId);

        updateLanguageLabel();
    }
}
