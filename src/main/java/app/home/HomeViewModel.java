/*
 * Holds the observable parts of the home screen: the current view state, an enabled flag,
 * related-app data, and language and monetization events. Each getter returns the same holder
 * instance every time, so whoever writes a value and whoever observes it share one object. Nothing
 * in this class sets a value itself.
 */
package app.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import util.SingleEventLiveData;

import net.syvonix.loolookids.model.MonetizationType;
import net.syvonix.loolookids.model.config.RelatedApp;

public final class HomeViewModel extends ViewModel {

  /**
   * Has no value until some caller posts a HomeViewState.
   */
  private final MutableLiveData<HomeViewState> state = new MutableLiveData<>();
  private final MutableLiveData<Boolean> enabled = new MutableLiveData<>();
  private final MutableLiveData<RelatedApp> relatedApps = new MutableLiveData<>();
  /**
   * Languages and monetization use SingleEventLiveData, while the other fields use MutableLiveData.
   */
  private final SingleEventLiveData<String> languages = new SingleEventLiveData<>();
  private final SingleEventLiveData<MonetizationType> monetization = new SingleEventLiveData<>();

  public final MutableLiveData<RelatedApp> getRelatedApps() {
    return this.relatedApps;
  }

  public final SingleEventLiveData<String> getLanguages() {
    return this.languages;
  }

  public final SingleEventLiveData<MonetizationType> getMonetization() {
    return this.monetization;
  }

  public final MutableLiveData<Boolean> getEnabled() {
    return this.enabled;
  }

  public final MutableLiveData<HomeViewState> getState() {
    return this.state;
  }
}
