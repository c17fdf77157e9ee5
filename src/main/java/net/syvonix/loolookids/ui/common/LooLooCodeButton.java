/*
 * Button that fades to half opacity while it is enabled and pressed, and animates back to full
 * opacity otherwise.
 */
package net.syvonix.loolookids.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LooLooCodeButton extends AppCompatButton {
    // Fades the button while it is pressed
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = false;
        // The button counts as pressed only if state_pressed appears among the current drawable
        // state attributes.
        for (int state : this.getDrawableState()) {
            if (state == android.R.attr.state_pressed) {
                pressed = true;
                break;
            }
        }

        // A disabled button stays at alpha 1.0 even when pressed. Each state change starts a new
        // animation from the current alpha over the platform's short animation time.
        this.animate().alpha(this.isEnabled() && pressed ? 0.5F : 1.0F)
                .setDuration(this.getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
    }

    public LooLooCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LooLooCodeButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0; the
        // two-argument constructor passes 4.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LooLooCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
}
