// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): MaxAdViewConfiguration.
package com.applovin.mediation;

public class MaxAdViewConfiguration {
    public enum AdaptiveType {
        NONE, ANCHORED, INLINE
    }

    private final AdaptiveType adaptiveType;

    private MaxAdViewConfiguration(AdaptiveType adaptiveType) {
        this.adaptiveType = adaptiveType;
    }

    public AdaptiveType getAdaptiveType() {
        return adaptiveType;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AdaptiveType adaptiveType = AdaptiveType.NONE;

        public Builder setAdaptiveType(AdaptiveType adaptiveType) {
            this.adaptiveType = adaptiveType;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return new MaxAdViewConfiguration(adaptiveType);
        }
    }
}
