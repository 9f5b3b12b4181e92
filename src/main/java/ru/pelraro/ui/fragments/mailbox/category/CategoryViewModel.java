/*
 * Immutable-looking view model for one selectable category, holding a drawable id, a string id, an
 * already-resolved tint colour int, a type and, depending on the type, the source category object.
 * The three static factories are the only way to build one. from(MetaThreadCategory) sets a
 * METATHREAD type with the meta-thread object, from(MailItemTransactionCategory, ...) sets a
 * TRANSACTION type with the transaction object, and noCategory has neither. Only the highlight
 * flag can change after creation. equals and hashCode use just the name resource and the type, so
 * icon, colour, highlight and the category objects play no part in equality.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;

public class CategoryViewModel implements SelectCategoryPresenter.View.ViewModel {

    /**
     * Drawable resource id for the icon, returned by getIcon.
     */
    @DrawableRes
    private int mResId;
    /**
     * String resource id for the label; part of equality and hashing.
     */
    @StringRes
    private int mName;
    /**
     * Final colour value, not a resource id: each factory resolves it through getColor when the
     * model is built.
     */
    @ColorInt
    private int mTintColor;
    /**
     * The only state that can change after construction; left out of equals and hashCode, so
     * toggling it does not move the object within a hash-based collection.
     */
    private boolean mIsHighLighted;
    /**
     * Always set by the factories, so the hashCode call on it below does not meet null.
     */
    private Type mType;
    /**
     * Non-null only for METATHREAD models.
     */
    private MetaThreadCategory mMetaThread;
    /**
     * Non-null only for TRANSACTION models.
     */
    private MailItemTransactionCategory mTransactionCategory;

    public static CategoryViewModel from(@NonNull MetaThreadCategory category, Context context) {
        MetaThreadCategory.CategoryInfo categoryInfo = category.getCategoryInfo();
        // The category's colour resource is turned into a colour int now, so the model keeps no
        // Context.
        int tintColor = context.getResources().getColor(categoryInfo.getColorRes());
        return new CategoryViewModel(categoryInfo.getIconRes(),
                categoryInfo.getStringRes(), tintColor, Type.METATHREAD, category, null);
    }

    public static CategoryViewModel from(@NonNull MailItemTransactionCategory category, @NonNull MailItemTransactionCategory.TransactionInfo info, Context context) {
        // Here getFirstIndex is used as the icon id, getLastIndex as the name id, and getEndOffset
        // as a colour resource, resolved to a colour int at once.
        return new CategoryViewModel(info.getFirstIndex(),
                info.getLastIndex(),
                context.getResources().getColor(info.getEndOffset()),
                Type.TRANSACTION,
                null,
                category
                );
    }

    public static CategoryViewModel noCategory(Context context) {
        return new CategoryViewModel(R.drawable.ic_category_no_category, R.string.no_category,
                context.getResources().getColor(ru.pelraro.ui.R.color.icon), Type.NO_CATEGORY, null, null);
    }

    private CategoryViewModel(int mResId, int name, int tintColor, Type type, MetaThreadCategory category, MailItemTransactionCategory transactionCategory) {
        this.mResId = mResId;
        this.mName = name;
        this.mTintColor = tintColor;
        this.mType = type;
        this.mMetaThread = category;
        mTransactionCategory = transactionCategory;
    }

    @Override
    public int getIcon() {
        return mResId;
    }

    @Override
    public int getName() {
        return mName;
    }

    @Override
    public int getIconTintColor() {
        return mTintColor;
    }

    @Override
    public Type getType() {
        return mType;
    }

    public void setHighlighted(boolean isHighlighted) {
        mIsHighLighted = isHighlighted;
    }

    @Override
    public boolean isHighlighted() {
        return mIsHighLighted;
    }

    public MetaThreadCategory getMetaThread() {
        return mMetaThread;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    @Override
    public int hashCode() {
        // Example: with name id 5, the result is 31 * 5 + mType.hashCode() = 155 + the enum's
        // hash; enum hashCode is the default identity-based one, so the value is stable within one
        // run only.
        int result = mName;
        result = 31 * result + mType.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryViewModel that = (CategoryViewModel) o;
        // Two models with the same name id and type are equal even if their icons, tints or
        // category objects differ.
        return (mName == that.mName) && (mType == that.mType);
    }
}
