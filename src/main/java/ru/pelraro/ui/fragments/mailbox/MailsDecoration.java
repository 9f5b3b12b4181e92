/*
 * Draws content that is not a list item onto a RecyclerView: a header pinned above position 0
 * (search status, spam-clean plate or multiselect tutorial) and a centered empty or
 * waiting-for-IMAP view. Each view is inflated once, then measured and laid out against the
 * parent's width. It is painted by translating the canvas, so it is never added as a child.
 * getItemOffsets pushes item 0 down by the header height so the painted header does not cover it.
 * Callers set the header enum and list state. Each onDraw turns that into search-header requests,
 * picks what to draw and writes status tags on the RecyclerView. Fade animators report frames
 * through AnimatorUpdateListener, and registerPrefs must be paired with release.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.GroupingTypeConfig;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder;
import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.editmode.HeaderTutorialCloseListener;
import ru.pelraro.ui.view.FontButton;

/**
 * Acts as its own animator update and lifecycle listener, so every fade frame and fade end comes
 * back here. The recyclerView field is only captured in onDraw, so invalidation requests made
 * before the first draw only change fields.
 */
public class MailsDecoration extends RecyclerView.ItemDecoration implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, MailListHeaderManager, MailListStateManager, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Owner callback fired on each animation frame, except while offsets are being measured, and
     * after each animator ends, so the owner can redraw the list.
     */
    public interface AnimatorUpdateListener {
        void onContentChanged();
    }

    /**
     * Icon and message for the empty state, and the offline icon and message; all four are fixed
     * per instance by the factory method that built it.
     */
    private final int emptyIconRes;
    private final int emptyMessageRes;
    private final int offlineIconRes;
    private final int offlineMessageRes;
    /**
     * Non-null while a header fade is running; shouldShowHeader keeps the search header drawn as
     * long as either fade animator exists.
     */
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    /**
     * True from the first showHeader call until hideHeader. onDraw sets it on every frame while
     * the header enum is SEARCHING, NO_CONNECTION or CONNECTION_ERROR.
     */
    private boolean headerPending;
    /**
     * Set when a fade-in ends while a search header is still requested; hideHeader then starts the
     * deferred fade-out.
     */
    private boolean headerFadeOutPending;
    /**
     * Last icon and message passed to showHeader; a message of 0 leaves the search header's text
     * unchanged.
     */
    private int headerIconRes;
    private int headerMessageRes;
    /**
     * Added to the parent height to get the area centered views use, and used as the header's y
     * when the list has no children.
     */
    private int scrollOffset;

    private AnimatorUpdateListener updateListener;
    private View emptyView;
    private View searchHeader;
    /**
     * True only inside getItemOffsets, so frame callbacks from a fade started while a header is
     * measured do not reach the owner mid-layout.
     */
    private boolean measuringOffsets;
    /**
     * Recomputed from state on every onDraw and published as a RecyclerView tag.
     */
    private boolean imapActivationShown;
    private View imapActivationView;
    private View tutorialHeader;
    /**
     * Null until the first onDraw; invalidation helpers do nothing while it is null.
     */
    private RecyclerView recyclerView;
    private ValueAnimator progressAnimator;
    private HeaderSpamCleanListener spamCleanListener;
    private HeaderTutorialCloseListener tutorialCloseListener;
    private MailsTutorialPresenter.View tutorialView;
    private MailListHeaderManager.Header header;
    /**
     * One-shot request: whichever header getter runs next clears it and starts that header's
     * fade-in.
     */
    private boolean animateHeader;
    private View spamHeader;
    /**
     * Null until isStateSupported stores a value; null is treated as neither empty nor waiting for
     * IMAP.
     */
    private MailListStateManager.State state;
    /**
     * Adds extra height under headers when the first row is a mail holder; stays true until
     * registerPrefs loads the real value.
     */
    private boolean groupingEnabled;

    public boolean enabled;

    /**
     * Uses search-specific icons and messages for both the empty case and the offline case.
     */
    public static MailsDecoration forSearchNoResults() {
        return new MailsDecoration(R.drawable.error_search, R.string.mapp_search_list_nothing_found,
                R.drawable.search_connection_error, R.string.offline_search_result);
    }

    public static MailsDecoration forThreadNoMails() {
       return create(R.string.thread_no_mails_message);
    }

    public static MailsDecoration forFolderEmpty() {
        return create(R.string.mapp_mails_list_no_mails_message);
    }

    /**
     * Ends in create with the same message as forFolderEmpty, so both factories give identical
     * decorations.
     */
    public static MailsDecoration forNoMails() {
        return  forMessageRes(R.string.mapp_mails_list_no_mails_message);
    }

    public static MailsDecoration forMessageRes(int noMailMessageResId) {
        return create(noMailMessageResId);
    }

    /**
     * Pairs the folder-style empty icon with the given message, plus the virtual-folder offline
     * icon and message.
     */
    public static MailsDecoration create(int noMailMessageResId) {
        return new MailsDecoration(R.drawable.empty_folder, noMailMessageResId,
                R.drawable.virtual_connection_error, R.string.offline_virtual_result);
    }

    /**
     * Starts with no header, no state and grouping assumed on, until registerPrefs reads the real
     * setting.
     */
    private MailsDecoration(int emptyIconRes, int emptyMessageRes, int offlineIconRes, int offlineMessageRes) {
        this.scrollOffset = 0;
        this.measuringOffsets = false;
        this.imapActivationShown = false;
        this.header = MailListHeaderManager.Header.NONE;
        this.state = null;
        this.groupingEnabled = true;
        this.emptyIconRes = emptyIconRes;
        this.emptyMessageRes = emptyMessageRes;
        this.offlineIconRes = offlineIconRes;
        this.offlineMessageRes = offlineMessageRes;
    }

    /**
     * Subscribes to the default preferences and loads the grouping flag; release(context) must
     * later unregister the same listener.
     */
    public void registerPrefs(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
        groupingEnabled = loadGroupingEnabled(context);
    }

    /**
     * Called from onDraw for CONNECTION_ERROR; like the other show methods, it only records icon
     * and message for the next getSearchHeader.
     */
    public void showOfflineSearchError() {
        showHeader(offlineIconRes, R.string.offline_search_connection_error);
    }

    /**
     * Stores the header and asks the list to recompute offsets so item 0 moves for the new header
     * height; a MailList is also told the new header.
     */
    public void setHeaderState(Header state) {
        this.header = state;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
            if (recyclerView instanceof MailList) {
                ((MailList) recyclerView).setHeaderState(state);
            }
        }
    }

    public void showNoConnectionHeader() {
        showHeader(R.drawable.search_no_connection, R.string.offline_search_no_connection);
    }

    public void showSearchingHeader() {
        showHeader(R.drawable.search_result_loading, R.string.offline_search_searching);
    }

    /**
     * Compares by reference. Passing the current state object returns false and changes nothing;
     * anything else, null included, is stored, offsets are invalidated and true is returned.
     * Example: passing state A twice returns true, then false.
     */
    @Override
    public boolean isStateSupported(MailListStateManager.State state) {
        if (this.state == state) {
            return false;
        }
        this.state = state;
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
        return true;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void setUpdateListener(AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public boolean isSpamHeader() {
        return header == MailListHeaderManager.Header.SPAM_FOLDER;
    }

    /**
     * Logs the plate display, binds the clean button's touch listener to the edit-mode controller,
     * and requests a fade-in for the next getSpamHeader call.
     */
    public void enableSpamCleanHeader(EditModeController editModeController) {
        MailAppDependencies.analytics(editModeController.getContext()).onShowClearSpamPlate();
        spamCleanListener = new HeaderSpamCleanListener(editModeController.getContext(), editModeController, this);
        animateHeader = true;
        setHeaderState(MailListHeaderManager.Header.SPAM_FOLDER);
    }

    /**
     * Sets the header field directly rather than through setHeaderState, so a MailList is not
     * informed; invalidateDecorations also redraws the list.
     */
    public void showTutorialHeader(MailsTutorialPresenter.View view) {
        header = MailListHeaderManager.Header.MULTISELECT_TUTORIAL;
        animateHeader = true;
        tutorialView = view;
        // If the tutorial header has not been inflated yet, getTutorialHeader creates the close
        // listener when it inflates the header.
        if (tutorialHeader != null) {
            Context context = tutorialHeader.getContext();
            tutorialCloseListener = new HeaderTutorialCloseListener(context, tutorialView);
        }
        invalidateDecorations();
    }

    /**
     * Only position 0 gets a top offset, chosen in the same order as onDraw: search header, then
     * spam, then tutorial. Calling a getter here also measures the header and may start its
     * pending fade-in.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        measuringOffsets = true;
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildViewHolder(view).getPosition();
        if(shouldShowHeader() && position == 0){
            outRect.top = getSearchHeader(parent).getHeight();
        } else if(isSpamHeader() && position == 0){
            outRect.top = getSpamHeader(parent).getHeight();
        } else if(isTutorialHeaderActive() && position == 0){
            outRect.top = getTutorialHeader(parent).getHeight();
        }
        measuringOffsets = false;
    }

    @Override
    public MailListStateManager.State getState() {
        return this.state;
    }

    public void clearUpdateListener() {
        updateListener = null;
    }

    /**
     * Drops the owner callback first so cancelling animators cannot call back into it, then stops
     * all animators and the preference subscription.
     */
    public void release(Context context) {
        clearUpdateListener();
        cancelAnimators();
        unregisterPrefs(context);
    }

    private void unregisterPrefs(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    /**
     * When a fade-in ends while a search header is still requested, the fade-out is deferred to
     * hideHeader. Otherwise the first existing header among search, tutorial and spam fades out.
     * Either way the owner is told to redraw.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == fadeInAnimator) {
            fadeInAnimator = null;
            if (headerPending)
                headerFadeOutPending = true;
            else if(searchHeader != null){
                fadeOut(searchHeader, R.id.header_view);
            } else if (tutorialHeader != null ){
                fadeOut(tutorialHeader, R.id.tutorial_header_container);
            } else if (spamHeader != null){
                fadeOut(spamHeader, R.id.spam_header_container);
            }
        } else if (animation == fadeOutAnimator) {
            fadeOutAnimator = null;
        }

        if (updateListener != null)
            updateListener.onContentChanged();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Receives frames from both fades and from the IMAP progress rotation.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (updateListener != null && !measuringOffsets)
            updateListener.onContentChanged();
    }

    /**
     * Runs on every frame. It converts the header enum into search-header requests, draws at most
     * one pinned header, captures the RecyclerView, draws the centered state view and refreshes
     * tags.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Height available for centering. Example: height 1000, scrollOffset 0 and a 200 px search
        // header give 1200, so a 400 px empty view is drawn at y = 400.
        int bottom = parent.getHeight() + scrollOffset;

        // Any header value other than the three search states calls hideHeader, which clears
        // headerPending; the search header is therefore requested again on each frame that needs
        // it.
        switch (header){
            case SEARCHING:
                showSearchingHeader();
                break;
            case NO_CONNECTION:
                showNoConnectionHeader();
                break;
            case CONNECTION_ERROR:
                showOfflineSearchError();
                break;
            default:
                hideHeader();
                break;
        }

        if (shouldShowHeader()) {
            View header = getSearchHeader(parent);
            bottom += header.getHeight();
            drawPinnedHeader(c, parent, header);
        } else if(isSpamHeader()){
            drawPinnedHeader(c, parent, getSpamHeader(parent));
        } else if(isTutorialHeaderActive() || fadeInAnimator != null || fadeOutAnimator != null){
            drawPinnedHeader(c, parent, getTutorialHeader(parent));
        }

        this.recyclerView = parent;

        // The waiting-for-IMAP view takes precedence over the empty view; both are centered in the
        // same area.
        boolean isEmptyState = this.state != null && this.state.getType() == MailListStateManager.State.Type.EMPTY;
        imapActivationShown = this.state != null && this.state.getType() == MailListStateManager.State.Type.WAIT_FOR_IMAP;
        if (imapActivationShown) {
            View view = getImapActivationView(parent);
            drawView(c, view, centerOffset(bottom, view));
        } else if (isEmptyState) {
            View view = getEmptyView(parent);
            drawView(c, view, centerOffset(bottom, view));
        }
        setRecyclerTags(parent, isEmptyState);
    }

    /**
     * Reacts only to the grouping key. The current value serves as the default, so a removed key
     * keeps the flag as it was. Offsets are recomputed because the header bonus height depends on
     * it.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("prefs_key_show_message_grouping".equals(key)) {
            groupingEnabled = prefs.getBoolean("prefs_key_show_message_grouping", groupingEnabled);

            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.invalidateItemDecorations();
            }
        }
    }

    /**
     * The header is drawn only while the row at adapter position 0 is the first visible child, so
     * it scrolls away with that row.
     */
    private void drawPinnedHeader(Canvas c, RecyclerView parent, View header) {
        if (parent.getChildCount() > 0) {
            View firstChild = parent.getChildAt(0);

            if (parent.getChildViewHolder(firstChild).getPosition() == 0) {
                // place the header directly above the first item
                int drawY = firstChild.getTop() - getTopMargin(firstChild) - header.getHeight();
                // Example: first child top 200, top margin 0 and header height 200 give drawY = 0.
                drawView(c, header, drawY);
            }
        } else {
            // no children set - just draw on top of the recycler view
            drawView(c, header, scrollOffset);
        }
    }

    /**
     * save and restore keep the translation from affecting later drawing on the same canvas.
     */
    private void drawView(Canvas c, View view, int y) {
        c.save();
        c.translate(0, y);
        view.draw(c);
        c.restore();
    }

    /**
     * Example: bottom 1200 and view height 400 give (1200 - 400) / 2 = 400.
     */
    private int centerOffset(int bottom, View view) {
        return (bottom - view.getHeight()) / 2;
    }

    /**
     * Inflated once but rebound and re-measured on every call, so icon, text and size follow the
     * current parent.
     */
    private View getEmptyView(RecyclerView parent) {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_mails_empty_view, parent, false);
        }

        ImageView imageView = emptyView.findViewById(com.vk.qr.R.id.image);
        imageView.setImageResource(emptyIconRes);

        TextView messageView = emptyView.findViewById(com.vk.qr.R.id.text);
        int emptyMessageRes = this.emptyMessageRes;
        TextSetterCompat.setText(messageView, emptyMessageRes);

        measureAndLayout(emptyView, parent);
        return emptyView;
    }

    /**
     * The bonus is added only to the laid-out bounds, so getHeight, used for both the item offset
     * and the draw position, includes it. Example: measured height 120 with grouping on and a mail
     * holder first gives 170.
     */
    public View getSpamHeader(RecyclerView parent){
        if(spamHeader == null){
            spamHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.spam_mails_header, parent, false);
        }

        if(animateHeader){
            animateHeader = false;
            fadeIn(spamHeader, R.id.spam_header_container);
        }

        FontButton cleanButton = (FontButton) spamHeader.findViewById(R.id.clean_btn);
        if(spamCleanListener != null){
            cleanButton.setOnTouchListener(spamCleanListener);
        }
        // Width is forced to the list width; height is left for the layout to decide.
        spamHeader.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
        // extra space below the header when the first item is a mail holder and grouping is on
        int bonusHeight = (groupingEnabled && isFirstChildMailHolder(parent)) ? 50 : 0;

        spamHeader.layout(0, 0, spamHeader.getMeasuredWidth(), spamHeader.getMeasuredHeight()+bonusHeight);

        return spamHeader;
    }

    /**
     * When tutorialView was set before inflation, the close listener is made here; otherwise
     * showTutorialHeader makes it once the header exists.
     */
    public View getTutorialHeader(RecyclerView parent){
        if(tutorialHeader == null){
            tutorialHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_header_view, parent, false);
            if (tutorialView != null) {
                tutorialCloseListener = new HeaderTutorialCloseListener(parent.getContext(), tutorialView);
            }
        }

        if(animateHeader){
            animateHeader = false;
            fadeIn(tutorialHeader, R.id.tutorial_header_container);
        }

        View closeButton = tutorialHeader.findViewById(R.id.tutorial_close);
        if(tutorialCloseListener != null){
            closeButton.setOnTouchListener(tutorialCloseListener);
        }

        tutorialHeader.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));

        int bonusHeight = (groupingEnabled && isFirstChildMailHolder(parent)) ? 50 : 0;

        tutorialHeader.layout(0, 0, tutorialHeader.getMeasuredWidth(), tutorialHeader.getMeasuredHeight()+bonusHeight);

        return tutorialHeader;
    }

    /**
     * The bonus here is 75 px, compared with 50 for the spam and tutorial headers. The message
     * view is updated only when a nonzero message resource is set.
     */
    private View getSearchHeader(RecyclerView parent) {
        if (searchHeader == null) {
            searchHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_mails_header, parent, false);
        }

        if (animateHeader) {
            animateHeader = false;
            fadeIn(searchHeader, R.id.header_view);
        }

        ImageView imageView = searchHeader.findViewById(com.vk.qr.R.id.image);
        imageView.setImageResource(headerIconRes);

        if (headerMessageRes != 0) {
            TextView messageView = searchHeader.findViewById(com.vk.qr.R.id.message);
            messageView.setText(buildHeaderText(parent.getContext()));
        }

        // extra space below the header when the first item is a mail holder and grouping is on
        int bonusHeight = (groupingEnabled && isFirstChildMailHolder(parent)) ? 75 : 0;
        searchHeader.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
        searchHeader.layout(0, 0, searchHeader.getMeasuredWidth(), searchHeader.getMeasuredHeight()+bonusHeight);
        return searchHeader;
    }

    /**
     * Measured only when first inflated, so later size changes of the list do not resize it. Each
     * call starts the progress animation, which does nothing if one is already running.
     */
    private View getImapActivationView(RecyclerView parent) {
        if (imapActivationView == null) {
            imapActivationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.imap_activation_view, parent, false);
            measureAndLayout(imapActivationView, parent);
        }
        startProgressAnimation();
        return imapActivationView;
    }

    /**
     * False for an empty list; otherwise checks only the first attached child, which is not always
     * adapter position 0.
     */
    private boolean isFirstChildMailHolder(RecyclerView parent){
        if (parent.getChildCount() == 0) {
            return false;
        }
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(parent.getChildAt(0));
        return holder instanceof BaseViewHolder
                || holder instanceof MailHeaderViewHolder;
    }

    private void measureAndLayout(View v, ViewGroup parent) {
        v.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * A configured grouping type of NONE forces false whatever the preference says; otherwise the
     * preference decides and defaults to true.
     */
    private boolean loadGroupingEnabled(Context context) {
        boolean isDefaultStateEnabled = ConfigurationRepository.from(context)
                .getConfiguration().getMailsListViewConfig().getGroupingType() != GroupingTypeConfig.NONE;
        return isDefaultStateEnabled && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_key_show_message_grouping", isDefaultStateEnabled);
    }

    /**
     * Recomputes item offsets and redraws; does nothing before the first onDraw has captured the
     * RecyclerView.
     */
    private void invalidateDecorations() {
        if (recyclerView != null) {
            getRecyclerView().invalidateItemDecorations();
            recyclerView.invalidate();
        }
    }

    /**
     * The search header shows while requested or while any fade still runs, but an active tutorial
     * or spam header always wins.
     */
    private boolean shouldShowHeader() {
        return (headerPending || fadeInAnimator != null || fadeOutAnimator != null) && !isTutorialHeaderActive() && !isSpamHeader();
    }

    /**
     * Publishes this frame's status on the RecyclerView. The no-connection tag is true only while
     * a header is pending with the no-connection icon.
     */
    private void setRecyclerTags(RecyclerView parent, boolean isEmptyState) {
        parent.setTag(R.id.mails_recycler_tag_key, isEmptyState);
        parent.setTag(R.id.no_connection_header_shown, headerPending && headerIconRes ==R.drawable.search_no_connection );
        parent.setTag(R.id.messages_loading_error, headerPending);
        parent.setTag(R.id.messages_loading_error, headerPending);
        parent.setTag(R.id.imap_activation_tag_key,  imapActivationShown);
        parent.setTag(R.id.tutorial_header_tag_key, isTutorialHeaderActive());
        parent.setTag(R.id.spam_header_tag_key, isSpamHeader());
    }

    private boolean isTutorialHeaderActive() {
        return header == MailListHeaderManager.Header.MULTISELECT_TUTORIAL;
    }

    /**
     * Joins the header message and the offline message with a space, coloring only the first part.
     * Example: "A" and "B" give "A B" with the color on range 0 to 1.
     */
    private Spannable buildHeaderText(Context context) {
        String first = context.getString(headerMessageRes);
        String second = context.getString(offlineMessageRes);

        Spannable spannable = new SpannableString(first + " " + second);
        int color = ContextCompat.getColor(context, R.color.text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Layout params without margins count as a zero top margin.
     */
    private int getTopMargin(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if ( layoutParams instanceof ViewGroup.MarginLayoutParams ) {
            return ( (ViewGroup.MarginLayoutParams)layoutParams ).topMargin;
        }
        return 0;
    }

    /**
     * onDraw calls this on every frame of a search state. Only the first call in a run cancels
     * animators and requests a fade-in; later calls just update icon and message. The IMAP
     * progress rotation is cancelled too.
     */
    private void showHeader(int headerIconRes, int headerMessageRes) {
        if (!headerPending) { // first call
            cancelAnimators();
            animateHeader = true;
        }
        headerPending = true;
        this.headerIconRes = headerIconRes;
        this.headerMessageRes = headerMessageRes;
    }

    /**
     * Expects imapActivationView to be inflated. It creates one endless 1200 ms rotation from 360
     * to 0 degrees and keeps it until cancelAnimators clears it.
     */
    private void startProgressAnimation() {
        if (progressAnimator == null) {
            View progress = imapActivationView.findViewById(com.vk.qr.R.id.progress);
            progressAnimator = ObjectAnimator.ofFloat(progress, View.ROTATION, 360, 0);
            progressAnimator.setDuration(1200);
            progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            progressAnimator.addUpdateListener(this);
            progressAnimator.start();
        }
    }

    /**
     * Starts the fade-out only once the fade-in has finished and deferred it; otherwise it only
     * clears the request.
     */
    public void hideHeader() {
        headerPending = false;
        if (fadeInAnimator == null && headerFadeOutPending && searchHeader != null)
            fadeOut(searchHeader, R.id.header_view);
    }

    /**
     * Forgets the spam view and both fade animators, so the next spam header is inflated fresh. It
     * only fades in again if enableSpamCleanHeader sets animateHeader.
     */
    public void clearSpamHeader() {
        if(spamHeader != null){
            header = MailListHeaderManager.Header.NONE;
            fadeInAnimator = null;
            fadeOutAnimator = null;
            spamHeader = null;
            invalidateDecorations();
        }
    }

    /**
     * Like clearSpamHeader, but also drops the presenter view, so a new tutorial needs
     * showTutorialHeader again to get a close listener.
     */
    public void clearTutorialHeader() {
        if (tutorialHeader != null){
            header = MailListHeaderManager.Header.NONE;
            fadeInAnimator = null;
            fadeOutAnimator = null;
            tutorialHeader = null;
            tutorialView = null;
            invalidateDecorations();
        }
    }

    /**
     * Fades the inner container from fully transparent after a 350 ms delay over 500 ms; setting
     * alpha 0 first hides it during the delay.
     */
    private void fadeIn(View view, int containerId) {
        View animatedView = view.findViewById(containerId);
        animatedView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
        animatedView.setAlpha(0f);
        fadeInAnimator = ObjectAnimator.ofFloat(animatedView, View.ALPHA, 0f, 1f);
        fadeInAnimator.setDuration(500);
        fadeInAnimator.setStartDelay(350);
        fadeInAnimator.addUpdateListener(this);
        fadeInAnimator.addListener(this);
        fadeInAnimator.start();
    }

    /**
     * Clears the deferral flag first so hideHeader cannot start a second fade-out. It fades the
     * container to transparent after a 500 ms delay over 500 ms.
     */
    private void fadeOut(View view, int containerId) {
        headerFadeOutPending = false;
        View animatedView = view.findViewById(containerId);
        animatedView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
        fadeOutAnimator = ObjectAnimator.ofFloat(animatedView, View.ALPHA, 1f, 0f);
        fadeOutAnimator.setDuration(500);
        fadeOutAnimator.setStartDelay(500);
        fadeOutAnimator.addUpdateListener(this);
        fadeOutAnimator.addListener(this);
        fadeOutAnimator.start();
    }

    /**
     * Stops and forgets both fades and the IMAP progress rotation.
     */
    private void cancelAnimators() {
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
            fadeInAnimator = null;
        }

        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

}
