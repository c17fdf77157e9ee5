/*
 * Binds the item_subscribe_tv_text layout like the subscription row, but without the two price
 * text views. inflate loads the layout and calls bind. bind checks the five required children in
 * the order icon, icon_frame, summary, title, widget_frame and throws on the first missing one.
 * The private constructor stores them in final fields, with the root LinearLayout also exposed as
 * container.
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

public final class ItemSubscribeTvTextBinding implements ViewBinding {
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
  public final LinearLayout widgetFrame;

  private ItemSubscribeTvTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ImageView icon, @NonNull FrameLayout iconFrame,
      @NonNull AppCompatTextView summary, @NonNull AppCompatTextView title,
      @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.iconFrame = iconFrame;
    this.summary = summary;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscribeTvTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscribeTvTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_subscribe_tv_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscribeTvTextBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      // Taken from the root by a cast, so a root of another type throws a ClassCastException
      // instead of the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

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

      // widget_frame is the last check; reaching the return means all five children were found, so
      // no field of the binding is null.
      id = android.R.id.widget_frame;
      LinearLayout widgetFrame = rootView.findViewById(android.R.id.widget_frame);
      if (widgetFrame == null) {
        break missingId;
      }

      return new ItemSubscribeTvTextBinding((LinearLayout) rootView, container, icon, iconFrame,
          summary, title, widgetFrame);
    }
    // Reached only through a break, with id set to the absent view; for example, a missing title
    // yields "Missing required view with ID: android:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
