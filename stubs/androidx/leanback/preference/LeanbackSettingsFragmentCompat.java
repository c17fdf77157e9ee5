// Stand-in for androidx.leanback:leanback-preference (not served): LeanbackSettingsFragmentCompat,
// a frame that hosts one preference fragment at a time as a child fragment, on androidx.preference.
package androidx.leanback.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

public abstract class LeanbackSettingsFragmentCompat extends Fragment
    implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

  private static final int CONTAINER_ID = android.R.id.list_container;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    FrameLayout frame = new FrameLayout(inflater.getContext());
    frame.setId(CONTAINER_ID);
    return frame;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A restored fragment gets its screens back from the child fragment manager.
    if (savedInstanceState == null) {
      onPreferenceStartInitialScreen();
    }
  }

  /** Called once, when the fragment is first shown: starts the first screen. */
  public abstract void onPreferenceStartInitialScreen();

  /** Shows the fragment in place of the current screen; a screen over another one goes on the back stack. */
  public void startPreferenceFragment(@NonNull Fragment fragment) {
    FragmentManager manager = getChildFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    if (manager.findFragmentById(CONTAINER_ID) != null) {
      transaction.addToBackStack(null);
    }
    transaction.replace(CONTAINER_ID, fragment).commit();
  }
}
