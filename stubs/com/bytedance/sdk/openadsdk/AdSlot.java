/*
 * Stand-in for the CSJ (Pangle) ad SDK's ad slot (the SDK is not served by any registry): what
 * to load, built with AdSlot.Builder.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public final String codeId;
    public final int imgAcceptedWidth;
    public final int imgAcceptedHeight;
    public final String bidAdm;

    AdSlot(Builder b) {
        codeId = b.codeId;
        imgAcceptedWidth = b.width;
        imgAcceptedHeight = b.height;
        bidAdm = b.bid;
    }

    public static class Builder {
        String codeId;
        int width;
        int height;
        String bid;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder withBid(String bid) {
            this.bid = bid;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
