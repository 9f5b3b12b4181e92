package ru.pelraro.logic.addressbook;

/**
 * The "email to myself" row for the user's own address. It is put on top of the list; whether its
 * email line was shown is reported to analytics when it is chosen.
 */
public class EmailToMyselfSuggestion implements Suggestion {

    private final String email;
    private boolean emailVisible;

    public EmailToMyselfSuggestion(String email) {
        this.email = email;
    }

    @Override
    public String getEmail() {
        return email;
    }

    /**
     * The own address is its own name (the row shows a localized label instead).
     */
    @Override
    public String getDisplayName() {
        return email;
    }

    /**
     * Ranked above every contact.
     */
    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public void setEmailVisible(boolean emailVisible) {
        this.emailVisible = emailVisible;
    }

    /**
     * Whether the email line was shown in the row (the analytics value of a click).
     */
    public boolean getAnalyticsValue() {
        return emailVisible;
    }

    @Override
    public String toString() {
        return "EmailToMyself: " + email;
    }
}
