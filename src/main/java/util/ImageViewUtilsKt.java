package util;

import android.widget.ImageView;

import com.squareup.picasso.q_2;

public final class ImageViewUtilsKt {

    public static final void loadResource(ImageView $this$loadResource, int resId) {
        yb.m_2.f($this$loadResource, "<this>");
        q_2.h().b($this$loadResource);
        // Resources and urls both go through CircleTransformation. loadGif does not.
        q_2.h().j(resId).k(new CircleTransformation()).e($this$loadResource);
    }

    public static final void loadUrl(ImageView $this$loadUrl, String url) {
        yb.m_2.f($this$loadUrl, "<this>");
        q_2.h().b($this$loadUrl);
        // A null url, or one that fc.f_2.n accepts, loads nothing. The preceding call still runs.
        if (url != null && !fc.f_2.n(url)) {
            q_2.h().l(url).k(new CircleTransformation()).e($this$loadUrl);
        }
    }

    public static final void loadGif(ImageView $this$loadGif, int resId) {
        yb.m_2.f($this$loadGif, "<this>");
        com.bumptech.glide.b_2.t($this$loadGif.getContext()).o().K0(resId).I0($this$loadGif);
    }

}
