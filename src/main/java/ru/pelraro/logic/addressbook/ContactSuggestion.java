/*
 * Suggestion value holding an e-mail, a display name and a priority, copied from a Contact or
 * given directly, plus a suggestion type that can be changed later. Identity rests on the e-mail
 * alone: equals and hashCode both use it. Two suggestions for the same address with different
 * names, priorities or types therefore count as duplicates in hash-based collections.
 */
package ru.pelraro.logic.addressbook;

import ru.pelraro.domain.Contact;

public class ContactSuggestion implements Suggestion {
    private final String email;
    private final String displayName;
    private final int priority;
    /**
     * Unlike the other fields this one is not final, because setSuggestionType replaces it after
     * construction. It takes no part in equals or hashCode.
     */
    private AddressbookAutoCompleteAdapter.SuggestionType suggestionType;


    /**
     * E-mail, display name and priority are read from the contact once, so later changes to the
     * contact are not reflected here.
     */
    public ContactSuggestion(Contact contact, AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.email = contact.getEmail();
        this.displayName = contact.getDisplayName();
        this.priority = contact.getPriority();
        this.suggestionType = suggestionType;
    }

    public ContactSuggestion(String email, String displayName, int priority, AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.email = email;
        this.displayName = displayName;
        this.priority = priority;
        this.suggestionType = suggestionType;

    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public AddressbookAutoCompleteAdapter.SuggestionType getSuggestionType() {
        return suggestionType;
    }

    public void setSuggestionType(AddressbookAutoCompleteAdapter.SuggestionType suggestionType) {
        this.suggestionType = suggestionType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a
        // ContactSuggestion, even with the same e-mail.
        if (o == null || getClass() != o.getClass()) return false;

        ContactSuggestion that = (ContactSuggestion) o;

        // Requires a non-null e-mail on this instance; otherwise both this call and hashCode throw
        // NullPointerException.
        return email.equals(that.email);

    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int hashCode() {
        return email.hashCode();
    }

    @Override
    public String toString() {
        return "" + email + " : " + displayName + " : " + priority + " : " + suggestionType;
    }

}
