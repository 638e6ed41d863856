/*
 * Robolectric tests that pin down FunctionsUtil's date, time and cursor helpers and GIMCalendar's
 * ordering by asserting exact outputs for fixed inputs.
 */
package gim.androidv2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date and cursor rules that the screens and tables rely on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void datesAndTimesRoundTripInTheStoredFormats() {
        Calendar c = Calendar.getInstance();
        c.set(2025, Calendar.DECEMBER, 1, 9, 30, 15);
        String text = FunctionsUtil.dateToString(c, true, true);
        assertEquals("01/12/2025 09:30:15", text);
        // Calendar.getInstance keeps the current milliseconds, which the text drops, so both sides
        // are compared in whole seconds.
        assertEquals(c.getTimeInMillis() / 1000,
                FunctionsUtil.stringToCalendar(text, "dd/MM/yyyy HH:mm:ss").getTimeInMillis() / 1000);
        // Text in another format yields null, not an exception.
        assertNull(FunctionsUtil.stringToCalendar("2025-12-01", "dd/MM/yyyy HH:mm:ss"));

        // 9 h 30 min gives 9 × 60 + 30 = 570; the seconds are ignored.
        assertEquals(570, FunctionsUtil.dateTimeToMinutes(c));
        assertEquals(90, FunctionsUtil.convertTimeToMinutes("01:30"));
        assertEquals("01:30", FunctionsUtil.convertToTime(90));
        // 1590 = 1440 + 150, so one day and 2 h 30 min.
        assertEquals("1d 02:30", FunctionsUtil.conversionDiasMinutoshoras(1590));
        // The result is 1 when the first date is later and 2 when the second is.
        assertEquals(1, FunctionsUtil.comprarfechas("01/12/2025 10:00", "01/12/2025 09:00"));
        assertEquals(2, FunctionsUtil.comprarfechas("01/12/2025 09:00", "02/12/2025 09:00"));

        GIMCalendar before = new GIMCalendar("01/12/2025", 600);
        GIMCalendar after = new GIMCalendar("01/12/2025", 660);
        // Same date, minutes 600 and 660: true for the call on the smaller value, false the other
        // way round.
        assertTrue(before.isMoreRecentWithTimeThan(after));
        assertFalse(after.isMoreRecentWithTimeThan(before));
    }

    @Test
    public void cursorReadsFallBackOnMissingNullOrTextValues() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"ID", "TEXTO", "NULO", "ACTIVO"});
        cursor.addRow(new Object[] {"12", "Bomba", null, "1"});
        cursor.moveToFirst();
        assertEquals(12, FunctionsUtil.safeCursorGetValueInt(cursor, "ID"));
        assertEquals("Bomba", FunctionsUtil.safeCursorGetValue(cursor, "TEXTO"));
        assertEquals("", FunctionsUtil.safeCursorGetValue(cursor, "NULO"));
        // An absent column reads as 0, and so does non-numeric text.
        assertEquals(0, FunctionsUtil.safeCursorGetValueInt(cursor, "NO_EXISTE"));
        assertEquals(0, FunctionsUtil.safeCursorGetValueInt(cursor, "TEXTO"));
        // "1" reads as true and a null value as false.
        assertTrue(FunctionsUtil.safeCursorGetValueBoolean(cursor, "ACTIVO"));
        assertFalse(FunctionsUtil.safeCursorGetValueBoolean(cursor, "NULO"));
    }
}
