package app.theme;

/**
 * Three consecutive constants; each must stay distinct.
 */
public final class ThemeStyles {

    public static final int THEME_STYLE_ONE = 2132017706;
    public static final int THEME_STYLE_TWO = 2132017707;
    public static final int THEME_STYLE_THREE = 2132017708;
}
