package ru.pelraro.data.cmd.server;

/**
 * Keeps, per account, whether the user has any enabled mail filter.
 */
public interface UserFiltersStorage {

    void setHasFilters(String login, boolean hasFilters);
}
