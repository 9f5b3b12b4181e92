/*
 * Base for fragment events that run a use case and feed its results through an EventDataCache.
 * access replaces any earlier use case and then observes the new one. Each result reaches the
 * fragment through a listener wrapped by the cache. On attach, the cached value is replayed to a
 * fresh listener and observation resumes. On detach, the use case is released but kept, so a later
 * attach can observe it again.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.eventcache.EventDataCache;
import ru.pelraro.logic.usecase.UseCase;
import ru.pelraro.util.log.Log;

public abstract class FragmentUseCaseEvent<F extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider, L, U extends UseCase<L>> extends FragmentAccessEvent<F, L> {
    private static final long serialVersionUID = -424094483113466822L;
    private final transient Log log = Log.getLog("FragmentUseCaseEvent");
    /**
     * Both cache and useCase are transient, so neither survives serialization of the event.
     */
    private final transient EventDataCache cache;
    private transient UseCase useCase;

    public FragmentUseCaseEvent(@NonNull F fragment, EventDataCache<L> cache) {
        super(fragment);
        this.cache = cache;
    }

    protected abstract L createListener(@NonNull F owner);

    protected abstract U createUseCase(AccessCallBackHolder callback, DataManager dataManager);

    @Override
    protected void onAccess(@NonNull F owner) {
        owner.getAccessorComponent().access(this);
    }

    @Override
    public void access(AccessCallBackHolder callback) throws AccessibilityException {
        // Clearing the cache after releasing the old use case makes the first result of the new
        // one reach the listener, even if it equals the old value.
        if (useCase != null) {
            useCase.release();
            cache.clear(log);
        }

        useCase = createUseCase(callback, getDataManagerOrThrow());
        useCase.observe(this);
    }

    @Override
    public void handle(DataManager.Call<L> call) {
        // Results that arrive with no owner attached are dropped and never reach the cache.
        if (getOwner() != null) {
            call.call(getCallHandler(getOwner()));
        }
    }

    @Override
    @NonNull
    protected L getCallHandler(@NonNull F fragment) {
        return (L) cache.wrap(log, createListener(fragment));
    }

    @Nullable
    protected U getUseCase() {
        return (U) useCase;
    }

    @Override
    public void onAttach(F owner) {
        super.onAttach(owner);
        // Replays the cached value before observing resumes, so the reattached fragment sees the
        // last result at once.
        cache.notifyCached(log, createListener(owner));
        if (useCase != null) {
            useCase.observe(this);
        }
    }

    @Override
    public void onDetach() {
        if (useCase != null) {
            useCase.release();
        }
        super.onDetach();
    }
}
