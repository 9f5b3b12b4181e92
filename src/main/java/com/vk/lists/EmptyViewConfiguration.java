package com.vk.lists;

/** Gives the text a paginated list shows when a load brought no items. */
public interface EmptyViewConfiguration {
    CharSequence getEmptyText();
}
