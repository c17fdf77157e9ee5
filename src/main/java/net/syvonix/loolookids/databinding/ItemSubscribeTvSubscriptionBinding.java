/*
 * Holds typed references to the views of the item_subscribe_tv_subscription layout. Both inflate
 * overloads load the layout and hand its root to bind. bind looks up each required child by id and
 * stops at the first one that is absent, throwing with that id's resource name; if all are found,
 * it builds the holder through the private constructor. The root LinearLayout also serves as the
 * container field. Every field is final, so a binding never changes after bind returns.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;

public final class ItemSubscribeTvSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final FrameLayout iconFrame;

  @NonNull
  public final AppCompatTextView summary;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvAnnualPrice;

  @NonNull
  public final AppCompatTextView tvBillingPeriod;

  @NonNull
  public final LinearLayout widgetFrame;

  private ItemSubscribeTvSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView icon, @NonNull FrameLayout iconFrame,
      @NonNull AppCompatTextView summary, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView tvAnnualPrice, @NonNull AppCompatTextView tvBillingPeriod,
      @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.iconFrame = iconFrame;
    this.summary = summary;
    this.title = title;
    this.tvAnnualPrice = tvAnnualPrice;
    this.tvBillingPeriod = tvBillingPeriod;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscribeTvSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscribeTvSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent only to build the
    // root's layout params. Attaching is done explicitly below, so attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.item_subscribe_tv_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscribeTvSubscriptionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      // The root itself serves as container, so no lookup is made for it. A root that is not a
      // LinearLayout fails here with a ClassCastException, before any id is checked.
      LinearLayout container = (LinearLayout) rootView;

      // Here id is set before each lookup rather than only on failure; either way it names the
      // view that caused the break. Ids under android.R come from the platform's resources, the
      // rest from the app's.
      id = android.R.id.icon;
      ImageView icon = rootView.findViewById(android.R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_frame;
      FrameLayout iconFrame = rootView.findViewById(R.id.icon_frame);
      if (iconFrame == null) {
        break missingId;
      }

      id = android.R.id.summary;
      AppCompatTextView summary = rootView.findViewById(android.R.id.summary);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      AppCompatTextView title = rootView.findViewById(android.R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvAnnualPrice;
      AppCompatTextView tvAnnualPrice = rootView.findViewById(R.id.tvAnnualPrice);
      if (tvAnnualPrice == null) {
        break missingId;
      }

      id = R.id.tvBillingPeriod;
      AppCompatTextView tvBillingPeriod = rootView.findViewById(R.id.tvBillingPeriod);
      if (tvBillingPeriod == null) {
        break missingId;
      }

      id = android.R.id.widget_frame;
      LinearLayout widgetFrame = rootView.findViewById(android.R.id.widget_frame);
      if (widgetFrame == null) {
        break missingId;
      }

      return new ItemSubscribeTvSubscriptionBinding((LinearLayout) rootView, container, icon,
          iconFrame, summary, title, tvAnnualPrice, tvBillingPeriod, widgetFrame);
    }
    // getResourceName turns the numeric id into package:type/entry form, so a missing icon reports
    // "Missing required view with ID: android:id/icon". Only the first absent view in lookup order
    // is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
