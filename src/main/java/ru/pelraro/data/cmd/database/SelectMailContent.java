/*
 * Loads the stored header fields and body text of one message for one account. If a content object
 * was handed in at construction, that object is returned with count 1 and the database is not
 * read. Otherwise loadContent reads the row through HeavyDbEntityLoader, using a fixed column list
 * plus the requested body columns. When content comes back, the matching MailMessage is read so
 * its folder id can be copied onto the content and its snippet refreshed from that content. Start
 * and finish time marks are set around the load only when no "select_mail_content" start time is
 * already tracked; otherwise those marks are cleared.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.list.UnmodifiableList;

import ru.pelraro.analytics.PerformanceEvents;
import ru.pelraro.appmetricstracker.api.TimeTracker;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.SelectMailContentCacheController;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.Limits;
import ru.pelraro.util.log.Log;

public class SelectMailContent extends DatabaseCommandBase<SelectMailContent.Params, MailMessageContent, Integer> {

    private static final Log log = Log.getLog("SelectMailContent");
    /**
     * When non-null, request returns this object directly. It is set only through the
     * three-argument constructor.
     */
    private final MailMessageContent cachedContent;

    /**
     * Resolves which body columns to load. An EMPTY entry anywhere in the request wins and yields
     * an empty list, so no body column is read. An empty request means all four bodies. Otherwise
     * the requested types are used as given. For example, Params(id, acc) with no types loads
     * FORMATTED_HTML, HTML, PLAIN_TEXT and AMP, while Params(id, acc, HTML, EMPTY) loads none.
     */
    private List<ContentType> getContentTypes() {
        final List<ContentType> types = getParams().getContentTypes();
        if (types.contains(ContentType.EMPTY)) {
            return Collections.emptyList();
        }
        return types.isEmpty() ? Arrays.asList(ContentType.FORMATTED_HTML, ContentType.HTML, ContentType.PLAIN_TEXT, ContentType.AMP) : types;
    }

    /**
     * Matches the row on both "_id" and "account". An SQLException is caught here and returned
     * inside the response rather than thrown, so request gets a response with no item and skips
     * the message lookup. A null load gives count 0 and a found row gives count 1.
     */
    private AsyncDbHandler.CommonResponse loadContent(Dao dao) {
        try {
            //noinspection unchecked
            final QueryBuilder<MailMessageContent, ?> queryBuilder = dao.queryBuilder();
            final Where<MailMessageContent, ?> where = queryBuilder.where()
                    .eq("_id", getParams().getId())
                    .and()
                    .eq("account", getParams().getAccount());
            log.d("start loading DB content id = " + getParams().getId());
            MailMessageContent content = (MailMessageContent) new HeavyDbEntityLoader<>(dao, "mail_message_content", getContentTypes(), getColumnNames(), where).load();
            if (content == null) {
                log.d("content is null");
                return new AsyncDbHandler.CommonResponse<>(0);
            }
            log.d("content is OK");
            return new AsyncDbHandler.CommonResponse<>(content, 1);
        } catch (SQLException e) {
            log.e("Exception during loading content", e);
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    /**
     * Called with the MailMessage DAO, not the content DAO passed to request. It returns the first
     * message with the same id and account as the content, or null when there is none.
     */
    private MailMessage loadMessage(Dao dao) throws SQLException {
        return ((QueryBuilder<MailMessage, ?>) dao.queryBuilder()).where()
                .eq("_id", getParams().getId())
                .and()
                .eq("account", getParams().getAccount())
                .queryForFirst();
    }

    /**
     * Hands the message DAO, the loaded content and the snippet length limit from Limits to the
     * converter, which writes the snippet onto the given message.
     */
    private void updateSnippets(Dao dao, MailMessage mailMessage, MailMessageContent content) throws SQLException {
        new FromContentToHeaderSnippetConverter(dao, content, Limits.from(getContext()).getSnippetLimit()).updateSnippet(mailMessage);
        log.d("content snippets updated");
    }

    /**
     * These are the non-body columns always read from mail_message_content; the body columns come
     * separately from getContentTypes. A new list is built on each call through an anonymous
     * ArrayList subclass with an instance initializer.
     */
    private List<String> getColumnNames() {
        return new ArrayList<String>() {
            {
                add("id");
                add("_id");
                add("has_images");
                add("is_images_hidden");
                add("is_images_exists");
                add("account");

                add("has_inline");
                add("attachlinks_duedate");
                add("from");
                add("to");
                add("is_flagged");
                add("is_pinned");
                add("is_forwarded");
                add("is_unreaded");
                add("is_replied");
                add("is_newsletter");
                add("next_id");
                add("prev_id");
                add("from_full");
                add("subject");
                add("reply_to");
                add("reply_all_to");
                add("reply_all_cc");
                add("copy");
                add("blind_copy");
                add("date_full");
                add("attachlinks_group_id");
                add("attachments");
                add("attachlinks");
                add("attach_cloud");
                add("attach_cloud_stock");
                add("attach_money");
                add("can_unsubscribe");
                add("meta");
                add("meta_categories");
                add("meta_taxi");
                add("trusted_url_name");
                add("dkim");
                add("smart_reply");
                add("smart_reply_stage");
                add("is_maybe_phishing");
                add("draft_type");
                add("reply_message_id");
                add("forward_message_id");
                add("transaction_category");
                add("is_bimi_msg");
                add("is_bimi_important_msg");
                add("is_official");
                add("is_official_newsletter");
                add("trusted_mail_sender");
                add("user_feedback_category");
                add("user_feedback_plate");
                add("is_relevant");
                add("is_english");
                add("external_link_warning");
                add("actual_reason");
                add("sender_has_emojis");
                add("subject_has_emojis");
                add("snippet_has_emojis");
                add("attach2cid_list");
            }
        };
    }

    public SelectMailContent(Context context, Params params) {
        this(context, params, null);
    }

    public SelectMailContent(Context context, Params params,
                             MailMessageContent cachedContent) {
        super(context, MailMessageContent.class, params);
        this.cachedContent = cachedContent;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        if (cachedContent == null) {
            final String startEvent = PerformanceEvents.getSelectMail(getParams().getId());
            final String finishEvent = PerformanceEvents.getSelectMailFinish(getParams().getId());
            // Marks are set only when no "select_mail_content" measurement is already running.
            // Otherwise the per-message start mark is cleared instead.
            boolean isContentNotMeasured = !TimeTracker.hasStartTime("select_mail_content");
            if (isContentNotMeasured) {
                TimeTracker.markStartTime(startEvent);
            } else {
                TimeTracker.clearStartTime(startEvent);
            }
            AsyncDbHandler.CommonResponse response = loadContent(dao);
            MailMessageContent content = (MailMessageContent) response.getItem();
            // The message lookup and snippet refresh run only for loaded content. A failed or
            // empty load skips them, and the response is returned as loadContent built it.
            if (content != null) {
                final Dao messageDao = getDao(MailMessage.class);
                final MailMessage mailMessage = loadMessage(messageDao);
                // If the message row is missing, the folder id is not set here and no snippet is
                // written.
                if (mailMessage != null) {
                    content.setFolderId(mailMessage.getFolderId());
                    updateSnippets(messageDao, mailMessage, content);
                }
            }
            // The finish mark follows the branch chosen before the load, so start and finish are
            // either both marked or both cleared.
            if (isContentNotMeasured) {
                TimeTracker.markStartTime(finishEvent);
            } else {
                TimeTracker.clearStartTime(finishEvent);
            }
            return response;
        }
        return new AsyncDbHandler.CommonResponse<>(cachedContent, 1);
    }

    @Override
    protected ReusePolicy getReusePolicy() {
        return new ReusePolicy.ByCommand(this, SelectMailContentCacheController.class);
    }

    /**
     * The content types are copied into an unmodifiable list, so later changes to the caller's
     * array do not reach the params. equals and hashCode include that list in order, so (HTML,
     * AMP) and (AMP, HTML) are different params.
     */
    public static class Params extends AccountAndIDParams<String> {

        private final List<ContentType> contentTypes;

        public Params(String id, String account, ContentType... contentTypes) {
            super(id, account);
            this.contentTypes = new UnmodifiableList<>(new ArrayList<>(Arrays.asList(contentTypes)));
        }

        public List<ContentType> getContentTypes() {
            return contentTypes;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            return contentTypes != null ? contentTypes.equals(params.contentTypes) : params.contentTypes == null;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (contentTypes != null ? contentTypes.hashCode() : 0);
            return result;
        }
    }

    /**
     * Each constant names the body column it reads and the setter that stores the loaded text.
     * EMPTY has an empty column name and no case in setToContent, so setting it changes nothing.
     * getContentTypes never passes it to the loader.
     */
    public enum ContentType implements HeavyDbEntityLoader.HeavyColumn<MailMessageContent> {
        HTML("let_body_html"),
        FORMATTED_HTML("formatted_html_body"),
        PLAIN_TEXT("let_body_plain"),
        AMP("amp_body"),
        EMPTY("");

        private String mColumnName;

        ContentType(String columnName) {
            mColumnName = columnName;
        }

        @Override
        public void setToContent(MailMessageContent content, String body) {
            switch (this) {
                case HTML:
                    content.setBodyHTML(body);
                    break;
                case FORMATTED_HTML:
                    content.setFormattedBody(body);
                    break;
                case PLAIN_TEXT:
                    content.setBodyPlain(body);
                    break;
                case AMP:
                    content.setAmpBody(body);
                    break;
            }
        }

        @Override
        public String getColumnName() {
            return mColumnName;
        }
    }
}
