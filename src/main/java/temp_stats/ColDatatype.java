/*
 * Walks a directory tree of gzip files that hold one JSON table per line and guesses a datatype
 * for every column of each relational table that has a key column. readDir parses each line into a
 * Dset, turns non-horizontal tables around with transpose, and passes the cells to
 * predictDatatype. predictDatatype classifies each cell, picks one winning type per column through
 * SortByValue, and adds one to that type's tally in columnDatatype. main runs the walk and appends
 * the final tallies to a text file.
 */
package temp_stats;

import FendaTix.NumericParser;
import FendaTix.URLParser;
import FendaTix.ValueComp;
import Sanikumar_file_extractor.Dset;

import com.google.common.base.Charsets;
import com.google.common.io.Files;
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
	
	private static final Map<String, String>DATE_FORMAT_REGEXPS = new HashMap<String, String>() {{
		
	    put("^\\d{1,2}[\\.|\\|/|-]\\d{1,2}[\\.|\\|/|-]\\d{4}$", "dd.MM.yyyy");
	    put("^\\d{1,2}[\\.|\\|/|-]\\d{1,2}[\\.|\\|/|-]\\d{2}$", "dd.MM.yy");
	    put("^\\d{4}-\\d{1,2}-\\d{1,2}$", "yyyy-MM-dd");
	    put("^\\d{1,2}/\\d{1,2}/\\d{4}$", "MM/dd/yyyy");
	    put("^\\d{4}/\\d{1,2}/\\d{1,2}$", "yyyy/MM/dd");
	    put("^\\d{1,2}[/|\\-|\\.][a-z]{2,}[/|\\-|\\.]\\d{4}$", "dd/MMMM/yyyy");
	    put("^\\d{1,2}[/|\\-|\\.][a-z]{2,}[/|\\-|\\.]\\d{2}$", "dd/MMMM/yy");
	    
	}};
		
	public double twohundredwordsBefore = 0, twohundredwordsAfter = 0, h = 0, v = 0, k = 0;
	/**
	 * Counts every regular file met during the walk, including files that are not gzip and so are
	 * never read.
	 */
	public int fileCounter = 0;
	/**
	 * Running tally across all files: datatype label mapped to the number of columns judged to be
	 * that type.
	 */
	public HashMap<String, Integer> columnDatatype = new HashMap<String, Integer>();
	/**
	 * Reused for each column and overwritten with all six counts before SortByValue reads it, so
	 * no column's counts carry over to the next.
	 */
	public HashMap<String, Integer> temp = new HashMap<String, Integer>();

	public void readDir(File dir) throws FileNotFoundException, IOException {
		Gson gson = new Gson();
		JsonReader reader = null;
		File[] subDir = dir.listFiles();
		for (File child : subDir) {
			if (child.isFile()) {
				fileCounter++;
				String str[] = child.getName().split("\\.");
				// Only names whose last dot-separated part is "gz" are opened.
				if(str[str.length-1].equals("gz")){
				GZIPInputStream gzip = new GZIPInputStream(new FileInputStream(child.getAbsolutePath()));
				BufferedReader br = new BufferedReader(new InputStreamReader(gzip));				
				// the first line of each file is skipped
				String content = br.readLine();
				while ((content = br.readLine()) != null) {
					reader = new JsonReader(new StringReader(content));
					reader.setLenient(true);
					Dset dataset = gson.fromJson(content, Dset.class);
					String[][] arrayContent = dataset.getRelation();
					// Tables are counted only when their type is "relation", ignoring case, and
					// they have a key column.
					if ((dataset.getTableType().toLowerCase().equals("relation")) && dataset.hasKeyColumn) {
						if (dataset.getTableOrientation().toLowerCase().equals("horizontal")) {
							predictDatatype(arrayContent);
						} else {
							// Turned so that each inner array passed on holds one column.
							String[][] arrayContent_new = transpose(arrayContent);
							predictDatatype(arrayContent_new);
						}
					} 
				} 
				gzip.close();
				br.close();
				}
				System.out.println("File "+fileCounter+" finished processing...");
			} else if (child.isDirectory()) {
				readDir(child);
			}
					
		}

	}

	/**
	 * Each inner array is taken as one column, and its non-null cells are counted per type.
	 */
	public void predictDatatype(String[][] array){
		int DTlist = 0, DTstring = 0, DTlink=0, DTnumeric=0, DTboolean=0, DTdate=0;
		for (int i = 0; i < array.length; i++) {
			DTlist = 0; DTstring = 0; DTlink=0; DTnumeric=0; DTboolean=0; DTdate=0;
			String[] col = array[i];
			for (int j = 0; j < col.length; j++) {
				if (col[j]!=null){
				// The tests run in a fixed order and the first match wins, so "12/05/2014" (10
				// chars, under 15) counts as Date before the numeric test is tried, and "FALSE"
				// counts as Boolean.
				if (col[j].length()<15 && isValidDate(col[j])){
					DTdate++;
				} else if (col[j].length()<10 && (Boolean.parseBoolean(col[j]) || col[j].equalsIgnoreCase("false"))) {
					DTboolean++;
				} else if (col[j].length()<50 && NumericParser.parseNumeric(col[j]) ) {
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
			temp.put("Boolean", DTboolean);
			temp.put("String", DTstring);
			temp.put("Numeric", DTnumeric);
			temp.put("Link", DTlink);
			temp.put("List", DTlist);
			temp.put("Date", DTdate);
			// The first key under ValueComp's ordering of the six counts is taken as this column's
			// type.
			TreeMap<String, Integer> treeMap = SortByValue(temp);
			int val = 0;
			// The first column of a type sets its tally to 1, and each later one adds 1.
			if(columnDatatype.containsKey(treeMap.firstKey())){
				val = columnDatatype.get(treeMap.firstKey());
				columnDatatype.put(treeMap.firstKey(), val+1);
			} else {
			columnDatatype.put(treeMap.firstKey(), 1);
		}}
	}

	public static boolean isValidDate(String dateString){
		
	    
	    for (String regexp: DATE_FORMAT_REGEXPS.keySet()){
	        // The lowercased form lets month names in capitals, such as "5-JAN-2015", match the
	        // [a-z] month patterns.
	        if (dateString.toLowerCase().matches(regexp)){
	            return true;
	        }
	        if (dateString.matches(regexp)){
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
		// Example: rows of lengths 3 and 2 give 3 new rows of 2 cells each, and cell [2][1] stays
		// null.
		String[][] array_new = new String[columns][array.length];
		for (int i = 0; i < array.length; i++) {
			for (int j = 0; j < array[i].length; j++) {
				array_new[j][i] = array[i][j];
			}
		}
		return array_new;
	}

	public static void writeMapString(Map<String, Integer> map, File file) throws IOException {
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			// Appends rather than overwrites, so each run adds entries such as "Key : Date Value :
			// 5 , " after any earlier text in the file.
			Files.append("Key : " + entry.getKey() + " Value : " + entry.getValue() + " , ", file, Charsets.UTF_8);
		}
	}
	
	public static TreeMap<String, Integer> SortByValue(HashMap<String, Integer> map) {
		ValueComp vc = new ValueComp(map);
		TreeMap<String, Integer> sortedMap = new TreeMap<String, Integer>(vc);
		sortedMap.putAll(map);
		return sortedMap;
	}
	
	public static void main(String args[]) throws FileNotFoundException, IOException{
		
		// The first argument, when given, replaces the default input directory.
		File MainDirectory = new File(args.length > 0 ? args[0] : "/data2/common-crawl/crawl-data/CC-MAIN-2015-32/segments");
		ColDatatype colDatatype = new ColDatatype();
		colDatatype.readDir(MainDirectory);
		
		System.out.println("Statistics:");
		System.out.println();
	
		// Prints how many distinct type labels were seen, not the number of columns.
		System.out.println("Column Datatype: " + colDatatype.columnDatatype.size());
		System.out.println();
	
		TreeMap<String, Integer> treeMap1 = SortByValue(colDatatype.columnDatatype);
		// The second argument, when given, replaces the default output file.
		File file1 = new File(args.length > 1 ? args[1] : "/data2/user/ColDatatypeResult/k.txt");
		writeMapString(treeMap1, file1);
		System.out.println("End of operation...");
		
	}
}
