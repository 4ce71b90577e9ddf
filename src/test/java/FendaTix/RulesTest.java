/*
 * Calls SimpleCounter's date check, type choice and domain lookup directly and compares the count
 * maps they fill with exact expected maps.
 */
package FendaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The rules the statistics rest on, through SimpleCounter's copies.
 */
public class RulesTest {

    @Test
    public void dateDetection() {
        // The accepted examples use dot, slash and dash separators, two- and four-digit years, and
        // month names in capitals or with only the first letter capitalised. A bare year and a
        // date written with spaces are rejected.
        assertTrue(SimpleCounter.isValidDate("12.05.2015"));
        assertTrue(SimpleCounter.isValidDate("3/7/15"));
        assertTrue(SimpleCounter.isValidDate("2015-01-02"));
        assertTrue(SimpleCounter.isValidDate("12-JAN-2015"));
        assertTrue(SimpleCounter.isValidDate("7/Mar/15"));
        assertFalse(SimpleCounter.isValidDate("2015"));
        assertFalse(SimpleCounter.isValidDate("12 Jan 2015"));
    }

    @Test
    public void predictDatatypeGivesEachColumnItsFirstPassingTest() {
        SimpleCounter counter = new SimpleCounter();
        // Each inner array is one column, built to land on a different type, so every type should
        // end with a count of exactly 1. The Date and Boolean columns each carry one odd cell,
        // "true-ish" fails Numeric, "1" sits among two links, and the last column mixes near
        // misses of several types.
        counter.predictDatatype(new String[][] {
                { "12.05.2015", "12-JAN-2015", "x" },
                { "true", "false", "FALSE", null, "x" },
                { "42", "-3.5", "1,234.56", "true-ish" },
                { "http://example.com/a?b=1", "https://www.example.org", "1" },
                { "{a|b}", "{c|d}", "e" },
                { "false", "12abc", "-", "", "example", "a b://c", "{a}", "12345678901234567890123456789012345678901234567890" } });
        Map<String, Integer> expected = new HashMap<String, Integer>();
        for (String type : new String[] { "Date", "Boolean", "Numeric", "Link", "List", "String" }) {
            expected.put(type, 1);
        }
        // Whole maps are compared, so an extra type, or a count above 1 for any type, also fails.
        assertEquals(expected, counter.columnDatatype);
    }

    @Test
    public void getTopPrivateDomainSortsHostsIntoTheDomainMaps() throws Exception {
        SimpleCounter counter = new SimpleCounter();
        // The suffix set is loaded before any lookup.
        counter.setTLDSet();

        counter.getTopPrivateDomain("http://192.168.1.5/x");
        // A host given as an IP address goes to notDomainHM, keyed by the whole URL.
        assertEquals(Collections.singletonMap("http://192.168.1.5/x", 1), counter.notDomainHM);
        // No host (underscore), no domain name (IPv6) and no valid URI (space) are no domains either.
        for (String url : new String[] { "http://my_host.example.com/", "http://[::1]/x", "http://a.com/a b" }) {
            counter.getTopPrivateDomain(url);
            assertEquals(Integer.valueOf(1), counter.notDomainHM.get(url));
        }
        // None of these four URLs reached either top-level-domain map.
        assertTrue(counter.topLevelDomainHM.isEmpty() && counter.notTopLevelDomainHM.isEmpty());

        counter.getTopPrivateDomain("http://shop.example.co.uk/a");
        counter.getTopPrivateDomain("https://www.example.co.uk/b");
        // Two hosts under one registrable domain add up: the keys are domain parts rather than
        // URLs, so both count under example.co.uk, co.uk and .uk.
        assertEquals(Collections.singletonMap("example.co.uk", 2), counter.topPrivateDomainHM);
        assertEquals(Collections.singletonMap("co.uk", 2), counter.publicSuffixHM);
        assertEquals(Collections.singletonMap(".uk", 2), counter.topLevelDomainHM);

        counter.getTopPrivateDomain("http://host.notatld/a");
        // An unknown suffix fills all three "not" maps, each keyed by the full URL.
        assertEquals(Collections.singletonMap("http://host.notatld/a", 1), counter.notTopPrivateDomainHM);
        assertEquals(Collections.singletonMap("http://host.notatld/a", 1), counter.notPublicSuffixHM);
        assertEquals(Collections.singletonMap("http://host.notatld/a", 1), counter.notTopLevelDomainHM);
    }
}
