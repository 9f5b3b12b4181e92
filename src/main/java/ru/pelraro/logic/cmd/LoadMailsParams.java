/*
 * Immutable parameter object for a mail-list load request. It carries the container id (generic
 * type T), the paging window, a last-modified stamp and three flags, and hands account info and
 * folder state derived from the MailboxContext to ServerCommandBaseParams. The four convenience
 * constructors and the two-argument copy constructor all funnel into the nine-argument
 * constructor, filling unspecified values with a lastModified of 1L and false flags. The
 * four-argument copy constructor instead copies fields directly and rebuilds only the base part
 * from the source's context.
 */
package ru.pelraro.logic.cmd;

import java.util.Objects;

import ru.pelraro.auth.ActiveProfileManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.serverapi.ServerCommandBaseParams;

@SuppressWarnings("unused")
public class LoadMailsParams<T> extends ServerCommandBaseParams {

	private final boolean mForceRefreshMessages;
	private final boolean mUserKnown;
	private final boolean mResetNewEmailCounter;
	private final T mContainerId;
	private final int mOffset;
	private final int mLimit;
	private final String mAccount;
	private final long mLastModified;
	private final MailboxContext mMailboxContext;

	/**
	 * Delegates through the lastModified overload with 1L, so all three flags end up false.
	 */
	public LoadMailsParams(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager, T containerId, int offset, int limit) {
		this(mailboxContext, activeProfileManager, containerId, offset, limit, 1L);
	}

	/**
	 * Keeps forceRefreshMessages false; only the user-known and counter-reset flags come from the
	 * caller.
	 */
	public LoadMailsParams(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager, T containerId, int offset, int limit, boolean isUserKnown, boolean resetNewEmailCounter) {
		this(mailboxContext, activeProfileManager, containerId, offset, limit, 1L, false, isUserKnown, resetNewEmailCounter);
	}

	public LoadMailsParams(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager, T containerId, int offset, int limit, boolean forceRefreshMessages) {
		this(mailboxContext, activeProfileManager, containerId, offset, limit, 1L, forceRefreshMessages, false, false);
	}

	public LoadMailsParams(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager, T containerId, int offset, int limit, long lastModified) {
		this(mailboxContext, activeProfileManager, containerId, offset, limit, lastModified, false, false, false);
	}

	/**
	 * Copies every field except offset and limit from params, including mAccount as it was stored
	 * rather than re-reading it from the profile. Base account info and folder state are
	 * recomputed from the shared context with the given profile manager. For example, a request at
	 * offset 0, limit 50 can be moved to offset 50, limit 50 with its flags kept.
	 */
	public LoadMailsParams(LoadMailsParams<T> params, ActiveProfileManager activeProfileManager, int offset, int limit) {
		super(MailboxContextUtil.getAccountInfo(params.getMailboxContext(), activeProfileManager), MailboxContextUtil.getFolderState(params.getMailboxContext()));
		mContainerId = params.mContainerId;
		mOffset = offset;
		mLimit = limit;
		mAccount = params.mAccount;
		mLastModified = params.mLastModified;
		mForceRefreshMessages = params.mForceRefreshMessages;
		mUserKnown = params.mUserKnown;
		mResetNewEmailCounter = params.mResetNewEmailCounter;
		mMailboxContext = params.getMailboxContext();
	}

	public LoadMailsParams(LoadMailsParams<T> params, ActiveProfileManager activeProfileManager) {
		// Unlike the four-argument copy, only container id, offset, limit and lastModified are
		// passed on. As a result, forceRefreshMessages, userKnown and resetNewEmailCounter are
		// reset to false, and mAccount is re-read from the context's profile.
		this(params.getMailboxContext(), activeProfileManager, params.getContainerId(), params.getOffset(), params.getLimit(), params.getLastModified());
	}

	public LoadMailsParams(MailboxContext mailboxContext, ActiveProfileManager activeProfileManager, T containerId, int offset, int limit, long lastModified,
	                        boolean forceRefreshMessages, boolean userKnown, boolean resetNewEmailCounter) {
		super(MailboxContextUtil.getAccountInfo(mailboxContext, activeProfileManager), MailboxContextUtil.getFolderState(mailboxContext));
		mContainerId = containerId;
		mOffset = offset;
		mLimit = limit;
		// The account login is read from the context's profile at construction time and kept as a
		// plain string.
		mAccount = mailboxContext.getProfile().getLogin();
		mLastModified = lastModified;
		mForceRefreshMessages = forceRefreshMessages;
		mUserKnown = userKnown;
		mResetNewEmailCounter = resetNewEmailCounter;
		mMailboxContext = mailboxContext;
	}

	public boolean isForceRefreshMessages() {
		return mForceRefreshMessages;
	}

	public boolean shouldResetNewEmailsCounter() {
		return mResetNewEmailCounter;
	}

	public T getContainerId() {
		return mContainerId;
	}

	public int getOffset() {
		return mOffset;
	}

	public int getLimit() {
		return mLimit;
	}

	public String getAccount() {
		return mAccount;
	}

	public long getLastModified() {
		return mLastModified;
	}

	public boolean isUserKnown() {
		return mUserKnown;
	}

	public MailboxContext getMailboxContext() {
		return mMailboxContext;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		// Compares the base params first, then all scalar fields, the container id and the
		// account. mMailboxContext itself is not compared here.
		if (!super.equals(o)) return false;
		LoadMailsParams<?> params = (LoadMailsParams<?>) o;
		return mOffset == params.mOffset &&
				mLimit == params.mLimit &&
				mLastModified == params.mLastModified &&
				mForceRefreshMessages == params.mForceRefreshMessages &&
				mUserKnown == params.mUserKnown &&
				mResetNewEmailCounter == params.mResetNewEmailCounter &&
				Objects.equals(mContainerId, params.mContainerId) &&
				Objects.equals(mAccount, params.mAccount);
	}

	@Override
	public int hashCode() {
		// Mixes in super.hashCode() and the same fields that equals checks, keeping the two
		// consistent.
		return Objects.hash(super.hashCode(), mContainerId, mOffset, mLimit, mAccount, mLastModified, mForceRefreshMessages, mUserKnown, mResetNewEmailCounter);
	}

	@Override
	public String toString() {
		return "LoadMailsParams{" +
				"mContainerId=" + mContainerId +
				", mOffset=" + mOffset +
				", mLimit=" + mLimit +
				", mAccount='" + mAccount + '\'' +
				", mLastModified=" + mLastModified +
				", mForceRefreshMessages=" + mForceRefreshMessages +
				", mUserKnown=" + mUserKnown +
				", mResetNewEmailCounter=" + mResetNewEmailCounter +
				'}';
	}
}
