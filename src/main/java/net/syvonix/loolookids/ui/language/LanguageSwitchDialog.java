/*
 * Asks the user to confirm a language switch. Factory.newInstance stores both language names as
 * arguments. onCreateDialog formats them into a message and builds an AlertDialog with confirm and
 * cancel buttons. onAttach picks the listener that confirm forwards to, and onDetach clears it so
 * the detached dialog keeps no reference. Cancel calls dismiss; confirm relies on AlertDialog
 * closing itself after a button click.
 */
package net.syvonix.loolookids.ui.language;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class LanguageSwitchDialog extends DialogFragment {

    /**
     * A shared instance reachable through a static field, because Factory's constructor is
     * private.
     */
    static public final Factory factory = new Factory();
    /**
     * Null before onAttach and after onDetach, which is why onConfirmClicked checks it first.
     */
    private LanguageConfirmationDialogListener listener;

    public LanguageSwitchDialog() {
    }

    @SuppressWarnings("all")
    private static final void onConfirmClicked(@NonNull LanguageSwitchDialog fragment, DialogInterface dialogInterface, int i) {
        LanguageConfirmationDialogListener listener = fragment.listener;
        if (listener != null)
            listener.onLanguageConfirmed();
    }

    @SuppressWarnings("all")
    private static final void onCancelClicked(@NonNull LanguageSwitchDialog fragment, DialogInterface dialogInterface, int i) {
        fragment.dismiss();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        // Missing arguments or keys become empty strings, so the message never shows the text
        // null.
        Bundle currentArgs = this.getArguments();
        String currentLanguage = currentArgs != null ? currentArgs.getString("argCurrent") : null;
        if (currentLanguage == null) {
            currentLanguage = "";
        }
        Bundle newArgs = this.getArguments();
        String newLanguage = newArgs != null ? newArgs.getString("argNew") : null;
        if (newLanguage == null) {
            newLanguage = "";
        }
        // The format string takes the current language as its first argument and the new one as
        // its second.
        String message = this.getString(net.syvonix.loolookids.R.string.language_switch_message, new Object[]{currentLanguage, newLanguage});
        FragmentActivity activity = this.getActivity();
        AlertDialog dialog1;
        // Without a host activity no dialog is built, and the method throws IllegalStateException
        // rather than return null.
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Captures the fragment for the anonymous listeners, inside which this refers to the
            // listener itself.
            final LanguageSwitchDialog fragment = this;
            builder.setMessage(message).setPositiveButton(net.syvonix.loolookids.R.string.misc_confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    LanguageSwitchDialog.onConfirmClicked(fragment, dialog, which);
                }
            }).setNegativeButton(net.syvonix.loolookids.R.string.common_cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    LanguageSwitchDialog.onCancelClicked(fragment, dialog, which);
                }
            });
            dialog1 = builder.create();
        } else {
            dialog1 = null;
        }

        if (dialog1 == null) {
            throw new IllegalStateException("Activity cannot be null");
        } else {
            return dialog1;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A parent fragment takes priority over the host. Whichever is chosen must implement
        // LanguageConfirmationDialogListener, or the cast throws ClassCastException.
        Fragment parent = this.getParentFragment();
        if (parent != null) {
            this.listener = (LanguageConfirmationDialogListener) parent;
        } else {
            this.listener = (LanguageConfirmationDialogListener) context;
        }
    }

    public static final class Factory {

        private Factory() {
        }

        @NonNull
        public final LanguageSwitchDialog newInstance(@NonNull String currentLanguage, @NonNull String newLanguage) {
            // Passing the names through the arguments Bundle under argCurrent and argNew, the keys
            // onCreateDialog reads, lets them survive when the framework recreates the fragment
            // through its no-argument constructor.
            LanguageSwitchDialog fragment = new LanguageSwitchDialog();
            Bundle args = new Bundle();
            args.putString("argCurrent", currentLanguage);
            args.putString("argNew", newLanguage);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
