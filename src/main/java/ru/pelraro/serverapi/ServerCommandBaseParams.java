package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;

/**
 * Params every mail server command carries: the account it runs for and, where it has one, the
 * folder it runs in. Subclasses add their request fields with {@link ru.pelraro.network.Param}.
 */
public class ServerCommandBaseParams {

    @Nullable
    private final AccountInfo accountInfo;

    @Nullable
    private final FolderState folderState;

    public ServerCommandBaseParams() {
        this(null, null);
    }

    public ServerCommandBaseParams(@Nullable AccountInfo accountInfo, @Nullable FolderState folderState) {
        this.accountInfo = accountInfo;
        this.folderState = folderState;
    }

    @Nullable
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Nullable
    public FolderState getFolderState() {
        return folderState;
    }

    @Nullable
    public String getLogin() {
        return accountInfo == null ? null : accountInfo.getLogin();
    }

    /**
     * Whether the request says if its account is the active one ("act_mode").
     */
    protected boolean needAppendActMode() {
        return accountInfo != null;
    }

    static boolean isActModeNeeded(ServerCommandBaseParams params) {
        return params.needAppendActMode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServerCommandBaseParams that = (ServerCommandBaseParams) o;
        return Objects.equals(getLogin(), that.getLogin()) && Objects.equals(folderState, that.folderState);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getLogin(), folderState);
    }
}
