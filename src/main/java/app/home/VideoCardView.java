/*
 * Focusable card that shows a video's thumbnail, title and a lock marker. In full mode the card
 * sizes itself as a RecyclerView child, rounds its corners and animates scale and elevation on
 * focus. In compact mode it sizes only its inner container, keeps square corners and skips the
 * animation. Both modes swap the title and background colors on focus, and the getImage methods
 * give the thumbnail's bounds after the focus scale.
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
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.VideoCardBinding;

import com.squareup.picasso.Picasso;

import java.util.List;

import kotlin.collections.CollectionsKt;

import util.Analytics;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.model.Video;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoCardView extends CardView {

  public static final VideoCardView.Companion Companion = new VideoCardView.Companion(null);
  /**
   * Set once in the constructor; it selects the compact layout and turns off the focus animation.
   */
  private final boolean compact;
  private final VideoCardBinding binding;
  private final float focusElevation;

  public VideoCardView(Context context, AttributeSet attrs, int defStyleAttr, boolean compact) {
    super(context, attrs, defStyleAttr);
    this.compact = compact;
    VideoCardBinding binding = VideoCardBinding.inflate(LayoutInflater.from(context), this);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
    this.binding = binding;
    this.focusElevation = Analytics.dpToPx(context, 4);
    this.setFocusable(true);
    this.setFocusableInTouchMode(true);
    ViewGroup.MarginLayoutParams params;
    int margin;
    // A full card sets its own 224 by 167 dp RecyclerView params with 20 dp margins. A compact
    // card gives that size to the inner container instead and leaves the card's own params to its
    // parent.
    if (!compact) {
      params = new RecyclerView.LayoutParams(Analytics.dpToPx(context, 224), Analytics.dpToPx(context, 167));
      margin = Analytics.dpToPx(context, 20);
      params.setMargins(margin, margin, margin, margin);
      this.setLayoutParams(params);
    } else {
      FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(Analytics.dpToPx(context, 224),
          Analytics.dpToPx(context, 167));
      this.binding.container.setLayoutParams(containerParams);
    }

    float radius;
    // A compact card has square corners; a full card uses a 10 dp radius.
    if (compact) {
      radius = 0.0F;
    } else {
      radius = (float) Analytics.dpToPx(context, 10);
    }

    this.setRadius(radius);
    this.setCardElevation(0.0F);
  }

  /**
   * Bit 2 of mask nulls attrs, bit 4 zeroes defStyleAttr and bit 8 forces compact to false, so
   * mask 14 matches the one-argument constructor.
   */
  public VideoCardView(Context context, AttributeSet attrs, int defStyleAttr, boolean compact, int mask,
      DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr,
        (mask & 8) != 0 ? false : compact);
  }

  // The form the TV rows (VideoListAdapter) use: a full card.
  public VideoCardView(Context context) {
    this(context, null, 0, false);
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    int[] states = this.getDrawableState();
    Intrinsics.checkNotNullExpressionValue(states, "getDrawableState(...)");
    int length = states.length;

    Integer focusedState = null;
    // Stops at the first state_focused entry; all other states are ignored.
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

    // Compact cards keep their size and elevation when focused.
    if (!this.compact) {
      ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", new float[]{(focused ? 1.183F : 1.0F)});
      ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", new float[]{(focused ? 1.183F : 1.0F)});
      List animators = CollectionsKt.mutableListOf(new Animator[]{animator, scaleYAnimator});
      // Elevation joins the animation only on API 21 and later.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        animator = ObjectAnimator.ofFloat(this, "cardElevation", new float[]{(focused ? this.focusElevation : 0.0F)});
        Intrinsics.checkNotNull(animator);
        animators.add(animator);
      }

      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(animators);
      animatorSet.setDuration(this.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
      animatorSet.start();
    }

    // Colors change in both modes, so a compact card still shows focus through its title and
    // background.
    if (focused) {
      this.binding.title.setTextColor(ContextCompat.getColor(this.getContext(), R.color.white));
      this.setCardBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.tv_item_background_focused));
    } else {
      this.binding.title.setTextColor(ContextCompat.getColor(this.getContext(), R.color.blue));
      this.setCardBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.tv_item_background));
    }

  }

  public final void bind(Video video, boolean isLocked) {
    Intrinsics.checkNotNullParameter(video, "video");
    // The lock container and the lock icon both follow isLocked, so a recycled card that was
    // locked is cleared when it is bound unlocked.
    this.binding.lockContainer.setVisibility(isLocked ? View.VISIBLE : View.GONE);
    // Cancels any pending load into this thumbnail, so a previous video's image cannot replace the
    // new one.
    Picasso.get().cancelRequest(this.binding.thumbnail);
    Picasso.get()
        .load(video.getThumbnailUrl())
        .placeholder(R.drawable.ic_thumbnail_placeholder)
        .into(this.binding.thumbnail);
    this.binding.title.setText(video.getTitle());
    if (isLocked) {
      this.binding.lockIcon.setImageResource(R.drawable.ic_video_locked);
      this.binding.lockIcon.setVisibility(VISIBLE);
    } else {
      this.binding.lockIcon.setVisibility(GONE);
    }

  }

  public final int getImageWidth() {
    // Thumbnail width grown by the 1.183 focus scale and truncated: 300 px gives 354.
    return (int) ((float) this.binding.thumbnail.getWidth() * 1.183F);
  }

  /**
   * Moves left by half the width growth; with width 300 and x 0, the result is about -27.45.
   */
  public final float getImageXStart() {
    return this.binding.thumbnail.getX() - this.binding.thumbnail.getWidth() * 0.18299997F / 2.0F;
  }

  /**
   * Applies the same half-growth shift to the height, then lifts the result by another 6 dp.
   */
  public final float getImageYStart() {
    float top = this.binding.thumbnail.getY() - this.binding.thumbnail.getHeight() * 0.18299997F / 2.0F;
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
