package com.transsion.apiinvoke.common.router;

/**
 * Stand-in for the outside apiinvoke framework: a channel, the API names it serves and the
 * service component that serves them in its process.
 */
public class ChannelEntity {

    public String channelName;
    public String[] channelService;
    public String packageName;
    public String className;
    public boolean autoConnect;

    public ChannelEntity(String channelName, String[] channelService, String packageName,
                         String className, boolean autoConnect) {
        this.channelName = channelName;
        this.channelService = channelService;
        this.packageName = packageName;
        this.className = className;
        this.autoConnect = autoConnect;
    }
}
