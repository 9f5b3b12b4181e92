/*
 * RecyclerView adapter for the address book list. Each row shows an avatar, display name, email,
 * an optional call button and an optional last-seen status. updateContacts replaces the
 * ContactViewState list and sends row changes through DiffUtil. When only a row's last-seen state
 * changed, the diff yields a payload that the payload bind applies, fading the status in if it was
 * hidden. Header keys and letter drawables come from the uppercased first letter of the display
 * name. Clicks go to the fragment listener with the hosting activity and are reported to analytics
 * with the row position.
 */
package ru.pelraro.ui.addressbook.adapters;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppAnalyticsImpl;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.domain.Contact;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.LogRequestListener;
import ru.pelraro.imageloader.LoggedBitmapDownloadedCallbackWrapper;
import ru.pelraro.logic.calls.CallsAvailabilityChecker;
import ru.pelraro.ui.addressbook.AddressBookFragmentListener;
import ru.pelraro.ui.addressbook.base.LastSeenManager;
import ru.pelraro.ui.addressbook.base.LastSeenViewHelper;
import ru.pelraro.ui.addressbook.header.AddressBookHeaderDecoratorAdapter;
import ru.pelraro.ui.addressbook.header.LetterDrawableFactory;
import ru.pelraro.ui.addressbook.header.LetterDrawableFactoryImpl;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.addressbook.model.LastSeenClient;
import ru.pelraro.ui.addressbook.model.LastSeenViewState;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.util.log.Log;

public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.Holder> implements AddressBookHeaderDecoratorAdapter<ContactViewState> {
    private static final Log log = Log.getLog("AddressBookAdapter");
    private final ImageLoaderRepository imageLoaderRepository;
    private final AddressBookFragmentListener listener;
    private final boolean showCallButton;
    /**
     * Passed with blockedEmails to CallsAvailabilityChecker to decide, contact by contact, whether
     * the call button shows.
     */
    private final Set allowedEmails;
    private final Set blockedEmails;
    protected final MailAppAnalytics analytics;
    /**
     * Replaced by reference in setContacts, not copied, so the list given by the caller becomes
     * the adapter's data.
     */
    protected List<ContactViewState> contacts = new ArrayList<>();
    /**
     * Status icons for web and mobile clients. They are loaded only when the LastSeenManager has
     * listeners; otherwise they stay null and holders get null drawables.
     */
    private Drawable webIcon;
    private Drawable mobileIcon;
    protected final LetterDrawableFactory letterDrawableFactory;

    /**
     * Call button disabled, no blocked emails and the default letter drawable factory.
     */
    public AddressBookAdapter(Activity activity, ImageLoaderRepository imageLoaderRepository, LastSeenManager manager, Set allowedEmails, AddressBookFragmentListener listener) {
        this(activity, imageLoaderRepository, manager, listener, false, allowedEmails, Collections.emptySet(), new LetterDrawableFactoryImpl(activity));
    }

    public AddressBookAdapter(Activity activity, ImageLoaderRepository imageLoaderRepository, LastSeenManager manager, AddressBookFragmentListener listener, boolean showCallButton, Set allowedEmails, Set blockedEmails) {
        this(activity, imageLoaderRepository, manager, listener, showCallButton, allowedEmails, blockedEmails, new LetterDrawableFactoryImpl(activity));
    }

    public AddressBookAdapter(Activity activity, ImageLoaderRepository imageLoaderRepository, LastSeenManager manager, @NonNull AddressBookFragmentListener listener, boolean showCallButton, Set<String> allowedEmails, Set<String> blockedEmails, LetterDrawableFactory letterDrawableFactory) {
        this.imageLoaderRepository = imageLoaderRepository;
        this.listener = listener;
        this.showCallButton = showCallButton;
        this.allowedEmails = allowedEmails;
        this.blockedEmails = blockedEmails;
        this.letterDrawableFactory = letterDrawableFactory;
        // The last-seen icons are only needed when something is listening for last-seen updates,
        // so loading is skipped otherwise.
        if (manager.hasListeners()) {
            loadLastSeenIcons(activity.getApplicationContext());
        }
        analytics = MailAppDependencies.analytics(activity);
        log.d("init");
    }

    private boolean shouldShowCallButton(Contact contact) {
        // The call button needs both the adapter-wide flag and a per-contact check against the
        // allowed and blocked email sets.
        return showCallButton && CallsAvailabilityChecker.isCallable(contact.getEmail(), allowedEmails, blockedEmails);
    }

    public int getPopularStart() {
        return 0;
    }

    public int getHeaderKey(int position) {
        // The key is the char code of the uppercased first letter, so rows with the same initial
        // share a header. For example, "anna" gives "A", which is 65. A contact with an empty name
        // gives 0.
        String initial = getInitial(contacts.get(position).getContact());
        return initial.length() > 0 ? initial.charAt(0) : 0;
    }

    protected String getEmail(Contact contact) {
        return contact.getEmail();
    }

    private String getInitial(Contact contact) {
        // A null or empty display name gives an empty initial, which callers treat as "no letter".
        // The no-argument toUpperCase uses the default locale.
        if (TextUtils.isEmpty(contact.getDisplayName())) {
            return "";
        }
        return contact.getDisplayName().substring(0, 1).toUpperCase();
    }

    public List getContacts() {
        return contacts;
    }

    public List getContactsSublist(int start, int end) {
        // Out-of-range or empty bounds give an empty list instead of throwing. For example, with 5
        // contacts, (2, 5) returns 3 items, while (3, 3) and (4, 6) return empty lists. A valid
        // range returns a subList view of the live list.
        if (start >= 0 && start < end && end <= contacts.size()) {
            return contacts.subList(start, end);
        }
        return Collections.emptyList();
    }

    public int getItemCount() {
        return contacts.size();
    }

    private void loadLastSeenIcons(Context context) {
        // Both icons are tinted with the same address-book status color; a missing drawable is
        // left untinted and null.
        LastSeenViewHelper viewHelper = new LastSeenViewHelper();
        webIcon = ContextCompat.getDrawable(context, viewHelper.getStatusIconRes(LastSeenClient.WEB));
        if (webIcon != null) {
            webIcon.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }
        mobileIcon = ContextCompat.getDrawable(context, viewHelper.getStatusIconRes(LastSeenClient.MOBILE));
        if (mobileIcon != null) {
            mobileIcon.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }
    }

    public void onBindViewHolder(Holder holder, int position) {
        // Runs a full bind: avatar, name, email, click handlers, call button and last-seen status.
        ContactViewState contactViewState = contacts.get(position);
        Contact contact = contactViewState.getContact();
        loadAvatar(holder, contact);
        Holder.getNameView(holder).setText(contact.getDisplayName());
        Holder.getEmailView(holder).setText(getEmail(contact));
        // The listener captures the position at bind time, and that position is what analytics
        // receives on click.
        holder.itemView.setOnClickListener((v) -> onContactClicked(contactViewState, position, v));
        if (shouldShowCallButton(contact)) {
            Holder.getCallButton(holder).setVisibility(View.VISIBLE);
            Holder.getCallButton(holder).setOnClickListener((v) -> onCallClicked(contactViewState, position, v));
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so row layouts line up whether
            // or not a contact is callable.
            Holder.getCallButton(holder).setVisibility(View.INVISIBLE);
        }
        holder.bindLastSeen(contactViewState.getLastSeenState());
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, List payloads) {
        // The base implementation performs the full two-argument bind. After it, a non-empty
        // payload list binds the last-seen state carried by its first payload, which is the
        // ContactViewState built in getChangePayload.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.size() > 0) {
            holder.bindLastSeen(((ContactViewState) payloads.get(0)).getLastSeenState());
        }
    }

    private void onContactClicked(ContactViewState contactViewState, int position, View v) {
        listener.onContactSelected(contactViewState, findActivity(v.getContext()));
        trackContactClicked(position);
    }

    protected void trackContactClicked(int position) {
        analytics.onContactInAddressbookClicked(position, MailAppAnalyticsImpl.ContactType.GENERAL);
    }

    private void onCallClicked(ContactViewState contactViewState, int position, View v) {
        listener.onCallContact(contactViewState, findActivity(v.getContext()));
        trackContactCalled(position);
    }

    protected void trackContactCalled(int position) {
        analytics.onContactInAddressbookPhoned(position, MailAppAnalyticsImpl.ContactType.GENERAL);
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of ContextWrapper base contexts until it reaches an Activity. It returns
        // null if the chain ends without one, so listeners may receive null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_book_list_item, parent, false);
        // Holders get the shared status icons and the call button flag at creation;
        // onBindViewHolder still sets the button's visibility for each contact.
        Holder holder = new Holder(view, webIcon, mobileIcon, showCallButton);
        Holder.getAvatarView(holder).prepare();
        return holder;
    }

    public void onViewRecycled(Holder holder) {
        super.onViewRecycled(holder);
    }

    public void updateContacts(List newContacts) {
        // The diff is computed against the old list before it is replaced, with move detection
        // off. Dispatching after setContacts means getItemCount already reflects the new list when
        // the notifications arrive.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new LastSeenItemDiffCallback(contacts, newContacts), false);
        setContacts(newContacts);
        diffResult.dispatchUpdatesTo(this);
    }

    public int getContactsStart() {
        return 0;
    }

    /**
     * Does not notify the RecyclerView; callers that use it directly must notify themselves, or
     * use updateContacts.
     */
    public void setContacts(List contacts) {
        log.d("setContacts : " + contacts.size());
        this.contacts = contacts;
    }

    public Drawable getHeaderDrawable(int position) {
        // Uses the same initial as getHeaderKey; an empty initial is passed to the factory as an
        // empty string.
        String initial = getInitial(contacts.get(position).getContact());
        return letterDrawableFactory.createLetterDrawable(initial);
    }

    public int getHeaderCount() {
        return 0;
    }

    private void loadAvatar(Holder holder, Contact contact) {
        // The avatar loader is chosen by the contact's email. The callback draws into the holder's
        // avatar view and logs under the same email, and the display name is passed along with it.
        String email = contact.getEmail();
        LoggedBitmapDownloadedCallbackWrapper callback = new LoggedBitmapDownloadedCallbackWrapper(new BaseBitmapDownloadedCallback(Holder.getAvatarView(holder)), email);
        imageLoaderRepository.getAvatarLoader(contact.getEmail())
                .loadBitmapFromUrl(callback, contact.getDisplayName(), null, false,
                ru.pelraro.imageloader.ContextWrapper.wrap(holder.itemView), new LogRequestListener(email));
    }

    /**
     * Caches the row's child views and shared icons. It owns the fade animator that reveals the
     * last-seen container.
     */
    static class Holder extends RecyclerView.ViewHolder implements RelativePositionViewHolder {

        private RecyclingImageView avatarView;
        private TextView nameView;
        private TextView emailView;
        private ImageView callButton;

        private LinearLayout lastSeenContainer;
        private ImageView lastSeenIcon;
        private TextView lastSeenStatus;

        private Drawable webIcon;
        private Drawable mobileIcon;

        private ValueAnimator fadeAnimator;
        private ValueAnimator.AnimatorUpdateListener alphaListener;

        private static RecyclingImageView getAvatarView(Holder holder) {
            return holder.avatarView;
        }

        private static TextView getNameView(Holder holder) {
            return holder.nameView;
        }

        private static TextView getEmailView(Holder holder) {
            return holder.emailView;
        }

        private static ImageView getCallButton(Holder holder) {
            return holder.callButton;
        }

        /**
         * Position within this adapter, as given by a sectioned parent adapter through
         * RelativePositionViewHolder.
         */
        private int relativePosition;

        public Holder(View itemView, Drawable webIcon, Drawable mobileIcon, boolean showCallButton) {
            super(itemView);
            this.webIcon = webIcon;
            this.mobileIcon = mobileIcon;
            this.avatarView = itemView.findViewById(R.id.contact_avatar);
            this.nameView = itemView.findViewById(R.id.contact_name);
            this.emailView = itemView.findViewById(R.id.contact_email);
            this.callButton = itemView.findViewById(R.id.call_contact);
            this.lastSeenContainer = itemView.findViewById(R.id.last_seen_container);
            this.lastSeenIcon = itemView.findViewById(R.id.last_seen_icon);
            this.lastSeenStatus = itemView.findViewById(R.id.last_seen_status);
            this.fadeAnimator = createFadeAnimator();
            this.alphaListener = new AlphaAnimListener(lastSeenContainer);
            // Only ever makes the button visible here; hiding it for non-callable contacts happens
            // in onBindViewHolder.
            if (showCallButton) {
                callButton.setVisibility(View.VISIBLE);
            }
        }

        public int getLocalViewType() {
            return 0;
        }

        @Override
        public int getRelativePosition() {
            return relativePosition;
        }

        @Override
        public void setRelativePosition(int position) {
            relativePosition = position;
        }

        @Override
        public void setViewTypeOffset(int offset) {

        }

        public void bindLastSeen(LastSeenViewState data) {
            // Missing or incomplete state hides the container. A container that is not fully
            // opaque is filled while transparent and then faded from 0 to 1. An opaque one is
            // updated in place with no animation, so repeated updates of a visible status do not
            // flicker.
            if (data == null || !data.isComplete()) {
                lastSeenContainer.setVisibility(View.GONE);
            } else {
                if (!isFullyVisible()) {
                    lastSeenContainer.setAlpha(0);
                    showLastSeen(data);
                    // Removing before adding keeps a single copy of the alpha listener on the
                    // shared animator across rebinds.
                    fadeAnimator.removeUpdateListener(alphaListener);
                    fadeAnimator.addUpdateListener(alphaListener);
                    fadeAnimator.start();
                } else {
                    showLastSeen(data);
                }
            }
        }

        private boolean isFullyVisible() {
            // Exact comparison with 1. The animator ends on its final value of 1, so after a
            // finished fade the container counts as fully visible.
            return lastSeenContainer.getAlpha() == 1;
        }

        private void showLastSeen(LastSeenViewState data) {
            lastSeenContainer.setVisibility(View.VISIBLE);
            lastSeenStatus.setText(data.getStatus());
            // Web and mobile clients get their matching icon; any other client value hides the
            // icon but still shows the status text.
            if (data.getClient() == LastSeenClient.WEB) {
                lastSeenIcon.setVisibility(View.VISIBLE);
                lastSeenIcon.setImageDrawable(webIcon);
            } else if (data.getClient() == LastSeenClient.MOBILE) {
                lastSeenIcon.setVisibility(View.VISIBLE);
                lastSeenIcon.setImageDrawable(mobileIcon);
            } else {
                lastSeenIcon.setVisibility(View.GONE);
            }
        }
    }

    static ValueAnimator createFadeAnimator() {
        return createAlphaAnimator();
    }

    private static ValueAnimator createAlphaAnimator() {
        // Linear 0-to-1 float over 250 ms; AlphaAnimListener applies the value as view alpha.
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setInterpolator(new LinearInterpolator());
        fadeAnim.setDuration(250);
        return fadeAnim;
    }

    /**
     * Diffs ContactViewState lists by their last-seen state only; name or email changes elsewhere
     * in the contact do not count as content changes.
     */
    private static class LastSeenItemDiffCallback extends DiffUtil.Callback {

        private List oldList;
        private List newList;

        LastSeenItemDiffCallback(List oldList, List newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            LastSeenViewState oldClient = getLastSeenState(oldList, oldItemPosition);
            LastSeenViewState newClient = getLastSeenState(newList, newItemPosition);
            return TextUtils.equals(oldClient.getEmail(), newClient.getEmail());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return getLastSeenState(oldList, oldItemPosition).equals(
                    getLastSeenState(newList, newItemPosition));
        }

        private LastSeenViewState getLastSeenState(List list, int position) {
            return ((ContactViewState) list.get(position)).getLastSeenState();
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            ContactViewState oldData = (ContactViewState) oldList.get(oldItemPosition);
            LastSeenViewState oldClient = getLastSeenState(oldList, oldItemPosition);
            LastSeenViewState newClient = getLastSeenState(newList, newItemPosition);
            if (!oldClient.equals(newClient)) {
                return new ContactViewState(oldData.getContact(), newClient);
            }
            return null;
        }
    }

    static class AlphaAnimListener implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference viewRef;

        AlphaAnimListener(View v) {
            viewRef = new WeakReference<View>(v);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            View view = (View) viewRef.get();
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }
}
