package com.transsion.apiinvoke.subscribe;

import java.io.Serializable;
import java.util.Objects;

/**
 * Stand-in for the outside apiinvoke framework: a source of published data, an API of a channel
 * (its host) and a matcher that tells its subscriptions apart.
 */
public class Publisher implements Serializable {

    private final Host mHost;
    private final String mMatcher;

    public Publisher(Host host, String matcher) {
        mHost = host;
        mMatcher = matcher;
    }

    public Host getHost() {
        return mHost;
    }

    public String getChannel() {
        return mHost.mChannel;
    }

    public String getMatcher() {
        return mMatcher;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Publisher && mHost.equals(((Publisher) o).mHost)
                && Objects.equals(mMatcher, ((Publisher) o).mMatcher);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mHost, mMatcher);
    }

    @Override
    public String toString() {
        return mHost + "#" + mMatcher;
    }

    public static class Host implements Serializable {
        private final String mChannel;
        private final String mApiName;

        public Host(String channel, String apiName) {
            mChannel = channel;
            mApiName = apiName;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Host && Objects.equals(mChannel, ((Host) o).mChannel)
                    && Objects.equals(mApiName, ((Host) o).mApiName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mChannel, mApiName);
        }

        @Override
        public String toString() {
            return mChannel + "/" + mApiName;
        }
    }
}
