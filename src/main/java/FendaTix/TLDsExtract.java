/*
 * Gathers statistics over tar archives of JSON table records: table orientation counts, per-column
 * value types, header frequencies, and how each page URL's host breaks down into top private
 * domain, public suffix and top-level domain. main loads the set of known top-level domains with
 * setTLDSet. readDir then walks every archive entry, parses each line into a Dset and passes it to
 * otherStats and getTopPrivateDomain. Those methods only add to the instance's maps and counters,
 * so setTLDSet has to run before readDir for the TLD check to see any entries. After the walk,
 * main writes map sizes to stats.txt and appends each map, sorted by count, to its own file.
 */
package FendaTix;

import Sanikumar_file_extractor.Dset;

import com.google.common.base.Charsets;
import com.google.common.net.InternetDomainName;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TLDsExtract {

    //Creation of multiple variables
    int fileCounter = 0;
    public double timeStampBefore = 0;
    public double timeStampAfter = 0;
    public double horizontal = 0;
    public double vertical = 0;
    public double headers = 0;
    public double keyColumns = 0;
    public double lastModofied = 0;
    public double relationT = 0;
    public double othersT = 0;
    public double minColHorizontal = 0;
    public double minRowHorizontal = 0;
    public double maxColHorizontal = 0;
    public double maxRowHorizontal = 0;
    public double minColVertical = 0;
    public double minRowVertical = 0;
    public double maxColVertical = 0;
    public double maxRowVertical = 0;
    public double avgColHori = 0;
    public double avgColVerti = 0;
    public double avgRowHori = 0;
    public double avgRowVerti = 0;
    public double all = 0;
    public double Header = 0;
    int val = 0;
    //HashSet---------------------
    public Set<String> tldSet = new HashSet<String>();

    //HashMap-----------------
    public HashMap<String, Integer> notTopPrivateDomainHM = new HashMap<String, Integer>();
    public HashMap<String, Integer> topPrivateDomainHM = new HashMap<String, Integer>();
    public HashMap<String, Integer> notPublicSuffixHM = new HashMap<String, Integer>();
    public HashMap<String, Integer> publicSuffixHM = new HashMap<String, Integer>();
    public HashMap<String, Integer> notTopLevelDomainHM = new HashMap<String, Integer>();
    public HashMap<String, Integer> topLevelDomainHM = new HashMap<String, Integer>();
    /**
     * Counts trimmed header cell texts across all tables that report a header.
     */
    public HashMap<String, Integer> headerCount = new HashMap<String, Integer>();
    /**
     * Scratch map for predictDatatype, refilled for each column before sorting.
     */
    public HashMap<String, Integer> temp = new HashMap<String, Integer>();
    public HashMap<Integer, Integer> rowsperHTable = new HashMap<Integer, Integer>();
    public HashMap<Integer, Integer> colsperHTable = new HashMap<Integer, Integer>();
    public HashMap<Integer, Integer> rowsperVTable = new HashMap<Integer, Integer>();
    public HashMap<Integer, Integer> colsperVTable = new HashMap<Integer, Integer>();
    /**
     * One vote per classified column, keyed by the winning type name.
     */
    public HashMap<String, Integer> columnDatatype = new HashMap<String, Integer>();
    /**
     * Like the other not* maps, this one is keyed by the full URL, while the detected maps are
     * keyed by domain, suffix or TLD. Their sizes in stats.txt therefore count different things.
     */
    public HashMap<String, Integer> notDomainHM = new HashMap<String, Integer>();
    public Map<String, Integer> rowDistriHori = new HashMap<String, Integer>();
    public Map<String, Integer> rowDistriVerti = new HashMap<String, Integer>();
    public Map<String, Integer> colDistriHori = new HashMap<String, Integer>();
    public Map<String, Integer> colDistriVerti = new HashMap<String, Integer>();

    /**
     * Each file directly inside dir is opened as a tar archive and its entries are read in turn;
     * getNext returns null when an archive is exhausted. An entry named "0" is printed and skipped
     * without raising fileCounter. Every line of the other entries goes through otherStats and
     * then getTopPrivateDomain, whatever the table type. A progress line appears every 10,000
     * entries.
     */
    public void readDir(File dir) throws FileNotFoundException, IOException, URISyntaxException {
        Gson gson = new Gson();
        JsonReader reader = null;

        for (File f : dir.listFiles()) {

            TarFileIterator it = new TarFileIterator(f.getAbsolutePath(), true, true);

            InputStream is = null;
            while ((is = it.getNext()) != null) {
                File inFile = it.getCurrentFile();
                if (inFile.getName().equals("0")) {
                    System.out.println(inFile.getName());
                    continue;
                }

                fileCounter++;
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String content;
                while ((content = br.readLine()) != null) {

                    reader = new JsonReader(new StringReader(content));
                    reader.setLenient(true);

                    // Each line must be one JSON object.
                    Dset dataset = gson.fromJson(content, Dset.class);
                    otherStats(dataset);

                    String url = dataset.getUrl();

                    getTopPrivateDomain(url);
                }
                br.close();

                is.close();
                if (fileCounter % 10000 == 0) {
                    System.out.println("File " + fileCounter + " finished processing...");
                }

            }

        }

    }

    /**
     * Reads table_of_tlds.html from the working directory and adds the text of the first cell of
     * every data row to tldSet. Header rows with only th cells are left out by the tr:has(td)
     * selector. The strings must match the dot-prefixed form built in getTopPrivateDomain, such as
     * ".com".
     */
    public void setTLDSet() throws IOException {
        File file = new File("table_of_tlds.html");
        Document doc = Jsoup.parse(file, "UTF-8");
        Elements tables = doc.select("table");
        for (Element table : tables) {
            Elements tRows = table.select("tr:has(td)");//select all rows that have at least one td
            for (Element tRow : tRows) {
                Elements tCols = tRow.select("td");
                String tld = tCols.get(0).text(); // Domain Name in <a href="/tlds-alpha-by-domain.txt#AAA">.aaa</a>(Text-das erste in <td>
                tldSet.add(tld);
            }
        }
    }

    /**
     * A URL that is no valid URI, or whose host is missing or is no domain name (an IPv6 literal,
     * say), is counted by full URL in notDomainHM, as dotted-quad hosts are.
     */
    public void getTopPrivateDomain(String url) throws URISyntaxException {
        int val = 0;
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
            // For a valid host, three independent tallies follow: top private domain, public
            // suffix and top-level domain. Each has its own miss map keyed by the URL.
            InternetDomainName internetDomainName = InternetDomainName.from(host);
            if (internetDomainName.isUnderPublicSuffix()) {
                if (topPrivateDomainHM.containsKey(internetDomainName.topPrivateDomain().toString())) {

                    val = topPrivateDomainHM.get(internetDomainName.topPrivateDomain().toString());
                    topPrivateDomainHM.put(internetDomainName.topPrivateDomain().toString(), val + 1);
                } else {
                    topPrivateDomainHM.put(internetDomainName.topPrivateDomain().toString(), 1);
                }
            } else {
                if (notTopPrivateDomainHM.containsKey(url)) {
                    val = notTopPrivateDomainHM.get(url);
                    notTopPrivateDomainHM.put(url, val + 1);
                } else {
                    notTopPrivateDomainHM.put(url, 1);
                }
            }
            val = 0;
            // hasPublicSuffix also holds when the host is itself a suffix. A host with no listed
            // suffix is counted by URL instead.
            if (internetDomainName.hasPublicSuffix()) {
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

            int l = internetDomainName.toString().split("\\.").length;
            String tld = "." + internetDomainName.toString().split("\\.")[l - 1];

            if (tldSet.contains(tld)) {
                if (topLevelDomainHM.containsKey(tld)) {
                    val = topLevelDomainHM.get(tld);
                    topLevelDomainHM.put(tld, val + 1);
                } else {
                    topLevelDomainHM.put(tld, 1);
                }
            } else {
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
     * Appends each entry as "Key : k Value : v , " on one line, in the map's iteration order. For
     * the sorted maps from main, that order is largest count first.
     */
    public static void writeMap(Map<String, Integer> map, File file) throws IOException {

        for (Map.Entry<String, Integer> entry : map.entrySet()) {

            com.google.common.io.Files.append("Key : " + entry.getKey() + " Value : " + entry.getValue() + " , ", file, Charsets.UTF_8);

        }

    }

    /**
     * Same as SortByValue but accepts any Map. The TreeMap orders keys by descending count through
     * ValueComp, which reads counts from the original map.
     */
    public static TreeMap<String, Integer> SortByValueString(Map<String, Integer> map) {
        ValueComp vc = new ValueComp(map);
        TreeMap<String, Integer> sortedMap = new TreeMap<String, Integer>(vc);
        sortedMap.putAll(map);
        return sortedMap;
    }

    /**
     * Counts every table as horizontal or, for any other orientation, vertical. A horizontal
     * relation is taken as a list of columns, so the first cell of each inner array is a header. A
     * vertical one is a list of rows, so the header is the whole first inner array, and the cells
     * are transposed before type prediction. Header texts are trimmed, so " Name " and "Name"
     * share a count.
     */
    public void otherStats(Dset dataset) {
        String[][] arrayContent = dataset.getRelation();
        if (dataset.getTableOrientation().toLowerCase().equals("horizontal")) {
            horizontal++;

            predictDatatype(arrayContent);
            if (dataset.getHasHeader()) {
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
            }

        } else {
            vertical++;
            String[][] arrayContent_new = transpose(arrayContent);

            predictDatatype(arrayContent_new);
            if (dataset.getHasHeader()) {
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
            }
        }
    }

    /**
     * Returns a new array where row j holds the j-th cell of every input row, leaving the input
     * unchanged. Example: {{a,b},{c}} becomes {{a,c},{b,null}}.
     */
    public String[][] transpose(String[][] array) {
        // The new row count is the length of the longest row, so rows of any length fit. Shorter
        // rows leave null cells, which predictDatatype skips.
        int columns = 0;
        for (String[] row : array) {
            columns = Math.max(columns, row.length);
        }
        String array_new[][] = new String[columns][array.length];
        for (int i = 0; i < array.length; i++) {
            for (int j = 0; j < array[i].length; j++) {
                array_new[j][i] = array[i][j];
            }
        }
        return array_new;
    }

    /**
     * isValidDate matches cells against these keys. Each key is anchored with ^ and $, so the
     * whole cell must fit: "2015-7-4" fits the yyyy-MM-dd pattern but "2015-07-04T10" does not.
     */
    private static final Map<String, String> DATE_FORMAT_REGEXPS = new HashMap<String, String>() {
        {
            put("^\\d{1,2}[\\.|\\|/|-]\\d{1,2}[\\.|\\|/|-]\\d{4}$", "dd.MM.yyyy");
            put("^\\d{1,2}[\\.|\\|/|-]\\d{1,2}[\\.|\\|/|-]\\d{2}$", "dd.MM.yy");
            put("^\\d{4}-\\d{1,2}-\\d{1,2}$", "yyyy-MM-dd");
            put("^\\d{1,2}/\\d{1,2}/\\d{4}$", "MM/dd/yyyy");
            put("^\\d{4}/\\d{1,2}/\\d{1,2}$", "yyyy/MM/dd");
            put("^\\d{1,2}[/|\\-|\\.][a-z]{2,}[/|\\-|\\.]\\d{4}$", "dd/MMMM/yyyy");
            put("^\\d{1,2}[/|\\-|\\.][a-z]{2,}[/|\\-|\\.]\\d{2}$", "dd/MMMM/yy");

        }
    };

    /**
     * Tries every pattern on the lowercased and on the original text and stops at the first match.
     * The map's iteration order decides which pattern is tried first but not the result.
     */
    public static boolean isValidDate(String dateString) {

        for (String regexp : DATE_FORMAT_REGEXPS.keySet()) {

            if (dateString.toLowerCase().matches(regexp)) {
                return true;
            }
            if (dateString.matches(regexp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first passing test wins and null cells are skipped. Dates are tested before numbers, so
     * "2015-01-01" is a Date. "true" and "false" in any case count as Boolean.
     */
    public void predictDatatype(String[][] array) {
        for (int i = 0; i < array.length; i++) {
            int DTlist = 0;
            int DTstring = 0;
            int DTlink = 0;
            int DTnumeric = 0;
            int DTboolean = 0;
            int DTdate = 0;
            String col[] = array[i];
            for (int j = 0; j < col.length; j++) {
                if (col[j] != null) {
                    // A cell of 15 or more characters is never a Date, one of 10 or more never a
                    // Boolean, and one of 50 or more never Numeric. Such cells fall through to the
                    // link, list and string tests.
                    if (col[j].length() < 15 && isValidDate(col[j])) {

                        DTdate++;

                    } else if (col[j].length() < 10 && (Boolean.parseBoolean(col[j]) || col[j].equalsIgnoreCase("false"))) {
                        DTboolean++;
                    } else if (col[j].length() < 50 && NumericParser.parseNumeric(col[j])) {
                        DTnumeric++;
                    } else if (URLParser.parseURL(col[j])) {
                        DTlink++;
                    } else if (col[j].matches("^\\{.+\\|.+\\}$")) { //Enumeration
                        DTlist++;
                    } else {
                        DTstring++;
                    }
                }
            }

            temp.put("Boolean", DTboolean);
            temp.put("String", DTstring);
            temp.put("Numeric", DTnumeric);
            temp.put("Link", DTlink);
            temp.put("List", DTlist);
            temp.put("Date", DTdate);

            // Only the top entry of the sorted counts is used. With equal counts, the winner
            // depends on the order in which the HashMap iterates the six keys.
            TreeMap<String, Integer> treeMap = SortByValue(temp);
            int val = 0;
            if (columnDatatype.containsKey(treeMap.firstKey())) {
                val = columnDatatype.get(treeMap.firstKey());
                columnDatatype.put(treeMap.firstKey(), val + 1);
            } else {
                columnDatatype.put(treeMap.firstKey(), 1);
            }
        }

    }

    public static TreeMap<String, Integer> SortByValue(HashMap<String, Integer> map) {
        ValueComp vc = new ValueComp(map);
        TreeMap<String, Integer> sortedMap = new TreeMap<String, Integer>(vc);
        sortedMap.putAll(map);
        return sortedMap;
    }

    public static void writeMapString(Map<String, Integer> map, File file) throws IOException {

        for (Map.Entry<String, Integer> entry : map.entrySet()) {

            com.google.common.io.Files.append("Key : " + entry.getKey() + " Value : " + entry.getValue() + " , ", file, Charsets.UTF_8);

        }

    }

    /**
     * Same output format as writeMap; Integer keys are written in decimal form.
     */
    public static void writeMapInt(Map<Integer, Integer> map, File file) throws IOException {

        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {

            com.google.common.io.Files.append("Key : " + entry.getKey() + " Value : " + entry.getValue() + " , ", file, Charsets.UTF_8);

        }

    }

    public static void main(String args[]) throws FileNotFoundException, IOException, URISyntaxException {
        // args[0] is the input directory and args[1] the output directory. File names are built
        // by plain concatenation, so args[1] needs a trailing separator. mkdir creates only the
        // last level.
        String out = args[1];
        if (!new File(out).exists()) {
            new File(out).mkdir();
        }
        File MainDirectory = new File(args[0]);
        TLDsExtract tlDsExtraction = new TLDsExtract();
        tlDsExtraction.setTLDSet();
        tlDsExtraction.readDir(MainDirectory);

        // stats.txt is created fresh on each run, while the per-map files below are appended to,
        // so reruns into the same directory grow them. Sizes written here are numbers of distinct
        // keys, and the orientation counts print as doubles such as "12.0".
        BufferedWriter write = new BufferedWriter(new FileWriter(new File(out + "stats.txt")));
        write.write("Horizontal Tables (Only Relation): " + tlDsExtraction.horizontal + "\n");
        write.write("Vertical Tables (Only Relation): " + tlDsExtraction.vertical + "\n");
        write.write("TLDs Statistics:------------------------------------------------------------\n");
        write.write("Detected\n");
        write.write("Top Private Domain: " + tlDsExtraction.topPrivateDomainHM.size() + "\n");
        write.write("Top Level Domain: " + tlDsExtraction.topLevelDomainHM.size() + "\n");
        write.write("Public Siffixes: " + tlDsExtraction.publicSuffixHM.size() + "\n");
        write.write("Not Detected\n");
        write.write("Not Top Private Domain: " + tlDsExtraction.notTopPrivateDomainHM.size() + "\n");
        write.write("Not Top Level Domain: " + tlDsExtraction.notTopLevelDomainHM.size() + "\n");
        write.write("Not Public Siffixes: " + tlDsExtraction.notPublicSuffixHM.size() + "\n");
        write.write("Not Domain: " + tlDsExtraction.notDomainHM.size() + "\n");
        TreeMap<String, Integer> treeMap1 = SortByValueString(tlDsExtraction.topPrivateDomainHM);
        TreeMap<String, Integer> treeMap2 = SortByValueString(tlDsExtraction.notTopPrivateDomainHM);
        TreeMap<String, Integer> treeMap3 = SortByValueString(tlDsExtraction.topLevelDomainHM);
        TreeMap<String, Integer> treeMap4 = SortByValueString(tlDsExtraction.notTopLevelDomainHM);
        TreeMap<String, Integer> treeMap5 = SortByValueString(tlDsExtraction.publicSuffixHM);
        TreeMap<String, Integer> treeMap6 = SortByValueString(tlDsExtraction.notPublicSuffixHM);
        TreeMap<String, Integer> treeMap7 = SortByValueString(tlDsExtraction.notDomainHM);
        TreeMap<String, Integer> treeMap21 = SortByValue(tlDsExtraction.columnDatatype);
        TreeMap<String, Integer> treeMap22 = SortByValue(tlDsExtraction.headerCount);
        write.flush();
        write.close();

        File file1 = new File(args[1] + "Top_Private_Domain.txt");
        File file2 = new File(args[1] + "Not_Top_Private_Domain.txt");
        File file3 = new File(args[1] + "Top_Level_Domain.txt");
        File file4 = new File(args[1] + "Not_Top_Level_Domain.txt");
        File file5 = new File(args[1] + "Public_Suffix.txt");
        File file6 = new File(args[1] + "Not_Public_Suffix.txt");
        File file7 = new File(args[1] + "Not_Domain.txt");
        File file21 = new File(args[1] + "datatypes");
        File file22 = new File(args[1] + "header");

        writeMap(treeMap1, file1);
        writeMap(treeMap2, file2);
        writeMap(treeMap3, file3);
        writeMap(treeMap4, file4);
        writeMap(treeMap5, file5);
        writeMap(treeMap6, file6);
        writeMap(treeMap7, file7);
        writeMapString(treeMap21, file21);
        writeMapString(treeMap22, file22);

        System.out.println("End of operation...");
    }

    /**
     * Parses each key as an int and takes the middle by position in the map's own key iteration
     * order. Example: keys iterated as 3, 8, 5, 9 give middle 2.5, so positions 1 and 2 (8 and 5)
     * average to 6.5; three keys give the one at index 1. An empty map yields index -1 and get
     * throws, and a non-numeric key throws NumberFormatException.
     */
    private static double median(Map<String, Integer> map) {
        boolean isEven = map.keySet().size() % 2 == 0;
        List<Integer> keySetAsInt = new LinkedList<>();
        for (String s : map.keySet()) {
            keySetAsInt.add(Integer.parseInt(s));
        }
        if (isEven) {
            double middle = (keySetAsInt.size() + 1) / 2.0;
            double median1 = keySetAsInt.get((int) Math.floor(middle) - 1);
            double median2 = keySetAsInt.get((int) Math.ceil(middle) - 1);
            return (median1 + median2) / 2.0;
        } else {
            int middle = keySetAsInt.size() / 2;
            return keySetAsInt.get(middle);
        }
    }
}
