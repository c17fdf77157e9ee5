/*
 * Immutable value that pairs a character sequence with an integer scale, with equality and hashing
 * based on both fields.
 */
package app.video;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiData {

    private final CharSequence emoji;
    private final int scale;
    public EmojiData(CharSequence emoji, int scale) {
        this.emoji = emoji;
        this.scale = scale;
    }

    public final CharSequence getEmoji() {
        return emoji;
    }

    public final int getScale() {
        return scale;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EmojiData)) {
            return false;
        } else {
            EmojiData that = (EmojiData)other;
            // Compares using the sequence's own equals, so a String and a StringBuilder with the
            // same characters are not equal; two null emojis are equal.
            if (!Intrinsics.areEqual(this.emoji, that.emoji)) {
                return false;
            } else {
                return this.scale == that.scale;
            }
        }
    }

    @Override
    public int hashCode() {
        // A null emoji hashes as 0, which matches the null-equals-null rule. Example: a null emoji
        // with scale 2 hashes to 2.
        int emojiHash = this.emoji == null ? 0 : this.emoji.hashCode();
        return emojiHash * 31 + this.scale;
    }

    @Override
    public String toString() {
        return "EmojiData(emoji=" + this.emoji + ", scale=" + this.scale + ")";
    }
}
