/*
 * Wraps one signing request as a Callable so it can be handed to an executor. The constructor
 * captures the provider, the component and the two long bounds. Then call passes them unchanged to
 * signToken and returns its result.
 */
package signing;

import android.content.ComponentName;

import com.vk.signtoken.client.AnonymousTokenSigningProvider;

import java.util.concurrent.Callable;

public final class TokenSigningTask implements Callable {
    public final AnonymousTokenSigningProvider provider;
    public final ComponentName component;
    public final long validFrom;
    public final long validUntil;

    public TokenSigningTask(AnonymousTokenSigningProvider anonymousTokenSigningProvider, ComponentName componentName, long validFrom, long validUntil) {
        this.provider = anonymousTokenSigningProvider;
        this.component = componentName;
        this.validFrom = validFrom;
        this.validUntil = validUntil;
    }

    /**
     * Callable is used as a raw type, so callers receive Object and must cast the result
     * themselves.
     */
    @Override
    public final Object call() {
        return this.provider.signToken(this.component, this.validFrom, this.validUntil);
    }
}
