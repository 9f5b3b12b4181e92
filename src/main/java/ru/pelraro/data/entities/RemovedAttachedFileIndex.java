/*
 * ORMLite-mapped row of removed_attached_file_indexes that records one integer index under a
 * SendMessagePersistParamsImpl parent. The link is the indexed send_params_id foreign-key column,
 * and ORMLite refreshes the parent automatically when the row is read. Equality, hashing and
 * copying use only the row id and the index.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.data.cache.Copyable;

@DatabaseTable(tableName = RemovedAttachedFileIndex.TABLE_NAME)
public class RemovedAttachedFileIndex implements BaseColumns, Identifier<Long>, Serializable, Copyable<RemovedAttachedFileIndex> {

	public static final String TABLE_NAME = "removed_attached_file_indexes";
	private static final String COL_NAME_INDEX = "index";
	public static final String SEND_PARAMS_ID = "send_params_id";
	public static final String SEND_PARAMS_ID_INDEX = "removed_attached_file_send_params_id_index";

	@DatabaseField(columnName = "id", generatedId = true)
	private long _id;
	/**
	 * Stored as the parent's id in send_params_id. foreignAutoRefresh makes ORMLite load the
	 * parent's fields when this row is queried.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = SEND_PARAMS_ID, indexName = SEND_PARAMS_ID_INDEX)
	private SendMessagePersistParamsImpl mSendMessagePersistParams;
	@DatabaseField(columnName = COL_NAME_INDEX)
	private int mIndex;

	public RemovedAttachedFileIndex() {
		super();
	}

	public RemovedAttachedFileIndex(int index) {
		super();
		mIndex = index;
	}

	/**
	 * Entries with the same id and index are equal whatever their parent. Two unsaved entries,
	 * both with id 0 and the same index, are also equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		RemovedAttachedFileIndex that = (RemovedAttachedFileIndex) o;
		if (_id != that._id) {
			return false;
		}
		return mIndex == that.mIndex;
	}

	@Override
	public RemovedAttachedFileIndex copy() {
		RemovedAttachedFileIndex entity = new RemovedAttachedFileIndex();
		entity._id = _id;
		entity.mIndex = mIndex;
		return entity;
	}

	@Override
	public Long getId() {
		return _id;
	}

	public int getIndex() {
		return mIndex;
	}

	public SendMessagePersistParamsImpl getSendMessagePersistParams() {
		return mSendMessagePersistParams;
	}

	@Override
	public int hashCode() {
		int result = (int) (_id ^ (_id >>> 32));
		result = 31 * result + mIndex;
		return result;
	}

	@Override
	public void setId(Long id) {
		_id = id;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public void setSendMessagePersistParams(SendMessagePersistParamsImpl sendMessagePersistParams) {
		this.mSendMessagePersistParams = sendMessagePersistParams;
	}
}
