// Stand-in for androidx.emoji:emoji (not served): EmojiButton, a Button whose text goes through
// EmojiCompat once EmojiCompat has been set up.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.emoji.text.EmojiCompat;

public class EmojiButton extends Button {

  public EmojiButton(Context context) {
    super(context);
  }

  public EmojiButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmojiButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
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
