/*
 * Builds parameter objects for the two Glide save commands from one message: inline image
 * references pulled from the HTML body, and avatar URLs for the sender and each To and CC
 * recipient. The avatar params also carry an Account made from the current profile's login, so
 * mailboxContext must already hold a profile when getParamsFromMessageContent is called. Nothing
 * is cached, and each call tokenizes the headers and asks AvatarUrlCreator again.
 */
package ru.pelraro.data.cmd.fs;

import android.accounts.Account;
import android.content.res.Resources;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.utils.MailMessageImagesExtractor;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class GlideParamsProvider {

    private final AvatarUrlCreator avatarUrlCreator;
    private final Resources resources;
    private final MailboxContext mailboxContext;
    private final MailMessageImagesExtractor imagesExtractor;

    public GlideParamsProvider(AvatarUrlCreator avatarUrlCreator, Resources resources,
            MailboxContext mailboxContext, MailMessageImagesExtractor imagesExtractor) {
        this.avatarUrlCreator = avatarUrlCreator;
        this.resources = resources;
        this.mailboxContext = mailboxContext;
        this.imagesExtractor = imagesExtractor;
    }

    /**
     * Passes the body HTML to the extractor unchanged.
     */
    private List getInlineImages(MailMessageContent mailMessageContent) {
        return imagesExtractor.extractInlineImages(mailMessageContent.getBodyHTML());
    }

    /**
     * Returns the display name of the first RFC 822 token only, or an empty string when the header
     * is null or yields no tokens; a header naming two people gives the first person's name.
     */
    private static String extractName(String from) {
        if (from == null) {
            return "";
        }
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(from);
        return tokens.length > 0 ? tokens[0].getName() : "";
    }

    /**
     * URLs are appended in the order sender, then To, then CC. Blank URLs from the creator are
     * dropped and duplicates are kept, so a person listed in both To and CC yields two entries.
     */
    private List getAvatarUrls(MailMessageContent mailMessageContent) {
        List avatarUrls = new ArrayList();
        // The sender uses the short From address with the name taken from the full From header,
        // while recipients take both address and name from their own tokens.
        String fromAvatar = avatarUrlCreator.getAvatarUrl(mailMessageContent.getFrom(),
                extractName(mailMessageContent.getFromFull()),
                resources.getDimensionPixelSize(R.dimen.default_avatar_size));
        if(!TextUtils.isEmpty(fromAvatar)) {
            avatarUrls.add(fromAvatar);
        }

        // A null To or CC header is skipped rather than tokenized.
        if (mailMessageContent.getTo() != null) {
            Rfc822Token[] tos = Rfc822Tokenizer.tokenize(mailMessageContent.getTo());
            for (int i = 0; i < tos.length; i++) {
                String avatarUrl = avatarUrlCreator.getAvatarUrl(tos[i].getAddress(), tos[i].getName(),
                        resources.getDimensionPixelSize(R.dimen.default_avatar_size));
                if(!TextUtils.isEmpty(avatarUrl)) {
                    avatarUrls.add(avatarUrl);
                }
            }
        }

        if (mailMessageContent.getCC() != null) {
            Rfc822Token[] tos = Rfc822Tokenizer.tokenize(mailMessageContent.getCC());
            for (int i = 0; i < tos.length; i++) {
                String avatarUrl = avatarUrlCreator.getAvatarUrl(tos[i].getAddress(), tos[i].getName(),
                        resources.getDimensionPixelSize(R.dimen.default_avatar_size));
                if(!TextUtils.isEmpty(avatarUrl)) {
                    avatarUrls.add(avatarUrl);
                }
            }
        }
        return avatarUrls;
    }

    public GlideSaveInlineImagesCommand.Params getInlineImagesParams(MailMessageContent mailMessageContent) {
        return new GlideSaveInlineImagesCommand.Params(getInlineImages(mailMessageContent));
    }

    public GlideSaveAvatarsCommand.Params getParamsFromMessageContent(MailMessageContent mailMessageContent) {
        // The account type is a fixed string, so the Account differs between mailboxes only by
        // login.
        return new GlideSaveAvatarsCommand.Params(getAvatarUrls(mailMessageContent),
                new Account(mailboxContext.getProfile().getLogin(), "com.my.mail"));
    }
}
