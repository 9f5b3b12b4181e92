/*
 * Recipient field for composing mail, where each address becomes a bubble view placed after the
 * base class's fixed children. A bubble's label holds the display name and its tag holds the
 * address. An autocomplete edit text, created in setAdapter when none is set yet, turns suggestion
 * clicks into addBubble calls. bindBubble excludes each bound address from the
 * ExcludableEmailAdapter, and removing the bubble gives it back. Selecting a bubble swaps its
 * avatar for a close icon and shows a popup with the address, while a global layout listener
 * tracks keyboard height for the popup's touch interceptor. getAddresses reads bubbles plus
 * pending typed text back as RFC 822 tokens.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.CropImageView;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.addressbook.ContactPermissionRequest;
import ru.pelraro.logic.addressbook.EmailToMyselfSuggestion;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.addressbook.Suggestion;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.PermissionRequestListener;
import ru.pelraro.ui.utils.AccessibilityUtils;
import ru.pelraro.uikit.utils.TouchAreaUtil;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.view.letterview.CompoundAutoCompleteTextView;
import ru.pelraro.view.letterview.EditableLetterView;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class CompoundLetterView extends EditableLetterView<EmailBubble> {

    private static final Log LOG = Log.getLog("CompoundLetterView");

    // The empty defaults are overwritten in readStyledAttributes, where TypedArray.getString
    // yields null for an unset attribute; labelText is both the visible left label and, with a
    // screen reader on, part of the edit text's hint info.
    private String accessibilityLabel = "";
    // When true, setEditText reports the edit text to accessibility with the Button class name.
    private boolean isButtonRole;
    // Id of the view the autocomplete dropdown is anchored to; defaults to the gray divider.
    private int dropDownAnchorId;
    private int autoCompleteLayoutId;
    private int bubbleLayoutId;
    private int labelStyleId;
    private int addIconId;
    private String labelText = "";
    private LayoutInflater layoutInflater;
    // These three are recomputed by globalLayoutListener on every global layout and read by
    // HandleTouchInterceptor to ignore touches over the keyboard area.
    private boolean keyboardVisible = false;
    private int keyboardHeight;
    private int rootViewHeight;
    // Created anew on each selection in showBubblePopup and set back to null by
    // dismissBubblePopup; isPopupShowing checks both null and showing.
    private PopupWindow bubblePopup;
    // Avatar of the selected bubble, saved before showBubblePopup replaces it with a close icon
    // and put back by dismissBubblePopup.
    private Drawable savedIconDrawable;
    private IconClickListener iconClickListener;
    private OnTextChangedListener textChangedListener;
    private PermissionRequestListener permissionListener;
    // One watcher per view, so its lastText carries across edits and repeated text does not
    // re-notify.
    private final TextObserverAdapter textObserver = new TextObserverAdapter();

    public CompoundLetterView(Context context) {
        this(context, null);
    }

    public CompoundLetterView(Context context, AttributeSet attrs) {
        // Defaults the style to the theme's compoundLetterViewStyle attribute.
        this(context, attrs, R.attr.compoundLetterViewStyle);
    }

    @SuppressLint("NewApi")
    public CompoundLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before addInitialViews because setupViews uses labelText and
        // addIconId.
        readStyledAttributes(attrs, defStyle);
        addInitialViews(context);
    }

    @Override
    protected void bindBubble(EmailBubble bubble, View bubbleView) {
        TextView textView = (TextView) bubbleView.findViewById(R.id.text);
        textView.setText(bubble.displayName);
        textView.setTag(bubble.address);
        CropImageView imageView = (CropImageView) bubbleView.findViewById(R.id.left_icon);
        Locator.from(getContext())
                .locate(ImageLoaderRepository.class)
                .getAvatarLoader(bubble.address)
                .loadAvatar(imageView, bubble.displayName, ContextWrapper.wrap(this), null);
        bubbleView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.composite_short_fade_in_anim));
        updateBubbleValidity(bubble.address, (BubbleView) bubbleView);
        ExcludableEmailAdapter adapter = (ExcludableEmailAdapter) getEditText().getAdapter();
        if (adapter != null) {
            adapter.addExcludedEmail(bubble.address);
        }
    }

    // Matches against each bubble's shown text, not its tag; on a match both text and tag become
    // newText and the avatar is reloaded for it. Every matching bubble changes, not just the
    // first.
    public void replaceBubbleText(String oldText, String newText) {
        // Children before getIndex() are the fixed non-bubble views; separator children are
        // skipped.
        for (int i = getIndex(); i < getChildCount(); ++i) {
            if (isSeparatorAt(i)) {
                continue;
            }
            View view = getChildAt(i);
            TextView item = (TextView) view.findViewById(R.id.text);
            CropImageView letter = (CropImageView) view.findViewById(R.id.left_icon);
            if (oldText.equals(item.getText().toString())) {
                item.setText(newText);
                item.setTag(newText);
                Locator.from(getContext())
                       .locate(ImageLoaderRepository.class)
                       .getAvatarLoader(newText)
                       .loadAvatar(letter, newText, ContextWrapper.wrap(this), null);
            }
        }
    }

    @Override
    public EmailBubble parseRecipient(final String recipient) {
        // strip soft hyphens
        return new EmailBubble(recipient.replace("\u00ad", ""));
    }

    @Override
    public void removeBubbles() {
        // The count is taken once, then removeLastBubble removes one child from the tail per call.
        int count = getBubblesCount();
        for (int i = 0; i < count; i++) {
            removeLastBubble();
        }
    }

    public boolean isAddressEmpty() {
        // True only when no children follow getIndex() and the normalized typed text is empty;
        // this.getText() is the normalized address, not the raw editable.
        return getChildCount() - getIndex() <= 0 && TextUtils.isEmpty(this.getText());
    }

    @Override
    public boolean isBubbleValid(EmailBubble val) {
        for (int i = getIndex(); i < getChildCount(); i++) {
            if (!isSeparatorAt(i)) {
                View bubble = getChildAt(i);
                TextView textView = (TextView) bubble.findViewById(R.id.text);
                String email = (String) textView.getTag();
                if (val.address.equals(email)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Fills the text, id and layout fields from the CompoundLetterView styleable, falling back to
    // the given resource defaults. The TypedArray is recycled in finally, so it is returned even
    // if a read throws.
    public void readStyledAttributes(AttributeSet attrs, int defStyle) {
        Context context = getContext();
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CompoundLetterView, defStyle, 0);

        try {
            labelText = typedArray.getString(7);
            accessibilityLabel =
                    typedArray.getString(5);
            isButtonRole =
                    typedArray.getBoolean(0, false);
            dropDownAnchorId = typedArray.getResourceId(3,
                    R.id.gray_line_divider_1);
            autoCompleteLayoutId =
                    typedArray.getResourceId(
                            1,
                            R.layout.new_mail_autocomplete);
            bubbleLayoutId =
                    typedArray.getResourceId(2,
                            R.layout.bubble_item);
            labelStyleId =
                    typedArray.getResourceId(4, 0);
            addIconId =
                    typedArray.getResourceId(6,
                            R.drawable.ic_action_add_contrast);
        } finally {
            typedArray.recycle();
        }
    }

    // Acts only if the last child lies at or after getIndex(); with only the fixed views left it
    // returns at once. For a bubble, the tag address is read before removeView and then
    // un-excluded so it can be suggested again, while a separator is just removed.
    public void removeLastBubble() {
        int childId = getChildCount() - 1;
        if (childId < getIndex()) {
            return;
        }
        if (!isSeparatorAt(childId)) {
            String email = getChildAt(childId).findViewById(R.id.text).getTag().toString();
            removeView(getChildAt(childId));
            ExcludableEmailAdapter adapter = (ExcludableEmailAdapter) getEditText().getAdapter();
            if (adapter != null) {
                adapter.removeExcludedEmail(email);
            }
        } else {
            removeView(getChildAt(childId));
        }
    }

    @Override
    public void setEditText(EditText editText) {
        // Set before the base class takes the view; IME_FLAG_NO_EXTRACT_UI stops the keyboard from
        // switching to full-screen extract mode.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        super.setEditText(editText);
        if (screenReaderOn) {
            final String className = isButtonRole ? Button.class.getName() : null;
            AccessibilityUtils.setHintInfo(editText, accessibilityLabel, labelText, className);
        }
    }

    @Override
    protected View createBubbleView() {
        return layoutInflater.inflate(bubbleLayoutId, null);
    }

    // TextUtils.join uses each token's toString, separated by a comma and a space.
    public String getAddressField() {
        return TextUtils.join(", ", getAddresses());
    }

    public List<Rfc822Token> getAddresses() {
        List<Rfc822Token> addresses = new ArrayList<Rfc822Token>();
        for (int i = getIndex(); i < getChildCount(); i++) {
            if (!isSeparatorAt(i)) {
                View bubble = getChildAt(i);
                TextView textView = (TextView) bubble.findViewById(R.id.text);
                if (textView != null) {
                    String name = textView.getText().toString();
                    String email = (String) textView.getTag();
                    if (name.equals(email)) {
                        name = null;
                    }
                    addresses.add(new Rfc822Token(name, email, null));
                }
            }
        }
        // Pending input counts as a recipient once normalized by the text watcher; an empty result
        // adds nothing.
        String mail = getTextWatcher().normalizeAddress(getEditText().getText().toString());
        if (!TextUtils.isEmpty(mail)) {
            addresses.add(new Rfc822Token(null, mail, null));
        }
        return addresses;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    // Same result as the base; null when no bubble is selected, which selectBubble and
    // dismissBubblePopup check.
    @Nullable
    @Override
    protected View getSelectedBubble() {
        return super.getSelectedBubble();
    }

    // The same normalized value that getAddresses appends as its last token.
    public String getText() {
        return getTextWatcher().normalizeAddress(getEditText().getText().toString());
    }

    @Override
    public void removeBubble(View bubbleView) {
        super.removeBubble(bubbleView);
        TextView textView = (TextView) bubbleView.findViewById(R.id.text);
        ExcludableEmailAdapter adapter = (ExcludableEmailAdapter) getEditText().getAdapter();
        if (adapter != null) {
            adapter.removeExcludedEmail((String) textView.getTag());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void removeSelectedBubble(View selectedBubble) {
        dismissBubblePopup();
        super.removeSelectedBubble(selectedBubble);
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissBubblePopup();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LayoutTransition layoutTransition = getLayoutTransition();
        if (layoutTransition != null && !layoutTransition.getTransitionListeners().contains(layoutTransitionListener)) {
            layoutTransition.addTransitionListener(layoutTransitionListener);
        }
    }

    @Override
    public void selectBubble(final ViewGroup bubbleView) {
        if (getSelectedBubble() == null) {
            super.selectBubble(bubbleView);
            showBubblePopup(bubbleView);
        }
    }

    @Override
    public void deselectBubble(View bubbleView) {
        dismissBubblePopup();
        super.deselectBubble(bubbleView);
    }

    // The adapter must be both ListAdapter and Filterable, as AutoCompleteTextView needs. The
    // first call inflates the autocomplete layout and installs it through setEditText. Every call
    // rewires item clicks, dropdown anchor, adapter and the text watcher. bindBubble and the
    // removal methods cast this adapter to ExcludableEmailAdapter.
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        if (this.getEditText() == null) {
            CompoundAutoCompleteTextView editText =
                    (CompoundAutoCompleteTextView) layoutInflater.inflate(autoCompleteLayoutId, null);
            this.setEditText(editText);
        }
        getEditText().setOnItemClickListener(itemClickListener);
        getEditText().setDropDownAnchor(dropDownAnchorId);
        getEditText().setAdapter(adapter);
        getEditText().addTextChangedListener(textObserver);
    }

    // Ignored while no edit text exists yet.
    public void setAutoCompleteDropDownHeight(int height) {
        AutoCompleteTextView editText = getEditText();
        if (editText != null) {
            editText.setDropDownHeight(height);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Every child (label, contact button, bubbles, edit text) is toggled before the container
        // itself.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setOnIconListener(IconClickListener listener) {
        iconClickListener = listener;
    }

    public void setOnTextChangedListener(@Nullable OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public void setPermissionRequestListener(PermissionRequestListener listener) {
        this.permissionListener = listener;
    }

    public void setRightViewContentDescriptions(String contentDescription) {
        View rightView = getRightView();
        if (rightView != null) {
            rightView.setContentDescription(contentDescription);
        }
    }

    // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift.
    public void setRightViewVisibiity(boolean visible) {
        getRightView().setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public AutoCompleteTextView getEditText() {
        return (AutoCompleteTextView) super.getEditText();
    }

    // The bubble view must be a BubbleView; it is marked invalid when Authenticator's validator
    // rejects the address.
    private void updateBubbleValidity(String email, BubbleView bubble) {
        boolean invalid = !Authenticator.MailAddressValidator.isValid(email);
        bubble.setInvalid(invalid);
    }

    // Notified by TextObserverAdapter whenever the edit text's content changes to a value
    // different from the last one reported.
    public interface OnTextChangedListener {
        void onBubblesChanged(CompoundLetterView view);
    }

    // Turns the view's on-screen position and size into absolute bounds comparable with
    // MotionEvent raw coordinates; for example, a 100x40 view at (20, 300) gives Rect(20, 300,
    // 120, 340).
    private Rect getScreenRect(View view) {
        int[] point = new int[2];
        view.getLocationOnScreen(point);
        int x = point[0];
        int y = point[1];
        int width = view.getWidth();
        int height = view.getHeight();
        return new Rect(x, y, x + width, y + height);
    }

    // Read from configuration on each click and sent along with the email-to-myself analytics
    // event.
    private boolean getIsEmailToMyselfSuggestionAlwaysWithEmail() {
        return ConfigurationRepository.from(getContext()).getConfiguration().getEmailToMySelfSuggestionsConfig().isEmailLineForcedInDropDown();
    }

    // Registers the keyboard-tracking layout listener, builds the label and contact button, and
    // marks the container itself not important for accessibility.
    private void addInitialViews(final Context context) {
        layoutInflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        setupViews();
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        screenReaderOn = AccessibilityUtils.isAccessibilityEnabled(context);
    }

    // The themed context applies the left-label style, then setTextAppearance applies the text
    // style on top.
    private TextView createLeftLabel() {
        TextView tv = new TextView(new ContextThemeWrapper(getContext(), R.style.compound_letter_view_left_label));
        tv.setTextAppearance(getContext(), R.style.mapp_mailview_label);
        return tv;
    }

    // Does nothing unless the popup is showing. It restores the selected bubble's saved avatar and
    // scale mode, then unregisters globalLayoutListener, which also stops the keyboard tracking
    // added at construction until showBubblePopup registers it again. Finally it dismisses and
    // drops the popup, so isPopupShowing turns false.
    private void dismissBubblePopup() {
        if (isPopupShowing()) {
            View bubble = getSelectedBubble();
            if (bubble != null) {
                CropImageView letter = (CropImageView) bubble.findViewById(R.id.left_icon);
                letter.setImageDrawable(savedIconDrawable);
                letter.setModeScale(true);
            }
            getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);

            bubblePopup.dismiss();
            bubblePopup = null;
        }
    }

    private boolean isPopupShowing() {
        return bubblePopup != null && bubblePopup.isShowing();
    }

    // Tapping the label moves focus into the edit text.
    private void focusEditText(View v) {
        this.getEditText().requestFocus();
    }

    // Builds the left label, which focuses the input on tap, and the right contact button, whose
    // clicks go to iconClickListener.
    private void setupViews() {
        TextView leftLabel = createLeftLabel();
        leftLabel.setText(labelText);
        leftLabel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        leftLabel.setOnClickListener(v -> focusEditText(v));
        // With a screen reader on, the label is hidden from accessibility; setEditText puts the
        // same text into the edit text's hint info.
        if (screenReaderOn) {
            leftLabel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        AppCompatImageButton contactButton = new AppCompatImageButton(getContext(), null, R.style.mapp_contact_button);
        contactButton.setId(R.id.users_icon);
        contactButton.setImageResource(addIconId);
        contactButton.setBackgroundResource(R.drawable.selectable_item_bg_borderless);
        contactButton.setOnClickListener(addButtonClickListener);

        setLeftView(leftLabel);
        setRightView(contactButton);
        TouchAreaUtil.expandTouchArea(contactButton, 0, 1000, 1000, 0);
    }

    // On each layout pass, the keyboard height is the root height minus the visible frame height,
    // and the keyboard counts as visible above a third of the root. For example, root 1800 and a
    // visible frame of 1000 give 800, which is over 600, so it is visible. It also refreshes the
    // edit text touch delegate.
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    View rootView = getRootView();// r will be populated with the coordinates of
                    // your view that area still visible.
                    rootView.getWindowVisibleDisplayFrame(r);
                    rootViewHeight = rootView.getRootView().getHeight();
                    keyboardHeight = rootViewHeight - (r.bottom - r.top);
                    keyboardVisible = keyboardHeight > rootViewHeight / 3;

                    updateTouchDelegate();
                }
            };

    // Widens the edit text's hit rect to the right by the contact button's width and padding, and
    // raises its top to the button's top. The result is set as a TouchDelegate on the edit text's
    // parent, so taps in that area reach the edit text. Needs both the edit text and the right
    // view to exist.
    private void updateTouchDelegate() {
        View editText = getEditText();
        View rightView = getRightView();
        Rect bounds = new Rect();
        editText.getHitRect(bounds);
        bounds.right += editText.getPaddingRight() + rightView.getWidth() + rightView.getPaddingLeft();
        bounds.top = rightView.getTop();
        TouchDelegate touchDelegate = new TouchDelegate(bounds, editText);
        ((View) editText.getParent()).setTouchDelegate(touchDelegate);
    }

    // Forwards contact-button clicks to iconClickListener; with none set, clicks do nothing.
    View.OnClickListener addButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (iconClickListener != null) {
                iconClickListener.onIconClick();
            }
        }
    };

    // Only CHANGE_DISAPPEARING ends are handled. If the animated view is the last bubble, a bubble
    // is selected and its popup is showing, the popup is rebuilt on that bubble so it follows the
    // bubble's new position. The rebuild first restores the avatar, then saves it again and shows
    // the close icon.
    LayoutTransition.TransitionListener layoutTransitionListener = new LayoutTransition.TransitionListener() {
        @Override
        public void startTransition(final LayoutTransition transition,
                                    final ViewGroup container,
                                    final View view,
                                    final int transitionType) {
            // do nothing
        }

        @Override
        public void endTransition(final LayoutTransition transition,
                                  final ViewGroup container,
                                  final View view,
                                  final int transitionType) {
            if (transitionType != LayoutTransition.CHANGE_DISAPPEARING) {
                return;
            }
            final ViewGroup lastBubble = (ViewGroup) getLastBubble();
            if (view.equals(lastBubble) && getSelectedBubble() != null) {
                if (isPopupShowing()) {
                    dismissBubblePopup();
                    showBubblePopup(lastBubble);
                }
            }
        }
    };

    // Looks up the clicked row through the edit text's adapter by position. A Suggestion becomes a
    // new bubble with its email and display name, and an email-to-myself suggestion also sends an
    // analytics event. A ContactPermissionRequest row asks permissionListener for READ_CONTACTS,
    // and other item types are ignored.
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            Adapter adapter = getEditText().getAdapter();
            if (adapter != null) {
                Object item = adapter.getItem(position);
                if (item instanceof Suggestion) {
                    Suggestion suggestion = (Suggestion) item;
                    addBubble(new EmailBubble(suggestion.getEmail(), suggestion.getDisplayName()));
                    if (item instanceof EmailToMyselfSuggestion) {
                        MailAppDependencies.analytics(getContext())
                                .sendOnEmailToMyselfClickedAnalytics(((EmailToMyselfSuggestion) item).getAnalyticsValue(), getIsEmailToMyselfSuggestionAlwaysWithEmail());
                    }
                } else if (item instanceof ContactPermissionRequest) {
                    ContactPermissionRequest permissionRequest = (ContactPermissionRequest) item;
                    if (permissionListener != null) {
                        permissionListener.requestPermission(Permission.READ_CONTACTS);
                    }
                }
            }
        }
    };

    // Saves the avatar and shows a close icon in its place, then builds a popup with the bubble's
    // address tag, placed below the bubble with the bubble_popup_top_margin offset.
    private void showBubblePopup(final ViewGroup bubble) {
        CropImageView iconView = (CropImageView) bubble.findViewById(R.id.left_icon);
        savedIconDrawable = iconView.getDrawable();
        TextView text = (TextView) bubble.findViewById(R.id.text);
        TextView inflatedView = (TextView) layoutInflater.inflate(R.layout.bubble_popup, null);
        bubblePopup = new PopupWindow(getContext());
        iconView.setImageDrawable(getContext().getDrawable(R.drawable.ic_close_small));
        iconView.setModeScale(false);
        if (text.getTag() != null) {
            String textFromTag = text.getTag().toString();
            inflatedView.setText(textFromTag);
        }
        // Measured without constraints so the popup's width and height fit the text exactly.
        inflatedView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        bubblePopup.setOutsideTouchable(true);
        bubblePopup.setContentView(inflatedView);
        bubblePopup.setWidth(inflatedView.getMeasuredWidth());
        bubblePopup.setHeight(inflatedView.getMeasuredHeight());
        bubblePopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
        int verticalOffset = (int) getResources().getDimension(R.dimen.bubble_popup_top_margin);
        bubblePopup.showAsDropDown(bubble, 0, verticalOffset);
        // Removing before adding keeps a single registration of the keyboard listener;
        // dismissBubblePopup removes it again.
        getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        bubble.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Touches on the popup go through HandleTouchInterceptor, which removes, keeps or
        // deselects the bubble.
        bubblePopup.setTouchInterceptor(new HandleTouchInterceptor(bubble));
    }

    // Handles touches for the popup of one selected bubble (anchorView). An outside touch on the
    // bubble itself removes it, and one caught by isTouchOutside is consumed with the selection
    // kept. Any other outside touch deselects. A touch down inside the popup removes the bubble
    // and returns false, so the popup handles it as well.
    class HandleTouchInterceptor implements View.OnTouchListener {
        View anchorView;

        public HandleTouchInterceptor(View anchorView) {
            this.anchorView = anchorView;
        }

        /**
         * True for raw coordinates of exactly (0, 0), and, while the keyboard is visible, for raw
         * y below the visible area; for example, root 1800 with keyboard 800 treats any raw y over
         * 1000 as on the keyboard.
         */
        private boolean isTouchOutside(MotionEvent event) {
            return (event.getRawX() == 0 && event.getRawY() == 0) ||
                    (keyboardVisible && event.getRawY() > rootViewHeight - keyboardHeight);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                // getScreenRect gives the bubble's absolute bounds to compare with the event's raw
                // coordinates; tapping the selected bubble again removes it.
                if (getScreenRect(anchorView).contains((int) event.getRawX(), (int) event.getRawY())) {
                    bubblePopup.dismiss();
                    CompoundLetterView.this.removeSelectedBubble(anchorView);
                    return true;
                }
                if (isTouchOutside(event)) {
                    return true;
                }

                CompoundLetterView.this.deselectBubble(anchorView);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                bubblePopup.dismiss();
                CompoundLetterView.this.removeSelectedBubble(anchorView);
            }
            return false;
        }
    }

    public interface IconClickListener {
        void onIconClick();
    }

    // Only afterTextChanged acts: it notifies the listener when the text differs from the last
    // notified text. For example, typing "a" notifies, but a change that leaves the text as "a"
    // does not. lastText is updated only while a listener is set.
    private class TextObserverAdapter implements TextWatcher {
        private String lastText = "";

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (textChangedListener != null && !lastText.equals(s.toString())) {
                textChangedListener.onBubblesChanged(CompoundLetterView.this);
                lastText = s.toString();
            }
        }
    }
}
