/*
 * Extends Subscription with a purchase time and a builder that fills a single instance through the
 * base builder's setters. copyFrom copies the catalogue fields from an existing subscription and
 * withPurchaseTime adds the time, as SubscriptionManagerImpl does when it matches purchases.
 */
package ru.pelraro.logic.subscription;

public class PurchasedSubscription extends Subscription {
    private long purchaseTime;

    public long getPurchaseTime() {
        return purchaseTime;
    }

    static void setPurchaseTime(PurchasedSubscription subscription, long purchaseTime) {
        subscription.purchaseTime = purchaseTime;
    }

    public static class Builder extends Subscription.Builder<PurchasedSubscription.Builder> {
        private final PurchasedSubscription subscription;

        public Builder() {
            this(new PurchasedSubscription());
        }

        @Override
        public PurchasedSubscription build() {
            return subscription;
        }

        public PurchasedSubscription.Builder copyFrom(Subscription source) {
            setId(source.getId());
            withTitle(source.getTitle());
            withDescription(source.getDescription());
            withPrice(source.getPrice());
            withPeriod(source.getPeriod());
            return this;
        }

        public PurchasedSubscription.Builder withPurchaseTime(long purchaseTime) {
            PurchasedSubscription.setPurchaseTime(subscription, purchaseTime);
            return this;
        }

        /**
         * The same instance goes to the base builder, so the base with* setters write into the
         * object that build returns.
         */
        private Builder(PurchasedSubscription subscription) {
            super(subscription);
            this.subscription = subscription;
        }
    }
}
