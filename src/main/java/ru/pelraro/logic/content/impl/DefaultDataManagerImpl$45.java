/*
 * Tells a MoveAttachListener that an attachment move failed; no error detail is passed, only a
 * call to onError.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

class DefaultDataManagerImpl$45 implements DataManager.Call<DataManager.MoveAttachListener> {
	final DefaultDataManagerImpl dataManager;

	DefaultDataManagerImpl$45(DefaultDataManagerImpl dataManager) {
		this.dataManager = dataManager;
	}

	public void call(DataManager.MoveAttachListener callback) {
		callback.onError();
	}
}
