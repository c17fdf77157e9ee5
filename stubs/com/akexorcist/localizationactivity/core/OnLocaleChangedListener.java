// Stand-in for com.akexorcist:localization (not served): told around a language switch.
package com.akexorcist.localizationactivity.core;

public interface OnLocaleChangedListener {
  void onBeforeLocaleChanged();

  void onAfterLocaleChanged();
}
