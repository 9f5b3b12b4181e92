package ru.pelraro.ui.fragments.mailbox;

/**
 * Click wiring of the floating reply menu for one of its states. A state applies itself as soon
 * as it is created, which is how ReplyMenuFragment switches between them.
 */
public abstract class FloatingMenuState {

    protected final ReplyMenuFragment fragment;

    protected FloatingMenuState(ReplyMenuFragment fragment) {
        this.fragment = fragment;
        applyState();
    }

    public abstract void applyState();
}
