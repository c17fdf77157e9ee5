/*
 * View helpers: one runs a callback once with the display cutout from the first window insets a
 * view receives, the other underlines a TextView's text.
 */
package util;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtilsKt {

    /**
     * Replaces any insets listener already set on the view; the callback may receive null when
     * there is no cutout.
     */
    public static final void setCutoutListener(View $this$onCutout, Function1<? super DisplayCutoutCompat, Unit> listener) {
        Intrinsics.checkNotNullParameter($this$onCutout, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");
        ViewCompat.setOnApplyWindowInsetsListener($this$onCutout, (view, windowInsets) -> applyCutoutInsets(listener, $this$onCutout, view, windowInsets));
    }

    /**
     * Takes the listener and the view as captured values alongside the callback's own arguments,
     * so it can remove itself from that view afterwards.
     */
    private static final WindowInsetsCompat applyCutoutInsets(Function1 $listener, View $this_onCutout, View view, WindowInsetsCompat windowInsets) {
        Intrinsics.checkNotNullParameter($listener, "$listener");
        Intrinsics.checkNotNullParameter($this_onCutout, "$this_onCutout");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
        // The listener runs with windowInsets.getDisplayCutout() from the first insets delivered.
        $listener.invoke(windowInsets.getDisplayCutout());
        // Passes null to setOnApplyWindowInsetsListener in place of the lambda set above. The insets go back unchanged.
        ViewCompat.setOnApplyWindowInsetsListener($this_onCutout, null);
        return windowInsets;
    }

    public static final void underline(TextView $this$underline) {
        Intrinsics.checkNotNullParameter($this$underline, "<this>");
        // OR-ing the flag keeps the existing paint flags, and calling this again changes nothing.
        $this$underline.setPaintFlags($this$underline.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

}
