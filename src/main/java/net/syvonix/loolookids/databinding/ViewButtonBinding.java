/*
 * Binds view_button by inflating it into a required parent and looking up five children from that
 * parent: an icon, a text container and its text view, and two plain views. The parent becomes the
 * root returned by getRoot. bind throws a NullPointerException with the resource name of the first
 * child it cannot find.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import net.syvonix.loolookids.R;

public final class ViewButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llText;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final View vInner;

  @NonNull
  public final View vUpper;

  private ViewButtonBinding(@NonNull View rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llText, @NonNull AppCompatTextView tvText, @NonNull View vInner,
      @NonNull View vUpper) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llText = llText;
    this.tvText = tvText;
    this.vInner = vInner;
    this.vUpper = vUpper;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with the message "parent", since inflation attaches into it
    // and bind searches it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message below.
    int id;
    missingId: {
      ImageView ivIcon = rootView.findViewById(R.id.ivIcon);
      if (ivIcon == null) {
        id = R.id.ivIcon;
        break missingId;
      }

      LinearLayout llText = rootView.findViewById(R.id.llText);
      if (llText == null) {
        id = R.id.llText;
        break missingId;
      }

      AppCompatTextView tvText = rootView.findViewById(R.id.tvText);
      if (tvText == null) {
        id = R.id.tvText;
        break missingId;
      }

      // vInner and vUpper are bound as plain View, so any view type with these ids passes the
      // check.
      View vInner = rootView.findViewById(R.id.vInner);
      if (vInner == null) {
        id = R.id.vInner;
        break missingId;
      }

      View vUpper = rootView.findViewById(R.id.vUpper);
      if (vUpper == null) {
        id = R.id.vUpper;
        break missingId;
      }

      // No cast is applied to rootView; whatever parent was given is stored as is.
      return new ViewButtonBinding(rootView, ivIcon, llText, tvText, vInner, vUpper);
    }
    // For example, an absent tvText makes getResourceName produce package:id/tvText for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
