package util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import net.syvonix.loolookids.R;

public final class TextViewUtilsKt {
    /**
     * Marks only the first case-insensitive match. Without a match the text is left untouched.
     */
    public static final void highlightText(TextView $this$highlightText, String highlight) {
        yb.m_2.f($this$highlightText, "<this>");
        yb.m_2.f(highlight, "highlight");
        CharSequence originalText = $this$highlightText.getText();
        yb.m_2.e(originalText, "getText(...)");
        CharSequence searchText = $this$highlightText.getText();
        yb.m_2.c(searchText);
        // Case-insensitive search for the highlighted part
        int start = fc.f_2.J(searchText, highlight, 0, true, 2, null);
        // For "Hello World" and "world": start 6, end 11. When there is no match, end is computed
        // but unused.
        int end = start + highlight.length();
        if (start == -1) return;
        Object span1 = new ForegroundColorSpan(androidx.core.content.a_2.d($this$highlightText.getContext(), R.color.button_yellow_light_start));
        CharSequence textToColor = originalText;
        // Spannable text is changed in place. Otherwise a SpannableString copy replaces the view's
        // text.
        if (textToColor instanceof Spannable) {
            ((Spannable) originalText).setSpan(span1, start, end, 33);
        } else {
            SpannableString spannableString = SpannableString.valueOf($this$highlightText.getText());
            spannableString.setSpan(span1, start, end, 33);
            $this$highlightText.setText(spannableString);
        }
        Object span2 = new RelativeSizeSpan(1.25F);
        // Read again because the step above may have replaced the text. The same range is reused,
        // so the text length must not have changed.
        CharSequence currentText = $this$highlightText.getText();
        yb.m_2.e(currentText, "getText(...)");
        CharSequence textToResize = currentText;
        if (textToResize instanceof Spannable) {
            ((Spannable) currentText).setSpan(span2, start, end, 33);
        } else {
            SpannableString resizedString = SpannableString.valueOf($this$highlightText.getText());
            resizedString.setSpan(span2, start, end, 33);
            $this$highlightText.setText(resizedString);
        }
    }
}
