// Stand-in for androidx.emoji:emoji-bundled (not served): the config for the bundled emoji set.
// No font file is bundled here; the platform font draws the emoji.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
  public BundledEmojiCompatConfig(Context context) {
  }
}
