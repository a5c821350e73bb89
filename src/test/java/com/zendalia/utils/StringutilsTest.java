/*
 * Checks Stringutils on 18-character ID numbers. Validation must reject a wrong check digit, an
 * impossible day and a short length, and the age must come from the embedded birth date compared
 * with today's calendar.
 */
package com.zendalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendalia.GameTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The ID number rules the real-name check rests on. */
public class StringutilsTest extends GameTestBase {

    @Test
    public void idNumbersNeedDateAndCheckDigitAndGiveTheAge() {
        assertTrue(Stringutils.isIDNumber("11010519491231002X"));
        assertTrue(Stringutils.isIDNumber("110105201501010017"));
        assertFalse(Stringutils.isIDNumber("110105194912310021"));   // wrong check digit
        assertFalse(Stringutils.isIDNumber("110105194902300021"));   // 30 February
        assertFalse(Stringutils.isIDNumber("11010519491231002"));    // 17 characters

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // The first number's birthday is the last day of the year. The full year counts only on
        // that day, so the expected age is year - 1949 then and year - 1950 on every other day.
        boolean birthday = now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31;
        assertEquals(year - (birthday ? 1949 : 1950), Stringutils.getAgeByIDNumber("11010519491231002X", RuntimeEnvironment.getApplication()));
        // The second number's birthday is the first day of the year, which has always passed, so
        // no correction is needed.
        assertEquals(year - 2015, Stringutils.getAgeByIDNumber("110105201501010017", RuntimeEnvironment.getApplication()));
    }
}
