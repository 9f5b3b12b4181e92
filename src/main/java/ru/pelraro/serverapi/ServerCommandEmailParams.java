/*
 * Sends the account login as the "email" GET param of a server command, on top of the base account
 * and folder. Equality and hashing extend the base ones with that email. Two params are equal only
 * when their class, login, folder state and email all match.
 */
package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;

/**
 * Base params of a request that names its account by email.
 */
public class ServerCommandEmailParams extends ServerCommandBaseParams {

    @Nullable
    @Param(method = HttpMethod.GET, name = "email")
    private final String email;

    public ServerCommandEmailParams(@Nullable AccountInfo accountInfo, @Nullable FolderState folderState) {
        super(accountInfo, folderState);
        // Holds the same value the base getLogin() returns, which is null when there is no
        // account.
        this.email = accountInfo == null ? null : accountInfo.getLogin();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return Objects.equals(email, ((ServerCommandEmailParams) o).email);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(email);
    }
}
