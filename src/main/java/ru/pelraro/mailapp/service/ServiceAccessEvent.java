/*
 * An access event tied to a ServiceInteroop: the constructor attaches it, and once access is
 * granted it hands itself to that service's access method. Denial does nothing and cancellation is
 * always refused.
 */
package ru.pelraro.mailapp.service;

import ru.pelraro.logic.content.AccessEvent;

public abstract class ServiceAccessEvent implements AccessEvent<ServiceInteroop> {
	private static final long serialVersionUID = 2240454277128901895L;

	private transient ServiceInteroop mService;

	public ServiceAccessEvent( ServiceInteroop service ) {
		onAttach( service );
	}

	public ServiceInteroop getService() {
		return mService;
	}

	@Override
	public boolean isEmpty() {
		return mService == null;
	}

	@Override
	public void onAccessDenied() {
	}

	@Override
	public void onAccessed() {
		// The field is read once so a concurrent onDetach cannot clear it between the null check
		// and the call.
		ServiceInteroop service = mService;
		if( service != null )
			service.access(this);
	}

	@Override
	public boolean onCancelled() {
		return false;
	}

	@Override
	public void onDetach() {
		mService = null;
	}

	@Override
	public void onAttach( ServiceInteroop service ) {
		mService = service;
	}
}
