/*
 * Runs an anonymous CountDownTimer on Robolectric's main looper and checks what it reports. Each
 * onTick value is recorded in ticks and each onFinish call is counted in finishes. Looper time
 * moves only when wait is called, so a test decides exactly when ticks and the finish can arrive.
 */
package com.selmevik.uers.cbtmarket6;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    private final List<Long> ticks = new ArrayList<>();
    private int finishes;

    /**
     * Together with the 1000 ms interval below, 3000 ms gives ticks for 3000, 2000 and 1000
     * remaining, then a finish at the 3000 ms mark.
     */
    private final CountDownTimer timer = timer(3000);

    private CountDownTimer timer(long millis) {
        return new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finishes++;
            }
        };
    }

    /**
     * idleFor(0) still runs messages that are already due, which is how the first tick of 3000
     * shows up right after start.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksThenFinishes() {
        timer.start();
        wait(0);
        assertEquals(List.of(3000L), ticks);
        wait(2000);
        assertEquals(List.of(3000L, 2000L, 1000L), ticks);
        assertEquals(0, finishes);
        wait(1000);
        assertEquals(1, finishes);
        wait(5000);
        // Another 5000 ms after the finish adds no ticks, because nothing stays scheduled once the
        // timer has finished.
        assertEquals(3, ticks.size());
        assertEquals(1, finishes);
    }

    @Test
    public void pauseHoldsTheRemainingTimeUntilResume() {
        timer.start();
        wait(1000);
        assertEquals(2000, timer.pause());
        wait(10000);
        assertEquals(List.of(3000L, 2000L), ticks);
        assertEquals(0, finishes);

        // resume returns the 2000 held by pause, and 2000 is then reported again, so the list
        // holds a duplicate 2000 before 1000.
        assertEquals(2000, timer.resume());
        wait(1000);
        assertEquals(List.of(3000L, 2000L, 2000L, 1000L), ticks);
        wait(1000);
        assertEquals(1, finishes);
    }

    @Test
    public void cancelStopsTicksAndFinish() {
        timer.start();
        wait(1000);
        timer.cancel();
        wait(10000);
        assertEquals(List.of(3000L, 2000L), ticks);
        assertEquals(0, finishes);
    }

    @Test
    public void zeroLengthFinishesAtOnce() {
        // A zero length finishes inside start itself, before the looper is idled, and never ticks.
        timer(0).start();
        assertEquals(1, finishes);
        wait(5000);
        assertEquals(0, ticks.size());
    }
}
