/*
 * Delivers a failed filter update to an UpdateFilterListener with the captured filter list and
 * login; it calls onFilterUpdateFailed where the success version calls onFilterUpdated.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;

class DefaultDataManagerImpl$30 implements DataManager.Call<DataManager.UpdateFilterListener> {
	final DefaultDataManagerImpl dataManager;
	final List filter;
	final String login;

	DefaultDataManagerImpl$30(DefaultDataManagerImpl dataManager, List filter, String login) {
		this.dataManager = dataManager;
		this.filter = filter;
		this.login = login;
	}

	public void call(DataManager.UpdateFilterListener listener) {
		listener.onFilterUpdateFailed(this.filter, this.login);
	}
}
