/*
 * Exposes five views of a merge layout as final fields, after inflating the layout straight into a
 * container the caller owns. inflate attaches the children to parent and then calls bind on
 * parent, so parent is also the root that getRoot returns. bind checks container, ivThumbnail,
 * tvTitle, ivBlocked and ivState in that order and throws for the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import net.syvonix.loolookids.R;

/**
 * Binding for R.layout.item_video_home_tv (a merge layout) under the names app.home.VideoCardView
 * uses: thumbnail = ivThumbnail, title = tvTitle, lockContainer = ivBlocked, lockIcon = ivState.
 */
public final class VideoCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final ImageView lockContainer;

  @NonNull
  public final ImageView lockIcon;

  private VideoCardBinding(@NonNull View rootView, @NonNull FrameLayout container,
      @NonNull ImageView thumbnail, @NonNull AppCompatTextView title,
      @NonNull ImageView lockContainer, @NonNull ImageView lockIcon) {
    this.rootView = rootView;
    this.container = container;
    this.thumbnail = thumbnail;
    this.title = title;
    this.lockContainer = lockContainer;
    this.lockIcon = lockIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The views are added straight into parent, which becomes the root. */
  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this two-argument inflate attaches the children and returns parent.
    // That result is ignored, and parent is bound below.
    inflater.inflate(R.layout.item_video_home_tv, parent);
    return bind(parent);
  }

  @NonNull
  public static VideoCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search everything under parent. If parent holds other views with these ids,
    // findViewById returns the first match in its depth-first walk.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.ivBlocked;
      // lockContainer is the view under ivBlocked and lockIcon the one under ivState. The field
      // names differ from the ids.
      ImageView lockContainer = rootView.findViewById(id);
      if (lockContainer == null) {
        break missingId;
      }

      id = R.id.ivState;
      ImageView lockIcon = rootView.findViewById(id);
      if (lockIcon == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View works as the root.
      return new VideoCardBinding(rootView, container, thumbnail, title, lockContainer, lockIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
