package ru.pelraro.ui.fragments.mailbox;

public class ExpandedMenuState extends FloatingMenuState {

    public ExpandedMenuState(ReplyMenuFragment menuHolder) {
        super(menuHolder);
    }

    /**
     * When expanded, the container, the main button and both action items take clicks. A click on
     * the container collapses the menu; the main button acts by its current state.
     */
    @Override
    public void applyState() {
        fragment.getMenuRoot().setOnClickListener(v -> fragment.getFloatingMenu().collapse());
        fragment.getMainButton().setOnClickListener(fragment.getMainButton());
        fragment.getMainButton().setClickable(true);
        fragment.getForwardItem().getButton().setClickable(true);
        fragment.getReplyItem().getButton().setClickable(true);
    }
}
