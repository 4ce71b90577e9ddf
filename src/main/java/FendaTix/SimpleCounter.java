/*
 * Walks a directory tree of gzip files holding one JSON table per line and, for each table whose
 * type is ENTITY, counts facts about its layout, headers, column data types and the domain of its
 * source URL. main first loads the known top-level domains with setTLDSet, then readDir parses
 * each line into a Dset and hands it to otherStats (shape, header and type counts, through
 * transpose and predictDatatype) and to getTopPrivateDomain (domain counts). Every result
 * accumulates in the instance's public fields and maps, which main reads once the walk ends. It
 * writes scalar totals and map sizes to stats.txt, then appends each map, sorted, to its own file.
 */
package FendaTix;

import Sanikumar_file_extractor.Dset;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.google.common.net.InternetDomainName;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SimpleCounter {

	/**
	 * Counts every non-directory file opened across all recursive readDir calls; it drives the
	 * progress message every 100 files.
	 */
	int fileCounter = 0;

	/**
	 * Table counters are doubles so that main can divide the summed lengths by them without
	 * integer truncation.
	 */
	public double timeStampBefore = 0;

	public double timeStampAfter = 0;
	public double horizontal = 0;
	public double vertical = 0;
	public double headers = 0;
	public double keyColumns = 0;
	public double lastModofied = 0;
	public double relationT = 0;
	public double othersT = 0;
	/**
	 * For the min and max fields, 0 doubles as "not yet set": the first table replaces it whatever
	 * its size. A table whose length is 0 leaves a minimum at 0, and the next table then
	 * overwrites it.
	 */
	public double minColHorizontal = 0;
	public double minRowHorizontal = 0;
	public double maxColHorizontal = 0;
	public double maxRowHorizontal = 0;
	public double minColVertical = 0;
	public double minRowVertical = 0;
	public double maxColVertical = 0;
	public double maxRowVertical = 0;
	/**
	 * These four hold running sums of lengths, not averages; main divides them by horizontal or
	 * vertical when writing stats.txt.
	 */
	public double avgColHori = 0;
	public double avgColVerti = 0;
	public double avgRowHori = 0;
	public double avgRowVerti = 0;
	public double all = 0;
	public double Header = 0;
	/**
	 * Scratch value shared by the counting steps in otherStats; each step resets it to 0 before
	 * use.
	 */
	int val = 0;
	/**
	 * Filled by setTLDSet, each entry in the form it has in the first cell of table_of_tlds.html;
	 * getTopPrivateDomain looks up a dot plus the last label, so only entries written with a
	 * leading dot can match.
	 */
	public Set<String> tldSet = new HashSet<String>();
	/**
	 * The "detected" maps are keyed by the domain part Guava returns, while each "not" map, and
	 * notDomainHM, is keyed by the full URL, so main's size lines count distinct keys, not tables.
	 */
	public HashMap<String, Integer> notTopPrivateDomainHM = new HashMap<String, Integer>();
	public HashMap<String, Integer> topPrivateDomainHM = new HashMap<String, Integer>();
	public HashMap<String, Integer> notPublicSuffixHM = new HashMap<String, Integer>();
	public HashMap<String, Integer> publicSuffixHM = new HashMap<String, Integer>();
	public HashMap<String, Integer> notTopLevelDomainHM = new HashMap<String, Integer>();
	public HashMap<String, Integer> topLevelDomainHM = new HashMap<String, Integer>();
	/**
	 * Trimmed header text mapped to how many tables use it, across both orientations.
	 */
	public HashMap<String, Integer> headerCount = new HashMap<String, Integer>();
	/**
	 * Working map reused for every column by predictDatatype; its six keys are overwritten each
	 * time, so it only reflects the last column examined.
	 */
	public HashMap<String, Integer> temp = new HashMap<String, Integer>();
	/**
	 * These four map a length (data rows or columns) to the number of tables with that length; row
	 * counts drop the header cell when the table has a header.
	 */
	public HashMap<Integer, Integer> rowsperHTable = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> colsperHTable = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> rowsperVTable = new HashMap<Integer, Integer>();
	public HashMap<Integer, Integer> colsperVTable = new HashMap<Integer, Integer>();
	/**
	 * Data-type name mapped to how many columns across all tables were given that type.
	 */
	public HashMap<String, Integer> columnDatatype = new HashMap<String, Integer>();
	public HashMap<String, Integer> notDomainHM = new HashMap<String, Integer>();
	/**
	 * Keyed by a length written as a decimal string, so main's TreeMaps over them order by
	 * ValueComp, not by numeric key.
	 */
	public Map<String, Integer> rowDistriHori = new HashMap<String, Integer>();
	public Map<String, Integer> rowDistriVerti = new HashMap<String, Integer>();
	public Map<String, Integer> colDistriHori = new HashMap<String, Integer>();
	public Map<String, Integer> colDistriVerti = new HashMap<String, Integer>();
	public Map<String, Integer> datatypes = new HashMap<String, Integer>();

	/**
	 * Recurses into subdirectories and treats every other file as gzip text; any line failing to
	 * parse, or any read error, ends the whole walk with an exception.
	 */
	public void readDir(File dir) throws FileNotFoundException, IOException, URISyntaxException {
		Gson gson = new Gson();
		JsonReader reader = null;
		String content;

		File[] listFile = dir.listFiles();
		for (File f : listFile) {

			if (!f.isDirectory()) {
				// A file that is not gzip makes the GZIPInputStream constructor throw an
				// IOException, which stops readDir.
				GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(f.getAbsolutePath()));
				BufferedReader br = new BufferedReader(new InputStreamReader(gzip));
				fileCounter++;
				// Each line must be one complete JSON object mapping onto Dset; Gson builds the
				// object straight from the line.
				while ((content = br.readLine()) != null) {
					reader = new JsonReader(new StringReader(content));
					reader.setLenient(true);
					Dset dataset = gson.fromJson(content, Dset.class);

					String url = "";

					// Only ENTITY tables feed the statistics and domain maps; lines of any other
					// table type are read and dropped.
					if (dataset.getTableType().equals("ENTITY")) {
						otherStats(dataset);
						url = dataset.getUrl();
						getTopPrivateDomain(url);
					}
				}
				br.close();
				// Printed only when the running count hits a multiple of 100, e.g. after files
				// 100, 200, 300.
				if (fileCounter % 100 == 0) {
					System.out.println("File " + fileCounter + " finished processing...");
				}
			} else {
				// The recursive call shares this instance, so fileCounter and every statistic keep
				// growing across directories.
				readDir(f);
			}
		}
	}

	/**
	 * Reads table_of_tlds.html from the working directory; it must run before readDir, or no
	 * domain can land in topLevelDomainHM.
	 */
	public void setTLDSet() throws IOException {
		File file = new File("table_of_tlds.html");
		Document doc = Jsoup.parse(file, "UTF-8");
		Elements tables = doc.select("table");
		for (Element table : tables) {
			Elements tRows = table.select("tr:has(td)");
			for (Element tRow : tRows) {
				Elements tCols = tRow.select("td");
				// Only rows with td cells are taken (header-only rows are skipped), and only the
				// first cell's text becomes an entry.
				String tld = tCols.get(0).text();
				tldSet.add(tld);
			}
		}
	}

	/**
	 * Expects args[0] as the input directory and args[1] as the output location; missing arguments
	 * end in ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException, URISyntaxException {
		String out = args[1];
		if (!new File(out).exists()) {
			// mkdir creates only the last path element, so the parent of args[1] must already
			// exist.
			new File(out).mkdir();
		}
		File MainDirectory = new File(args[0]);
		SimpleCounter simpleCounter = new SimpleCounter();
		simpleCounter.setTLDSet();
		simpleCounter.readDir(MainDirectory);

		// Output names are plain concatenations with args[1], so args[1] needs a trailing
		// separator for the files to land inside that folder, e.g. "out/" gives "out/stats.txt".
		BufferedWriter write = new BufferedWriter(new FileWriter(new File(out + "stats.txt")));
		write.write("Other Statistics:-----------------------------------------------------------\n");
		write.write("Timestamp After Table: " + simpleCounter.timeStampAfter + "\n");
		write.write("Timestamp Before Table: " + simpleCounter.timeStampBefore + "\n");
		write.write("Horizontal Tables (Only Relation): " + simpleCounter.horizontal + "\n");
		write.write("Vertical Tables (Only Relation): " + simpleCounter.vertical + "\n");
		write.write("Header Count: " + simpleCounter.headers + "\n");
		write.write("Key-Column Count: " + simpleCounter.keyColumns + "\n");
		write.write("Last Version Count: " + simpleCounter.lastModofied + "\n");
		write.write("Minimum Row Length for Horizontal Tables: " + simpleCounter.minRowHorizontal + "\n");
		write.write("Minimum Column Length for Horizontal Tables: " + simpleCounter.minColHorizontal + "\n");
		write.write("Maximum Row Length for Horizontal Tables: " + simpleCounter.maxRowHorizontal + "\n");
		write.write("Maximum Column Length for Horizontal Tables: " + simpleCounter.maxColHorizontal + "\n");
		write.write("Minimum Row Length for Vertical Tables: " + simpleCounter.minRowVertical + "\n");
		write.write("Minimum Column Length for Vertical Tables: " + simpleCounter.minColVertical + "\n");
		write.write("Maximum Row Length for Vertical Tables: " + simpleCounter.maxRowVertical + "\n");
		write.write("Maximum Column Length for Vertical Tables: " + simpleCounter.maxColVertical + "\n");
		// Each average is the summed length divided by the table count; with no tables of an
		// orientation both are 0.0 and the division yields NaN.
		write.write("AVG Column Length for Horizontal Tables: " + simpleCounter.avgColHori / simpleCounter.horizontal
				+ "\n");
		write.write(
				"AVG Row Length for Horizontal Tables: " + simpleCounter.avgRowHori / simpleCounter.horizontal + "\n");
		write.write(
				"AVG Column Length for Vertical Tables: " + simpleCounter.avgColVerti / simpleCounter.vertical
						+ "\n");
		write.write("AVG Row Length for Vertical Tables: " + simpleCounter.avgRowVerti / simpleCounter.vertical
				+ "\n");
		write.write("TLDs Statistics:------------------------------------------------------------\n");
		write.write("Detected\n");
		// size() here is the number of distinct keys, e.g. three tables from two hosts under
		// example.com give a Top Private Domain line of 1.
		write.write("Top Private Domain: " + simpleCounter.topPrivateDomainHM.size() + "\n");
		write.write("Top Level Domain: " + simpleCounter.topLevelDomainHM.size() + "\n");
		write.write("Public Siffixes: " + simpleCounter.publicSuffixHM.size() + "\n");
		write.write("Not Detected\n");
		write.write("Not Top Private Domain: " + simpleCounter.notTopPrivateDomainHM.size() + "\n");
		write.write("Not Top Level Domain: " + simpleCounter.notTopLevelDomainHM.size() + "\n");
		write.write("Not Public Siffixes: " + simpleCounter.notPublicSuffixHM.size() + "\n");
		write.write("Not Domain: " + simpleCounter.notDomainHM.size() + "\n");

		// Ordered by ValueComp over each source map; the remaining datatype, header and per-table
		// maps are copied into TreeMaps that use natural key order.
		TreeMap<String, Integer> treeMap1 = SortByValueString(simpleCounter.topPrivateDomainHM);
		TreeMap<String, Integer> treeMap2 = SortByValueString(simpleCounter.notTopPrivateDomainHM);
		TreeMap<String, Integer> treeMap3 = SortByValueString(simpleCounter.topLevelDomainHM);
		TreeMap<String, Integer> treeMap4 = SortByValueString(simpleCounter.notTopLevelDomainHM);
		TreeMap<String, Integer> treeMap5 = SortByValueString(simpleCounter.publicSuffixHM);
		TreeMap<String, Integer> treeMap6 = SortByValueString(simpleCounter.notPublicSuffixHM);
		TreeMap<String, Integer> treeMap7 = SortByValueString(simpleCounter.notDomainHM);
		TreeMap<String, Integer> treeMap11 = SortByValueString(simpleCounter.rowDistriHori);
		TreeMap<String, Integer> treeMap12 = SortByValueString(simpleCounter.colDistriHori);
		TreeMap<String, Integer> treeMap13 = SortByValueString(simpleCounter.rowDistriVerti);
		TreeMap<String, Integer> treeMap14 = SortByValueString(simpleCounter.colDistriVerti);
		TreeMap<String, Integer> treeMap21 = new TreeMap<String, Integer>(simpleCounter.columnDatatype);
		TreeMap<String, Integer> treeMap22 = new TreeMap<String, Integer>(simpleCounter.headerCount);
		TreeMap<Integer, Integer> treeMap23 = new TreeMap<Integer, Integer>(simpleCounter.colsperHTable);
		TreeMap<Integer, Integer> treeMap24 = new TreeMap<Integer, Integer>(simpleCounter.colsperVTable);
		TreeMap<Integer, Integer> treeMap25 = new TreeMap<Integer, Integer>(simpleCounter.rowsperHTable);
		TreeMap<Integer, Integer> treeMap26 = new TreeMap<Integer, Integer>(simpleCounter.rowsperVTable);

		// Flushes stats.txt before the per-map files are written; the writer itself stays open
		// until the end of main.
		write.flush();
		File file1 = new File(args[1] + "Top_Private_Domain.txt");
		File file2 = new File(args[1] + "Not_Top_Private_Domain.txt");
		File file3 = new File(args[1] + "Top_Level_Domain.txt");
		File file4 = new File(args[1] + "Not_Top_Level_Domain.txt");
		File file5 = new File(args[1] + "Public_Suffix.txt");
		File file6 = new File(args[1] + "Not_Public_Suffix.txt");
		File file7 = new File(args[1] + "Not_Domain.txt");
		File file11 = new File(args[1] + "rowDistriHori");
		File file12 = new File(args[1] + "colDistriHori");
		File file13 = new File(args[1] + "rowDistriVerti");
		File file14 = new File(args[1] + "colDistriVerti");
		File file21 = new File(args[1] + "datatypes");
		File file22 = new File(args[1] + "header");
		File file23 = new File(args[1] + "colsH");
		File file24 = new File(args[1] + "colsV");
		File file25 = new File(args[1] + "rowsH");
		File file26 = new File(args[1] + "rowsV");

		// Files.append adds to existing content, so running twice into the same folder doubles
		// every map file.
		writeMap(treeMap1, file1);
		writeMap(treeMap2, file2);
		writeMap(treeMap3, file3);
		writeMap(treeMap4, file4);
		writeMap(treeMap5, file5);
		writeMap(treeMap6, file6);
		writeMap(treeMap7, file7);
		writeMap(treeMap11, file11);
		writeMap(treeMap12, file12);
		writeMap(treeMap13, file13);
		writeMap(treeMap14, file14);
		writeMapString(treeMap21, file21);
		writeMapString(treeMap22, file22);
		writeMapInt(treeMap23, file23);
		writeMapInt(treeMap24, file24);
		writeMapInt(treeMap25, file25);
		writeMapInt(treeMap26, file26);
		System.out.println("End of operation...");

		write.flush();
		write.close();
		System.out.println("End of operation...");
	}

	/**
	 * The purpose of this method is to sort the hashmap by values
	 * 
	 * @param map A string, integer hashmap that has not been sorted
	 * @return A sorted hashmap returned as a treemap
	 */
	public static TreeMap<String, Integer> SortByValue(HashMap<String, Integer> map) {
		// Builds a TreeMap ordered by a ValueComp created over the same map, then copies every
		// entry in; the key order depends entirely on ValueComp.
		ValueComp vc = new ValueComp(map);
		TreeMap<String, Integer> sortedMap = new TreeMap<String, Integer>(vc);
		sortedMap.putAll(map);

		return sortedMap;
	}

	/*
	 * Method to append the map entries to the output file
	 */
	public static void writeMapString(Map<String, Integer> map, File file) throws IOException {
		// Writes all entries on one line as "Key : k Value : v , " pieces with no line breaks,
		// opening and appending to the file once per entry.
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			Files.append("Key : " + entry.getKey() + " Value : " + entry.getValue() + " , ", file, Charsets.UTF_8);
		}
	}

	/*
	 * Method to append the map entries to the output file
	 */
	public static void writeMapInt(Map<Integer, Integer> map, File file) throws IOException {
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			Files.append("Key : " + entry.getKey() + " Value : " + entry.getValue() + " , ", file, Charsets.UTF_8);
		}
	}

	/**
	 * The purpose of this method is to Predict the datatype of a column using
	 * related methods
	 * 
	 * @param array A 2D array of strings that contains the column data.
	 */
	public void predictDatatype(String[][] array) {
		// Each inner array is treated as one column; for a horizontal table that is the relation
		// as given, for a vertical one the transposed relation.
		for (int i = 0; i < array.length; i++) {
			int DTlist = 0;
			int DTstring = 0;
			int DTlink = 0;
			int DTnumeric = 0;
			int DTboolean = 0;
			int DTdate = 0;
			String[] col = array[i];
			for (int j = 0; j < col.length; j++) {
				// Null cells, such as those transpose leaves in short rows, count toward no type.
				if (col[j] != null) {
					// Checks run in a fixed order and the first match wins, so "12/05/2020" counts
					// as Date, never Numeric, and "true" as Boolean; length limits keep long text
					// out of the earlier tests.
					if (col[j].length() < 15 && isValidDate(col[j])) {
						DTdate++;
					} else if (col[j].length() < 10 && (Boolean.parseBoolean(col[j]) || col[j].equalsIgnoreCase("false"))) {
						DTboolean++;
					} else if (col[j].length() < 50 && NumericParser.parseNumeric(col[j])) {
						DTnumeric++;
					} else if (URLParser.parseURL(col[j])) {
						DTlink++;
					} else if (col[j].matches("^\\{.+\\|.+\\}$")) {
						DTlist++;
					} else {
						DTstring++;
					}
				}

			}
			// All six counts are stored even when zero, so a column with no non-null cells still
			// yields a type from ValueComp's order.
			temp.put("Boolean", DTboolean);
			temp.put("String", DTstring);
			temp.put("Numeric", DTnumeric);
			temp.put("Link", DTlink);
			temp.put("List", DTlist);
			temp.put("Date", DTdate);
			// The type recorded for the column is whichever key ValueComp puts first.
			TreeMap<String, Integer> treeMap = SortByValue(temp);
			int val = 0;

			// Each column adds exactly one to the count of its chosen type.
			if (columnDatatype.containsKey(treeMap.firstKey())) {
				val = columnDatatype.get(treeMap.firstKey());
				columnDatatype.put(treeMap.firstKey(), val + 1);
			} else {
				columnDatatype.put(treeMap.firstKey(), 1);
			}

		}
	}

	/**
	 * Same output format as writeMapString; main uses it for the value-ordered maps.
	 */
	public static void writeMap(Map<String, Integer> map, File file) throws IOException {
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			Files.append("Key : " + entry.getKey() + " Value : " + entry.getValue() + " , ", file, Charsets.UTF_8);
		}
	}

	/* Associative array of date and regular expression */
	private static final Map<String, String> DATE_FORMAT_REGEXPS = new HashMap<String, String>() {
		{
			// Keys are the patterns isValidDate tests; the separator class accepts dot, pipe,
			// backslash, slash or dash, and the two separators need not be the same, e.g.
			// "1.2/2020".
			put("^\\d{1,2}[\\.|\\|/|-]\\d{1,2}[\\.|\\|/|-]\\d{4}$", "dd.MM.yyyy");
			put("^\\d{1,2}[\\.|\\|/|-]\\d{1,2}[\\.|\\|/|-]\\d{2}$", "dd.MM.yy");
			put("^\\d{4}-\\d{1,2}-\\d{1,2}$", "yyyy-MM-dd"); // ISO Date
			put("^\\d{1,2}/\\d{1,2}/\\d{4}$", "MM/dd/yyyy"); // mm/dd/yyyy
			put("^\\d{4}/\\d{1,2}/\\d{1,2}$", "yyyy/MM/dd"); // yyyy/MM/dd
			put("^\\d{1,2}[/|\\-|\\.][a-z]{2,}[/|\\-|\\.]\\d{4}$", "dd/MMMM/yyyy"); // dd/MMMM/yyyy
			put("^\\d{1,2}[/|\\-|\\.][a-z]{2,}[/|\\-|\\.]\\d{2}$", "dd/MMMM/yy"); // dd/MMMM/yy
		}
	};

	/**
	 * The purpose of this method is to check if the string is a date
	 * 
	 * @param dateString A String that will be checked to see if it is a date
	 * @return Returns true if the string is a date and false if it is not
	 */
	public static boolean isValidDate(String dateString) {
		// Returns true on the first pattern that matches; since only a boolean comes back, the
		// HashMap's iteration order does not matter.
		for (String regexp : DATE_FORMAT_REGEXPS.keySet()) {
			// Lowercasing lets month names match the [a-z] patterns, e.g. "5-Mar-2020" becomes
			// "5-mar-2020" and is accepted.
			if (dateString.toLowerCase().matches(regexp)) {
				return true;
			} else if (dateString.matches(regexp)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The purpose of this method is to sort the hashmap by values
	 * 
	 * @param map A string, integer map that has not been sorted
	 * @return A sorted hashmap returned as a treemap
	 */

	public static TreeMap<String, Integer> SortByValueString(Map<String, Integer> map) {
		// Same as SortByValue but takes any Map, which lets main pass the Map-typed distribution
		// fields.
		ValueComp vc = new ValueComp(map);
		TreeMap<String, Integer> sortedMap = new TreeMap<String, Integer>(vc);
		sortedMap.putAll(map);

		return sortedMap;
	}

	/**
	 * The purpose of this method is to populate TLD Hashmaps
	 * 
	 * @param url A String that is a URL
	 *
	 */
	public void getTopPrivateDomain(String url) throws URISyntaxException {
		// Local counter that shadows the field val; reset to 0 between the three sections.
		int val = 0;
		// A URL that is no valid URI, or whose host is missing, is no domain name (an IPv6
		// literal, say) or is made of four dotted digit groups, has no suffix for
		// InternetDomainName to give. It is counted by full URL.
		String host = null;
		try {
			host = new URI(url).getHost();
		} catch (URISyntaxException e) {
		}
		if (host == null || host.matches("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+") || !InternetDomainName.isValid(host)) {
			if (notDomainHM.containsKey(url)) {
				val = notDomainHM.get(url);
				notDomainHM.put(url, val + 1);
			} else {
				notDomainHM.put(url, 1);
			}
		} else {
			// Reached only after InternetDomainName.isValid passed, since from() throws
			// IllegalArgumentException on an invalid name.
			InternetDomainName internetDomainName = InternetDomainName.from(host);
			/********* Top Private Domain Logic ****************/
			if (internetDomainName.isUnderPublicSuffix()) {

				// For a host like "blog.example.co.uk", topPrivateDomain() is "example.co.uk",
				// which becomes the key.
				if (topPrivateDomainHM.containsKey(internetDomainName.topPrivateDomain().toString())) {
					val = topPrivateDomainHM.get(internetDomainName.topPrivateDomain().toString());

					topPrivateDomainHM.put(internetDomainName.topPrivateDomain().toString(), val + 1);
				} else {
					topPrivateDomainHM.put(internetDomainName.topPrivateDomain().toString(), 1);
				}

			} else {
				// A valid host with no public suffix above it, such as "localhost", is counted
				// under its full URL.
				if (notTopPrivateDomainHM.containsKey(url)) {
					val = notTopPrivateDomainHM.get(url);
					notTopPrivateDomainHM.put(url, val + 1);
				} else {
					notTopPrivateDomainHM.put(url, 1);
				}

			}
			// Each host is counted once in each of the three sections, so one table adds to three
			// maps.
			val = 0;
			/********* Public Suffix Logic ****************/
			if (internetDomainName.hasPublicSuffix()) {
				// For "blog.example.co.uk" the public suffix is "co.uk"; for "blog.example.com" it
				// is "com".
				if (publicSuffixHM.containsKey(internetDomainName.publicSuffix().toString())) {
					val = publicSuffixHM.get(internetDomainName.publicSuffix().toString());
					publicSuffixHM.put(internetDomainName.publicSuffix().toString(), val + 1);
				} else {
					publicSuffixHM.put(internetDomainName.publicSuffix().toString(), 1);
				}

			} else {
				if (notPublicSuffixHM.containsKey(url)) {
					val = notPublicSuffixHM.get(url);
					notPublicSuffixHM.put(url, val + 1);
				} else {
					notPublicSuffixHM.put(url, 1);
				}

			}
			val = 0;
			/********* Top Level Domain Logic ****************/
			int l = internetDomainName.toString().split("\\.").length;
			// Takes the last dot-separated label and prefixes a dot, e.g. "blog.example.com" gives
			// ".com".
			String tld = "." + internetDomainName.toString().split("\\.")[l - 1];
			if (tldSet.contains(tld)) {
				if (topLevelDomainHM.containsKey(tld)) {
					val = topLevelDomainHM.get(tld);
					topLevelDomainHM.put(tld, val + 1);
				} else {
					topLevelDomainHM.put(tld, 1);
				}

			} else {
				// A last label absent from tldSet, including every host when setTLDSet has not
				// run, is counted by full URL.
				if (notTopLevelDomainHM.containsKey(url)) {
					val = notTopLevelDomainHM.get(url);
					notTopLevelDomainHM.put(url, val + 1);
				} else {
					notTopLevelDomainHM.put(url, 1);
				}

			}
		}
	}

	/**
	 * The purpose of this method is to perform different statistics
	 * 
	 * @param dataset The table whose statistics are collected
	 *
	 */
	public void otherStats(Dset dataset) {
		// For horizontal tables each inner array is a column whose first cell is its header; for
		// any other orientation each inner array is a row and the first row holds the headers.
		String[][] arrayContent = dataset.getRelation();
		// Only "horizontal" in any case takes this branch; every other value is handled as
		// vertical.
		if ((dataset.getTableOrientation().toLowerCase()).equals("horizontal")) {
			horizontal += 1;
			predictDatatype(arrayContent);
			if (dataset.getHasHeader()) {
				Header += 1;
				val = 0;
				// With a header the first cell of each column is not data, so the data-row count
				// is the column length minus one, e.g. 11 cells give 10.
				if (rowsperHTable.containsKey(arrayContent[0].length - 1)) {
					val = rowsperHTable.get(arrayContent[0].length - 1);
					rowsperHTable.put(arrayContent[0].length - 1, val + 1);
				} else {
					rowsperHTable.put(arrayContent[0].length - 1, 1);
				}
				val = 0;
				if (colsperHTable.containsKey(arrayContent.length)) {
					val = colsperHTable.get(arrayContent.length);
					colsperHTable.put(arrayContent.length, val + 1);
				} else {
					colsperHTable.put(arrayContent.length, 1);
				}

				// Each column's trimmed first cell is counted in headerCount; arrayContent[0] must
				// exist, so a table needs at least one column.
				for (int i = 0; i < arrayContent.length; i++) {
					String[] col = arrayContent[i];
					val = 0;
					if (headerCount.containsKey(col[0].trim())) {
						val = headerCount.get(col[0].trim());
						headerCount.put(col[0].trim(), val + 1);
					} else {
						headerCount.put(col[0].trim(), 1);
					}

				}

			} else {
				val = 0;
				if (rowsperHTable.containsKey(arrayContent[0].length)) {
					val = rowsperHTable.get(arrayContent[0].length);
					rowsperHTable.put(arrayContent[0].length, val + 1);
				} else {
					rowsperHTable.put(arrayContent[0].length, 1);
				}
				val = 0;
				if (colsperHTable.containsKey(arrayContent.length)) {
					val = colsperHTable.get(arrayContent.length);
					colsperHTable.put(arrayContent.length, val + 1);
				} else {
					colsperHTable.put(arrayContent.length, 1);
				}
			}
			// The same optional-field counts are repeated in the vertical branch, so every table
			// is counted exactly once.
			if (dataset.getLastModified() != null) {
				lastModofied += 1;
			}
			if (dataset.getTableContextTimeStampAfterTable() != null) {
				timeStampAfter += 1;
			}
			if (dataset.getTableContextTimeStampBeforeTable() != null) {
				timeStampBefore += 1;
			}
			if (dataset.getHasHeader()) {
				headers += 1;
			}
			if (dataset.getHasKeyColumn()) {
				keyColumns += 1;
			}
			// Uses the second column's full length, header cell included, so the relation needs at
			// least two inner arrays; rowDistriHori below uses the same length.
			avgRowHori += arrayContent[1].length;
			avgColHori += arrayContent.length;

			// Number of Rows distribution
			if (rowDistriHori.containsKey(Integer.toString(arrayContent[1].length))) {
				// Reads, increments and stores back the count for this length; the else branch
				// seeds a new length with 1.
				int count = rowDistriHori.get(Integer.toString(arrayContent[1].length));
				count++;

				rowDistriHori.put(Integer.toString(arrayContent[1].length), count);
			} else {

				rowDistriHori.put(Integer.toString(arrayContent[1].length), 1);
			}
			// Number of Columns distribution
			if (colDistriHori.containsKey(Integer.toString(arrayContent.length))) {
				int count = colDistriHori.get(Integer.toString(arrayContent.length));
				count++;

				colDistriHori.put(Integer.toString(arrayContent.length), count);
			} else {

				colDistriHori.put(Integer.toString(arrayContent.length), 1);
			}

			// Example: tables with 8, then 5, then 12 rows give minRowHorizontal 8, 5, 5 and
			// maxRowHorizontal 8, 8, 12.
			if (minRowHorizontal == 0) {
				minRowHorizontal = arrayContent[1].length;
			} else if (minRowHorizontal > arrayContent[1].length) {
				minRowHorizontal = arrayContent[1].length;
			}
			if (minColHorizontal == 0) {
				minColHorizontal = arrayContent.length;
			} else if (minColHorizontal > arrayContent.length) {
				minColHorizontal = arrayContent.length;
			}

			if (maxRowHorizontal == 0) {
				maxRowHorizontal = arrayContent[1].length;
			} else if (maxRowHorizontal < arrayContent[1].length) {
				maxRowHorizontal = arrayContent[1].length;
			}
			if (maxColHorizontal == 0) {
				maxColHorizontal = arrayContent.length;
			} else if (maxColHorizontal < arrayContent.length) {
				maxColHorizontal = arrayContent.length;
			}
		} else {
			vertical += 1;
			// Turned into columns so predictDatatype classifies column values, as in the
			// horizontal branch.
			String[][] arrayContent_new = transpose(arrayContent);
			predictDatatype(arrayContent_new);
			if (dataset.getHasHeader()) {
				Header += 1;
				val = 0;
				// Here the outer length is the row count, so with a header the first row is
				// excluded, e.g. 6 rows give 5 data rows.
				if (rowsperVTable.containsKey(arrayContent.length - 1)) {
					val = rowsperVTable.get(arrayContent.length - 1);
					rowsperVTable.put(arrayContent.length - 1, val + 1);
				} else {
					rowsperVTable.put(arrayContent.length - 1, 1);
				}
				val = 0;
				if (colsperVTable.containsKey(arrayContent[0].length)) {
					val = colsperVTable.get(arrayContent[0].length);
					colsperVTable.put(arrayContent[0].length, val + 1);
				} else {
					colsperVTable.put(arrayContent[0].length, 1);
				}
				// Every cell of the first row is a header, counted trimmed in headerCount.
				String[] col = arrayContent[0];

				for (int i = 0; i < arrayContent[0].length; i++) {
					val = 0;

					if (headerCount.containsKey(col[i].trim())) {
						val = headerCount.get(col[i].trim());
						headerCount.put(col[i].trim(), val + 1);
					} else {
						headerCount.put(col[i].trim(), 1);
					}

				}

			} else {
				val = 0;
				if (rowsperVTable.containsKey(arrayContent.length)) {
					val = rowsperVTable.get(arrayContent.length);
					rowsperVTable.put(arrayContent.length, val + 1);
				} else {
					rowsperVTable.put(arrayContent.length, 1);
				}
				val = 0;
				if (colsperVTable.containsKey(arrayContent[0].length)) {
					val = colsperVTable.get(arrayContent[0].length);
					colsperVTable.put(arrayContent[0].length, val + 1);
				} else {
					colsperVTable.put(arrayContent[0].length, 1);
				}
			}

			if (dataset.getLastModified() != null) {
				lastModofied += 1;
			}
			if (dataset.getTableContextTimeStampAfterTable() != null) {
				timeStampAfter += 1;
			}
			if (dataset.getTableContextTimeStampBeforeTable() != null) {
				timeStampBefore += 1;
			}
			if (dataset.getHasHeader()) {
				headers += 1;
			}
			if (dataset.getHasKeyColumn()) {
				keyColumns += 1;
			}
			// Row and column roles are swapped from the horizontal branch: rows are the outer
			// length and columns come from the second row, which therefore must exist.
			avgRowVerti += arrayContent.length;
			avgColVerti += arrayContent[1].length;

			// Number of Rows distribution
			if (rowDistriVerti.containsKey(Integer.toString(arrayContent.length))) {
				int count = rowDistriVerti.get(Integer.toString(arrayContent.length));
				count++;

				rowDistriVerti.put(Integer.toString(arrayContent.length), count);
			} else {

				rowDistriVerti.put(Integer.toString(arrayContent.length), 1);
			}
			// Number of Columns distribution
			if (colDistriVerti.containsKey(Integer.toString(arrayContent[1].length))) {
				int count = colDistriVerti.get(Integer.toString(arrayContent[1].length));
				count++;

				colDistriVerti.put(Integer.toString(arrayContent[1].length), count);
			} else {

				colDistriVerti.put(Integer.toString(arrayContent[1].length), 1);
			}

			// Same 0-as-unset minimum and maximum tracking as the horizontal branch, with rows and
			// columns swapped.
			if (minRowVertical == 0) {
				minRowVertical = arrayContent.length;
			} else if (minRowVertical > arrayContent.length) {
				minRowVertical = arrayContent.length;
			}
			if (minColVertical == 0) {
				minColVertical = arrayContent[1].length;
			} else if (minColVertical > arrayContent[1].length) {
				minColVertical = arrayContent[1].length;
			}
			if (maxRowVertical == 0) {
				maxRowVertical = arrayContent.length;
			} else if (maxRowVertical < arrayContent.length) {
				maxRowVertical = arrayContent.length;
			}
			if (maxColVertical == 0) {
				maxColVertical = arrayContent[1].length;
			} else if (maxColVertical < arrayContent[1].length) {
				maxColVertical = arrayContent[1].length;
			}
		}
	}

	/**
	 * The purpose of this method is to transpose an array
	 * 
	 * @param array A 2D array that will be transposed
	 * @return A 2D array in transposed format
	 */
	public String[][] transpose(String[][] array) {
		// The new row count is the length of the longest row, so rows of any length fit. Shorter
		// rows leave null cells, which predictDatatype skips.
		int columns = 0;
		for (String[] row : array) {
			columns = Math.max(columns, row.length);
		}
		// Example: {{"a","b"},{"c"}} gives columns 2 and a 2x2 result {{"a","c"},{"b",null}}.
		String[][] array_new = new String[columns][array.length];
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < array[i].length; j++) {
				// Cell (i, j) moves to (j, i), so row i of the input becomes column i of the
				// result.
				array_new[j][i] = array[i][j];
			}
		}
		return array_new;
	}
}
