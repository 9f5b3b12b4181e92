/*
 * Contract for fetching a helper by id and applying helper update transactions.
 */
package ru.pelraro.config;

import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;

public interface HelpersStorage {

    Helper getHelper(int id);

    void updateHelper(HelperUpdateTransaction transaction);
}
