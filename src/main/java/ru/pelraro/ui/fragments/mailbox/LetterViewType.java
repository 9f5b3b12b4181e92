/*
 * Enumerates three letter view types: TO, FROM and CC.
 */
package ru.pelraro.ui.fragments.mailbox;

public enum LetterViewType {
    TO,
    FROM,
    CC
}
