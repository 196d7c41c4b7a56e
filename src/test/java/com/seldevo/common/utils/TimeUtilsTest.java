/*
 * Checks TimeUtils' parsing and day-count helpers with fixed inputs and, for daylight saving,
 * against today's date. That test swaps the JVM's default time zone and restores it in finally, so
 * later tests keep the original zone.
 */
package com.seldevo.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneOffsetTransition;
import java.util.TimeZone;

public class TimeUtilsTest {

    @Test
    public void faxTimeWithoutDateSeparatorsIsTheTimestampItself() {
        // A digits-only string is expected back as its numeric value.
        assertEquals(1700000000000L, TimeUtils.formatFaxTime("1700000000000"));
    }

    @Test
    public void oneSecondIsAboutZeroHours() {
        // One second is 1/3600 of an hour, about 0.0003, which shows as 0.0 at one decimal; the
        // float form must be exactly 0.
        assertEquals(0f, TimeUtils.formatSec2Hour1(1), 0f);
        assertEquals("0.0", TimeUtils.formatSec2Hour2(1));
    }

    @Test
    public void dayDifferencesCountWholeDaysAcrossTheSpringChange() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            // Clocks go forward on 2024-03-10 there.
            assertEquals(2, TimeUtils.calDateDiff(20240309, 20240311));

            // Against today: the day before the latest spring change, in a zone whose latest
            // change was one (New York's in March, Sydney's in October).
            for (String id : new String[]{"America/New_York", "Australia/Sydney"}) {
                ZoneId zone = ZoneId.of(id);
                ZoneOffsetTransition change = zone.getRules().previousTransition(Instant.now());
                // isGap is true only for a forward jump, where an hour of local time is skipped.
                if (!change.isGap()) continue;
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                // getDateTimeBefore is the local time just before the jump; one day earlier makes
                // the span to today include the short day.
                LocalDate before = change.getDateTimeBefore().toLocalDate().minusDays(1);
                // The expected count comes from local dates, so a 23-hour day still counts as one
                // day.
                assertEquals(ChronoUnit.DAYS.between(before, LocalDate.now(zone)),
                        TimeUtils.calDateDiff(Long.parseLong(before.format(DateTimeFormatter.BASIC_ISO_DATE))));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
