package app.splash;

public interface SplashActions {
      void refreshBilling();
      void onBillingResult(boolean refreshHomeFeed);
      void start();
      void startSplashTimeout();

      void queryPurchases();
}
