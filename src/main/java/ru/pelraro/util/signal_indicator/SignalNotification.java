/*
 * Immutable holder for the signal indicator notification: every field is set once in the
 * constructor and only read back.
 */
package ru.pelraro.util.signal_indicator;

/**
 * What the signal indicator notification shows: its id, small icon, text and title.
 */
public class SignalNotification {

    private final int id;
    private final int smallIcon;
    private final String text;
    private final String title;

    /**
     * No argument is checked, so text and title may be null.
     */
    public SignalNotification(int id, int smallIcon, String text, String title) {
        this.id = id;
        this.smallIcon = smallIcon;
        this.text = text;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
