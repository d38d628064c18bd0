/*
 * Pins URL1's text helpers. dateToTimeSimpleDate turns the date forms that feeds use into
 * epoch-millisecond strings, removeUrl drops http links from text, and extractLinks returns href
 * and src values in document order.
 */
package galleza.com.newscrow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The feed helpers the loaders rest on. */
@RunWith(RobolectricTestRunner.class)
public class URL1Test {

    @Test
    public void readsTheFeedsDateFormats() {
        // Each input is 10:00 UTC on 1 May 2017, which is 1493632800000. The fractional form adds
        // 500 ms, and 15:30 at +0530 is the same instant.
        assertEquals("1493632800000", URL1.dateToTimeSimpleDate("2017-05-01T10:00:00Z"));
        assertEquals("1493632800500", URL1.dateToTimeSimpleDate("2017-05-01T10:00:00.500Z"));
        assertEquals("1493632800000", URL1.dateToTimeSimpleDate("Mon, 01 May 2017 15:30:00 +0530"));
        assertEquals("1493632800000", URL1.dateToTimeSimpleDate("01 May 2017 10:00:00 GMT"));
    }

    @Test
    public void readsEnglishDatesOnAHindiDeviceAndKeepsADateNoPatternReads() {
        Locale device = Locale.getDefault();
        // With a Hindi default locale, English day and month names must still parse. The device
        // locale is restored in finally.
        Locale.setDefault(new Locale("hi", "IN"));
        try {
            assertEquals("1493632800000", URL1.dateToTimeSimpleDate("Mon, 01 May 2017 15:30:00 +0530"));
            assertEquals("1493632800000", URL1.dateToTimeSimpleDate("01 May 2017 10:00:00 GMT"));
        } finally {
            Locale.setDefault(device);
        }
        // Text that no pattern reads comes back unchanged.
        assertEquals("yesterday", URL1.dateToTimeSimpleDate("yesterday"));
    }

    @Test
    public void removesUrlsAndExtractsLinksInOrder() {
        // Only the link is removed, so the spaces on both sides remain.
        assertEquals("Read  now", URL1.removeUrl("Read http://127.0.0.1:9/a now"));
        assertEquals("No link", URL1.removeUrl("No link"));
        // A link with no scheme is still extracted, and text with no link gives an empty array.
        assertArrayEquals(new String[]{"http://127.0.0.1:9/a", "example.org/b.jpg"},
                URL1.extractLinks("<a href=\"http://127.0.0.1:9/a\">a</a> <img src=\"example.org/b.jpg\">"));
        assertEquals(0, URL1.extractLinks("No link").length);
    }
}
