/*
 * ImageView extensions for loading images: resource and URL loads go through Picasso and are
 * cropped to circles, while GIF resources go through Glide without cropping.
 */
package util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ImageViewUtilsKt {

    public static final void loadResource(ImageView $this$loadResource, int resId) {
        Intrinsics.checkNotNullParameter($this$loadResource, "<this>");
        // Cancelling first keeps an earlier Picasso request on this view from finishing later and
        // replacing the new image.
        Picasso.get().cancelRequest($this$loadResource);
        Picasso.get().load(resId).transform(new CircleTransformation()).into($this$loadResource);
    }

    public static final void loadUrl(ImageView $this$loadUrl, String url) {
        Intrinsics.checkNotNullParameter($this$loadUrl, "<this>");
        Picasso.get().cancelRequest($this$loadUrl);
        // A null url, or a blank one, loads nothing. The preceding call still runs.
        if (url != null && !StringsKt.isBlank(url)) {
            Picasso.get().load(url).transform(new CircleTransformation()).into($this$loadUrl);
        }
    }

    public static final void loadGif(ImageView $this$loadGif, int resId) {
        Intrinsics.checkNotNullParameter($this$loadGif, "<this>");
        // No Picasso request on the view is cancelled here, and no circle transformation applies.
        Glide.with($this$loadGif.getContext()).asGif().load(resId).into($this$loadGif);
    }

}
