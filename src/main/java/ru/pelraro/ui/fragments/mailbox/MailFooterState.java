/*
 * Builds the footer card shown under a mail in one of three modes, each constant overriding apply.
 * The caller passes the sender string, an optional contact, a FooterBroker and a
 * MailFooterConfiguration. The FooterBroker creates the footer view and receives button clicks,
 * and the MailFooterConfiguration takes the result by section. ADD_CONTACT and UNSUBSCRIBE both
 * ask the broker for a MailFooter wired to the matching broker callback, fill in its description
 * and button text, and add it to the CARD section. DISABLED clears CARD and puts a blank inflated
 * view in BLANK_FRAME instead.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.logic.content.MetaContact;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.PhoneUtils;

public enum MailFooterState {

    ADD_CONTACT {
        @Override
        public void apply(Context context, String from, @Nullable MetaContact metaContact, final FooterBroker footerBroker, MailFooterConfiguration<MailViewFragment.FooterSections> broker) {
            // With no contact, or a contact whose name is empty, no footer is added, so the CARD
            // section is left as it was.
            if (metaContact == null || TextUtils.isEmpty(metaContact.getName())) {
                return;
            }
            MailInfo mailInfo = MailInfo.fromContact(metaContact);
            final MailFooter mailFooter = footerBroker.createFooter(mailInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerBroker.onAddContactClick();
                }
            });
            // Joins up to three lines, each followed by a newline, and skips the address when it
            // already equals the display name; for example address x, empty about and phone p give
            // "x\np\n".
            StringBuilder sb = new StringBuilder("");
            if (!TextUtils.equals(mailInfo.getDisplayName(), mailInfo.getAddress())) {
                sb.append(mailInfo.getAddress());
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(metaContact.getAbout())) {
                sb.append(metaContact.getAbout());
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(metaContact.getPhone())) {
                sb.append(PhoneUtils.normalizePhone(metaContact.getPhone()));
                sb.append("\n");
            }
            // Drops the trailing newline, so "x\np\n" becomes "x\np"; an empty builder yields an
            // empty description instead of failing on substring.
            mailFooter.setDescriptionText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
            mailFooter.setButtonText(mailFooter.getResources().getString(R.string.add_to_contacts));
            broker.addItem(mailFooter, MailViewFragment.FooterSections.CARD);
            // The analytics event is sent only after the card has been added, never on the early
            // return above.
            MailAppDependencies.analytics(context).showAddContactDialog();
        }
    },

    UNSUBSCRIBE {
        @Override
        public void apply(Context context, String from, @Nullable MetaContact metaContact, final FooterBroker footerBroker, MailFooterConfiguration<MailViewFragment.FooterSections> broker) {
            // Unlike ADD_CONTACT, this mode needs no contact and always adds a card, built from
            // the raw sender string.
            MailInfo mailInfo = MailInfo.fromString(from);
            final MailFooter mailFooter = footerBroker.createFooter(mailInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerBroker.onUnsubscribeClick();
                }
            });
            // The sender's address is placed into the formatted description resource.
            mailFooter.setDescriptionText(mailFooter.getResources().getString(R.string.unsubscribe_description, mailInfo.getAddress()));
            mailFooter.setButtonText(mailFooter.getResources().getString(R.string.action_unsubscribe_label));
            broker.addItem(mailFooter, MailViewFragment.FooterSections.CARD);
        }
    },

    DISABLED {
        @Override
        public void apply(Context context, String from, MetaContact metaContact, FooterBroker footerBroker, MailFooterConfiguration<MailViewFragment.FooterSections> broker) {
            // Inflated with no parent, so the view is not attached here; addItem places it in the
            // footer.
            View view = LayoutInflater.from(context).inflate(R.layout.footer_blank, null);
            // CARD is removed first so that a card added earlier does not stay visible next to the
            // blank frame.
            broker.removeItem(MailViewFragment.FooterSections.CARD);
            broker.addItem(view, MailViewFragment.FooterSections.BLANK_FRAME);
        }
    };
    private static final Log LOG = Log.getLog("MailFooterState");

    public abstract void apply(Context context, String from, @Nullable MetaContact metaContact, FooterBroker footerBroker, MailFooterConfiguration<MailViewFragment.FooterSections> broker);

    /**
     * Implemented by the caller: it creates the footer view for a MailInfo with the given button
     * listener and handles the two button actions.
     */
    public interface FooterBroker {
        void onAddContactClick();

        void onUnsubscribeClick();

        MailFooter createFooter(MailInfo mailInfo, View.OnClickListener onClickListener);
    }
}
