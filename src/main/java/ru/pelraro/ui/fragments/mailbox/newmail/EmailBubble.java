/*
 * Pairs an email address with a display name; the one-argument constructor uses the address as the
 * name too.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

public final class EmailBubble {
    final String address;
    final String displayName;

    public EmailBubble(final String address) {
        this(address, address);
    }

    public String getAddress() {
        return address;
    }

    public EmailBubble(final String address, final String displayName) {
        this.address = address;
        this.displayName = displayName;
    }
}
