/*
 * Copies a contact's photo from the device address book into a supplied output stream, finding the
 * contact by the avatar email in the image parameters. onExecute checks that a contacts app is
 * installed, resolves the contact id through findContactID, asks the repository for the photo
 * stream and copies it with copyStream. Success returns OK with a Result dated one day ahead. A
 * missing contacts app, a null photo stream or a caught lookup, I/O or argument exception all end
 * in ERROR. It runs on the single "IPC" executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.system.addressbook.data.SystemAddressBookRepositoryImpl;
import ru.pelraro.system.addressbook.domain.ContactNotFoundException;
import ru.pelraro.system.addressbook.domain.SystemAddressBookRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.InstallationChecker;

public class LoadAvatarFromLocalAdressbookCommand extends Command<ImageParameters, CommandStatus<?>>  {
    private static final Log LOG = Log.getLog("LoadAvatarFromLocalAdressbookCommand");
    private final Context context;
    private final SystemAddressBookRepository addressBookRepository;
    /**
     * Written byte by byte by copyStream and closed by it once the copy ends, whether the copy
     * succeeded or threw.
     */
    private OutputStream outputStream;

    public LoadAvatarFromLocalAdressbookCommand(OutputStream os, Context ctx, ImageParameters params) {
        super(params);
        context = ctx;
        outputStream = os;
        addressBookRepository = new SystemAddressBookRepositoryImpl(ctx);
    }

    private Date getExpiredDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        return calendar.getTime();
    }

    /**
     * A null or empty email fails at once; otherwise the email goes to the credential validator
     * together with a fixed non-empty password.
     */
    private boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Authenticator.validateCredentials(email, "noempty_password");
    }

    /**
     * Copies until read returns -1, then flushes. The finally block closes the output stream and
     * then the input stream and only prints close failures, while an I/O error from the copy
     * itself still propagates to onExecute.
     */
    private void copyStream(InputStream in) throws IOException {
        try {
            int ch;
            while ((ch = in.read()) != -1) {
                outputStream.write(ch);
            }
            outputStream.flush();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

        /**
         * Throws IllegalArgumentException before any repository query when the avatar email fails
         * validation; the repository lookup may throw ContactNotFoundException.
         */
        protected long findContactID() throws ContactNotFoundException, IllegalArgumentException {

        if (!isValidEmail(getParams().getAvatarEmail())) {
            throw new IllegalArgumentException("invalid email:" + getParams().getAvatarEmail());
        }

        return addressBookRepository.getContactIdByEmail(getParams().getAvatarEmail());

    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("IPC");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector s) {
        try {
            if (!InstallationChecker.isContactsAppInstalled(context))  {
                    return new CommandStatus.ERROR();

            }

            InputStream stream = addressBookRepository.getContactPhoto(findContactID());
            // A null photo stream falls through to the ERROR at the end without writing anything.
            if (stream != null) {
                copyStream(stream);
                return new CommandStatus.OK<Result>(new Result(getExpiredDate()));
            }

        } catch (ContactNotFoundException e) {
            LOG.d(e.getMessage());
        } catch (IOException e) {
            LOG.d(e.getMessage());
        } catch (IllegalArgumentException e) {
            LOG.d(e.getMessage());
        }
        return new CommandStatus.ERROR();
    }

    /**
     * Holds the expiry date; the constructor and the getter each copy the Date, so callers cannot
     * change the stored value.
     */
    public static class Result {
        private final Date date;

        public Result(Date date) {
            this.date = new Date(date.getTime());
        }

        public Date getDate() {
            return new Date(date.getTime());
        }
    }
}
