/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.nativeads.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.target.nativeads.banners.NativePromoCard;

import java.util.ArrayList;
import java.util.List;

/** A horizontal list of promo cards. */
public class PromoCardRecyclerView extends RecyclerView {

    /** Builds a card's views from getPromoCardView() and fills them from the card. */
    public abstract static class PromoCardAdapter extends RecyclerView.Adapter<PromoCardAdapter.CardHolder> {
        private final List<NativePromoCard> cards = new ArrayList<>();

        public abstract PromoCardView getPromoCardView();

        public void setCards(List<NativePromoCard> newCards) {
            cards.clear();
            if (newCards != null) {
                cards.addAll(newCards);
            }
            notifyDataSetChanged();
        }

        public List<NativePromoCard> getCards() {
            return cards;
        }

        @NonNull
        @Override
        public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CardHolder(getPromoCardView());
        }

        @Override
        public void onBindViewHolder(@NonNull CardHolder holder, int position) {
            NativePromoCard card = cards.get(position);
            PromoCardView view = holder.cardView;
            if (view.getTitleTextView() != null) view.getTitleTextView().setText(card.getTitle());
            if (view.getDescriptionTextView() != null) view.getDescriptionTextView().setText(card.getDescription());
            if (view.getCtaButtonView() != null) view.getCtaButtonView().setText(card.getCtaText());
            if (view.getMediaAdView() != null && card.getImage() != null) {
                view.getMediaAdView().getImageView().setImageBitmap(card.getImage().getBitmap());
            }
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        public static class CardHolder extends RecyclerView.ViewHolder {
            final PromoCardView cardView;

            CardHolder(PromoCardView cardView) {
                super(cardView.getView());
                this.cardView = cardView;
            }
        }
    }

    private final LinearLayoutManager cardLayoutManager;

    public PromoCardRecyclerView(Context context) {
        this(context, null);
    }

    public PromoCardRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoCardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 1.0f, 0);
    }

    public PromoCardRecyclerView(Context context, AttributeSet attrs, int defStyle, float cardWidthScale, int sideSlidingMargins) {
        // cardWidthScale and sideSlidingMargins are ignored in this stub, unlike the SDK's view,
        // where they shape card width and side margins. Only a plain horizontal
        // LinearLayoutManager is set.
        super(context, attrs, defStyle);
        cardLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(cardLayoutManager);
    }

    public void setPromoCardAdapter(PromoCardAdapter adapter) {
        setAdapter(adapter);
    }

    /** Positions of the cards that are completely visible now. */
    public int[] getVisibleCardNumbers() {
        int first = cardLayoutManager.findFirstCompletelyVisibleItemPosition();
        int last = cardLayoutManager.findLastCompletelyVisibleItemPosition();
        if (first == NO_POSITION || last == NO_POSITION || last < first) {
            return new int[0];
        }
        int[] result = new int[last - first + 1];
        for (int i = 0; i < result.length; i++) {
            result[i] = first + i;
        }
        return result;
    }
}
