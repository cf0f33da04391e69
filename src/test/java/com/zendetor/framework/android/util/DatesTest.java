/*
 * Checks that the ISO 8601 parser honours a Z suffix, numeric offsets and fractional seconds, and
 * that it falls back to the default time zone when no zone is given.
 */
package com.zendetor.framework.android.util;

import static org.junit.Assert.assertEquals;

import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatesTest {

    @Test
    public void parseISO8601ReadsZoneOffsetFractionOrDefaultZone() throws Exception {
        assertEquals(Date.from(Instant.parse("2014-03-05T10:20:30Z")), Dates.parseISO8601("2014-03-05T10:20:30Z"));
        // A -06:00 offset puts the same wall time six hours later in UTC.
        assertEquals(Date.from(Instant.parse("2014-03-05T16:20:30Z")), Dates.parseISO8601("2014-03-05T10:20:30-06:00"));
        assertEquals(Date.from(Instant.parse("2014-03-05T16:20:30.123Z")), Dates.parseISO8601("2014-03-05T10:20:30.123-06:00"));
        TimeZone zone = TimeZone.getDefault();
        try {
            // Tokyo runs nine hours ahead of UTC, so a zone-less 10:20:30 becomes 01:20:30 UTC;
            // the finally restores the JVM default for the tests that follow.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            assertEquals(Date.from(Instant.parse("2014-03-05T01:20:30Z")), Dates.parseISO8601("2014-03-05T10:20:30"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
