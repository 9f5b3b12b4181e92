package ru.pelraro.ui.fragments.adapter;

/**
 * Builds OptionItemInfo entries bound to a Runnable. Each method stands for a fixed option, chosen
 * by the implementation; the ordinal names mark slots only.
 */
public interface OptionItemInfoFactory {
    OptionsAdapter.OptionItemInfo createOptionItemFirst(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemSecond(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemThird(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemFourth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemFifth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemSixth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemSeventh(Runnable action);

    /**
     * The toggle takes its current state and sits between the seventh and ninth slots.
     */
    OptionsAdapter.OptionItemInfo createToggleOptionItem(boolean isEnabled, Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemNinth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTenth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemEleventh(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwelfth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemThirteenth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemFourteenth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemFifteenth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemSixteenth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemSeventeenth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemEighteenth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemNineteenth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentieth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentyFirst(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentySecond(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentyThird(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentyFourth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentyFifth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentySixth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentySeventh(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentyEighth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemTwentyNinth(Runnable action);

    OptionsAdapter.OptionItemInfo createOptionItemThirtieth(Runnable action);
}
