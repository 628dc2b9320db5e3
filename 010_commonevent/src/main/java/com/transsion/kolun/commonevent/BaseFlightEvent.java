/*
 * Event that names a flight by id and carries metadata through IMeta. Because IMeta's methods all
 * have defaults, an implementer overrides only the values it knows.
 */
package com.transsion.kolun.commonevent;

import com.transsion.kolun.eventbus.EventBus;

import java.util.Date;

public class BaseFlightEvent extends EventBus.Event {

    public BaseFlightEvent(String id, IMeta meta) {
        this.flight = id;
        this.meta = meta;
    }

    public BaseFlightEvent(String id) {
        this.flight = id;
        // This anonymous IMeta overrides nothing, so every getter returns its default.
        this.meta = new IMeta() { };
    }

    public final String flight;
    public final IMeta meta;

    public boolean isValid() {
        return flight != null;
    }

    public interface IMeta {
        default int getCardStatus() {
            return -1;
        }

        default String getStartCity() {
            return null;
        }

        default String getEndCity() {
            return null;
        }

        default Date getStartDateTime() {
            return null;
        }

        default Date getEndDateTime() {
            return null;
        }

        default double getDestLatitude() {
            // Double.MIN_VALUE is the smallest positive double, not a negative number, so an unset
            // coordinate has to be detected by comparing against it exactly.
            return Double.MIN_VALUE;
        }

        default double getDestLongitude() {
            return Double.MIN_VALUE;
        }
    }
}
