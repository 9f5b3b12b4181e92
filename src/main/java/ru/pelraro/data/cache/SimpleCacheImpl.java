/*
 * Generic in-memory cache that keeps elements in a concurrent map keyed by ID and forwards change
 * and invalidation notices to a ResourceObservable. Subclasses reach the map through getItems and
 * report changes with the notify helpers; the IfProfile variants send nothing while the mailbox
 * context has no profile.
 */
package ru.pelraro.data.cache;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.MailboxContext;

public class SimpleCacheImpl<T, ID> implements Cache<T, ID> {

	private ConcurrentHashMap<ID, T> items;
	private final MailboxContext mailboxContext;
	private final ResourceObservable observable;

	public SimpleCacheImpl(MailboxContext mailboxContext, ResourceObservable observable) {
		this.observable = observable;
		this.mailboxContext = mailboxContext;
		items =  new ConcurrentHashMap<ID, T>();
	}

	private ResourceObservable getObservable() {
		return observable;
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public T get(ID id) {
		return items.get(id);
	}

	public MailboxContext getMailboxContext() {
		return mailboxContext;
	}

	/**
	 * Collects the values accepted by condition and sorts them by natural order, because the map's
	 * iteration order is unspecified. Elements that are not mutually Comparable make the sort
	 * throw ClassCastException.
	 */
	public List<T> select(SelectCondition condition) {
		List<T> result = new ArrayList<T>();
		Set<Map.Entry<ID, T>> entries = items.entrySet();
		for (Map.Entry<ID, T> entry : entries) {
			T element = entry.getValue();
			if (condition.matches(element)) {
				result.add(element);
			}
		}
		Collections.sort((List) result);
		return result;
	}

	protected Map<ID, T> getItems() {
		return items;
	}

	@Override
	public void lock() {
	}

	protected void notifyChanged(Uri uri) {
		getObservable().notifyResourceChanged(uri);
	}

	/**
	 * The UriBuilder is asked for its URI only when a profile is present, so the URI is not built
	 * otherwise.
	 */
	protected void notifyChangedIfProfile(UriBuilder uriBuilder) {
		if (mailboxContext.getProfile() != null) {
			notifyChanged(uriBuilder.getUri());
		}
	}

	protected void notifyInvalidated(Uri uri) {
		getObservable().notifyResourceInvalidated(uri);
	}

	protected void notifyInvalidatedIfProfile(UriBuilder uriBuilder) {
		if (mailboxContext.getProfile() != null) {
			notifyInvalidated(uriBuilder.getUri());
		}
	}

	@Override
	public void remove(ID id) {
		items.remove(id);
	}

	@Override
	public int size() {
		return items.size();
	}


	@Override
	public void unlock() {
	}

	@Override
	public void update(T el) {
	}

	@Override
	public void put(ID id, T element) {
		items.put(id, element);
	}

	public interface SelectCondition<T> {
		boolean matches(T element);
	}

	public interface UriBuilder {
		Uri getUri();
	}
}
