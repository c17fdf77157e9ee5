/*
 * Resolves the close button, the language row container and the loading overlay of
 * activity_language into final fields. Each lookup goes through ViewBindings.findChildViewById.
 * inflate builds the tree and passes it to bind, and bind can also take a root that is already
 * inflated. The class implements no ViewBinding interface, so callers get the root only through
 * this type's getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_language: the close button, the container of the language rows and the
 * loading overlay.
 */
public final class ActivityLanguageBinding {
   @NonNull
   private final RelativeLayout rootView;

   @NonNull
   public final LooLooRoundButton backButton;

   @NonNull
   public final LinearLayout languagesContainer;

   @NonNull
   public final RelativeLayout progressView;

   private ActivityLanguageBinding(@NonNull RelativeLayout rootView,
       @NonNull LooLooRoundButton backButton, @NonNull LinearLayout languagesContainer,
       @NonNull RelativeLayout progressView) {
     this.rootView = rootView;
     this.backButton = backButton;
     this.languagesContainer = languagesContainer;
     this.progressView = progressView;
   }

   @NonNull
   public RelativeLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflated unattached so the layout root comes back. Any attaching is done just below, and
     // then parent must be non-null.
     View root = inflater.inflate(R.layout.activity_language, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static ActivityLanguageBinding bind(@NonNull View rootView) {
     int id;
     // Lookups run btClose, llLanguages, vLoading in that order. If llLanguages is absent, the
     // message names it and vLoading is never checked.
     missingId: {
       id = R.id.btClose;
       // The cast throws a ClassCastException if the view under btClose is not a
       // LooLooRoundButton. The two casts below work the same way.
       LooLooRoundButton backButton = (LooLooRoundButton) ViewBindings.findChildViewById(rootView, id);
       if (backButton == null) {
         break missingId;
       }

       id = R.id.llLanguages;
       LinearLayout languagesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (languagesContainer == null) {
         break missingId;
       }

       id = R.id.vLoading;
       RelativeLayout progressView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
       if (progressView == null) {
         break missingId;
       }

       // rootView must be a RelativeLayout, and this cast runs only after all three views were
       // found.
       return new ActivityLanguageBinding((RelativeLayout) rootView, backButton, languagesContainer,
           progressView);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
