package com.calnelor.purchaser.invoice.foundation.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/**
 * The date rules the mappers and jobs rest on: text in one of the given layouts, timestamps at
 * UTC+8, and the values upstream systems send for an empty time.
 */
class DateUtilTest {

    @Test
    void textIsParsedWithTheFirstMatchingPatternAndAnythingElseGivesNull() {
        assertThat(DateUtil.getLocalDateTime("20240305", DateUtil.DATE_FORMAT_YYYYMMDD)).isEqualTo(LocalDateTime.of(2024, 3, 5, 0, 0));
        assertThat(DateUtil.getLocalDateTime("2024-03-05 10:11:12", DateUtil.DESERIALIZE_DATE_FORMAT_STRING))
                .isEqualTo(LocalDateTime.of(2024, 3, 5, 10, 11, 12));
        assertThat(DateUtil.getLocalDateTime("202403", DateUtil.DESERIALIZE_DATE_FORMAT_STRING)).isEqualTo(LocalDateTime.of(2024, 3, 1, 0, 0));
        // an eight-digit day does not fit the month pattern, and a month 13 is no date
        assertThat(DateUtil.getLocalDateTime("20240305", DateUtil.DATE_FORMAT_YYYYMM)).isNull();
        assertThat(DateUtil.getLocalDateTime("20241305", DateUtil.DATE_FORMAT_YYYYMMDD)).isNull();
        assertThat(DateUtil.getLocalDateTime(" ", DateUtil.DATE_FORMAT_YYYYMMDD)).isNull();
        assertThat(DateUtil.getDateYYYYMMDD("2024-03-05")).isNull();
    }

    @Test
    void emptyTimesUpstreamBecomeNull() {
        assertThat(DateUtil.getLocalDateTimeFilter1970("1970-01-01 00:00:00", DateUtil.DATEMSEL19_PATTERN)).isNull();
        assertThat(DateUtil.getLocalDateTimeFilter1970("1970-01-01 00:00:01", DateUtil.DATEMSEL19_PATTERN))
                .isEqualTo(LocalDateTime.of(1970, 1, 1, 0, 0, 1));
        assertThat(DateUtil.getLongTimestamp(LocalDateTime.ofEpochSecond(-16727241600L, 0, ZoneOffset.ofHours(8)))).isNull();
        assertThat(DateUtil.getStringTimestamp(null)).isNull();
        assertThat(DateUtil.getDateStrByFormat(null, DateUtil.DATE_FORMAT_YYYYMMDD)).isEmpty();
        assertThat(DateUtil.getLocalDateTimeByTimestamp("abc")).isNull();
    }

    @Test
    void timestampsAreReadAndWrittenAtUtcPlus8() {
        LocalDateTime time = LocalDateTime.of(2024, 3, 5, 8, 0);
        assertThat(DateUtil.getLongTimestamp(time)).isEqualTo(1709596800000L);
        assertThat(DateUtil.getStringTimestamp(time)).isEqualTo("1709596800000");
        assertThat(DateUtil.getLocalDateTimeByTimestamp("1709596800000")).isEqualTo(time);
        assertThat(DateUtil.getLocalDateTime(1709596800000L)).isEqualTo(time);
        assertThat(DateUtil.asLocalDateTime(new java.util.Date(1709596800000L))).isEqualTo(time);
    }

    @Test
    void aSinglePatternFormatsTheCurrentTime() {
        String month = DateUtil.getLocalDateTime(DateUtil.DATE_FORMAT_YYYYMM);
        assertThat(month).hasSize(6);
        assertThat(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy"))).isEqualTo(month.substring(0, 4));
    }
}
