/*
 * Builder gathers the settings and build hands them to the private constructor, which makes one
 * SpringAnimation over a FloatValueHolder and installs a touch listener that retargets that same
 * spring on each press and release. Each animation frame writes the spring's value to both scale
 * axes, so the view's scale follows the spring rather than being set at once. Press and release
 * share this one spring, so a release during a press turns the moving spring around instead of
 * starting a new one. startStiffness and endStiffness must be set above 0, since SpringForce
 * rejects a stiffness of 0 or less, and an unset one is 0.
 */
package com.transsion.kolun.cardtemplate.anim;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

/**
 * Spring press on a view: a touch down springs its scale from the start value toward the final
 * value, and the release springs it back. The listener hears the press (isDown true) and the
 * release (isDown false); a cancelled touch springs back unheard. The touch is consumed, so a
 * click listener of a parent does not fire for the same tap.
 */
public class OSSpringPressSealAnimation {

    public interface OnSpringClickListner {
        void onClick(View view, boolean isDown);
    }

    private final View mView;
    private final float mStartValue;
    private final float mFinalValue;
    private final float mStartStiffness;
    private final float mEndStiffness;
    private final OnSpringClickListner mListener;
    private final SpringAnimation mSpring;

    @SuppressLint("ClickableViewAccessibility")
    private OSSpringPressSealAnimation(Builder builder) {
        mView = builder.view;
        mStartValue = builder.startValue;
        mFinalValue = builder.finalValue;
        mStartStiffness = builder.startStiffness;
        mEndStiffness = builder.endStiffness;
        mListener = builder.listener;
        // The holder, whether passed in or made here, is reset to the start value, so the first
        // press always begins from that scale.
        FloatValueHolder holder = builder.floatValueHolder != null ? builder.floatValueHolder : new FloatValueHolder();
        holder.setValue(mStartValue);
        mSpring = new SpringAnimation(holder);
        // The first force rests at the start value and keeps SpringForce's default stiffness until
        // springTo sets one on the first touch.
        mSpring.setSpring(new SpringForce(mStartValue).setDampingRatio(builder.dampingRatio));
        // For example, a start of 1.0 and a final of 0.9 shrink the view to 90% on press and grow
        // it back on release.
        mSpring.addUpdateListener((animation, value, velocity) -> {
            mView.setScaleX(value);
            mView.setScaleY(value);
        });
        // This replaces any touch listener the view had before, and the view must have been given
        // to the builder, or this dereferences null.
        mView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The listener is told at once, while the spring is still moving toward its
                    // target.
                    springTo(mFinalValue, mStartStiffness);
                    if (mListener != null) {
                        mListener.onClick(v, true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    springTo(mStartValue, mEndStiffness);
                    if (mListener != null) {
                        mListener.onClick(v, false);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    springTo(mStartValue, mEndStiffness);
                    break;
                // Moves and other actions are ignored, so a finger dragged off the view keeps it
                // pressed until up or cancel.
                default:
                    break;
            }
            // Consuming the down is what makes the view receive the later up or cancel of the same
            // gesture.
            return true;
        });
    }

    /**
     * Stiffness and target are changed on the existing force; start has no effect on a spring that
     * is already running, so that spring keeps its velocity and heads for the new target.
     */
    private void springTo(float value, float stiffness) {
        mSpring.getSpring().setStiffness(stiffness).setFinalPosition(value);
        mSpring.start();
    }

    public static class Builder {
        private float startValue;
        private float finalValue;
        private FloatValueHolder floatValueHolder;
        private float startStiffness;
        private float endStiffness;
        private float dampingRatio;
        private View view;
        private OnSpringClickListner listener;

        public Builder startValue(float startValue) {
            this.startValue = startValue;
            return this;
        }

        public Builder finalValue(float finalValue) {
            this.finalValue = finalValue;
            return this;
        }

        /**
         * Optional; when left null, the constructor makes a holder of its own.
         */
        public Builder floatVlaueHolder(FloatValueHolder floatValueHolder) {
            this.floatValueHolder = floatValueHolder;
            return this;
        }

        public Builder startStiffness(float startStiffness) {
            this.startStiffness = startStiffness;
            return this;
        }

        public Builder endStiffness(float endStiffness) {
            this.endStiffness = endStiffness;
            return this;
        }

        /**
         * Must not be negative, as SpringForce rejects a negative ratio; left unset it is 0.
         */
        public Builder dampingRatio(float dampingRatio) {
            this.dampingRatio = dampingRatio;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        /**
         * Optional; when null, the touch still animates but nobody is told.
         */
        public Builder setOnClickListener(OnSpringClickListner listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Attaches the press to the view given to view(...).
         */
        public OSSpringPressSealAnimation build() {
            return new OSSpringPressSealAnimation(this);
        }
    }
}
