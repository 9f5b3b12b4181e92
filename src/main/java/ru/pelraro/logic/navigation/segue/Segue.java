/*
 * Contract for turning a link into a NavigatorPendingAction; the segues here return null for links
 * they do not handle.
 */
package ru.pelraro.logic.navigation.segue;

import java.util.Map;

import ru.pelraro.logic.navigation.NavigatorPendingAction;

public interface Segue {

    NavigatorPendingAction createPendingAction(String link);

    NavigatorPendingAction getPendingAction(String link, Map<String, String> additionalData);
}
