// Stand-in for androidx.emoji:emoji (not served): EmojiTextView, a TextView whose text goes through
// EmojiCompat once EmojiCompat has been set up.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.emoji.text.EmojiCompat;

public class EmojiTextView extends TextView {

  public EmojiTextView(Context context) {
    super(context);
  }

  public EmojiTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setText(CharSequence text, BufferType type) {
    CharSequence shown = text;
    try {
      shown = EmojiCompat.get().process(text);
    } catch (IllegalStateException notInitialised) {
      // Without EmojiCompat the platform font draws the text as it is.
    }
    super.setText(shown, type);
  }
}
