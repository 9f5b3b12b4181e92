/*
 * Builds the HTML body of a mail being composed, with the layout chosen by the enum constant. The
 * layouts are: a new mail; a forward or reply that adds the original message under a header; a
 * redirect that adds the original HTML as is; or an edited draft. get maps a stored key to a
 * constant and falls back to STUB, whose getBodyHtml throws. Most constants start from
 * getNewBodyHtml, which converts the user's plain text through the located HtmlFormatter and wraps
 * a trailing subscription block. The quoting constants then append getWebViewBody, which is the
 * constant's HeaderFactory header followed by the original body in a styled blockquote.
 * toEditableBody gives the plain-text form for forward and reply.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jsoup.parser.Parser;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.utils.Locator;

public enum HtmlBodyFactory {
    /**
     * Ignores mailContent and attachMetadata, so the body is only the user's own text plus any
     * subscription block.
     */
    NEW_MAIL_FRAGMENT(HeaderFactory.DEFAULT) {
        @Override
        public String getBodyHtml(Context context,
                                  BodyPlain bodyPlain,
                                  String currentUserName,
                                  Locale locale,
                                  MessageContentEntity mailContent,
                                  AttachMetadata attachMetadata,
                                  boolean escapeEntities) {
            return getNewBodyHtml(context, bodyPlain, currentUserName, locale);
        }
    },

    /**
     * Produces exactly the same output as NEW_MAIL_FRAGMENT, and the original mail is not quoted.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_DELETE(HeaderFactory.DEFAULT) {
        @Override
        public String getBodyHtml(Context context,
                                  BodyPlain bodyPlain,
                                  String currentUserName,
                                  Locale locale,
                                  MessageContentEntity mailContent,
                                  AttachMetadata attachMetadata,
                                  boolean escapeEntities) {
            return getNewBodyHtml(context, bodyPlain, currentUserName,locale);
        }
    },
    /**
     * Forward layout: user text, then the FORWARD header and the quoted original, then attachment
     * text. It is the only constant that overrides getAttachMetadata, and with REPLY the only one
     * that overrides toEditableBody.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_FORWARD(HeaderFactory.FORWARD) {

        @Override
        public String getAttachMetadata(Context context, MailMessageContent content) {
            return getFullAttachInfo(content, context).toString();
        }

        // Builds the attachment summary with "<br>" as the line break so it can sit inside HTML,
        // and includes the links and cloud sections. getAttachMetadata returns its string form.
        public FullAttachInfo getFullAttachInfo(MailMessageContent content, Context context) {
            return FullAttachInfo.newBuilder(context, content)
                    .setNewLine("<br>")
                    .buildLinksSection()
                    .buildCloudSection()
                    .build();
        }

        @Override
        public String getBodyHtml(Context context,
                                  BodyPlain bodyPlain,
                                  String currentUserName,
                                  Locale locale,
                                  MessageContentEntity mailContent,
                                  AttachMetadata attachMetadata,
                                  boolean escapeEntities) {
            String bodyHtml = getNewBodyHtml(context, bodyPlain, currentUserName, locale);
            // attachMetadata is joined through its toString, which returns the held string, so
            // AttachMetadata.empty() adds nothing to the body.
            return bodyHtml + getWebViewBody(mailContent, context, getHeaderFactory(), escapeEntities) + attachMetadata;
        }

        @Override
        protected String toEditableBody(Context context, MessageContentEntity mailContent, String bodyHtml, AttachMetadata attachMetadata) {
            StringBuilder builder = new StringBuilder(bodyHtml);
            String header = getHeaderFactory().createHeader(context, HeaderFormatter.EDIT_TEXT, mailContent);
            // In the plain-text form, three newlines separate the user text from the EDIT_TEXT
            // header and again from the original plain body. The attachment text follows after two
            // more newlines. The HTML blockquote is not used here.
            builder.append("\n\n\n").append(header).append("\n\n\n").append(mailContent.getBodyPlain()).append("\n\n").append(attachMetadata);
            return builder.toString();
        }

    },
    /**
     * Same as forward but with the REPLY header and no attachment text, in both the HTML and the
     * editable form.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REPLY(HeaderFactory.REPLY) {

        @Override
        public String getBodyHtml(Context context,
                                  BodyPlain bodyPlain,
                                  String currentUserName,
                                  Locale locale,
                                  MessageContentEntity mailContent,
                                  AttachMetadata attachMetadata,
                                  boolean escapeEntities) {
            String bodyHtml = getNewBodyHtml(context, bodyPlain, currentUserName, locale);
            return bodyHtml + getWebViewBody(mailContent, context, getHeaderFactory(), escapeEntities);
        }

        @Override
        protected String toEditableBody(Context context, MessageContentEntity mailContent, String bodyHtml, AttachMetadata attachMetadata) {
            StringBuilder builder = new StringBuilder(bodyHtml);
            String header = getHeaderFactory().createHeader(context, HeaderFormatter.EDIT_TEXT, mailContent);
            // Only two newlines separate header and quoted text here, against three in the forward
            // form.
            builder.append("\n\n\n").append(header).append("\n\n").append(mailContent.getBodyPlain());
            return builder.toString();
        }

    },
    /**
     * Appends the original HTML body directly, with no header, no blockquote and no entity
     * unescaping. Any Parser-based handling applied by buildBlockquote is skipped.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REDIRECT(HeaderFactory.DEFAULT) {
        @Override
        public String getBodyHtml(Context context,
                                  BodyPlain bodyPlain,
                                  String currentUserName,
                                  Locale locale,
                                  MessageContentEntity mailContent,
                                  AttachMetadata attachMetadata,
                                  boolean escapeEntities) {
            String bodyHtml = getNewBodyHtml(context, bodyPlain, currentUserName,locale);
            return bodyHtml + mailContent.getBodyHTML();
        }
    },
    /**
     * Used when editing a draft. It converts the text without looking for a subscription block, so
     * a trailing block stays unwrapped, and it ignores the original mail.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_DEFAULT(HeaderFactory.DEFAULT) {
        @Override
        public String getBodyHtml(Context context,
                                  BodyPlain bodyPlain,
                                  String currentUserName,
                                  Locale locale,
                                  MessageContentEntity mailContent,
                                  AttachMetadata attachMetadata,
                                  boolean escapeEntities) {
            HtmlFormatter formatter = Locator.from(context).locate(HtmlFormatter.class);
            String bodyHtml = formatter.toHtml(bodyPlain);
            return formatter.deleteIndentInFirstLine(bodyHtml, locale);
        }
    },
    /**
     * Used when editing a reply draft. The user's text, with its subscription wrapped if found, is
     * passed to appendMessageContent together with the original mail instead of going through
     * getWebViewBody.
     */
    FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EDIT_REPLY(HeaderFactory.DEFAULT) {

        @Override
        public String getBodyHtml(Context context,
                                  BodyPlain bodyPlain,
                                  String currentUserName,
                                  Locale locale,
                                  MessageContentEntity mailContent,
                                  AttachMetadata attachMetadata,
                                  boolean escapeEntities) {
            String bodyHtml = getEditBodyWithBlockquote(context, bodyPlain, locale);
            HtmlFormatter formatter = Locator.from(context).locate(HtmlFormatter.class);
            String subscription = getSubscription(bodyPlain);

            if (subscription == null) {
                return formatter.appendMessageContent(bodyHtml, mailContent);
            }
            // isDefaultSubscription tells wrapSubscription whether the found block equals the
            // app-wide default or this account's saved subscription.
            return formatter.appendMessageContent(formatter.wrapSubscription(bodyHtml, isDefaultSubscription(subscription, context, currentUserName)),
                               mailContent);

        }

        // Same conversion as EDIT_DEFAULT: plain text to HTML, then the first-line indent is
        // removed for the locale. It adds no blockquote itself.
        protected String getEditBodyWithBlockquote(Context context,
                                                   BodyPlain bodyPlain,
                                                   Locale locale
        ) {
            HtmlFormatter formatter = Locator.from(context).locate(HtmlFormatter.class);
            String bodyHtml = formatter.toHtml(bodyPlain);
            return formatter.deleteIndentInFirstLine(bodyHtml, locale);
        }
    },
    /**
     * Fallback returned by get for unknown keys. It has no HeaderFactory, so getHeaderFactory
     * returns null, and getBodyHtml throws with the arguments listed in the message.
     */
    STUB(null) {
        @Override
        public String getBodyHtml(Context context,
                                  BodyPlain bodyPlain,
                                  String currentUserName,
                                  Locale locale,
                                  MessageContentEntity mailContent,
                                  AttachMetadata attachMetadata,
                                  boolean escapeEntities) {
            throw new UnsupportedOperationException("don't implement here. Data = " +
                                                    "bodyPlain : " + bodyPlain + "currentAccount : " + currentUserName +
                                                    "MessageContentEntity : " + mailContent +
                                                    "AttachMetadata : " + attachMetadata);

        }
    };

    /**
     * Header style used when the original mail is quoted; set once per constant through the
     * constructor.
     */
    private final HeaderFactory mHeaderFactory;

    HtmlBodyFactory(HeaderFactory headerFactory) {
        mHeaderFactory = headerFactory;
    }



    /**
     * Matches constant names ignoring case, so "new_mail_fragment" gives NEW_MAIL_FRAGMENT. A null
     * or unknown key gives STUB rather than null, so callers need no null check but get an
     * exception if they build a body from STUB.
     */
    @NotNull
    public static HtmlBodyFactory get(String key) {
        for (HtmlBodyFactory bodyFactory : values()) {
            if (bodyFactory.name().equalsIgnoreCase(key)) {
                return bodyFactory;
            }
        }
        return STUB;
    }

    /**
     * Returns the text after the last "\n\n--\n" marker, or null when there is no marker. Example:
     * for "Hi\n\n--\nBob" the marker starts at 2 and start is 2+5=7, giving "Bob". A marker at the
     * very end gives an empty string, not null.
     */
    public static String getSubscription(BodyPlain bodyPlain) {
        String body = (String) bodyPlain.getValue();
        int blockQuoteIndex = body.lastIndexOf("\n\n--\n");
        if (blockQuoteIndex > -1) {
            int startSubscription = blockQuoteIndex + "\n\n--\n".length();
            if (startSubscription <= body.length()) {
                return body.substring(startSubscription);
            }
        }
        return null;
    }

    /**
     * Each constant supplies its own layout. mailContent is read only by the quoting, redirect and
     * edit-reply constants, and escapeEntities only reaches buildBlockquote through
     * getWebViewBody.
     */
    public abstract String getBodyHtml(Context context,
                                       BodyPlain bodyPlain,
                                       String currentUserName,
                                       Locale locale,
                                       MessageContentEntity mailContent,
                                       AttachMetadata attachMetadata,
                                       boolean escapeEntities);

    /**
     * Shared first step of most layouts; it is final, so constants cannot change it. It converts
     * plain text to HTML, drops the first-line indent for the locale, and wraps the subscription
     * block only if getSubscription finds one.
     */
    protected final String getNewBodyHtml(Context context,
                                          BodyPlain bodyPlain,
                                          String currentAccount,
                                          Locale locale) {
        HtmlFormatter formatter = getFormatter(context);
        String bodyHtml = formatter.toHtml(bodyPlain);
        bodyHtml = formatter.deleteIndentInFirstLine(bodyHtml, locale);
        String subscription = getSubscription(bodyPlain);
        if (subscription == null) {
            return bodyHtml;
        }
        return formatter.wrapSubscription(bodyHtml, isDefaultSubscription(subscription, context, currentAccount));
    }

    /**
     * The default adds no attachment text; only the forward constant overrides it.
     */
    public String getAttachMetadata(Context context, MailMessageContent content) {
        return "";
    }

    /**
     * True when the block equals either the app-wide default subscription or the one saved for
     * accountName. A null block never matches.
     */
    protected boolean isDefaultSubscription(String subscription, Context context, String accountName) {
        return subscription != null && (subscription.equals(BaseSettingsActivity.getDefaultSubscription(context)) ||
                subscription.equals(BaseSettingsActivity.getAccountSubscription(context, accountName)));
    }

    /**
     * Wraps the original HTML body in a blockquote whose cite is the message id and whose left
     * border uses the blockquote_line colour. A new HtmlFormatter is built here from the
     * application context, unlike the located one used by getFormatter.
     */
    private static String buildBlockquote(MessageContentEntity mailContent, Context context, boolean escapeEntities) {
        Map<String, String> map = new HashMap<>();
        map.put("cite", mailContent.getId());
        // Masking with 0xFFFFFF drops the alpha byte so the colour prints as six hex digits; for
        // example, 0xFF336699 becomes #336699.
        map.put("style", "border-left:1px solid " + String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, R.color.blockquote_line)) + "; margin:0px 0px 0px 10px; padding:0px 0px 0px 10px;");

        HtmlFormatter formatter = new HtmlFormatter(context.getApplicationContext(), new HtmlFormatter.FormatterParams(context));
        String bodyHtml = mailContent.getBodyHTML();

        // Unescape HTML entities of the quoted body when requested
        if (escapeEntities && !TextUtils.isEmpty(bodyHtml)) {
            bodyHtml = Parser.unescapeEntities(bodyHtml, true);
        }
        bodyHtml = formatter.wrapBlockquote(bodyHtml, map);
        return bodyHtml;
    }

    /**
     * The HTML_VIEW header is followed by two <br> so the blockquote starts after a blank line.
     */
    private static String buildHeaderHtml(Context context, MessageContentEntity mailContent, HeaderFactory headerFactory) {
        String header = headerFactory.createHeader(context, HeaderFormatter.HTML_VIEW, mailContent);
        return header + "<br><br>";
    }

    /**
     * The default returns the HTML unchanged; forward and reply override it to add the original in
     * plain text.
     */
    protected String toEditableBody(Context context, MessageContentEntity mailContent, String bodyHtml, AttachMetadata attachMetadata) {
        return bodyHtml;
    }

    public HeaderFactory getHeaderFactory() {
        return mHeaderFactory;
    }

    /**
     * Looks up the HtmlFormatter through Locator on every call instead of caching it.
     */
    protected HtmlFormatter getFormatter(Context context){
        return Locator.from(context).locate(HtmlFormatter.class);
    }

    /**
     * Wraps the string form of FullAttachInfo.createEmpty, unlike AttachMetadata.empty, which
     * holds an empty string.
     */
    public static AttachMetadata emptyAttachMetadata(Context context) {
        return AttachMetadata.fromInfo(FullAttachInfo.createEmpty(context));
    }

    /**
     * Header first, then the blockquote. It is static and takes the HeaderFactory as a parameter,
     * so any header style can be paired with the quote.
     */
    public static String getWebViewBody(MessageContentEntity mailContent,
                                        Context context,
                                        HeaderFactory headerFactory,
                                        boolean escapeEntities) {
        String blockQuote = buildBlockquote(mailContent, context, escapeEntities);
        String header = buildHeaderHtml(context, mailContent, headerFactory);
        return header + blockQuote;
    }

    /**
     * Typed holder for the user's plain text, so it cannot be swapped with AttachMetadata in
     * getBodyHtml's string parameters. It is created only through from or empty.
     */
    public static class BodyPlain extends Holder<String> {

        private BodyPlain(String value) {
            super(value);
        }

        @Override
        public String toString() {
            return (String) getValue();
        }

        public static BodyPlain empty() {
            return from("");
        }

        public static BodyPlain from(String value) {
            return new BodyPlain(value);
        }
    }

    /**
     * Typed holder for attachment text that is concatenated into the body; fromInfo keeps only the
     * string form of FullAttachInfo.
     */
    public static class AttachMetadata extends Holder<String> {

        private AttachMetadata(String value) {
            super(value);
        }

        @Override
        public String toString() {
            return (String) getValue();
        }

        public static AttachMetadata empty() {
            return of("");
        }

        public static AttachMetadata of(String value) {
            return new AttachMetadata(value);
        }

        public static AttachMetadata fromInfo(FullAttachInfo attachInfo) {
            return of(attachInfo.toString());
        }
    }

    /**
     * Stores the value as Object, which is why the toString and getValue callers cast back to
     * String.
     */
    private static abstract class Holder<T> {

        private final Object value;

        public Holder(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
