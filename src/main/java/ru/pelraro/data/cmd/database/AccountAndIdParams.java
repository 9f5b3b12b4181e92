package ru.pelraro.data.cmd.database;

import ru.pelraro.network.AccountAndIDParams;

/**
 * The (id, account) parameters of the database commands that load or change one entity of an
 * account; the pair itself is {@link AccountAndIDParams}.
 */
public class AccountAndIdParams<T> extends AccountAndIDParams<T> {

    public AccountAndIdParams(T id, String account) {
        super(id, account);
    }
}
