/*
 * Holds one alarm's settings in final fields that can only be filled through the nested Builder.
 * Callers set the values they need on a Builder, and build() hands the builder itself to the
 * constructor, which copies each package-private builder field across. toString prints every field
 * on its own line.
 */
package com.transsion.kolun.ability.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class AlarmInfo {

    /**
     * The builder default is -1, so an alarm built without setId carries -1.
     */
    public final long id;
    public final int hour;
    public final int minutes;
    public final int daysOfWeek;
    public final String ringtone;
    public final String label;
    public final boolean enabled;
    public final boolean vibrate;
    public final boolean deleteAfterUse;
    /**
     * Same Bundle reference the builder held, not a copy, so later changes made to that Bundle
     * show through here.
     */
    public final Bundle bundle;

    public AlarmInfo(Builder builder) {
        this.id = builder.mId;
        this.hour = builder.mHour;
        this.minutes = builder.mMinutes;
        this.daysOfWeek = builder.mDaysOfWeek;
        this.enabled = builder.mEnabled;
        this.label = builder.mLabel;
        this.vibrate = builder.mVibrate;
        this.deleteAfterUse = builder.mDeleteAfterUse;
        this.ringtone = builder.mRingtone;
        this.bundle = builder.mBundle;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AlarmInfo {").append("\n")
                .append(" id=").append(id).append("\n")
                .append(" hour=").append(hour).append("\n")
                .append(" minutes=").append(minutes).append("\n")
                .append(" daysOfWeek=").append(daysOfWeek).append("\n")
                .append(" enabled=").append(enabled).append("\n")
                .append(" vibrate=").append(vibrate).append("\n")
                .append(" deleteAfterUse = ").append(deleteAfterUse).append("\n")
                .append(" ringtone=").append(ringtone).append("\n")
                .append(" label=").append(label).append("\n")
                .append(" bundle = ").append(bundle).append("\n")
                .append("}");
        return sb.toString();
    }

    public static final class Builder {

        /**
         * Hour, minutes and days of week default to 0 and are never range-checked, e.g.
         * setHour(25) is kept as 25.
         */
        int mHour;
        int mMinutes;
        int mDaysOfWeek;

        /**
         * Defaults differ from Java's zero values: enabled and vibrate start true, id starts at
         * -1, and label and ringtone start as empty strings rather than null.
         */
        boolean mEnabled = true;

        long mId = -1;

        Bundle mBundle = null;

        boolean mVibrate = true;

        boolean mDeleteAfterUse = false;

        String mRingtone = "";

        String mLabel = "";

        public Builder() {
        }

        public Builder setId(long id) {
            mId = id;
            return this;
        }

        public Builder setHour(int hour) {
            mHour = hour;
            return this;
        }

        public Builder setDaysOfWeek(int daysOfWeek) {
            mDaysOfWeek = daysOfWeek;
            return this;
        }

        public Builder setMinutes(int minutes) {
            mMinutes = minutes;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            mEnabled = enabled;
            return this;
        }

        public Builder setLabel(String label) {
            this.mLabel = label;
            return this;
        }

        public Builder setDeleteAfterUse(boolean deleteAfterUse) {
            this.mDeleteAfterUse = deleteAfterUse;
            return this;
        }

        public Builder setRingtone(String ringtone) {
            this.mRingtone = ringtone;
            return this;
        }

        public Builder setVibrate(boolean vibrate) {
            this.mVibrate = vibrate;
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            this.mBundle = bundle;
            return this;
        }

        /**
         * Does not reset the builder, so another build() yields a second AlarmInfo with the same
         * values; e.g. builder().setHour(7).setMinutes(30).build() gives id -1, daysOfWeek 0,
         * enabled and vibrate true.
         */
        public AlarmInfo build() {
            return new AlarmInfo(this);
        }

        @NonNull
        public static Builder builder() {
            return new Builder();
        }
    }
}
