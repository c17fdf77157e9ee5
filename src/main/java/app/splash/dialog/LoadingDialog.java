/*
 * Builds the splash loading dialog entirely in code. A full-screen background image holds a
 * RelativeLayout with an icon at the top, a banner pinned to the bottom, a countdown line above
 * the banner and a bold title above that. Sizes are dp values turned into pixels from the screen
 * density. SplashCountdown creates and shows the dialog and updates its countdown text each second
 * through setCountdown.
 */
package app.splash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.images.BackgroundFrameLayout;
import app.images.EmbeddedBitmaps;

import app.theme.ThemeStyles;

public final class LoadingDialog extends Dialog {
    private final EmbeddedBitmaps images = new EmbeddedBitmaps();
    private TextView statusText;

    public LoadingDialog(Context context) {
        super(context);
    }

    public final void setCountdown(int seconds) {
        TextView textView = statusText;
        // Does nothing before onCreate has run, since statusText is still null then.
        if (textView != null) {
            textView.setText(getContext().getString(ThemeStyles.COUNTDOWN_FORMAT, seconds));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside touches cannot close the dialog; only code dismisses it.
        setCancelable(false);
        // Window features must be requested before setContentView, which runs at the end of
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        float density = getContext().getResources().getDisplayMetrics().density;
        // Pixel sizes truncate: at density 1.5, dp10 is 15 and dp12 is 18; at 0.75, dp10 becomes
        // 7.
        int dp10 = (int) (10 * density);
        int dp12 = (int) (12 * density);
        int dp24 = (int) (24 * density);
        int dp40 = (int) (40 * density);

        // Background + root layout
        BackgroundFrameLayout root = new BackgroundFrameLayout(getContext(), null, 0, 6, null);
        root.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        root.setBackground(new BitmapDrawable(root.getResources(), images.getPrimaryBitmap()));

        ImageView icon = new ImageView(getContext());
        // The icon has no position rule, so it sits at the top of the layout with a 40dp height.
        icon.setId(18878482);
        icon.setImageDrawable(SplashCountdown.Companion.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp40);
        params.setMargins(dp12, dp12, dp12, dp12);
        icon.setLayoutParams(params);

        // Bottom banner + layout
        ImageView banner = new ImageView(getContext());
        banner.setId(2171169);
        banner.setImageDrawable(new BitmapDrawable(getContext().getResources(), images.getSecondaryBitmap()));
        banner.setBaselineAlignBottom(true);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp24);
        bannerParams.setMargins(dp12, dp12, dp12, dp12);
        // Pinned to the parent bottom, the banner anchors the stack: the countdown is placed above
        // it by id, and the title above the countdown.
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        banner.setLayoutParams(bannerParams);

        // Countdown text
        TextView countdown = new TextView(getContext());
        countdown.setId(2171217);
        // Starts at 3, matching SplashCountdown's first value before any tick.
        countdown.setText(getContext().getString(ThemeStyles.COUNTDOWN_FORMAT, 3));
        countdown.setTextColor(0xFFFFFFFF);
        countdown.setTextSize(12f);
        countdown.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        countdownParams.setMargins(
                dp24,
                0,
                dp24,
                dp10
        );
        // Refers to the banner's id, so the two ids must stay equal.
        countdownParams.addRule(RelativeLayout.ABOVE, 2171169);
        countdown.setLayoutParams(countdownParams);
        statusText = countdown;

        // Title text
        CharSequence message = SplashCountdown.Companion.getMessage();
        // The title falls back to DEFAULT_MESSAGE when SplashCountdown has no cached message, then
        // is formatted into TITLE_FORMAT.
        if (message == null) {
            message = getContext().getString(ThemeStyles.DEFAULT_MESSAGE);
        }
        String text = getContext().getString(ThemeStyles.TITLE_FORMAT, message);
        TextView title = new TextView(getContext());
        title.setId(2172753);
        title.setText(text);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(14f);
        title.setTypeface(null, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        titleParams.setMargins(
                dp24,
                0,
                dp24,
                dp10
        );
        // Refers to the countdown's id, placing the title directly above it.
        titleParams.addRule(RelativeLayout.ABOVE, 2171217);
        title.setLayoutParams(titleParams);

        // The relative-layout rules above take effect only inside a RelativeLayout.
        RelativeLayout content = new RelativeLayout(getContext());
        content.addView(icon);
        content.addView(banner);
        content.addView(countdown);
        content.addView(title);
        // The content fills the root, so the bottom-aligned banner sits at the dialog's bottom
        // edge.
        root.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        setContentView(root);
    }
}
