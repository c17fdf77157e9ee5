/*
 * Operations the splash screen calls on its presenter, from startup to billing.
 */
package app.splash;

public interface SplashActions {
      void disconnectBilling();
      void onLanguageSelectionResult(boolean languageSelected);
      void start();
      void onSplashTimeout();

      void queryPurchases();
}
