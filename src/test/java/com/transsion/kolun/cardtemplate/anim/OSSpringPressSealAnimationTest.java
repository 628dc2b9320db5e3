/*
 * Builds the spring press animation on a plain view and checks the scale it leaves after each
 * touch, along with the press events its listener hears. Pressing springs the view to the final
 * scale, while releasing or cancelling springs it back to the start. The listener hears true on a
 * press and false on a release, but nothing on a cancel.
 */
package com.transsion.kolun.cardtemplate.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.dynamicanimation.animation.FloatValueHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OSSpringPressSealAnimationTest {

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // One event at (1,1); the assert needs the view to consume it, which only the animation's
        // touch handling does for a plain view.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        assertTrue(view.dispatchTouchEvent(event));
        event.recycle();
        // Two seconds of clock let the spring settle before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pressSpringsTheViewAndReportsDownThenUp() {
        View icon = new View(RuntimeEnvironment.getApplication());
        List<Boolean> heard = new ArrayList<>();
        // A damping ratio above 1 is overdamped, so the scale settles with no overshoot, within
        // the 0.01 tolerance.
        new OSSpringPressSealAnimation.Builder().startValue(1f).finalValue(0.85f)
                .floatVlaueHolder(new FloatValueHolder()).startStiffness(350f).endStiffness(250f)
                .dampingRatio(1.2f).view(icon).setOnClickListener((v, isDown) -> heard.add(isDown)).build();

        touch(icon, MotionEvent.ACTION_DOWN);
        assertEquals(0.85f, icon.getScaleX(), 0.01f);
        touch(icon, MotionEvent.ACTION_UP);
        assertEquals(1f, icon.getScaleY(), 0.01f);
        touch(icon, MotionEvent.ACTION_DOWN);
        touch(icon, MotionEvent.ACTION_CANCEL);
        assertEquals(1f, icon.getScaleX(), 0.01f);
        // The cancel restores the scale but is not reported, so only three events are heard.
        assertEquals(List.of(true, false, true), heard);
    }
}
