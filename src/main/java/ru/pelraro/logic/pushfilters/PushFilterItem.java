package ru.pelraro.logic.pushfilters;

/**
 * A push filter of one item (a folder, a service or a social network) of an account.
 */
public interface PushFilterItem extends PushFilter {

    String getAccount();

    Long getItemId();

    void setState(boolean state);
}
