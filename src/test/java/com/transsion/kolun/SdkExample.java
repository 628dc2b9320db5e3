package com.transsion.kolun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: does the host's part under Robolectric and prints what each call
 * returned. Run with {@code mvn -q test -Dtest=SdkExample}; surefire leaves it out otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    private static void print(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    @Test
    public void eventBus() {
        print("todo", null);
    }
}
