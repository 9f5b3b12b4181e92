/*
 * Delivers a successful filter update to an UpdateFilterListener, passing the filter list and the
 * login captured at construction.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

class DefaultDataManagerImpl$29 implements DataManager.Call<DataManager.UpdateFilterListener> {
	final DefaultDataManagerImpl dataManager;
	final List filter;
	final String login;

	DefaultDataManagerImpl$29(DefaultDataManagerImpl dataManager, List filter, String login) {
		this.dataManager = dataManager;
		this.filter = filter;
		this.login = login;
	}

	public void call(DataManager.UpdateFilterListener listener) {
		listener.onFilterUpdated(this.filter, this.login);
	}
}
