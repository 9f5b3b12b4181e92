/*
 * Android content provider for the mail database, built on OrmContentProvider, that also offers
 * static accessors for each entity's DAO. Every accessor goes through getDao, which asks the
 * database helper registered for this provider's authority and, when ORMLite throws, prints the
 * stack trace and returns null. A UriMatcher turns content URIs into codes, and getType maps the
 * folder and mail codes to MIME types.
 */
package ru.pelraro.data.dao;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.InlineAttach2cid;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.NewMailPush;

public class MailContentProvider extends OrmContentProvider {

    private final static Log LOG = Log.getLog("MailContentProvider");
    /**
     * Match codes returned by sUriMatcher; each is registered once below, and none equals the root
     * code 0.
     */
    private static final int MAILS = 3;
    private static final int COLLECTORS = 8;
    private static final int FOLDERS = 1;
    private static final int MAIL_ID = 4;
    private static final int MAIL_BODY_ID = 5;
    private static final int MAILS_ALL = 2;
    /**
     * Created with 0 as its root code; the patterns are filled in by the static block using the
     * same authority literal as AUTHORITY.
     */
    private static UriMatcher sUriMatcher = new UriMatcher(0);
    private static final int MAIL_ATTACHES = 6;
    private static final int MAIL_ATTACHE_ID = 7;

    static {
        // In these patterns * matches any one path segment and # only digits, so a path
        // acct/folder/12 yields MAILS while acct/folder yields FOLDERS.
        sUriMatcher.addURI("com.my.mailbox.content", "/*/folder", FOLDERS);
        sUriMatcher.addURI("com.my.mailbox.content", "/*/folder/#", MAILS);
        sUriMatcher.addURI("com.my.mailbox.content", "/*/mail", MAILS_ALL);
        // Segment count tells these apart: mail/x is MAIL_ID, mail/x/body is MAIL_BODY_ID, and
        // attachment needs a numeric last segment.
        sUriMatcher.addURI("com.my.mailbox.content", "/*/mail/*", MAIL_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "/*/mail/*/body", MAIL_BODY_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "/*/mail/*/attachments", MAIL_ATTACHES);
        sUriMatcher.addURI("com.my.mailbox.content", "/*/mail/*/attachment/#", MAIL_ATTACHE_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "/*/collector", COLLECTORS);
    }

    /**
     * Also the key handed to getDataBaseHelper in getDao, so DAOs come from the helper tied to
     * this provider.
     */
    public static final String AUTHORITY = "com.my.mailbox.content";

    /**
     * Like every getter below, this returns null when the DAO cannot be created, so callers must
     * check before use.
     */
    public static Dao<MailboxProfile, String> getAccountDao(Context applicationContext) {
        return getDao(applicationContext, MailboxProfile.class);
    }

    public static Dao<Attach, String> getAttachDao(Context applicationContext) {
        return getDao(applicationContext, Attach.class);
    }

    public static Dao<AttachLink, Integer> getAttachLinkDao(Context applicationContext) {
        return getDao(applicationContext, AttachLink.class);
    }

    public static Dao<InlineAttach2cid, Integer> getAttaches2cidDao(Context applicationContext) {
        return getDao(applicationContext, InlineAttach2cid.class);
    }

    public static Dao<AttachCloud, Integer> getCloudAttachmentsDao(Context applicationContext) {
        return getDao(applicationContext, AttachCloud.class);
    }

    /**
     * Generic over the entity so each public getter fixes its id type; the SQLException stops here
     * and never reaches callers.
     */
    private static <T, ID> Dao<T, ID> getDao(Context applicationContext, final Class<T> clazz) {
        try {
            return getDataBaseHelper(applicationContext, AUTHORITY).getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Dao<FilterCondition, Integer> getFilterConditionsDao(Context context) {
        return getDao(context, FilterCondition.class);
    }

    public static Dao<Filter, Integer> getFilterDao(Context context) {
        return getDao(context, Filter.class);
    }

    public static Dao<MailBoxFolder, Integer> getFoldersDao(Context applicationContext) {
        return getDao(applicationContext, MailBoxFolder.class);
    }

    public static Dao<MailMessageContent, Integer> getMailsContentDao(Context applicationContext) {
        return getDao(applicationContext, MailMessageContent.class);
    }

    public static Dao<MailMessage, Integer> getMailsDao(Context applicationContext) {
        return getDao(applicationContext, MailMessage.class);
    }

    public static Dao<MessageLabel, Object> getMessageLabelDao(Context applicationContext) {
        return getDao(applicationContext, MessageLabel.class);
    }

    public static Dao<NewMailPush, String> getNotificationsDao(Context applicationContext) {
        return getDao(applicationContext, NewMailPush.class);
    }

    public static Dao<MailThread, Integer> getThreadDao(Context applicationContext) {
        return getDao(applicationContext, MailThread.class);
    }

    public static Dao<MailThreadRepresentation, Integer> getThreadRepresentationDao(Context applicationContext) {
        return getDao(applicationContext, MailThreadRepresentation.class);
    }

    @Override
    public String getType(Uri uri) {
        LOG.d("getType()" + uri);
        // Codes without a case here, including attachments, collectors and URIs that match
        // nothing, fall through to the exception.
        int uriType = sUriMatcher.match(uri);
        switch (uriType) {
            case MAILS:
            case MAILS_ALL:
                // A folder's mail listing and all mail share the collection type; a single mail
                // uses the item type.
                return MailMessage.CONTENT_TYPE;
            case MAIL_ID:
                return MailMessage.CONTENT_ITEM_TYPE;
            case MAIL_BODY_ID:
                return MailMessageContent.CONTENT_ITEM_TYPE;
            case FOLDERS:
                return MailBoxFolder.CONTENT_TYPE;
        }
        LOG.d("getType() fail");
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public MailOrmLiteSqliteOpenHelper initHelper() {
        // Each call builds a new SqliteHelper on the provider's context.
        return new SqliteHelper(getContext());
    }

    @Override
    public boolean onCreate() {
        LOG.d("onCreate()");
        return super.onCreate();
    }
}
