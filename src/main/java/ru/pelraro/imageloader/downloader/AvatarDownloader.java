/*
 * Downloads a contact avatar into memory and, when the web answer is not an actual avatar and
 * contacts permission is granted, may replace it with a photo from the device address book. With
 * an account in the parameters the request is authorized for that account; without one a
 * cookie-less request is sent. downloadToStream drives the flow: loadPreview fills a byte buffer,
 * then applyAddressBookAvatar or applyWebAvatar copies one buffer into a fresh wrapper and closes
 * the streams, and the wrapper's input stream goes into the Result. expiredDate, etag and maxAge
 * are per-instance state written during a download, and getExpiredDate2 can only be read after a
 * download applied an avatar.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadAvatarFromLocalAdressbookCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

public class AvatarDownloader implements ImageDownloader {

	private final static Log log = Log.getLog("AvatarDownloader");
    /**
     * Stays null until a download applies an avatar; it then holds either the web result's expiry
     * or the address-book result's date.
     */
    private Date expiredDate = null;
	private String etag = null;
	private long maxAge = 0;

	@Override
	public DataSource getDataSource() {
		return DataSource.REMOTE;
	}

    @Override
    public Date getExpiredDate2() {
        // Reading the expiry before any applied download is a usage error rather than an empty
        // value.
        if(expiredDate == null) {
            throw new IllegalStateException("run getExpiredDate() if load status == ok");
        }
        // A clone is returned so callers cannot change the stored expiry through the returned
        // Date.
        return (Date) expiredDate.clone();
    }

	@Override
	public Result downloadToStream(ImageParameters params, Context context, int width, int height) {
		// The application's current mailbox context is only a starting point; loadPreview may swap
		// it for the account named in the parameters.
		MailboxContext mailboxContext = ((MailApplication) context.getApplicationContext()).getMailboxContext();
		// Web bytes are buffered here instead of going straight to the result, so they can be
		// dropped if an address-book photo wins.
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		final CommandStatus status = loadPreview(params, context, stream, mailboxContext);
        log.d("Download result: " + (status==null? "null" :status.getClass().getSimpleName()));
		// NOT_MODIFIED counts as usable too, and both it and an OK status are expected to carry a
		// LoadPreviewCommand.Result as their data.
		boolean needApplyWebAvatar =  NetworkCommand.statusOK(status) || status instanceof CommandStatus.NOT_MODIFIED;
		final AbstractByteArrayOutputStreamWrapper.Default wrapper = createWrapper();
		// Starting equal to needApplyWebAvatar means a failed web load returns false together with
		// the empty wrapper's stream.
		boolean isSuccessfully = needApplyWebAvatar;
		if (needApplyWebAvatar)  {
			LoadPreviewCommand.Result loadResult = (LoadPreviewCommand.Result) status.getData();
			// The address book is consulted only when the web result says it is not an avatar and
			// READ_CONTACTS is granted; otherwise the web bytes are used as they are.
			if (!loadResult.isAvatar() && Permission.READ_CONTACTS.isGranted(context)) {
				log.d("Not avatar loaded from web");
				ByteArrayOutputStream addressBookStream = new ByteArrayOutputStream();
				CommandStatus addressBookStatus = loadAddressBookAvatar(context, addressBookStream, params);
				if (NetworkCommand.statusOK(addressBookStatus)) {
					LoadAvatarFromLocalAdressbookCommand.Result addressBookResult =
							((CommandStatus.OK<LoadAvatarFromLocalAdressbookCommand.Result>) addressBookStatus).getData();
					needApplyWebAvatar =  !applyAddressBookAvatar(wrapper, stream, addressBookStream); // an applied address book avatar takes priority over the web one
					if (!needApplyWebAvatar){
						log.d("Avatar from local addressbook applied");
						// On this early return only the expiry is updated; etag and maxAge keep
						// whatever a previous download set.
						expiredDate = addressBookResult.getDate();
						return new Result(true, wrapper.toInputStream());
					} else {
						// Falls through to the web path below, so the web bytes are still applied.
						log.w("Avatar from local addressbook was not applied");
					}
				} else {
					log.w("Load avatar from local provider failed: " + addressBookStatus);
				}
			}
			// Cache metadata from the web response is stored before the bytes are copied, whether
			// or not the copy then succeeds.
			maxAge = loadResult.getMaxAge();
			etag = loadResult.getEtag();
			expiredDate = loadResult.getExpiredDate();
			isSuccessfully = applyWebAvatar(wrapper, stream);
			log.d("Avatar from web applied");
		}
		return new Result(isSuccessfully, wrapper.toInputStream());
	}

	/**
	 * Copies the address-book bytes into the wrapper and reports whether the copy succeeded; an
	 * IOException gives false. Whatever the outcome, all three streams are closed, each in its own
	 * try so a failing close does not skip the others.
	 */
	private boolean applyAddressBookAvatar(AbstractByteArrayOutputStreamWrapper wrapper, ByteArrayOutputStream stream, ByteArrayOutputStream in ) {
		log.d("Apply avatar from address book");
		try {
			in.writeTo(wrapper);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (wrapper != null)
					wrapper.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the buffered web bytes into the wrapper and returns false, after logging, on an
	 * IOException; both streams are closed afterwards, each close guarded on its own.
	 */
	private boolean applyWebAvatar(OutputStream wrapper, ByteArrayOutputStream stream) {
		try {
			stream.writeTo(wrapper);
			return true;
		} catch (IOException e) {
			log.e("Apply avatar from web error", e);
			return false;
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (wrapper != null)
					wrapper.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the given context when its login equals the requested account, or when
	 * MailboxProfileUtils treats that account as unauthorized. Otherwise the profile is looked up
	 * through CommonDataManager and wrapped in a new BaseMailboxContext. Example: current login
	 * a@x, requested authorized account b@y gives a context for b@y.
	 */
	private MailboxContext resolveMailboxContext(Context context, MailboxContext mailboxContext, ImageParameters params) {
		if (mailboxContext.getProfile().getLogin().equals(params.getAccount())
		|| MailboxProfileUtils.isUnauthorized(params.getAccount(), Authenticator.getAccountManagerWrapper(context) ))
			return mailboxContext;
		else {
			MailboxProfile account = CommonDataManager.from(context).getAccount(params.getAccount());
			mailboxContext = new BaseMailboxContext(account);
		}
		return mailboxContext;
	}

	private AbstractByteArrayOutputStreamWrapper.Default createWrapper() {
		return new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream());
	}

	/**
	 * Runs the address-book command through the located RequestArbiter and blocks on getOrThrow
	 * until it finishes; interruption yields null and an execution failure is rethrown unchecked.
	 */
	private CommandStatus loadAddressBookAvatar(Context context, ByteArrayOutputStream initStream, ImageParameters params) {
		Command addressbookCmd = new LoadAvatarFromLocalAdressbookCommand(initStream, context, params);
		RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
		try {
			return (CommandStatus) addressbookCmd.execute(arbiter).getOrThrow();
		} catch (InterruptedException e) {
			return null;
		} catch (ExecutionException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the command status, or null if the wait is interrupted; an execution failure is
	 * logged and rethrown unchecked.
	 */
	private CommandStatus loadPreview(final ImageParameters params, final Context context, ByteArrayOutputStream stream, MailboxContext mailboxContext) {
		CommandStatus status = null;
		log.d("Params : " + params);
        log.d("Params Current Acc: " + params.getAccount());
        log.d("Params Avatar Email: " + params.getAvatarEmail());
		RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
		try {
			// With an account, a transport-built LoadPreviewCommand is wrapped in an
			// AuthorizedCommandImpl request carrying the resolved context's login and folder
			// state.
			if (params.getAccount() != null) {
				final MailboxContext mailboxContextForPreview = resolveMailboxContext(context, mailboxContext, params);
				LoadPreviewCommand loadPreviewCommand = MailboxProfileExtKt.createTransport(mailboxContextForPreview).createLoadPreviewCommand(context, mailboxContextForPreview, params, stream);
				status = (CommandStatus) AuthorizedCommandImpl.createRequest(context,
						MailboxContextUtil.getLogin(mailboxContextForPreview), MailboxContextUtil.getFolderState(mailboxContextForPreview), loadPreviewCommand).execute(arbiter).getOrThrow();
				log.d("LoadPreviewCommand executed: " + status);
			} else {

				// Without an account, the preview URL is fetched cookie-less with null and 0 as
				// the second and third Params arguments, account info and folder state from the
				// current context, and the avatar load period override cast to int seconds.
				status = (CommandStatus) new LoadPreviewCommandWithoutCookie(stream, context, new LoadPreviewCommand.Params(params.getUrl(), null, 0,
						MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)),
						MailboxContextUtil.getFolderState(mailboxContext)), (int) BaseSettingsActivity.getAvatarLoadPeriodOverrideSeconds(context)).execute(arbiter).getOrThrow();
				log.d("LoadPreviewCommand without cookie executed: " + status);
			}
		} catch (InterruptedException e) {
			log.w("Interrupted , data = " + params);
		} catch (ExecutionException e) {
			log.e("Failed while loading avatar, data = " + params, e);
			throw new RuntimeException(e);
		}
		return status;
	}

}
