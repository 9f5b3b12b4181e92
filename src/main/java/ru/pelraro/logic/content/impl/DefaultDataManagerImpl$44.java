/*
 * Hands the file captured at construction to a MoveAttachListener's onAttachMoved, reporting that
 * an attachment move completed.
 */
package ru.pelraro.logic.content.impl;

import java.io.File;

import ru.pelraro.logic.content.DataManager;

class DefaultDataManagerImpl$44 implements DataManager.Call<DataManager.MoveAttachListener> {
	final DefaultDataManagerImpl dataManager;
	final File file;

	DefaultDataManagerImpl$44(DefaultDataManagerImpl dataManager, File file) {
		this.dataManager = dataManager;
		this.file = file;
	}

	public void call(DataManager.MoveAttachListener callback) {
		callback.onAttachMoved(this.file);
	}
}
