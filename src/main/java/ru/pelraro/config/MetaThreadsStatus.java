/*
 * Chooses a per-account meta-thread status from the domain part of an email address. The domain is
 * fully matched against three regexes in a fixed priority: force-enabled first, then UI flag, then
 * force-disabled. The first match wins, and with no match or no usable domain the default policy
 * is returned. equals and hashCode treat two patterns as equal when their source and flags are
 * equal.
 */
package ru.pelraro.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.regex.Pattern;

public class MetaThreadsStatus {
    private final Pattern mForceEnabledDomains;
    private final Pattern mForceDisabledDomains;
    private final Pattern mUiFlagDomains;
    private final Configuration.MetaThreadStatus mDefaultPolicy;

    public MetaThreadsStatus(
            @NonNull Pattern forceEnabledDomains,
            @NonNull Pattern forceDisabledDomains,
            @NonNull Pattern uiFlagDomains,
            Configuration.MetaThreadStatus defaultPolicy) {
        mForceEnabledDomains = forceEnabledDomains;
        mForceDisabledDomains = forceDisabledDomains;
        mUiFlagDomains = uiFlagDomains;
        mDefaultPolicy = defaultPolicy;
    }

    @Nullable
    private String getDomain(@NonNull String account) {
        // Only an address with exactly one "@" yields a domain: "a@b@c" splits into three parts
        // and "user@" into just ["user"] (the trailing empty part is dropped), so both give null;
        // "user@ mail.ru " gives "mail.ru" after trim.
        String[] split = account.split("@");
        String domain = null;
        if (split.length == 2) {
            domain = split[1].trim();
        }
        return domain;
    }

    /**
     * Pattern has no value equality, so source text and flags are compared explicitly.
     */
    private static boolean samePattern(@NonNull Pattern a, @NonNull Pattern b) {
        return a.pattern().equals(b.pattern()) && a.flags() == b.flags();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MetaThreadsStatus that = (MetaThreadsStatus) o;
        return samePattern(mForceEnabledDomains, that.mForceEnabledDomains) &&
                samePattern(mForceDisabledDomains, that.mForceDisabledDomains) &&
                samePattern(mUiFlagDomains, that.mUiFlagDomains) &&
                mDefaultPolicy == that.mDefaultPolicy;
    }

    public Configuration.MetaThreadStatus getStatusForAccount(@NonNull String account) {
        Configuration.MetaThreadStatus status = mDefaultPolicy;
        String domain = getDomain(account);
        // A null or empty domain keeps the default policy.
        if (!TextUtils.isEmpty(domain)) {
            // matches() needs the whole domain to match, and this branch comes first, so a domain
            // matching both the enabled and the disabled patterns gets FORCE_ENABLED.
            if (mForceEnabledDomains.matcher(domain).matches()) {
                status = Configuration.MetaThreadStatus.FORCE_ENABLED;
            } else if (mUiFlagDomains.matcher(domain).matches()) {
                status = Configuration.MetaThreadStatus.USE_UI_FLAG;
            } else if (mForceDisabledDomains.matcher(domain).matches()) {
                status = Configuration.MetaThreadStatus.FORCE_DISABLED;
            }
        }
        return status;
    }

    @Override
    public int hashCode() {
        // Hashes the same pattern source, flags and policy that equals compares, keeping the two
        // consistent.
        return Objects.hash(mForceEnabledDomains.pattern(), mForceEnabledDomains.flags(),
                mForceDisabledDomains.pattern(), mForceDisabledDomains.flags(),
                mUiFlagDomains.pattern(), mUiFlagDomains.flags(), mDefaultPolicy);
    }
}
