/*
 * Highlights the first case-insensitive occurrence of a string in a TextView's text by colouring
 * it and enlarging it to 1.25 times its size.
 */
package util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.syvonix.loolookids.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TextViewUtilsKt {
    public static final void highlightText(TextView $this$highlightText, String highlight) {
        Intrinsics.checkNotNullParameter($this$highlightText, "<this>");
        Intrinsics.checkNotNullParameter(highlight, "highlight");
        CharSequence originalText = $this$highlightText.getText();
        Intrinsics.checkNotNullExpressionValue(originalText, "getText(...)");
        CharSequence searchText = $this$highlightText.getText();
        Intrinsics.checkNotNull(searchText);
        // Case-insensitive search for the highlighted part
        int start = StringsKt.indexOf(searchText, highlight, 0, true);
        // end is one past the match; e.g. text "Hello World" with highlight "world" gives start 6
        // and end 11.
        int end = start + highlight.length();
        // No match leaves the text as it is; an empty highlight matches at 0 and gets zero-length
        // spans.
        if (start == -1) return;
        Object span1 = new ForegroundColorSpan(ContextCompat.getColor($this$highlightText.getContext(), R.color.button_yellow_light_start));
        // Spannable text takes the span in place; other text is copied into a SpannableString that
        // is set back on the view.
        if (originalText instanceof Spannable) {
            ((Spannable) originalText).setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString spannableString = SpannableString.valueOf($this$highlightText.getText());
            spannableString.setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            $this$highlightText.setText(spannableString);
        }
        Object span2 = new RelativeSizeSpan(1.25F);
        // Text is read again because the colour step may have replaced it, so the size span goes
        // on the view's current text rather than the older copy.
        CharSequence currentText = $this$highlightText.getText();
        Intrinsics.checkNotNullExpressionValue(currentText, "getText(...)");
        if (currentText instanceof Spannable) {
            ((Spannable) currentText).setSpan(span2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString resizedString = SpannableString.valueOf($this$highlightText.getText());
            resizedString.setSpan(span2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            $this$highlightText.setText(resizedString);
        }
    }
}
