/*
 * Checks Utils' time strings, made of d, h, m and s parts and read as milliseconds or ticks. It
 * covers scaled strings that parse back to a multiple of the original and input that must be
 * rejected. It also checks that parseInt returns null rather than throwing.
 */
package com.gmail.bartlomiejkmazur.bukkit.buffshop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UtilsTest {
    /**
     * Milliseconds in a second, minute, hour and day, so each expected value reads as a sum of
     * units.
     */
    private static final long S = 1000, M = 60 * S, H = 60 * M, D = 24 * H;

    @Test
    public void readsTimeStringsInDaysHoursMinutesAndSeconds() {
        assertEquals(M + 5 * S, Utils.getTime("1m5s"));
        assertEquals(D + 2 * H + 3 * M + 4 * S, Utils.getTime("1d2h3m4s"));
        // Any order and case, spaces between parts, a repeated unit adds up.
        assertEquals(2 * H + 90 * S, Utils.getTime("30s 2H 1m"));
        // 65 seconds at 20 ticks per second gives 1300 ticks.
        assertEquals(1300, Utils.getTick("1m5s"));
        // The two-argument form adds the parsed time to the given start: 1000 ms plus three
        // minutes.
        assertEquals(1000 + 3 * M, Utils.parseDateDiff(1000, "3m"));
        final long before = System.currentTimeMillis();
        final long end = Utils.parseDateDiff("2h");
        // The one-argument form starts from the current time, so the result is bounded by clock
        // readings taken before and after it.
        assertTrue(end >= before + 2 * H && end <= System.currentTimeMillis() + 2 * H);
    }

    @Test
    public void scalesATimeStringSoTheOthersReadItBack() {
        assertEquals(2 * (M + 5 * S), Utils.getTime(Utils.multipleTime("1m5s", 2)));
        assertEquals(3 * (D + 50 * M + 40 * S), Utils.getTime(Utils.multipleTime("1d50m40s", 3)));
        assertEquals(0, Utils.getTime(Utils.multipleTime("5s", 0)));
    }

    @Test
    public void rejectsWhatIsNotATimeOrANumber() {
        // Each string must throw IllegalArgumentException: empty, a number with no unit, a unit
        // with no number, an unknown unit, a trailing number, a sign and a decimal.
        for (String bad : new String[]{"", "5", "m", "1x", "1m5", "-1s", "1.5m"}) {
            try {
                Utils.getTime(bad);
                fail("accepted \"" + bad + "\"");
            } catch (IllegalArgumentException expected) {
            }
        }
        assertEquals(Integer.valueOf(-12), Utils.parseInt("-12"));
        assertNull(Utils.parseInt("12a"));
        assertNull(Utils.parseInt("1.5"));
        // A value beyond the int range yields null rather than an overflowed number.
        assertNull(Utils.parseInt("99999999999"));
    }
}
