/*
 * Focusable card that shows one related app's icon and name in a RecyclerView row. The constructor
 * inflates the bound layout into the card and fixes its size, margins and corner radius. Focus
 * changes then drive a scale and elevation animation plus a color swap, and bind fills in the icon
 * and name. The getImage methods report where the icon lies once the focus scale has grown it.
 */
package app.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RelatedAppCardBinding;

import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.collections.CollectionsKt;

import util.ConstantFlags;
import util.Analytics;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.model.config.RelatedApp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RelatedAppCardView extends CardView {

  public static final RelatedAppCardView.Companion Companion = new RelatedAppCardView.Companion(null);
  private final RelatedAppCardBinding binding;
  /**
   * Card elevation while focused: 4 dp, converted to pixels once at construction.
   */
  private final float focusElevation;

  public RelatedAppCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.focusElevation = Analytics.dpToPx(context, 4);
    RelatedAppCardBinding binding = RelatedAppCardBinding
        .inflate(LayoutInflater.from(context), this);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
    this.binding = binding;
    this.setFocusable(true);
    this.setFocusableInTouchMode(true);
    // Fixed at 224 by 167 dp with 20 dp margins on every side; RecyclerView.LayoutParams assume
    // the card is placed in a RecyclerView.
    ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(Analytics.dpToPx(context, 224),
        Analytics.dpToPx(context, 167));
    int margin = Analytics.dpToPx(context, 20);
    params.setMargins(margin, margin, margin, margin);
    this.setLayoutParams(params);
    this.setRadius((float) Analytics.dpToPx(context, 10));
    this.setCardElevation(0.0F);
  }

  /**
   * Bit 2 of mask drops attrs to null and bit 4 drops defStyleAttr to 0, so mask 6 gives the same
   * result as the one-argument constructor.
   */
  public RelatedAppCardView(Context context, AttributeSet attrs, int defStyleAttr, int mask,
      DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  // The form the TV rows (VideoListAdapter) use.
  public RelatedAppCardView(Context context) {
    this(context, null, 0);
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    int[] states = this.getDrawableState();
    Intrinsics.checkNotNullExpressionValue(states, "getDrawableState(...)");
    int length = states.length;

    Integer focusedState = null;
    for (int index = 0; index < length; ++index) {
      int stateValue = states[index];
      if (stateValue == android.R.attr.state_focused) {
        focusedState = stateValue;
        break;
      }
    }

    boolean focused;
    if (focusedState != null) {
      focused = true;
    } else {
      focused = false;
    }

    // A focused card grows to 1.183 times its size and an unfocused one returns to 1.0; each
    // animation starts from the current scale.
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", (focused ? 1.183F : 1.0F));
    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", (focused ? 1.183F : 1.0F));
    List animators = CollectionsKt.mutableListOf(new Animator[]{animator, scaleYAnimator});
    // Elevation is animated only on API 21 and later; older devices get the scale animation alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      animator = ObjectAnimator.ofFloat(this, "cardElevation", (focused ? this.focusElevation : 0.0F));
      Intrinsics.checkNotNull(animator);
      animators.add(animator);
    }

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animators);
    // The duration comes from the platform's short animation time, so all the properties move
    // together.
    animatorSet.setDuration(this.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
    animatorSet.start();


    if (focused) {
      this.binding.name.setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));
      this.setCardBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.tv_item_background_focused));
    } else {
      this.binding.name.setTextColor(ContextCompat.getColor(this.getContext(), R.color.blue));
      this.setCardBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.tv_item_background));
    }

  }

  public final void bind(RelatedApp relatedApp) {
    Intrinsics.checkNotNullParameter(relatedApp, "relatedApp");
    // Hides the badge only when ConstantFlags.instance.alwaysFalse() returns true; otherwise its
    // visibility is left as it is.
    if (ConstantFlags.instance.alwaysFalse()) {
      this.binding.badge.setVisibility(View.GONE);
    }
    // Cancelling the earlier request first stops a slow load for a previous app from landing in
    // this reused icon view.
    Picasso.get().cancelRequest(this.binding.icon);
    Picasso.get()
        .load(relatedApp.getIcon())
        .placeholder(R.drawable.ic_thumbnail_placeholder)
        .into(this.binding.icon);
    this.binding.name.setText(relatedApp.getName());
  }

  /**
   * Icon width times the focus scale, truncated: a 200 px icon gives 236.
   */
  public final int getImageWidth() {
    return (int) (this.binding.icon.getWidth() * 1.183F);
  }

  /**
   * Shifts left by half the extra width that the scale adds. 0.18299997 is 1.183 minus 1 in float,
   * so a 200 px icon at x 10 gives about -8.3.
   */
  public final float getImageXStart() {
    return this.binding.icon.getX() - this.binding.icon.getWidth() * 0.18299997F / 2.0F;
  }

  /**
   * Applies the same shift as the x start but using the height, then moves a further 6 dp up.
   */
  public final float getImageYStart() {
    float top = this.binding.icon.getY() - this.binding.icon.getHeight() * 0.18299997F / 2.0F;
    Context context = this.getContext();
    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
    return top - (float) Analytics.dpToPx(context, 6);
  }

  public static final class Companion {

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
