/*
 * Gives typed access to the two image views of the activity_splash layout under a ConstraintLayout
 * root. inflate builds the tree and calls bind. bind looks up both images and throws naming the
 * first missing id. Otherwise it hands them to the private constructor, which stores them in final
 * fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.syvonix.loolookids.R;

import androidx.viewbinding.ViewBindings;

public final class SplashBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ImageView backgroundImage;

   @NonNull
   public final ImageView logoImage;

   private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundImage,
       @NonNull ImageView logoImage) {
     this.rootView = rootView;
     this.backgroundImage = backgroundImage;
     this.logoImage = logoImage;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
     View root = inflater.inflate(R.layout.activity_splash, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static SplashBinding bind(@NonNull View rootView) {
     // Holds the id currently being looked up, so a break out of the block below reports the view
     // that was not found. If both images are missing, ivBackground is reported.
     int id;
     missingId: {
       id = R.id.ivBackground;
       ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
       if (backgroundImage == null) {
         break missingId;
       }

       id = R.id.ivLogo;
       ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
       if (logoImage == null) {
         break missingId;
       }

       // Reached only when both images were found. The cast needs the layout root to be a
       // ConstraintLayout.
       return new SplashBinding((ConstraintLayout) rootView, backgroundImage, logoImage);
     }
     // Builds a package:type/entry name from the failing id, and the next line throws it as
     // NullPointerException.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
