/*
 * Gives typed access to the five children of the activity_search layout under a ConstraintLayout
 * root. inflate builds the tree and calls bind. bind looks up each child by id in field order,
 * throws on the first one missing, and passes the results to the private constructor, which stores
 * them in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.syvonix.loolookids.R;
import net.syvonix.loolookids.ui.common.LooLooRoundButton;

import androidx.viewbinding.ViewBindings;

public final class SearchBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final LooLooRoundButton backButton;

   @NonNull
   public final EditText searchEditText;

   @NonNull
   public final ImageView clearImage;

   @NonNull
   public final LinearLayout searchLayout;

   @NonNull
   public final RecyclerView recyclerView;

   private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull LooLooRoundButton backButton,
       @NonNull EditText searchEditText, @NonNull ImageView clearImage,
       @NonNull LinearLayout searchLayout, @NonNull RecyclerView recyclerView) {
     this.rootView = rootView;
     this.backButton = backButton;
     this.searchEditText = searchEditText;
     this.clearImage = clearImage;
     this.searchLayout = searchLayout;
     this.recyclerView = recyclerView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
       boolean attachToParent) {
     // Inflates without attaching, so the result is the layout root. A non-null parent only
     // provides its LayoutParams.
     View root = inflater.inflate(R.layout.activity_search, parent, false);
     // Requires a non-null parent in this case, or addView throws NullPointerException.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static SearchBinding bind(@NonNull View rootView) {
     // Every required child must be present; otherwise the first missing id is reported.
     int id;
     // A break leaves id holding the id that failed, which the code after the block reports. If
     // etSearch and vRecycler are both missing, only etSearch is named.
     missingId: {
       id = R.id.btBack;
       LooLooRoundButton backButton = (LooLooRoundButton) ViewBindings.findChildViewById(rootView, id);
       if (backButton == null) {
         break missingId;
       }

       id = R.id.etSearch;
       // The cast needs an EditText or a subclass under etSearch, or it throws ClassCastException.
       EditText searchEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
       if (searchEditText == null) {
         break missingId;
       }

       id = R.id.ivClear;
       ImageView clearImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
       if (clearImage == null) {
         break missingId;
       }

       id = R.id.llSearch;
       LinearLayout searchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
       if (searchLayout == null) {
         break missingId;
       }

       id = R.id.vRecycler;
       RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
       if (recyclerView == null) {
         break missingId;
       }

       // Reached only after all five lookups succeed. The root cast needs the layout root to be a
       // ConstraintLayout.
       return new SearchBinding((ConstraintLayout) rootView, backButton, searchEditText, clearImage,
           searchLayout, recyclerView);
     }
     // getResourceName gives the full package:type/entry name for the id that stopped the lookups.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
