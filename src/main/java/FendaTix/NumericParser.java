package FendaTix;

/**
 * Tells whether a cell is a number: an optional sign, digits with optional thousands commas and
 * an optional decimal part, e.g. "42", "-3.5" or "1,234.56".
 */
public class NumericParser {

    public static boolean parseNumeric(String value) {
	return value != null && value.matches("^[+-]?(\\d{1,3}(,\\d{3})+|\\d+)(\\.\\d+)?$");
    }
}
