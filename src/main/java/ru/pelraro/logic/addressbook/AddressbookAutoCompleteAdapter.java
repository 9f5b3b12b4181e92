/*
 * Supplies the rows of an email autocomplete drop-down, built from the contacts that match what
 * the user has typed. A Filter pass normalizes the typed prefix and queries the app's contact
 * provider for each suggestion type. When contact permission is granted, it also queries the
 * system address book once. It then drops excluded emails, orders the rest into priority tiers,
 * caps the list at 20 and may put an email-to-myself row first. publishResults swaps in the new
 * data set, and getView binds each row by its suggestion class. The adapter and its filter share
 * one set of excluded emails.
 */
package ru.pelraro.logic.addressbook;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.transition.Transition;
import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.mapper.ContactMapper;
import ru.pelraro.domain.Contact;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.system.addressbook.data.SystemAddressBookRepositoryImpl;
import ru.pelraro.system.addressbook.domain.SystemAddressBookRepository;
import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.Retranslator;
import ru.pelraro.utils.TranslitRuEn;

/**
 * Rows always come from dataSet, which publishResults replaces as a whole, so getCount, getItem
 * and getView all reflect the last published filtering.
 */
public class AddressbookAutoCompleteAdapter extends BaseAdapter implements Filterable, ExcludableEmailAdapter {

	private static final Log log = Log.getLog("AddressbookAutoCompleteAdapter");
	private final Context context;
	private final String ownEmail;
	/**
	 * Starts empty, so getCount returns 0 until the first filtering is published.
	 */
	private AddressBookDataSet dataSet = new AddressBookDataSet();
	private ArrayFilter filter;
	private LayoutInflater inflater;
	private static SuggestionsComparator comparator = new SuggestionsComparator();
	/**
	 * Filtering runs on a worker thread while add and remove calls arrive from the UI thread,
	 * hence a copy-on-write set. Entries are stored lowercased, and the same instance is handed to
	 * ArrayFilter, so later changes are visible to it.
	 */
	private Set excludedEmails = new CopyOnWriteArraySet();
	private final String emailToMyselfText;
	private Configuration.EmailToMyselfSuggestionsConfig emailToMyselfConfig;
	private final SystemAddressBookRepository addressBookRepository;

	/**
	 * Display tiers, strongest first; performFiltering appends them in list order. The first tier
	 * merges both word-start types so they are sorted together by priority rather than one type
	 * always winning.
	 */
	private static List groupOrder = new ArrayList();

	static {
		groupOrder.add(new HashSet(Arrays.asList(SuggestionType.EMAIL_WORD_START_WITH, SuggestionType.NAME_WORD_START_WITH)));
		groupOrder.add(new HashSet(Collections.singletonList(SuggestionType.EMAIL_WORD_CONTAIN)));
		groupOrder.add(new HashSet(Collections.singletonList(SuggestionType.NAME_WORD_CONTAIN)));
		groupOrder.add(new HashSet(Collections.singletonList(SuggestionType.EMAIL_CONTAIN)));
		groupOrder.add(new HashSet(Collections.singletonList(SuggestionType.NAME_CONTAIN)));
	}

	/**
	 * The inflater is built from the passed context before it is dropped; every other field uses
	 * the application context.
	 */
	public AddressbookAutoCompleteAdapter(@NonNull final Context context, @Nullable final String ownEmail) {
		log.d("AddressbookAutoCompleteAdapter created");
		initInflater(context);
		this.context = context.getApplicationContext();
		this.ownEmail = ownEmail;
		final Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
		this.emailToMyselfConfig = configuration.getEmailToMySelfSuggestionsConfig();
		this.emailToMyselfText = this.context.getString(R.string.address_book_email_to_myself);
		this.addressBookRepository = new SystemAddressBookRepositoryImpl(this.context);

	}

	/**
	 * Tries the raw token first and then its transliteration; an empty transliteration is skipped
	 * rather than tested.
	 */
	private boolean containsWithTranslit(String string, String token) {
		boolean contains = string.contains(token);
		if (contains) {
			return true;
		}
		String translit = transliterate(token);
		return !TextUtils.isEmpty(translit) && string.contains(translit);
	}

	private boolean hasNoLayoutAnimation(@NonNull ViewGroup parent) {
		return parent.getLayoutAnimation() == null;
	}

	/**
	 * The animation is installed only when the parent has none, so newly inflated rows do not
	 * replace it over and over.
	 */
	private void applyLayoutAnimation(@NonNull ViewGroup parent) {
		if (hasNoLayoutAnimation(parent)) {
			parent.setLayoutAnimation(loadLayoutAnimation(parent.getContext()));
		}
	}

	/**
	 * Word-start cases look for the prefix preceded by an asterisk in the word data, mirroring the
	 * "%*" LIKE patterns of getArgs; each case also accepts the transliterated prefix. Callers try
	 * types in getAllTypes order, so the first type that returns true is the strongest match.
	 */
	protected static boolean matchContactForSuggest(String prefix, String prefixTranslit, Contact contact, SuggestionType suggestion_type) {

		switch (suggestion_type) {
			case EMAIL_WORD_START_WITH:
				if (contact.getEmailWords().contains("*" + prefix) || contact.getEmailWords().contains("*" + prefixTranslit)) {
					return true;
				}
				break;

			case EMAIL_WORD_CONTAIN:
				if (contact.getEmailWords().contains(prefix) || contact.getEmailWords().contains(prefixTranslit)) {
					return true;
				}
				break;

			case NAME_WORD_START_WITH:
				if (contact.getNameWords().contains("*" + prefix) || contact.getNameWords().contains("*" + prefixTranslit)) {
					return true;
				}
				break;

			case NAME_WORD_CONTAIN:
				if (contact.getNameWords().contains(prefix) || contact.getNameWords().contains(prefixTranslit)) {
					return true;
				}
				break;
			case EMAIL_CONTAIN:
				if (contact.getEmail().contains(prefix) || contact.getEmail().contains(prefixTranslit)) {
					return true;
				}
				break;

			case NAME_CONTAIN:
				if (contact.getDisplayName().contains(prefix) || contact.getDisplayName().contains(prefixTranslit)) {
					return true;
				}
			break;

		}

		return false;
	}

	private void bindContactSuggestion(ContactSuggestion address, SuggestHolder holder) {
		holder.nameView.setText(address.getDisplayName());
		holder.emailView.setVisibility(View.VISIBLE);
		holder.emailView.setText(address.getEmail());
		// A recycled row may still carry the email-to-myself tag; clearing it lets
		// ContactsBitmapDownloadedCallback set the downloaded avatar.
		holder.avatarView.setTag(null);

		ImageLoaderRepository imageLoader = Locator.from(context).locate(ImageLoaderRepository.class);
		imageLoader.getAvatarLoader(address.getEmail())
				.downloadBitmap(address.getDisplayName(), ContextWrapper.wrap(holder.avatarView),
						new ContactsBitmapDownloadedCallback(holder.avatarView), null);

		holder.dividerView.setVisibility(View.GONE);
	}

	private void bindEmailToMyselfSuggestion(EmailToMyselfSuggestion address, SuggestHolder holder) {
		holder.nameView.setText(emailToMyselfText);

		// The email line shows when the config forces it or when this is the only row; the choice
		// is recorded on the suggestion through setEmailVisible.
		if (emailToMyselfConfig.isEmailLineForcedInDropDown() || getCount() <= 1) {
			holder.emailView.setVisibility(View.VISIBLE);
			holder.emailView.setText(address.getEmail());

			address.setEmailVisible(true);
			holder.dividerView.setVisibility(View.GONE);

		} else {
			holder.emailView.setVisibility(View.GONE);
			address.setEmailVisible(false);
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		// marks the avatar so the image loader callback leaves it untouched
		holder.avatarView.setTag("do_not_modify_image");
		holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_email_to_myself_circle));
	}

	/**
	 * Walks the types from strongest to weakest, adding up to 20 local matches per type into the
	 * shared set. The system address book is queried lazily, at most once and only with
	 * READ_CONTACTS, and its bucket for the current type is added after the local one. The cap is
	 * only checked between steps, so the set can exceed 20; performFiltering trims it.
	 */
	private HashSet<Suggestion> collectSuggestions(String prefix) {
		log.d("findSudgestions start");
		HashSet<Suggestion> suggestions = new HashSet<Suggestion>();
		SuggestionType[] types = SuggestionType.getAllTypes();
		Map<SuggestionType, List<Suggestion>> system_suggestions = null;

		for (int i = 0; (i < types.length) && (suggestions.size() < 20); i++) {
			SuggestionType type = types[i];
			// find in DB
			getSuggestionsInLocal(type, prefix, 20, suggestions);
			if (suggestions.size() >= 20) {
				break;
			}

			// find in system
			if ((system_suggestions == null) && Permission.READ_CONTACTS.isGranted(context)) {
				system_suggestions = groupSystemSuggestionsByType(prefix, 20);
			}

			if (system_suggestions != null) {
				List<Suggestion> founded = system_suggestions.get(type);
				if (founded != null) {
					suggestions.addAll(founded);
				}
			}
		}
		return suggestions;
	}

	private Map<SuggestionType, List<Suggestion>> groupSystemSuggestionsByType(String prefix, int limit) {
		log.d("start findSudgestions in system");
		List<ContactSuggestion> system_suggestions = getSuggestionsInSystem(prefix, limit);

		log.d("find match start");
		Map<SuggestionType, List<Suggestion>> system_suggestions_map = new HashMap<SuggestionType, List<Suggestion>>();
		for (ContactSuggestion address : system_suggestions) {
			if (address.getSuggestionType().equals(SuggestionType.EMAIL_WORD_CONTAIN) || address.getSuggestionType().equals(SuggestionType.EMAIL_WORD_START_WITH) ||
					address.getSuggestionType().equals(SuggestionType.NAME_WORD_CONTAIN) || address.getSuggestionType().equals(SuggestionType.NAME_WORD_START_WITH)) {
				if (emailLocalPartMatches(address.getEmail(), prefix)) {
					// nothing to do
				} else {
					address.setSuggestionType(SuggestionType.EMAIL_CONTAIN);
				}
			} else {
				continue;
			}


			List<Suggestion> list = system_suggestions_map.get(address.getSuggestionType());
			if (list == null) {
				list = new ArrayList<Suggestion>();
				system_suggestions_map.put(address.getSuggestionType(), list);
			}

			list.add(address);
		}
		return system_suggestions_map;
	}

	private LayoutAnimationController loadLayoutAnimation(final Context context) {
		return AnimationUtils.loadLayoutAnimation(context, R.anim.vertical_slide_in_layout_anim);
	}

	/**
	 * Every contact returned for these LIKE arguments is tagged with the single given type,
	 * whatever pattern it actually matched.
	 */
	private List<ContactSuggestion> queryContactSuggestions(
			Context context, String[] arguments,
			int limit, SuggestionType suggestionType) {
		List<Contact> contacts = ContactMapper.INSTANCE
				.systemContactsToContacts(addressBookRepository.searchContactsByEmails(arguments, true,
						true, limit));
		List<ContactSuggestion> suggestions = new ArrayList<>();
		for (Contact contact : contacts) {
			suggestions.add(new ContactSuggestion(contact, suggestionType));
		}
		return suggestions;
	}

	/**
	 * Both converters always run; the English result wins and the Russian one is used only when
	 * the English one is empty.
	 */
	private String transliterate(String token) {
		String translited = TranslitRuEn.getInstance().getEnglish(token);
		String translitRuEn = Retranslator.getInstance().getRussianText(token);

		if (TextUtils.isEmpty(translited)) {
			translited = translitRuEn;
		}
		return translited;
	}

	private void initInflater(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Gives performFiltering a fixed snapshot, so exclusions added during a pass cannot change its
	 * result halfway.
	 */
	private static List doCopy(Collection<String> collection) {
		List list = new ArrayList();
		for (String aCollection : collection) {
			list.add(aCollection);
		}
		return Collections.unmodifiableList(list);
	}

	private boolean emailLocalPartMatches(String email, String prefix) {
		int index = email.indexOf("@");
		if (index > 0) {
			String localPart = email.substring(0, index);
			if (localPart.contains(prefix)) {
				return true;
			}
			String translit = transliterate(prefix);
			if (!TextUtils.isEmpty(translit) && localPart.contains(translit)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void addExcludedEmail(String email) {
		// Lowercasing here and in removeExcludedEmail makes add and remove case-insensitive toward
		// each other.
		excludedEmails.add(email.toLowerCase());
	}

	@Override
	public void removeExcludedEmail(String email) {
		String lowerCaseEmail = email.toLowerCase();
		excludedEmails.remove(lowerCaseEmail);
	}

	@Override
	public int getCount() {
		return dataSet.items.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and are not stable across filterings.
		return position;
	}

	/**
	 * The LIMIT is appended to the sort-order argument, so rows come highest priority first.
	 * Results go straight into the caller's set. On an empty cursor, moveToFirst leaves
	 * isAfterLast true and the loop is skipped. The finally block closes the cursor even if a
	 * column read throws.
	 */
	protected void getSuggestionsInLocal(
			SuggestionType suggestion_type, String prefix,
			int limit, Set<Suggestion> suggestions) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(Contact.CONTENT_URI,
				null, suggestion_type.getWhere(), suggestion_type.getArgs(prefix),
				"priority DESC LIMIT " + limit);
		List<ContactSuggestion> localSuggestions = new ArrayList<ContactSuggestion>();
		try {
			int emailColumnIndex = cursor.getColumnIndex("email");
			int nameColumnIndex = cursor.getColumnIndex("name");
			int lastnameColumnIndex = cursor.getColumnIndex("lastname");
			int dnameColumnIndex = cursor.getColumnIndex("display_name");

			int priorityColumnIndex = cursor.getColumnIndex("priority");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String email = cursor.getString(emailColumnIndex);
				String name = cursor.getString(nameColumnIndex);
				String lastname = cursor.getString(lastnameColumnIndex);
				String dname = cursor.getString(dnameColumnIndex);
				int priority = cursor.getInt(priorityColumnIndex);
				String displayName = Contact.getDisplayName(email, name, lastname, dname);
				ContactSuggestion suggestion = new ContactSuggestion(email, displayName, priority, suggestion_type);
				suggestions.add(suggestion);
				localSuggestions.add(suggestion);
				cursor.moveToNext();
			}
		}
		finally {
			cursor.close();
		}

		log.d("TYPE=" + suggestion_type + " count = " + localSuggestions.size() + " prefix=" + prefix);
		for (Suggestion suggestion : localSuggestions) {
			log.d(suggestion.toString());
		}

	}

	/**
	 * Runs up to three stages and returns once the list reaches 20: email starts-with, email
	 * contains, then a name scan. Each query has its own limit, so one stage can push the list
	 * past 20 before the check.
	 */
	protected List<ContactSuggestion> getSuggestionsInSystem(String prefix, int limit) {
		log.d("getSuggestionsInSystem start");
		String translit = transliterate(prefix);
		log.d("translit  = " + translit);
		List<ContactSuggestion> suggestions = new ArrayList<>();

		//find email start with
		String[] email_start_with = {prefix + "%", "%." + translit + "%"};
		suggestions.addAll(
				queryContactSuggestions(
						context,
						email_start_with,
						limit,
						SuggestionType.EMAIL_WORD_START_WITH));

		log.d("getSuggestionsInSystem getEmailStartWithSuggestions EMAIL_WORD_START_WITH count  = " + suggestions.size());
		if (suggestions.size() >= 20) {
			log.d("getSuggestionsInSystem end 1 count  = " + suggestions.size());
			return suggestions;
		}

		//find email contains
		String[] email_contains = {"%." + prefix + "%", "%@" + prefix + "%", "%" + prefix + "%", "%." + translit + "%"};
		suggestions.addAll(
				queryContactSuggestions(
						context,
						email_contains,
						limit,
						SuggestionType.EMAIL_WORD_CONTAIN));

		log.d("getSuggestionsInSystem getEmailStartWithSuggestions EMAIL_WORD_CONTAIN count  = " + suggestions.size());
		if (suggestions.size() >= 20) {
			log.d("getSuggestionsInSystem end 2 count  = " + suggestions.size());
			return suggestions;
		}

		//name contain
		ContactMapper mapper = ContactMapper.INSTANCE;
		// Up to 40 contacts per query, so the scan covers up to 80, prefix and transliteration
		// results combined.
		int limitForScan = 40;
		List<Contact> contacts = mapper.systemContactsToContacts(addressBookRepository.suggestContacts(prefix, limitForScan));
		contacts.addAll(mapper.systemContactsToContacts(addressBookRepository.suggestContacts(translit, limitForScan)));

		SuggestionType[] allTypes = SuggestionType.getAllTypes();

		for (Contact contact : contacts) {
			for (SuggestionType type : allTypes) {
				if (matchContactForSuggest(prefix, translit, contact, type)) {
					suggestions.add(new ContactSuggestion(contact, type));
					if (suggestions.size() >= 20) {
						log.d("getSuggestionsInSystem end 3 count  = " + suggestions.size());
						return suggestions;
					}
					// Stops at the first matching type, so each scanned contact is added once with
					// its strongest type.
					break;
				}
			}

		}
		log.d("getSuggestionsInSystem end count  = " + suggestions.size());
		return suggestions;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates only when no recycled view is given; the holder is then cached in the view tag
		// so later binds skip findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.suggest_person, parent, false);
			applyLayoutAnimation(parent);
		}

		SuggestHolder holder = (SuggestHolder) view.getTag();
		if (holder == null) {
			holder = new SuggestHolder();
			holder.nameView = (TextView) view.findViewById(R.id.contact_name);
			holder.avatarView = (RecyclingImageView) view.findViewById(R.id.contact_avatar);
			// prepare runs once, when the holder for a new view is created.
			holder.avatarView.prepare();

			holder.emailView = (TextView) view.findViewById(R.id.contact_email);
			holder.dividerView = view.findViewById(R.id.divider);
		}
		view.setTag(holder);
		Suggestion address = (Suggestion) dataSet.items.get(position);

		// Suggestion classes other than these two are not rebound and keep the recycled content.
		if (address instanceof ContactSuggestion) {
			bindContactSuggestion((ContactSuggestion) address, holder);
		} else if (address instanceof EmailToMyselfSuggestion) {
			bindEmailToMyselfSuggestion((EmailToMyselfSuggestion) address, holder);
		}
		holder.prefix = dataSet.prefix;
		log.d("avatarLoader position = " + position);
		log.d("avatarLoader convertView = " + view);
		log.d("avatarLoader holder.emailView = " + holder.emailView);
		log.d("avatarLoader holder.prefix = " + holder.prefix);
		return view;
	}


	@Override
	public Set getExcludedEmails() {
		// Read-only view of the live set, so later changes show through.
		return Collections.unmodifiableSet(excludedEmails);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Suggestion getItem(int position) {
		return (Suggestion) dataSet.items.get(position);
	}

	@Override
	public ArrayFilter getFilter() {
		// Created once and reused; lastPrefix carries over between passes.
		if (filter == null) {
			filter = new ArrayFilter(excludedEmails);
		}
		return filter;
	}

	public enum SuggestionType {
		EMAIL_WORD_START_WITH,
		NAME_WORD_START_WITH,
		EMAIL_WORD_CONTAIN,
		NAME_WORD_CONTAIN,
		EMAIL_CONTAIN,
		NAME_CONTAIN
		;

		/**
		 * Order from strongest to weakest match; collectSuggestions and the name scan rely on it.
		 */
		public static SuggestionType[] getAllTypes() {
			return new SuggestionType[]{EMAIL_WORD_START_WITH, NAME_WORD_START_WITH, EMAIL_WORD_CONTAIN, NAME_WORD_CONTAIN, EMAIL_CONTAIN, NAME_CONTAIN};

		}

		/**
		 * Escapes "%" and "_" with "/" to pair with ESCAPE '/' in getWhere, so typed wildcards
		 * match literally. The second argument is the Russian retransliteration of the escaped
		 * text. Example: "a_b" gives "a/_b", and a word-start type yields "%*a/_b%".
		 */
		public String[] getArgs(String prefix) {
			String s_str = prefix.replaceAll("%", "/%").replaceAll("_", "/_");
			Retranslator tr = Retranslator.getInstance();
			String trans_str = tr.getRussianText(s_str);
			log.d("transPrefix  = " + trans_str);

			switch (this) {
				case EMAIL_WORD_START_WITH:
				case NAME_WORD_START_WITH:
					return new String[]{"%*" + s_str + "%", "%*" + trans_str + "%"};

				case EMAIL_WORD_CONTAIN:
				case NAME_WORD_CONTAIN:
				case EMAIL_CONTAIN:
				case NAME_CONTAIN:
					return new String[]{"%" + s_str + "%", "%" + trans_str + "%"};

			}
			return null;
		}

		/**
		 * Every clause has two placeholders, matching the two arguments from getArgs; word-start
		 * and word-contain types share a column and differ only in their arguments.
		 */
		public String getWhere() {

			switch (this) {
				case EMAIL_WORD_START_WITH:
				case EMAIL_WORD_CONTAIN:
					return "email_words LIKE ? ESCAPE '/' OR email_words LIKE ? ESCAPE '/'";

				case NAME_WORD_START_WITH:
				case NAME_WORD_CONTAIN:
					return "name_words LIKE ? ESCAPE '/' OR name_words LIKE ? ESCAPE '/'";
				case EMAIL_CONTAIN:
					return "email LIKE ? ESCAPE '/' OR email LIKE ? ESCAPE '/'";
				case NAME_CONTAIN:
					return "display_name LIKE  ? ESCAPE '/' OR display_name LIKE  ? ESCAPE '/'";

			}
			return null;
		}
	}

	static class SuggestionsComparator implements Comparator<Suggestion>, Serializable {
		@Override
		public int compare(Suggestion lhs, Suggestion rhs) {
			// Higher priority first; ties compare rhs to lhs, so emails run in descending order.
			// Example: priority 5 sorts before 3, and at equal priority "b@x" comes before "a@x".
			int first = Integer.compare(rhs.getPriority(), lhs.getPriority());

			return first == 0 ? rhs.getEmail().compareTo(lhs.getEmail()) : first;
		}
	}

	/**
	 * Pairs the items with the prefix they were computed for; a null item list becomes empty so
	 * getCount stays valid.
	 */
	private static class AddressBookDataSet {
		private List items = new ArrayList<>();
		private String prefix;

		public AddressBookDataSet(List items, String prefix) {
			this.items = items == null ? new ArrayList<>() : items;
			this.prefix = prefix;
		}

		public void clear() {
			items = new ArrayList<>();
			prefix = null;
		}

		public AddressBookDataSet() {
		}
	}

	private static final class SuggestHolder {
		TextView nameView;
		RecyclingImageView avatarView;
		TextView emailView;
		View dividerView;
		String prefix;
	}

	/**
	 * bindEmailToMyselfSuggestion tags the avatar and sets a fixed drawable; this callback then
	 * declines to overwrite it with a contact bitmap arriving for the same view.
	 */
	private static class ContactsBitmapDownloadedCallback extends BaseBitmapDownloadedCallback {
		ContactsBitmapDownloadedCallback(ImageView imageView) {
			super(imageView);
		}

		@Override
		public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
			if ("do_not_modify_image".equals(getView().getTag())) {
				return;
			}

			super.onResourceReady(bitmap, transition);
		}
	}

	/**
	 * Holds the adapter's excluded set, not a copy. lastPrefix is written in performFiltering and
	 * read by toFilterResults.
	 */
	public class ArrayFilter extends Filter {
		String lastPrefix = "";
		private final Set excludedEmails;

		private ArrayFilter(Set excludedEmails) {
			this.excludedEmails = excludedEmails;
		}

		/**
		 * Needs a valid own address that is not excluded and the config checks to pass. Then it
		 * drops the first contact row with exactly that address, puts the special row at index 0
		 * and sends an analytics event for each addition.
		 */
		private void addEmailToMyselfSuggestion(List newDatas, String prefix) {
			if (isValidEmail(ownEmail) && !excludedEmails.contains(ownEmail) && canAddEmailToMyself(newDatas, prefix)) {
				EmailToMyselfSuggestion suggestion = new EmailToMyselfSuggestion(ownEmail);
				removeSuggestionForEmail(newDatas, ownEmail);
				newDatas.add(0, suggestion);
				MailAppDependencies.analytics(context).sendEmailToMyselfDropDownSuggestAnalytics(emailToMyselfConfig.isEmailLineForcedInDropDown());
			}
		}

		private boolean canAddEmailToMyself(List newDatas, String prefix) {
			boolean addEmailToMyself;

			if (emailToMyselfConfig.isDropDownListEnabled()) {
				addEmailToMyself = shouldAddEmailToMyself(newDatas, prefix);
			} else {
				addEmailToMyself = false;
			}
			return addEmailToMyself;
		}

		/**
		 * Any one condition is enough. Example: prefix "m" with a non-empty list adds the row even
		 * if the own address lacks "m".
		 */
		private boolean shouldAddEmailToMyself(List newDatas, String prefix) {
			int prefixLength = prefix.length();
			boolean isPrefixLength1 = prefixLength == 1 && !newDatas.isEmpty();
			boolean matchOwnEmail = ownEmail != null && containsWithTranslit(ownEmail, prefix);
			boolean matchOwnEmailKeywords = ownEmailContains(prefix);
			return isPrefixLength1 || matchOwnEmail || matchOwnEmailKeywords;
		}

		private boolean ownEmailContains(String prefix) {
			// The prefix is already lowercased by performFiltering, so only the label needs
			// lowercasing.
			return emailToMyselfText.toLowerCase().contains(prefix);
		}

		@NonNull
		private FilterResults toFilterResults(List newDatas) {
			FilterResults results = new FilterResults();
			results.values = new AddressBookDataSet(newDatas, lastPrefix);
			results.count = newDatas.size();
			return results;
		}

		/**
		 * Takes the first count matches in input order and then sorts only those; rows that are
		 * not contact suggestions are skipped.
		 */
		private Collection filterByTypes(List<Suggestion> suggestions, Set types, int count) {
			List<Suggestion> filtered = new ArrayList<>();
			for (Suggestion suggestion : suggestions) {
				if (suggestion instanceof ContactSuggestion) {
					if (types.contains(((ContactSuggestion) suggestion).getSuggestionType())) {
						filtered.add(suggestion);
						if (filtered.size() >= count) {
							break;
						}
					}
				}
			}

			Collections.sort(filtered, comparator);

			return filtered;
		}

		private boolean isValidEmail(String ownEmail) {
			return Authenticator.MailAddressValidator.isValid(ownEmail);
		}

		/**
		 * Compares case-sensitively and removes only the first match.
		 */
		private void removeSuggestionForEmail(List newDatas, String ownEmail) {
			for (int i = 0; i < newDatas.size(); i++) {
				Suggestion suggestion = (Suggestion) newDatas.get(i);
				if (suggestion.getEmail().equals(ownEmail)) {
					newDatas.remove(i);
					return;
				}
			}
		}


		@Override
		public FilterResults performFiltering(CharSequence prefix) {
			final List excludes = doCopy(excludedEmails);

			if (prefix == null) {
				return new FilterResults();
			}

			log.d("perfomingFiltering:prefix = " + prefix);
			String _prefix = prefix.toString().toLowerCase();
			// zero-width space
			final char c = (char) 8203;
			_prefix = _prefix.replace(String.valueOf(c), "");
			_prefix = _prefix.trim();
			lastPrefix = _prefix;

			if (lastPrefix.length() == 0) {
				return new FilterResults();
			}

			ArrayList queryResults = new ArrayList();
			HashSet<Suggestion> addresses = collectSuggestions(lastPrefix);
			queryResults.addAll(addresses);

			//remove excluded emails

			Iterator it = queryResults.iterator();
			while (it.hasNext()) {
				Suggestion suggestion = (Suggestion) it.next();
				// Exact string comparison against the lowercased exclusions.
				if (excludes.contains(suggestion.getEmail())) {
					it.remove();
				}
			}

			log.d("sortByGroupOrder");
			List newDatas = new ArrayList();

			// Each tier is sorted by the comparator and appended; tiers stop once 20 rows are
			// collected.
			for (Object aGroupOrder : groupOrder) {
				Collection filtered = filterByTypes(queryResults, (Set) aGroupOrder, 20);
				newDatas.addAll(filtered);
				if (newDatas.size() >= 20) {
					break;
				}
			}
			log.d("sortByGroupOrder end");


			//trim result
			newDatas = newDatas.subList(0, Math.min(queryResults.size(), 20));
			addEmailToMyselfSuggestion(newDatas, lastPrefix);

			log.d("perfomingFiltering" +
					" finish: prefix = " + prefix);

			return toFilterResults(newDatas);
		}

		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			if (results == null) {
				dataSet.clear();
				notifyDataSetChanged();
				return;
			}

			Object values = results.values;
			dataSet = values == null ? new AddressBookDataSet() : (AddressBookDataSet) values;

			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

		/**
		 * Returns the items performFiltering would publish, bypassing publishResults and the
		 * adapter state.
		 */
		public List<Suggestion> testPerformFiltering(CharSequence charSequence) {
			return ((AddressBookDataSet) performFiltering(charSequence).values).items;
		}

	}
}
