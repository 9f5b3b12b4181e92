package ru.pelraro.ui.fragments.mailbox;

public class CollapsedMenuState extends FloatingMenuState {
    public CollapsedMenuState(ReplyMenuFragment replyMenuFragment) {
        super(replyMenuFragment);
    }

    @Override
    public void applyState() {
        // In the collapsed state only the main button reacts, through its own listener.
        fragment.getMainButton().setOnClickListener(fragment.getMainButton());
        fragment.getMenuRoot().setOnClickListener(null);
        // setOnClickListener makes a view clickable even with a null listener, so clickable is
        // turned off after it.
        fragment.getMenuRoot().setClickable(false);
        fragment.getForwardItem().getButton().setClickable(false);
        fragment.getReplyItem().getButton().setClickable(false);
    }
}
