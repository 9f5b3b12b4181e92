/*
 * Maps content URIs under the "com.my.mailbox.content" authority to MIME type strings, and builds
 * some of those URIs for callers. A static UriMatcher is filled once, when the class loads, with
 * path patterns, and each pattern is tagged with an int code. getContentType matches a URI to its
 * code and switches on that code to pick a type string; any code without a case makes it throw.
 * The static builder methods put together account-scoped paths from the same segment names the
 * matcher registers, such as "message_tag", "thread_tag" and "threadGenId/…/orderItem/…".
 */
package ru.pelraro.data.dao;

import android.content.UriMatcher;
import android.net.Uri;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImplKt;
import ru.pelraro.data.entities.ThreadLabel;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

public class MailUriMapper implements UriMapper {
    /**
     * Shared by all instances; it is written only in the static block below, and afterwards the
     * shown code only reads it.
     */
    private static UriMatcher sUriMatcher;
    /**
     * These codes link each addURI pattern to a case in getContentType, so a new pattern needs a
     * code and a matching case. Two patterns may share one code, as the two contacts patterns do.
     */
    private static final int FOLDERS = 1;
    private static final int MAILS_ALL = 2;
    private static final int MAILS = 3;
    private static final int MAIL_ID = 4;
    private static final int MAIL_BODY_ID = 5;
    private static final int MAIL_ATTACHES = 6;
    private static final int MAIL_ATTACHE_ID = 7;
    private static final int ACCOUNTS = 8;
    private static final int ACCOUNT_ID = 9;
    private static final int SESSIONS = 10;
    private static final int SESSION_ID = 11;
    private static final int FILTERS = 14;
    private static final int THREAD_REPRESENTATION = 15;
    private static final int THREAD_REPRESENTATION_ID = 16;
    private static final int CONTACTS_ALL = 19;
    private static final int PUSH_FILTERS = 20;
    private static final int PUSH_FILTER_ID = 21;
    private static final int PUSH_GROUP_FILTERS = 22;
    private static final int PUSH_GROUP_FILTER_ID = 23;
    private static final int MONEY_ATTACHES = 24;
    private static final int META_THREADS = 25;
    private static final int ORDER_ITEM = 26;
    private static final int MESSAGE_CONTENT = 27;
    private static final int THREAD_COLORED_TAGS = 28;
    private static final int MESSAGE_COLORED_TAGS = 29;
    private static final int MAIL_THREAD_ID = 30;
    /**
     * getContentType returns these bare prefixes, with nothing after the final dot, for an
     * attachment list and for a single attachment.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.";

    static {
        // The -1 is the code for the root path, and it is also the value that match returns when
        // no pattern fits, so an unmatched URI falls through to the throw.
        sUriMatcher = new UriMatcher(-1);
        // "*" matches any single text segment and "#" matches only digits. For example
        // "account/joe/mail/42" gives MAIL_ID, but "account/joe/mail/abc" matches no pattern.
        sUriMatcher.addURI("com.my.mailbox.content", "account", ACCOUNTS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*", ACCOUNT_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/session", SESSIONS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/session/*", SESSION_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/folder", FOLDERS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/folder/#", MAILS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail", MAILS_ALL);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#", MAIL_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#/body", MAIL_BODY_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#/attachments", MAIL_ATTACHES);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail/#/attachment/#", MAIL_ATTACHE_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/filters/", FILTERS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/thread_representation", THREAD_REPRESENTATION);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/thread_representation/*", THREAD_REPRESENTATION_ID);
        // The path is registered both with and without a trailing slash, and both forms map to
        // CONTACTS_ALL.
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/contacts", CONTACTS_ALL);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/contacts/", CONTACTS_ALL);
        // The push filter, money attachment and message content paths sit directly under the
        // authority, with no account segment.
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_item", PUSH_FILTERS);
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_item/#", PUSH_FILTER_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_group", PUSH_GROUP_FILTERS);
        sUriMatcher.addURI("com.my.mailbox.content", "push_filter_group/#", PUSH_GROUP_FILTER_ID);
        sUriMatcher.addURI("com.my.mailbox.content", "mails_money_attachments", MONEY_ATTACHES);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/meta_threads", META_THREADS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/mail_thread/#", MAIL_THREAD_ID);
        // The first "#" is the threadGenId number and the second is the orderItem number.
        // getOrderItemUri fills them in that order.
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/threadGenId/#/orderItem/#", ORDER_ITEM);
        sUriMatcher.addURI("com.my.mailbox.content", "mail_message_content", MESSAGE_CONTENT);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/message_tag", MESSAGE_COLORED_TAGS);
        sUriMatcher.addURI("com.my.mailbox.content", "account/*/thread_tag", THREAD_COLORED_TAGS);
    }

    @Override
    public String getContentType(Uri uri) {
        // The result is -1 when no registered pattern fits the URI.
        int match = sUriMatcher.match(uri);
        switch (match) {
            case ACCOUNTS: {
                return "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts";
            }
            case ACCOUNT_ID: {
                return "vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts";
            }
            case FOLDERS: {
                return "vnd.android.cursor.dir/vnd.com.my.mailbox.content.folder";
            }
            // Both the all-mail path and the per-folder path yield a collection of mail messages,
            // so they share one dir type.
            case MAILS_ALL:
            case MAILS: {
                return "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message";
            }
            case MAIL_ID: {
                return "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message";
            }
            // A message body under a mail path and the top-level message content path resolve to
            // the same item type.
            case MAIL_BODY_ID:
            case MESSAGE_CONTENT: {
                return "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message_content";
            }
            case MAIL_ATTACHES: {
                return "vnd.android.cursor.dir/vnd.com.my.mailbox.content.";
            }
            case MAIL_ATTACHE_ID: {
                return "vnd.android.cursor.item/vnd.com.my.mailbox.content.";
            }
            case FILTERS: {
                return "vnd.android.cursor.dir/vnd.com.my.mailbox.content.filters_table";
            }
            case THREAD_REPRESENTATION: {
                return "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation";
            }
            case THREAD_REPRESENTATION_ID: {
                return "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation";
            }
            case CONTACTS_ALL: {
                return Contact.CONTENT_TYPE;
            }
            case PUSH_FILTERS: {
                return PushFilterEntity.CONTENT_TYPE;
            }
            case PUSH_FILTER_ID: {
                return PushFilterEntity.CONTENT_ITEM_TYPE;
            }
            case PUSH_GROUP_FILTERS: {
                return PushGroupFilterEntity.CONTENT_TYPE;
            }
            case PUSH_GROUP_FILTER_ID: {
                return PushGroupFilterEntity.CONTENT_ITEM_TYPE;
            }
            case MONEY_ATTACHES: {
                return AttachMoney.CONTENT_TYPE;
            }
            case META_THREADS: {
                return MetaThread.CONTENT_TYPE;
            }
            case ORDER_ITEM: {
                return OrderItemImplKt.ORDER_ITEM_CONTENT_ITEM_TYPE;
            }
            case THREAD_COLORED_TAGS: {
                return ThreadLabel.CONTENT_TYPE;
            }
            case MESSAGE_COLORED_TAGS: {
                return MessageLabel.CONTENT_TYPE;
            }
            case MAIL_THREAD_ID: {
                return MailThread.CONTENT_ITEM_TYPE;
            }
        }
        // The message includes the matched code, which tells apart a URI that matched nothing (-1)
        // from one whose code has no case above.
        throw new IllegalArgumentException("Unsupported uri " + uri + ", matched value = " + match);
    }

    /**
     * appendEncodedPath adds the account text as it is, without percent-encoding. A "/" inside it
     * would therefore add extra segments; for example "a/b" gives ".../account/a/b".
     */
    private static Uri.Builder getContentBuilder(String account) {
        return Uri.parse("content://com.my.mailbox.content/account").buildUpon().appendEncodedPath(account);
    }

    public static Uri getFolderContentUri(String account) {
        return Uri.withAppendedPath(MailBoxFolder.CONTENT_URI, account + "/folder");
    }

    /**
     * "any" is an ordinary path segment here; for the matcher it is just text that fits "*".
     */
    public static Uri getFolderContentUri() {
        return getFolderContentUri("any");
    }

    public static Uri getOrderItemUri(String account, Integer lId, Integer mailId) {
        return MailUriMapper.getContentBuilder(account).appendEncodedPath("threadGenId").appendEncodedPath(mailId.toString()).appendEncodedPath("orderItem").appendEncodedPath(lId.toString()).build();
    }

    /**
     * The id is appended as one more encoded segment after the folder URI for the account.
     */
    public static Uri getFolderItemUri(String account, String id) {
        return MailUriMapper.getFolderContentUri(account).buildUpon().appendEncodedPath(id).build();
    }

    public static Uri getMessageColoredTagsUri(String account) {
        return MailUriMapper.getContentBuilder(account).appendEncodedPath("message_tag").build();
    }

    public static Uri getThreadColoredTagsUri(String account) {
        return MailUriMapper.getContentBuilder(account).appendEncodedPath("thread_tag").build();
    }

    public static Uri getFilterContentUri() {
        return Uri.withAppendedPath(Filter.CONTENT_URI, "filters");
    }

    /**
     * withAppendedPath appends the text in encoded form, so account + "/filters" adds two
     * segments. For example, "joe" adds "joe/filters".
     */
    public static Uri getFilterContentUri(String account) {
        return Uri.withAppendedPath(Filter.CONTENT_URI, account + "/filters");
    }

    /**
     * This delegates entirely to MailThread, so the shape of the URI is set there.
     */
    public static Uri getMailThreadContentUri(String account, Integer mailId) {
        return MailThread.getContentUri(account, mailId);
    }
}
