// Stand-in for androidx.leanback:leanback-preference (not served): LeanbackPreferenceFragmentCompat,
// the list of one preference screen inside a LeanbackSettingsFragmentCompat; here the plain
// androidx.preference list under a title line.
package androidx.leanback.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

public abstract class LeanbackPreferenceFragmentCompat extends PreferenceFragmentCompat {
  private TextView titleView;
  private CharSequence title;

  @NonNull
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View list = super.onCreateView(inflater, container, savedInstanceState);
    LinearLayout decor = new LinearLayout(inflater.getContext());
    decor.setOrientation(LinearLayout.VERTICAL);
    titleView = new TextView(inflater.getContext());
    titleView.setTextSize(24);
    decor.addView(titleView);
    decor.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    setTitle(title);
    return decor;
  }

  /** The line shown over the list; none while null or empty. */
  public void setTitle(CharSequence title) {
    this.title = title;
    if (titleView != null) {
      titleView.setText(title);
      titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }
  }
}
