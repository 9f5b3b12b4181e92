package ru.pelraro.ui.fragments.mailbox;

public class CollapsedMenuState extends FloatingMenuState {
    public CollapsedMenuState(ReplyMenuFragment replyMenuFragment) {
        super(replyMenuFragment);
    }

    @Override
    public void applyState() {
        // In the collapsed state only the main button reacts, using the menu controller's
        // listener.
        fragment.getMainButton().setOnClickListener(fragment.getMenuController().getMainButtonClickListener());
        fragment.getBackgroundView().setOnClickListener(null);
        // setOnClickListener makes a view clickable even with a null listener, so clickable is
        // turned off after it.
        fragment.getBackgroundView().setClickable(false);
        fragment.getFirstMenuItem().getView().setClickable(false);
        fragment.getSecondMenuItem().getView().setClickable(false);
    }
}
