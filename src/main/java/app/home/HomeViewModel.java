package app.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.t_2;

import util.SingleEventLiveData;

import net.syvonix.loolookids.model.MonetizationType;
import net.syvonix.loolookids.model.config.RelatedApp;

/**
 * The getters return the holders themselves, so every caller shares and observes the same
 * instances.
 */
public final class HomeViewModel extends ViewModel {

  private final t_2<HomeViewState> state = new t_2<>();
  private final t_2<Boolean> enabled = new t_2<>();
  private final t_2<RelatedApp> relatedApps = new t_2<>();
  /**
   * Languages and monetization use SingleEventLiveData, while the other fields use t_2.
   */
  private final SingleEventLiveData<String> languages = new SingleEventLiveData<>();
  private final SingleEventLiveData<MonetizationType> monetization = new SingleEventLiveData<>();

  public final t_2<RelatedApp> getRelatedApps() {
    return this.relatedApps;
  }

  public final SingleEventLiveData<String> getLanguages() {
    return this.languages;
  }

  public final SingleEventLiveData<MonetizationType> getMonetization() {
    return this.monetization;
  }

  public final t_2<Boolean> getEnabled() {
    return this.enabled;
  }

  public final t_2<HomeViewState> getState() {
    return this.state;
  }
}
