/*
 * Stand-in for the Baidu ad SDK's request parameters (the SDK is not served by any registry).
 */
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public final String positionId;

    RequestParameters(Builder builder) {
        positionId = builder.positionId;
    }

    public static class Builder {
        String positionId;

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
