package com.intellij.text.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

class CodecTest {

    @Test
    void aDateIsTheStartOfTheDayInTheCalendarGiven() {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(123456789L);
        assertEquals(startOfDay(2024, 2, 29), DateFactory.createDateIn(2024, 1, 29, cal).getTime());
        // months count from 0, and a month past December rolls into the next year
        assertEquals(startOfDay(2025, 1, 1), DateFactory.createDateIn(2024, 12, 1, cal).getTime());
    }

    @Test
    void theMessageTablesFailWhereTheyAreUnpacked() {
        assertInstanceOf(StringIndexOutOfBoundsException.class,
            assertThrows(ExceptionInInitializerError.class, () -> StringDecryptor8.lookupMessage(1, 0L)).getCause());
        assertInstanceOf(StringIndexOutOfBoundsException.class,
            assertThrows(ExceptionInInitializerError.class, () -> StringDecryptor16.lookupMessage(0L, 1)).getCause());
    }

    private static long startOfDay(int year, int month, int day) {
        return LocalDate.of(year, month, day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }
}
