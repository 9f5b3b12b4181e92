package ru.pelraro.ui.fragments.mailbox;

public class ExpandedMenuState extends FloatingMenuState {

    public ExpandedMenuState(ReplyMenuFragment menuHolder) {
        super(menuHolder);
    }

    /**
     * When expanded, the container, the main button and both action items take clicks. The main
     * button's listener comes from the fragment's current menu state.
     */
    @Override
    public void setupClickListeners() {
        menuFragment.getMenuContainer().setOnClickListener(menuFragment.getMenuContainer());
        menuFragment.getMainButton().setOnClickListener(menuFragment.getCurrentMenuState().getMainButtonClickListener());
        menuFragment.getMainButton().setClickable(true);
        menuFragment.getFirstActionItem().getView().setClickable(true);
        menuFragment.getSecondActionItem().getView().setClickable(true);
    }
}
