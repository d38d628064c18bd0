/*
 * Captures what CheckDate.main prints and checks that it is exactly two dates, each followed by
 * the platform line separator. The first is fixed in UTC and the second in the JVM's default time
 * zone.
 */
package galleza.com.newscrow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.TimeZone;

public class CheckDateTest {

    @Test
    public void printsTheTwoDates() throws Exception {
        // Restoring System.out in finally keeps a failing main from leaving later tests writing
        // into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            CheckDate.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the milliseconds and every other field not set here, so getTime gives the
        // exact instant printed.
        utc.clear();
        utc.set(2019, Calendar.JULY, 14, 16, 22, 50);
        // This calendar uses the default zone, so the second date is read as local time.
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(2019, Calendar.MAY, 27, 13, 33, 32);
        String newline = System.lineSeparator();
        assertEquals(utc.getTime() + newline + local.getTime() + newline, printed.toString("UTF-8"));
    }
}
