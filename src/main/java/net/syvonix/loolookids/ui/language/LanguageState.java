/*
 * Closed set of results that LanguagePresenter posts to the view model's state. There is a
 * confirmation request carrying both languages, a finished change carrying the new code, and two
 * results without data, each shared as a single instance. The private constructor limits
 * subclasses to the nested ones.
 */
package net.syvonix.loolookids.ui.language;

import androidx.annotation.NonNull;

import net.syvonix.loolookids.model.config.AppLanguageModel;

public abstract class LanguageState {

    private LanguageState() {
    }

    /**
     * Posted only when the current language is known and differs from the new one, the device is
     * not a TV, and the download cache is not empty.
     */
    public static final class ConfirmSwitch extends LanguageState {
        private final AppLanguageModel currentLanguage;
        private final AppLanguageModel newLanguage;

        public final AppLanguageModel getCurrentLanguage() {
            return this.currentLanguage;
        }

        public final AppLanguageModel getNewLanguage() {
            return this.newLanguage;
        }

        public ConfirmSwitch(AppLanguageModel currentLanguage, AppLanguageModel newLanguage) {
            super();
            this.currentLanguage = currentLanguage;
            this.newLanguage = newLanguage;
        }
    }

    /**
     * Carries just the code of the applied language, not the whole model.
     */
    public static final class LanguageChanged extends LanguageState {
        @NonNull
        private final String languageCode;

        public final String getLanguageCode() {
            return this.languageCode;
        }

        public LanguageChanged(@NonNull String languageCode) {
            super();
            this.languageCode = languageCode;
        }
    }

    /**
     * Posted when the repository could not update the video feed to the requested language.
     */
    public static final class Unavailable extends LanguageState {
        public static final Unavailable INSTANCE = new Unavailable();
        private Unavailable() {
            super();
        }
    }

    /**
     * Posted when the selection equals the current language. Nothing is applied.
     */
    public static final class Unchanged extends LanguageState {
        public static final Unchanged INSTANCE = new Unchanged();
        private Unchanged() {
            super();
        }
    }
}
