/*
 * Shows a LoadingDialog and runs a once-per-second countdown on the main looper, calling
 * onFinished and closing the dialog when the count is spent. show starts the ticking, and dismiss
 * cancels the pending tick and drops the dialog. The Companion exposes the static cached drawable
 * and message that LoadingDialog reads while building its views.
 */
package app.splash.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import app.functional2.Function0;

import kotlin.Unit;

/** Shows the loading dialog and counts it down once per second. */
public final class SplashCountdown {
    public static final Companion Companion = new Companion();
    private static Drawable cachedDrawable;
    private static String cachedMessage;
    private LoadingDialog dialog;


    private Handler handler;
    private Runnable tickRunnable;
    /** Callback invoked once countdown hits zero. */
    private Function0<Unit> onFinished;

    public static final Drawable getCachedDrawable() {
        return cachedDrawable;
    }

    public static final String getCachedMessage() {
        return cachedMessage;
    }

    //region countdown

    private void startTicking(Context context) {
        // A one-element array because the lambda cannot reassign a captured local; each
        // startTicking call starts a fresh count of 3.
        final int[] countdown = {3};

        // Tied to the main looper, so ticks and dialog updates run on the UI thread.
        handler = new Handler(context.getMainLooper());

        tickRunnable = () -> {
            int count = countdown[0];
            // Trace: ticks after 1, 2 and 3 seconds show 2, 1 and 0; the tick after 4 seconds
            // finds 0, calls onFinished, then dismisses.
            if (count <= 0) {
                if (onFinished != null) {
                    onFinished.invoke();
                }
                dismiss();
            } else {
                count--;
                countdown[0] = count;
                if(dialog != null){
                    dialog.setCountdown(count);
                }
                // dismiss sets tickRunnable to null, so a tick that runs after dismiss does not
                // reschedule.
                if (tickRunnable != null && handler != null) {
                    handler.postDelayed(tickRunnable, 1000L);
                }
            }
        };
        if (handler != null) {
            handler.postDelayed(tickRunnable, 1000L);
        }
    }
    //endregion

    //region configuration

    public final void setOnFinished(Function0<Unit> onFinished) {
        this.onFinished = onFinished;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Drawable getDrawable() {
            return getCachedDrawable();
        }

        public final String getMessage() {
            return getCachedMessage();
        }
    }

    public final void show(Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // A running countdown stops, so only the new one ticks.
        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }
        LoadingDialog newDialog = new LoadingDialog(context);
        dialog = newDialog;
        newDialog.show();
        // initial countdown value: 3
        startTicking(context);
    }
    //endregion

    //region cleanup

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;

        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }

        // Clearing the runnable stops the tick's rescheduling check; show creates a new one.
        tickRunnable = null;
    }

}
//endregion
