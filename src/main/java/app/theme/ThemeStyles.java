/*
 * Three named int constants, so callers use names, not raw values.
 */
package app.theme;

public final class ThemeStyles {

    public static final int DEFAULT_MESSAGE = 2132017706;
    public static final int TITLE_FORMAT = 2132017707;
    public static final int COUNTDOWN_FORMAT = 2132017708;
}
