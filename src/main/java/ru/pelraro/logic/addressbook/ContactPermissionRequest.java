package ru.pelraro.logic.addressbook;

/**
 * The list row asking for the contacts permission; choosing it requests READ_CONTACTS. The tag
 * names the screen that asks.
 */
public class ContactPermissionRequest {

    private final String requestTag;

    public ContactPermissionRequest(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getRequestTag() {
        return requestTag;
    }
}
