/*
 * Builds the text, icon and colour shown when confirming a category change for a message's sender.
 * A null category yields the "category removed / remove filter" variant with the no-category icon
 * and the shared icon colour. Otherwise the category is mapped to a TransactionInfo, and its
 * values supply the category name string, the icon and the colour resource. The sender shown is
 * the parsed From name, or the email when the name is empty. The result is an immutable private
 * implementation of CategoryConfirmationViewModel.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailItemTransactionCategoryExtKt;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.header.HeaderInfo;

public class CategoryConfirmationViewModelConverter {

    public static CategoryConfirmationViewModel create(MailItemTransactionCategory category, HeaderInfo headerInfo, Context context) {
        // The sender is resolved before the null check because both branches put it into their
        // strings.
        String senderName = getSenderName(headerInfo);
        if(category == null) {
            return new CategoryConfirmationViewModelImpl(
                    context.getString(R.string.mail_category_deleted, senderName),
                    context.getString(R.string.mail_category_remove_filter_confirm, senderName),
                    context.getString(R.string.mail_category_remove_filter_confirm_ok),
                    R.drawable.ic_category_no_category,
                    ru.pelraro.ui.R.color.icon
            );
        }
        // A non-null category that has no TransactionInfo is treated as a broken state and fails
        // at once rather than building a partial model.
        MailItemTransactionCategory.TransactionInfo info = MailItemTransactionCategoryExtKt.toTransactionInfo(category);
        if(info == null) {
            throw new IllegalStateException("null transaction info");
        }
        // The value from getLastIndex is used as a string resource id; getFirstIndex and
        // getEndOffset below are passed as the icon and colour resource ids.
        String categoryName = context.getString(info.getLastIndex());
        return new CategoryConfirmationViewModelImpl(
                context.getString(R.string.mail_category_added, categoryName),
                context.getString(R.string.category_change_confirm, senderName, categoryName),
                context.getString(R.string.add_filter_mark_all),
                info.getFirstIndex(),
                info.getEndOffset()
        );
    }

    /**
     * TextUtils.isEmpty covers both null and "", so a From header that parses with no display name
     * falls back to the email, while one with a name shows that name.
     */
    private static String getSenderName(HeaderInfo headerInfo) {
        ParsedAddress address = new ParsedAddress(headerInfo.getFrom());
        return TextUtils.isEmpty(address.getName()) ? address.getEmail() : address.getName();
    }

    /**
     * Value holder for the converter's output; all fields are final and set once in the private
     * constructor, so instances never change after creation.
     */
    private static class CategoryConfirmationViewModelImpl implements CategoryConfirmationViewModel {
        private final String mMainText;
        private final String mConfirmText;
        private final String mButtonText;
        private final int mIconResId;
        private final int mColorRes;

        @Override
        public String getButtonText() {
            return mButtonText;
        }

        @Override
        public int getColorRes() {
            return mColorRes;
        }

        @Override
        public String getConfirmationText() {
            return mConfirmText;
        }

        @Override
        public int getDrawableResId() {
            return mIconResId;
        }

        @Override
        public String getMainText() {
            return mMainText;
        }

        /**
         * Arguments are stored as given with no checks; the last two are resource ids, an icon
         * drawable and a colour resource.
         */
        private CategoryConfirmationViewModelImpl(String mainText,
                                                  String confirmText,
                                                  String buttonText,
                                                  int iconResId,
                                                  int colorRes) {
            mMainText = mainText;
            mConfirmText = confirmText;
            mButtonText = buttonText;
            mIconResId = iconResId;
            mColorRes = colorRes;
        }
    }
}
