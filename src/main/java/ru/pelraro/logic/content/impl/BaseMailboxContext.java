/*
 * Holds the state of one mailbox session: the profile, the current folder id, the transport type
 * cached from the profile, and a map of per-folder logins. It can be built from a profile or from
 * a system `Account`, whose stored type and transport names are read from account-manager user
 * data. Equality and hashing use only the profile, the folder id and the transport type, so two
 * contexts with different folder logins still compare equal. `isFeatureAvailable` tests every
 * requirement of a feature against this context.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.logic.content.BaseMailFeature;
import ru.pelraro.logic.content.FeatureRequirement;
import ru.pelraro.logic.content.FolderLogin;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Log;

public class BaseMailboxContext implements MailboxContext {

    private static final Log LOG = Log.getLog("BaseMailboxContext");
    /**
     * Maps folder id to `FolderLogin`. A copy made by `copy` shares this same map instance.
     */
    private final Map folderLogins;
    private MailboxProfile profile;
    private long folderId;
    private MailboxProfile.TransportType transportType;

    /**
     * Copies field references only, so the copy and the source share the profile object and the
     * folder-login map. Changing the folder id on one does not affect the other.
     */
    private BaseMailboxContext(BaseMailboxContext context) {
        this.profile = context.profile;
        this.folderLogins = context.folderLogins;
        this.folderId = context.folderId;
        this.transportType = context.transportType;
    }

    /**
     * Folder id -1 marks "no folder chosen yet". `createFromAccount` and `reset` use 0 instead.
     */
    public BaseMailboxContext(MailboxProfile profile) {
        this.profile = profile;
        this.folderId = -1;
        this.folderLogins = new HashMap();
        updateTransportType();
    }

    public static BaseMailboxContext createFromAccount(Account account, Context context) {
        MailboxProfile profile = new MailboxProfile(account.name);

        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        String rawTypeName = accountManager.getUserData(account, "type");
        // An empty stored name falls back to the default. A stored name that matches no enum
        // constant makes `valueOf` throw `IllegalArgumentException`; the transport type below
        // behaves the same way.
        Authenticator.Type type = TextUtils.isEmpty(rawTypeName) ? Authenticator.Type.getDefaultType() : Authenticator.Type.valueOf(rawTypeName);
        profile.setType(type);

        String rawTransportType = accountManager.getUserData(account, "transport_type");
        MailboxProfile.TransportType transportType = TextUtils.isEmpty(rawTransportType) ? MailboxProfile.DEFAULT_TRANSPORT_TYPE : MailboxProfile.TransportType.valueOf(rawTransportType);

        // The context is built from the profile that `switchTransport` returns, so its cached
        // transport type comes from that profile.
        MailboxProfile updatedProfile = MailboxProfileExtKt.switchTransport(profile, transportType, accountManager);

        BaseMailboxContext mailboxContext = new BaseMailboxContext(updatedProfile);
        mailboxContext.setFolder(0L);
        return mailboxContext;
    }

    @Override
    public void addFolderLogin(long folderId, String login) {
        FolderLogin info = new FolderLogin(folderId, login);
        folderLogins.put(folderId, info);
    }

    @Override
    public void clearFolderLogin(long folderId) {
        LOG.d("clearFolderLogin(folderId = " + folderId + ")...");
        folderLogins.remove(folderId);
    }

    public void clearFolderLogins() {
        LOG.d("clearFolderLogins()...");
        folderLogins.clear();
    }

    /**
     * `folderLogins` is left out, and `hashCode` uses the same three fields, so the two stay
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BaseMailboxContext profileV16 = (BaseMailboxContext) o;

        if (folderId != profileV16.folderId)
            return false;
        if (profile != null ? !profile.equals(profileV16.profile)
                : profileV16.profile != null)
            return false;
        if (transportType != null ? !transportType.equals(profileV16.transportType)
                : profileV16.transportType != null)
            return false;

        return true;
    }

    public BaseMailboxContext copy() {
        return new BaseMailboxContext(this);
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    @Override
    public FolderLogin getFolderLogin(long folderId) {
        return (FolderLogin) folderLogins.get(folderId);
    }

    @Override
    public MailboxProfile getProfile() {
        return profile;
    }

    @Override
    public MailboxProfile.TransportType getTransportType() {
        return transportType;
    }

    /**
     * True once at least one folder login has been added; `reset`, `setProfile` and the clear
     * methods make it false again.
     */
    @Override
    public boolean isInitialized() {
        return folderLogins.size() > 0;
    }

    /**
     * The transport type is cached here, so it changes only when the profile is replaced through
     * the constructor or `setProfile`, not when the profile object changes later.
     */
    private void updateTransportType() {
        if (profile != null) {
            this.transportType = profile.getTransportType();
        } else {
            this.transportType = MailboxProfile.TransportType.HTTP;
        }
    }

    /**
     * An empty profile string returns false before the account manager is asked.
     */
    public static boolean isAuthorized(Context context, String profile) {
        return !TextUtils.isEmpty(profile)
                && !MailboxProfileUtils.isUnauthorized(profile, Authenticator.getAccountManagerWrapper(context));
    }

    @Override
    public int hashCode() {
        int result = profile != null ? profile.hashCode() : 0;
        // Folds the 64-bit id into 32 bits. For example, id 5 contributes 5. Id -1 gives
        // `0xFFFFFFFF00000000` after the XOR, which truncates to 0.
        result = 31 * result + (int) (folderId ^ (folderId >>> 32));
        result = 31 * result + (transportType != null ? transportType.hashCode() : 0);
        return result;
    }

    public void reset() {
        folderLogins.clear();
        folderId = 0;
    }

    /**
     * Order matters: the transport type is taken from the new profile, then `reset` drops folder
     * logins and the folder id that belonged to the old profile.
     */
    void setProfile(MailboxProfile profile) {
        this.profile = profile;
        updateTransportType();
        reset();
    }

    /**
     * Changes the profile object in place, so any copy sharing that profile sees the new theme. A
     * null profile throws `NullPointerException`.
     */
    void setTheme(String theme) {
        profile.setTheme(theme);
    }

    public void setFolder(long folderId) {
        this.folderId = folderId;
    }

    @Override
    public boolean isFeatureAvailable(BaseMailFeature baseMailFeature, Object... args) {
        FeatureRequirement[] featureRequirements = baseMailFeature.getRequirements();
        for (FeatureRequirement requirement : featureRequirements) {
            if (!requirement.isSatisfied(this, requirement.paramsOf(args))) {
                return false;
            }
        }
        return true;
    }
}
