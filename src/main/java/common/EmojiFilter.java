package common;

/**
 * Tells whether input holds emoji.
 */
public class EmojiFilter {
    /**
     * True when any code point lies in the emoji and pictograph blocks (U+1F000-U+1FAFF,
     * U+2600-U+27BF, U+2B00-U+2BFF) or is an emoji joiner or presentation selector.
     */
    public static boolean containsEmoji(String source) {
        for (int i = 0; i < source.length(); ) {
            int c = source.codePointAt(i);
            if ((c >= 0x1F000 && c <= 0x1FAFF) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)
                    || c == 0x200D || c == 0x20E3 || c == 0xFE0F) {
                return true;
            }
            i += Character.charCount(c);
        }
        return false;
    }
}
