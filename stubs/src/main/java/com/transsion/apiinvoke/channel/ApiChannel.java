package com.transsion.apiinvoke.channel;

import com.transsion.apiinvoke.invoke.api.InvokeChannel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the outside apiinvoke framework: the creators of invoke channels, asked in the
 * order they were added; the first that handles a channel name makes its channel.
 */
public class ApiChannel {

    private static final ApiChannel INSTANCE = new ApiChannel();

    private final List<ChannelCreator> mCreators = new CopyOnWriteArrayList<>();

    public static ApiChannel getInstance() {
        return INSTANCE;
    }

    public void addChannelCreator(ChannelCreator creator) {
        mCreators.add(creator);
    }

    /** The channel of the first creator that handles the name, or null. */
    public InvokeChannel getChannel(String channelName) {
        for (ChannelCreator creator : mCreators) {
            if (creator.shouldHandle(channelName)) {
                return creator.getChannel(channelName);
            }
        }
        return null;
    }

    public interface ChannelCreator {
        boolean shouldHandle(String channelName);

        InvokeChannel getChannel(String channelName);
    }
}
