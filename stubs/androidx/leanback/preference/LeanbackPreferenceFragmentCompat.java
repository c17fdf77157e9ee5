// Stand-in for androidx.leanback:leanback-preference (not served): LeanbackPreferenceFragmentCompat,
// the list of one preference screen inside a LeanbackSettingsFragmentCompat; here the plain
// androidx.preference list.
package androidx.leanback.preference;

import androidx.preference.PreferenceFragmentCompat;

public abstract class LeanbackPreferenceFragmentCompat extends PreferenceFragmentCompat {
}
