/*
 * Image button whose feedback depends on the device. On TV it is made focusable and scales to 1.2
 * while focused; elsewhere it fades to half opacity while pressed. Either effect is recomputed on
 * every drawable state change and animated over the platform's short animation time.
 */
package net.syvonix.loolookids.ui.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import net.syvonix.loolookids.LooLooApplication;

public final class LooLooRoundButton extends AppCompatImageView {
    // On TV the button grows while focused, elsewhere it fades while pressed
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = false;
        for (int state : this.getDrawableState()) {
            if (state == android.R.attr.state_pressed) {
                pressed = true;
                break;
            }
        }

        // The scale target is 1.2 when state_focused is set and 1.0 otherwise.
        if (LooLooApplication.Companion.isTv()) {
            boolean focused = false;
            for (int state : this.getDrawableState()) {
                if (state == android.R.attr.state_focused) {
                    focused = true;
                    break;
                }
            }

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", focused ? 1.2F : 1.0F);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", focused ? 1.2F : 1.0F);
            // Both axes run together for the same duration so the view grows evenly. With a single
            // target value, each animator starts from the current scale, so a quick change of
            // focus picks up where the last animation stopped.
            List<Animator> animators = CollectionsKt.listOf(new Animator[]{scaleX, scaleY});
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(animators);
            anim.setDuration(this.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));
            anim.start();
        } else {
            this.animate().alpha(pressed ? 0.5F : 1.0F)
                    .setDuration(this.getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
        }
    }

    public LooLooRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Image views do not take focus by default, so without this the focus scaling on TV would
        // never show.
        if (LooLooApplication.Companion.isTv()) {
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
        }
    }

    public LooLooRoundButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LooLooRoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
}
