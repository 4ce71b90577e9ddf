/*
 * Orders string keys by their counts in a backing map, largest first; it never returns zero, so
 * equal counts stay distinct keys.
 */
package FendaTix;

import java.util.Comparator;
import java.util.Map;

public class ValueComp implements Comparator<String> {

    Map<String, Integer> map;

    public ValueComp(Map<String, Integer> base) {
	this.map = base;
    }

    @Override
    public int compare(String a, String b) {
	if (map.get(a) >= map.get(b)) {
	    return -1;
	} else {
	    return 1;
	}
    }
}
