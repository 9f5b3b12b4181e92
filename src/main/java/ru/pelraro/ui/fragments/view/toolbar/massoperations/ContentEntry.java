package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import ru.pelraro.ui.fragments.mailbox.UiRole;

/**
 * One entry of the mass-operations toolbar: the action it runs and the string resource that
 * titles it.
 */
public class ContentEntry {

    @NonNull
    private final UiRole action;
    @StringRes
    private final int title;

    public ContentEntry(@NonNull UiRole action, @StringRes int title) {
        this.action = action;
        this.title = title;
    }

    @NonNull
    public UiRole getAction() {
        return action;
    }

    @StringRes
    public int getTitle() {
        return title;
    }
}
