/*
 * Walks a directory tree, reads every file whose name ends in .gz as lines of JSON table records,
 * and tallies for each table column which of six value types its cells most often have. readDir
 * recurses through subdirectories, turns each line after the first into a Dset and hands
 * qualifying tables to predictDatatype. predictDatatype classifies cells with isValidDate,
 * NumericParser and URLParser. Per-column counts go into the shared temp map and are ordered by
 * SortByValue, and the winning type gets one vote in columnDatatype. Once the walk ends, main
 * sorts that map and appends it to an output file.
 */
package FendaTix;

import Sanikumar_file_extractor.Dset;

import com.google.common.base.Charsets;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public class ColDatatype {
    /**
     * isValidDate tries these keys as full-string regexes. The month-name patterns only allow
     * lowercase letters, so they rely on isValidDate lowering the input first.
     */
    private static final Map<String,String> DATE_FORMAT_REGEXPS = new HashMap<String, String>() {{
    put("^\\d{1,2}[\\.|\\|/|-]\\d{1,2}[\\.|\\|/|-]\\d{4}$", "dd.MM.yyyy");
    put("^\\d{1,2}[\\.|\\|/|-]\\d{1,2}[\\.|\\|/|-]\\d{2}$", "dd.MM.yy");
    put("^\\d{4}-\\d{1,2}-\\d{1,2}$", "yyyy-MM-dd");
    put("^\\d{1,2}/\\d{1,2}/\\d{4}$", "MM/dd/yyyy");
    put("^\\d{4}/\\d{1,2}/\\d{1,2}$", "yyyy/MM/dd");
    put("^\\d{1,2}[/|\\-|\\.][a-z]{2,}[/|\\-|\\.]\\d{4}$", "dd/MMMM/yyyy");
    put("^\\d{1,2}[/|\\-|\\.][a-z]{2,}[/|\\-|\\.]\\d{2}$", "dd/MMMM/yy");
    
}};
    //Creation of multiple variables
    public double twohundredwordsBefore = 0;
    public double twohundredwordsAfter = 0;
    public double h = 0;
    public double v = 0;
    public double k = 0;

    //individual variable----------
    public int fileCounter = 0;

    //HashMap-----------------
    public HashMap<String, Integer> columnDatatype = new HashMap<String, Integer>();

    /**
     * Scratch map reused for every column: predictDatatype overwrites all six keys before each
     * sort, so no count from an earlier column survives.
     */
    public HashMap<String, Integer> temp = new HashMap<String, Integer>();
    
    
    
    /**
     * f must be a directory. Every regular file raises fileCounter and prints the progress line,
     * but only names whose last dot-separated part is gz are opened; other files are passed over.
     */
    public void readDir(File f) throws FileNotFoundException, IOException {
	Gson gson = new Gson();
	JsonReader reader = null;

	File[] subDir = f.listFiles();
	for (File o : subDir) {
	    if (o.isFile()) {
                fileCounter++;
                String[] str = o.getName().split("\\.");
                if(str[str.length -1].equals("gz")){
                    
                    GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(o.getAbsolutePath()));
                    BufferedReader br = new BufferedReader(new InputStreamReader(gzip));
                    String content;
                    // the first line is skipped
                    content = br.readLine();

                    while ((content = br.readLine()) != null) {

                        reader = new JsonReader(new StringReader(content));
                        reader.setLenient(true);

                        // Each line is parsed straight from the string into a Dset. Only relation
                        // tables with a key column are classified.
                        Dset dataset = gson.fromJson(content, Dset.class);
                        String[][] arrayContent = dataset.getRelation();
                        if (dataset.getTableType().toLowerCase().equals("relation") && dataset.hasKeyColumn) {
                            // For horizontal tables each inner array of the relation is already
                            // one column. Other orientations are transposed, so predictDatatype
                            // always receives columns.
                            if (dataset.getTableOrientation().toLowerCase().equals("horizontal")) {
                                predictDatatype(arrayContent);
                            } else {
                                String[][] arrayContent_new = transpose(arrayContent);
                                predictDatatype(arrayContent_new);
                            }
                        }

                    }
                    gzip.close();
                    br.close();
                }
                System.out.println("File " + fileCounter + " finished processing...");

            }else if (o.isDirectory()) {
                readDir(o);
            }
        }
    }
    /**
     * Cells are tested in a fixed order and the first test that passes decides the type. Null
     * cells are not counted. "12.05.2015" counts as Date before the numeric test sees it. "true"
     * and "false" in any case count as Boolean.
     */
    public void predictDatatype(String[][] array) {
        // Each inner array is treated as one column and gives exactly one vote to columnDatatype,
        // even when all its cells are null; then all counts are zero and the vote goes to
        // whichever key the sort puts first.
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
                    if (col[j].length() < 15 && isValidDate(col[j])) {
                        DTdate += 1;
                    } else if (col[j].length() < 10 && (Boolean.parseBoolean(col[j]) || col[j].equalsIgnoreCase("false"))) {
                        DTboolean += 1;
                    } else if (col[j].length() < 50 && NumericParser.parseNumeric(col[j])) {
                        DTnumeric += 1;
                    } else if (URLParser.parseURL(col[j])) {
                        DTlink += 1;
                    } else if (col[j].matches("^\\{.+\\|.+\\}$")) { //Enumeration
                        DTlist += 1;
                    } else {
                        DTstring += 1;
                    }

                }

            }
            temp.put("Boolean", DTboolean);
            temp.put("String", DTstring);
            temp.put("Numeric", DTnumeric);
            temp.put("Link", DTlink);
            temp.put("List", DTlist);
            temp.put("Date", DTdate);


            // SortByValue puts the highest count first, so firstKey is the winning type. Example:
            // counts of Numeric 3, String 1 and zero elsewhere put Numeric first, so the Numeric
            // entry in columnDatatype grows by one.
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
    /**
     * Returns true as soon as any pattern matches either the lowercased or the original string.
     * Lowercasing lets "12-Jan-2015" match the month-name pattern, whose letters are lowercase
     * only.
     */
    public static boolean isValidDate(String dateString) {
    
    for (String regexp: DATE_FORMAT_REGEXPS.keySet()) {
        
        if (dateString.toLowerCase().matches(regexp)) {
            return true;
        }
        if (dateString.matches(regexp)) {
        return true;
    }
    }
    return false;
}
  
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
     * Appends and never truncates: each entry adds "Key : k Value : v , " to the same line in the
     * map's iteration order, so a rerun adds to the earlier output.
     */
    public static void writeMapString(Map<String, Integer> map, File file) throws IOException {

	for (Map.Entry<String, Integer> entry : map.entrySet()) {

	    com.google.common.io.Files.append("Key : " + entry.getKey() + " Value : " + entry.getValue() + " , ", file, Charsets.UTF_8);

	}

    }

    /**
     * The comparator reads counts from the given map, so keys come out ordered by count, largest
     * first. Equal counts keep both keys because ValueComp never returns zero.
     */
    public static TreeMap<String, Integer> SortByValue(HashMap<String, Integer> map) {
	ValueComp vc = new ValueComp(map);
	TreeMap<String, Integer> sortedMap = new TreeMap<String, Integer>(vc);
	sortedMap.putAll(map);
	return sortedMap;
    }


    public static void main(String args[]) throws FileNotFoundException, IOException {
	
	// args[0] picks the input root and args[1] the output file; both fall back to fixed paths.
	File MainDirectory = new File(args.length > 0 ? args[0] : "/data2/common-crawl/crawl-data/CC-MAIN-2015-32/segments");
	
	ColDatatype colDatatype = new ColDatatype();

	colDatatype.readDir(MainDirectory);

	System.out.println("Statistics:");System.out.println();
	// The size is the number of distinct winning types, at most six.
	System.out.println("Column Datatype: " + colDatatype.columnDatatype.size());System.out.println();
	
	
	TreeMap<String, Integer> treeMap1 = SortByValue(colDatatype.columnDatatype);
	
	

	File file1 = new File(args.length > 1 ? args[1] : "/data2/analyst/ColDatatypeResult/k.txt");
	

	writeMapString(treeMap1, file1);
	

	System.out.println("End of operation...");
    }
}
