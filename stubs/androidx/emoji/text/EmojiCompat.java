// Stand-in for androidx.emoji:emoji (not served). No emoji font is bundled here: the platform
// font draws the emoji, and process() marks each emoji in a text with an EmojiSpan.
package androidx.emoji.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

public class EmojiCompat {
  public static final int LOAD_STATE_LOADING = 0;
  public static final int LOAD_STATE_SUCCEEDED = 1;
  public static final int LOAD_STATE_FAILED = 2;

  private static volatile EmojiCompat instance;
  private final Config config;

  private EmojiCompat(Config config) {
    this.config = config;
  }

  /**
   * Each call here replaces the instance and its config; the library keeps the first instance and
   * ignores later init calls.
   */
  public static EmojiCompat init(Config config) {
    instance = new EmojiCompat(config);
    return instance;
  }

  public static EmojiCompat get() {
    EmojiCompat result = instance;
    if (result == null) {
      throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
    }
    return result;
  }

  public int getLoadState() {
    // Always succeeded here, as nothing loads; the library reports loading until its font is
    // ready.
    return LOAD_STATE_SUCCEEDED;
  }

  /** Returns the text with an EmojiSpan over each emoji sequence (joined by ZWJ, with modifiers). */
  public CharSequence process(CharSequence text) {
    if (text == null || text.length() == 0) {
      return text;
    }
    Spannable result = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
    int i = 0;
    while (i < text.length()) {
      int cp = Character.codePointAt(text, i);
      if (!isEmoji(cp)) {
        i += Character.charCount(cp);
        continue;
      }
      int start = i;
      i += Character.charCount(cp);
      while (i < text.length()) {
        int next = Character.codePointAt(text, i);
        if (next == 0x200D && i + 1 < text.length()) {
          i += 1 + Character.charCount(Character.codePointAt(text, i + 1));
        } else if (next == 0xFE0F || (next >= 0x1F3FB && next <= 0x1F3FF) || (next >= 0x1F1E6 && next <= 0x1F1FF && isRegional(cp))) {
          i += Character.charCount(next);
        } else {
          break;
        }
      }
      if (config.replaceAll || cp >= 0x1F000) {
        result.setSpan(new EmojiSpan(), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return result;
  }

  private static boolean isRegional(int cp) {
    return cp >= 0x1F1E6 && cp <= 0x1F1FF;
  }

  private static boolean isEmoji(int cp) {
    return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF);
  }

  public abstract static class Config {
    boolean replaceAll;

    protected Config() {
    }

    public Config setReplaceAll(boolean replaceAll) {
      this.replaceAll = replaceAll;
      return this;
    }
  }
}
