/*
 * Binds view_home_tv_ad_banner by inflating it into a required parent, then finding its single
 * ImageView from that parent. The parent becomes the root.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import net.syvonix.loolookids.R;

public final class ViewHomeTvAdBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivAds;

  private ViewHomeTvAdBannerBinding(@NonNull View rootView, @NonNull ImageView ivAds) {
    this.rootView = rootView;
    this.ivAds = ivAds;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeTvAdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Inflating with a parent attaches the views to it, so bind below searches parent.
    inflater.inflate(R.layout.view_home_tv_ad_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHomeTvAdBannerBinding bind(@NonNull View rootView) {
    // Set only when ivAds is missing; the labeled block is left by break so the throw below can
    // name it.
    int id;
    missingId: {
      ImageView ivAds = rootView.findViewById(R.id.ivAds);
      if (ivAds == null) {
        id = R.id.ivAds;
        break missingId;
      }

      return new ViewHomeTvAdBannerBinding(rootView, ivAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name, for example ending in ":id/ivAds".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
