/*
 * Tests the weather JSON parser and the icon-name lookup. A list parse keeps only the JSON objects
 * in an array and gives null for input that is not an array. The today parse takes the first day
 * only. A single-object parse puts INVALID_TEMPERATURE in place of any temperature that is
 * missing.
 */
package com.transsion.kolun.assistantbean.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.transsion.kolun.assistantability.weather.WeatherIconMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherInfoParserTest {
    /**
     * A day with every field filled in, so it passes the completeness check; the first test joins
     * its getters with "|" to read each value back in order.
     */
    private static final String DAY = "{\"cityName\":\"Lagos\",\"currentTemperature\":30,\"lowTemperature\":24,"
            + "\"highTemperature\":33,\"iconId\":6,\"state\":\"showers\",\"dateMillis\":86400000}";

    @Test
    public void futureWeatherSkipsNonObjects() {
        // Of the three elements, the bare number 3 is dropped, while the empty object still
        // becomes an entry, which gives a size of 2.
        List<WeatherInfo> days = WeatherInfoParser.parseFutureWeather("[" + DAY + ",3,{}]");
        assertEquals(2, days.size());
        WeatherInfo first = days.get(0);
        assertEquals("Lagos|30|24|33|6|showers|86400000", first.getCityName() + "|" + first.getCurrentTemperature()
                + "|" + first.getLowTemperature() + "|" + first.getHighTemperature() + "|" + first.getIconId()
                + "|" + first.getState() + "|" + first.getDateMillis());
        assertTrue(first.isWeatherInfoCompleted());
        // An empty array gives an empty list, but an object or an empty input is not an array and
        // gives null.
        assertTrue(WeatherInfoParser.parseFutureWeather("[]").isEmpty());
        assertNull(WeatherInfoParser.parseFutureWeather("{}"));
        assertNull(WeatherInfoParser.parseFutureWeather(""));
    }

    @Test
    public void todayAndSingleWeather() {
        // Only the first element is read, so the empty object after it has no effect.
        assertEquals("Lagos", WeatherInfoParser.parseTodayWeatherInfo("[" + DAY + ",{}]").getCityName());
        assertNull(WeatherInfoParser.parseTodayWeatherInfo("[]"));
        // A missing temperature is marked and makes the day incomplete.
        WeatherInfo single = WeatherInfoParser.parseWeatherInfo("{\"cityName\":\"Oslo\",\"state\":\"snow\"}");
        assertEquals(WeatherInfoParser.INVALID_TEMPERATURE, single.getLowTemperature());
        assertFalse(single.isWeatherInfoCompleted());
        // A truncated array is malformed JSON; the parse returns null rather than throwing.
        assertNull(WeatherInfoParser.parseWeatherInfo("["));
    }

    @Test
    public void iconIdsMapToNames() {
        assertEquals(WeatherIconMapper.WEATHER_ICON_NAME_SHOWER, WeatherIconMapper.getIconNameById(6));
        assertEquals(WeatherIconMapper.WEATHER_ICON_NAME_RAIN_SNOW_MIXED,
                WeatherIconMapper.getIconNameById(WeatherIconMapper.WEATHER_ICON_MIXED_SNOW_AND_SLEET));
        // Id 22 has no icon name, so the lookup returns null.
        assertNull(WeatherIconMapper.getIconNameById(22));
    }
}
