/*
 * Declares the two sides of the settings screen. The presenter takes user actions and lifecycle
 * calls; the view draws switch states, logs changes, and shows or hides rows and dialogs. It also
 * holds one StoreLinks object that returns one of two store URLs depending on a flag.
 */
package net.syvonix.loolookids.ui.settings;

import util.ConstantFlags;

public interface SettingsContract {
    public interface SettingsPresenter {
        void start();

        void onResume();

        boolean isAutoplay();

        void setAutoplay(boolean value);

        void setLock(boolean value);

        void setAutoDownload(boolean value);

        void setHideLock(boolean value);

        boolean isRandomize();

        void setRandomize(boolean value);

        void unhideAllVideos();

        void deleteDownloads();

        void selectLanguage(int position);

    }

    public interface SettingsView {


        void drawAutoplay(boolean autoplay);

        void logAutoplay(boolean autoplay);

        void drawLock(boolean value);

        void drawAutoDownload(boolean value);

        void showNotEnoughSpaceDialog(long neededSpace);

        void drawHideLock(boolean lock);

        void drawRandomize(boolean randomize);

        void logAutoDownload(boolean value);

        void logLock(boolean value);

        void logHideLock(boolean value);

        void logRandomized(boolean randomized);

        void showAdsSetting(boolean show);

        void showUnhideVideosSetting(boolean show);

        void drawSelectedLanguage(String language);

    }




        /**
         * Shared handle; the private constructor means INSTANCE is the only StoreLinks.
         */
        static final  StoreLinks STORE_LINKS = StoreLinks.INSTANCE;


        public static final class StoreLinks {
            final static StoreLinks INSTANCE= new StoreLinks();

            /**
             * The URL is chosen on every call from ConstantFlags.instance.alwaysFalse(), the first
             * when it returns true.
             */
            public final String getStoreUrl() {
                if (ConstantFlags.instance.alwaysFalse()) {
                    return "amzn://apps/android?p=YOUR_APP_PACKAGE&showAll=1";
                } else {
                    return "https://play.google.com/store/apps/dev?id=YOUR_PLAY_DEVELOPER_ID";
                }
            }

            private StoreLinks() {
            }
        }
}
