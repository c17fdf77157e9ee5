package util;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.q0_2;
import androidx.core.view.q1_2;

public final class ViewUtilsKt {

    public static final void setCutoutListener(View $this$onCutout, xb.l_2<? super androidx.core.view.m_2, lb.t_2> listener) {
        yb.m_2.f($this$onCutout, "<this>");
        yb.m_2.f(listener, "listener");
        // The lambda keeps both this view and the listener until it is replaced.
        q0_2.G0($this$onCutout, (view, windowInsets) -> applyCutoutInsets(listener, $this$onCutout, view, windowInsets));
    }

    private static final androidx.core.view.q1_2 applyCutoutInsets(xb.l_2 $listener, View $this_onCutout, View view, q1_2 windowInsets) {
        yb.m_2.f($listener, "$listener");
        yb.m_2.f($this_onCutout, "$this_onCutout");
        yb.m_2.f(view, "<anonymous parameter 0>");
        yb.m_2.f(windowInsets, "windowInsets");
        // The listener runs with windowInsets.e() from the first insets delivered.
        $listener.b(windowInsets.e());
        // Passes null to G0 in place of the lambda set above. The insets go back unchanged.
        q0_2.G0($this_onCutout, null);
        return windowInsets;
    }

    public static final void underline(TextView $this$underline) {
        yb.m_2.f($this$underline, "<this>");
        // ORs the flag in, so existing paint flags are kept.
        $this$underline.setPaintFlags($this$underline.getPaintFlags() | 8);
    }

}
