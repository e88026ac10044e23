package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pangle mediation layer's MediationAdSlot: extra objects for mediated networks
 * and the bid-notify switch of one ad request.
 */
public class MediationAdSlot {
    private final Map<String, Object> extraObjects;
    private final boolean bidNotify;

    private MediationAdSlot(Builder builder) {
        extraObjects = Collections.unmodifiableMap(new HashMap<>(builder.extraObjects));
        bidNotify = builder.bidNotify;
    }

    public Object getExtraObject(String key) {
        return extraObjects.get(key);
    }

    public boolean isBidNotify() {
        return bidNotify;
    }

    public static class Builder {
        private final Map<String, Object> extraObjects = new HashMap<>();
        private boolean bidNotify;

        public Builder setExtraObject(String key, Object value) {
            extraObjects.put(key, value);
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
