package com.transsion.apiinvoke.routermap;

import com.transsion.apiinvoke.common.router.ApiRouterManager;
import com.transsion.apiinvoke.common.router.ChannelEntity;

/** A router map as an app ships it: loading it registers its channel. */
public class WeatherRouterMap {
    static {
        ApiRouterManager.addNewChannel(new ChannelEntity("Weather", new String[]{"WeatherApi"},
                "com.example.weather", "com.example.weather.WeatherService", true));
    }
}
