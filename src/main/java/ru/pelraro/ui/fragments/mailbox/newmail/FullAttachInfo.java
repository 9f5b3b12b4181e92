/*
 * Renders the summary of a letter's link attachments and cloud files as one string. A Builder
 * holds the content and a line-break string. Each section call fills its own text only when its
 * list is non-empty. build then joins the two sections into a string that is read through
 * toString. setNewLine must be called before the section calls, because each section reads newLine
 * while it is being built. HeaderFactory passes "<br>" for HTML bodies, and the default "\n" suits
 * an EditText.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.Collection;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudExtKt;
import ru.pelraro.data.entities.AttachExtKt;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;

public class FullAttachInfo {
    private String mString;

    private FullAttachInfo(Builder builder) {
        StringBuilder sb = new StringBuilder();
        // Either section may be empty. When only one is present no separator is added, and when
        // neither is present the result is "".
        sb.append(builder.linksText);
        // an empty line separates the two sections when both are present
        if (!TextUtils.isEmpty(builder.linksText) && !TextUtils.isEmpty(builder.cloudText)) {
            // Two breaks give one blank line between the link section and the cloud section.
            sb.append(builder.newLine);
            sb.append(builder.newLine);
        }
        sb.append(builder.cloudText);
        mString = sb.toString();
    }

    @Override
    public String toString() {
        return mString;
    }

    /**
     * The builder runs on an empty MailMessageContent and no section calls are made, so toString
     * returns "".
     */
    public static FullAttachInfo createEmpty(Context context) {
        return new Builder(context, new MailMessageContent()).build();
    }

    public static Builder newBuilder(Context context, MailMessageContent mailMessageContent) {
        return new Builder(context, mailMessageContent);
    }


    static class Builder {
        private Context context;
        private MailMessageContent content;
        /**
         * Every line break in both sections uses this string.
         */
        private String newLine = "\n";
        /**
         * Both sections stay "" until their build call finds items, which lets the constructor
         * treat them uniformly.
         */
        private String linksText = "";
        private String cloudText = "";

        public Builder(Context context, MailMessageContent content) {
            this.context = context;
            this.content = content;
        }

        public FullAttachInfo build() {
            return new FullAttachInfo(this);
        }

        public Builder setNewLine(String newLine) {
            this.newLine = newLine;
            return this;
        }

        public Builder buildLinksSection() {
            Collection<AttachLink> linkAttaches = content.getAttachLinksList();
            if (!linkAttaches.isEmpty()) {
                StringBuilder linkSb = new StringBuilder();
                linkSb.append("--");
                linkSb.append(newLine);
                linkSb.append(context.getString(R.string.files_mail_ru_header));
                // Numbering restarts at 1 in each section. For example, two links become item
                // lines "1." and "2." under the header.
                int counter = 1;
                for (AttachLink link : linkAttaches) {
                    appendAttachLine(linkSb, counter, link);
                    counter++;
                }
                // Only the text before the first comma of the due date is shown, so "A,B" shows as
                // "A", and a value without a comma is kept whole; the due date must be non-null
                // whenever links exist.
                String date = content.getAttachLinkDueDate().
                        split(",")[0];
                linkSb.append(newLine);
                linkSb.append(context.getString(R.string.files_mail_ru_download_link));
                linkSb.append(' ');
                // Becomes "" when the group id is null, which leaves nothing after the label.
                linkSb.append(buildLinkGroupUri());
                linkSb.append(newLine);
                linkSb.append(context.getString(R.string.files_mail_ru_expires));
                linkSb.append(" ");
                linkSb.append(date);
                linksText = linkSb.toString();
            }
            return this;
        }

        public Builder buildCloudSection() {
            Collection<AttachCloud> attachmentsCloud = this.content.getAttachmentsCloud();
            if (!attachmentsCloud.isEmpty()) {
                StringBuilder cloudSb = new StringBuilder();
                cloudSb.append("--");
                cloudSb.append(newLine);
                cloudSb.append(context.getString(R.string.files_cloud_header));
                int counter = 1;
                for (AttachCloud file : attachmentsCloud) {
                    appendAttachLine(cloudSb, counter, file);
                    counter++;
                    // Each cloud file's item line is followed by a line holding its referer.
                    String refer = AttachCloudExtKt.getReferer(file, context);
                    cloudSb.append(newLine)
                            .append(refer);
                }
                cloudText = cloudSb.toString();
            }
            return this;
        }

        /**
         * Each item starts with a line break, so the first item never shares a line with the
         * section header. The size follows the name with no space, as in "2. name(size)".
         */
        private void appendAttachLine(StringBuilder sb, int counter, AttachInformation attach) {
            sb.append(newLine);
            sb.append(counter);
            sb.append(". ");
            sb.append(attach.getFullName())
                    .append("(")
                    .append(AttachExtKt.getFormattedSize(attach.getFileSizeInBytes(), context.getApplicationContext()))
                    .append(")");
        }

        private String buildFileUri(String path) {
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme(context.getString(R.string.files_default_scheme));
            uriBuilder.authority(context.getString(R.string.files_default_host));
            uriBuilder.appendPath(path);
            return uriBuilder.toString();
        }

        /**
         * Returns "" unless both the link list and the group id are non-null.
         */
        private String buildLinkGroupUri() {
            String groupUri = "";
            Collection<AttachLink> attaches = content.getAttachLinksList();
            String linkGroupId = content.getAttachLinkGroupId();
            if (attaches != null && linkGroupId != null) {
                groupUri = buildFileUri(linkGroupId);
            }
            return groupUri;
        }
    }
}
