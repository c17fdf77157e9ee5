/*
 * Binds the activity_unlock layout: a RelativeLayout root plus eleven looked-up views, four of
 * them LooLooCodeButton instances and one a LooLooRoundButton. Both inflate overloads delegate to
 * bind. bind casts the root to rlMain, looks up the ids in sequence and throws on the first one
 * missing. The constructor runs only when all eleven are found.
 */
package net.syvonix.loolookids.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooCodeButton;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

public final class ActivityUnlockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LooLooRoundButton btClose;

  @NonNull
  public final LooLooCodeButton btCode1;

  @NonNull
  public final LooLooCodeButton btCode2;

  @NonNull
  public final LooLooCodeButton btCode3;

  @NonNull
  public final LooLooCodeButton btCode4;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivTopbar;

  @NonNull
  public final LinearLayout llCodes;

  /**
   * Same object as rootView; bind sets it from the root itself, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvParentsOnly;

  private ActivityUnlockBinding(@NonNull RelativeLayout rootView,
      @NonNull LooLooRoundButton btClose, @NonNull LooLooCodeButton btCode1,
      @NonNull LooLooCodeButton btCode2, @NonNull LooLooCodeButton btCode3,
      @NonNull LooLooCodeButton btCode4, @NonNull ImageView ivLock, @NonNull ImageView ivTopbar,
      @NonNull LinearLayout llCodes, @NonNull RelativeLayout rlMain, @NonNull TextView tvCode,
      @NonNull TextView tvMessage, @NonNull TextView tvParentsOnly) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btCode1 = btCode1;
    this.btCode2 = btCode2;
    this.btCode3 = btCode3;
    this.btCode4 = btCode4;
    this.ivLock = ivLock;
    this.ivTopbar = ivTopbar;
    this.llCodes = llCodes;
    this.rlMain = rlMain;
    this.tvCode = tvCode;
    this.tvMessage = tvMessage;
    this.tvParentsOnly = tvParentsOnly;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it directly.
   * Inflation itself stays detached, so bind always sees the layout's own root.
   */
  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnlockBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a RelativeLayout throws ClassCastException
    // before any id is examined.
    RelativeLayout rlMain = (RelativeLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup, so after a break it names the view that was not found.
    // When several views are absent, the check order (btClose, btCode1 to btCode4, then the rest)
    // decides which one is reported.
    missingId: {
      id = R.id.btClose;
      LooLooRoundButton btClose = rootView.findViewById(id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.btCode1;
      // Each code button is looked up separately and must exist as a LooLooCodeButton. A missing
      // btCode3, for example, stops binding even if btCode4 is present.
      LooLooCodeButton btCode1 = rootView.findViewById(id);
      if (btCode1 == null) {
        break missingId;
      }

      id = R.id.btCode2;
      LooLooCodeButton btCode2 = rootView.findViewById(id);
      if (btCode2 == null) {
        break missingId;
      }

      id = R.id.btCode3;
      LooLooCodeButton btCode3 = rootView.findViewById(id);
      if (btCode3 == null) {
        break missingId;
      }

      id = R.id.btCode4;
      LooLooCodeButton btCode4 = rootView.findViewById(id);
      if (btCode4 == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ivTopbar;
      ImageView ivTopbar = rootView.findViewById(id);
      if (ivTopbar == null) {
        break missingId;
      }

      id = R.id.llCodes;
      LinearLayout llCodes = rootView.findViewById(id);
      if (llCodes == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = rootView.findViewById(id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvParentsOnly;
      TextView tvParentsOnly = rootView.findViewById(id);
      if (tvParentsOnly == null) {
        break missingId;
      }

      // rootView is passed here and also, already cast, as rlMain. The four same-typed code
      // buttons depend on positional order, so a swap would silently mismatch fields.
      return new ActivityUnlockBinding((RelativeLayout) rootView, btClose, btCode1, btCode2, btCode3,
          btCode4, ivLock, ivTopbar, llCodes, rlMain, tvCode, tvMessage, tvParentsOnly);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
