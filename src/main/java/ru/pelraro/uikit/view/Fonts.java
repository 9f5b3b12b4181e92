package ru.pelraro.uikit.view;

/**
 * The app's font files under assets/fonts, by the ordinal the font attributes of the views use.
 */
public enum Fonts {
    FONT_ROBOTO_MEDIUM("Roboto-Medium"),
    ROBOTO_REGULAR_TTF("Roboto-Regular"),
    MAIL_SANS_ROMAN_MEDIUM_TTF("MailSans-RomanMedium");

    private final String font;

    Fonts(String font) {
        this.font = font;
    }

    /**
     * The font file name without its ".ttf" extension.
     */
    public String getFont() {
        return font;
    }
}
