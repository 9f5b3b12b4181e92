/*
 * Base for access events owned by a fragment. It supplies the application context and
 * CommonDataManager from the owner, removes the event from the owner's accessor component once the
 * event is logically complete, and finishes the owner's activity on cancel. Each getter has a
 * nullable form and an OrThrow form for code that cannot go on without the value.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import javax.annotation.CheckForNull;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;

public abstract class FragmentAccessEventBase<T extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider, C>
		extends
		BaseAccessEvent<T, C>
{

	private static final long serialVersionUID = -5221566041644562116L;
	private final static transient Log sLog = Log.getLog("FragmentAccessEventBase");

	/**
	 * Package-private constructors limit direct subclasses to this package; this one defaults to
	 * Recoverable.True.
	 */
	FragmentAccessEventBase(T owner)
	{
		super(owner, new Recoverable.True());
	}

	FragmentAccessEventBase(T owner, Recoverable permission)
	{
		super(owner, permission);
	}

    @Override
    protected String getDebugInfo(T owner) {
        return owner.toString() + " isAdded=" + owner.isAdded() + " isDetached=" + owner.isDetached()
                + " isResumed=" + owner.isResumed() + " activity=" +  owner.getActivity();
    }

    @CheckForNull
	@Nullable
	protected Context getAppContext()
	{
		Fragment fragment = getOwner();
		// Returns null when the owner is gone or not attached, since getContext is null then.
		if (fragment != null && fragment.getContext() != null)
		{
			return fragment.getContext().getApplicationContext();
		}
		return null;
	}

	@NonNull
	protected Context getAppContextOrThrow() {
		Context context = getAppContext();
		if (context == null) {
			// The exception names the calling method so the failure can be located.
			throw createAccessNullPointerException("getAppContextOrThrow()");
		}
		return context;
	}

	@CheckForNull
	@Nullable
	protected CommonDataManager getDataManager()
	{
		Context appContext = getAppContext();
		if (appContext != null)
		{
			return CommonDataManager.from(appContext);
		}
		return null;
	}

	@NonNull
	protected CommonDataManager getDataManagerOrThrow() {
		CommonDataManager dataManager = getDataManager();
		if (dataManager == null) {
			throw createAccessNullPointerException("getDataManagerOrThrow()");
		}
		return dataManager;
	}

	@Override
	public void handle(DataManager.Call<C> request)
	{
		super.handle(request);
		// Completion cleanup is skipped when the owner is gone, since there is then no component
		// to remove the event from.
		if (getOwner() != null && isLogicallyComplete())
		{
            sLog.d("remove access event " + this);
            onEventComplete();
		}
	}

	@Override
    public boolean onCancelled() {
        Fragment fragment = getOwner();
        if (fragment != null && fragment.isAdded()) {
            // Finishes the activity only while the fragment is added; the method returns true
            // either way.
            fragment.getActivity().finish();
        }
        return true;
    }

    @Override
    public void onEventComplete() {
        T fragment = getOwner();
        if (fragment != null) {
            fragment.getAccessorComponent().removeDetachable(this);
        }
    }
}
