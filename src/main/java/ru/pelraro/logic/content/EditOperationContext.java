/*
 * Serializable facts about where an edit runs: folders, newsletters, mail-view or search origin.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;

public interface EditOperationContext extends Serializable {

    long[] getFolders();

    boolean hasNewsletters();

    boolean isOpenedFromMailView();

    boolean isSearchContext();
}
