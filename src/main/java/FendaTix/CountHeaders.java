/*
 * Sums the integers that follow "Value :" on each line of a text file and prints the total.
 */
package FendaTix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CountHeaders {
    public static void main(String args[]) throws FileNotFoundException, IOException{
        File f = new File(args.length > 0 ? args[0] : "C:\\Users\\researcher\\Documents\\copy\\WTCorpus\\headerDistri_list.txt");
        
        BufferedReader read = new BufferedReader(new FileReader(f));
        // The total is a long, so the sum can exceed the int range of a single value.
        long overall = 0;
        
        String line;
        int number = 0;
        int i = 0;
        String valueString = "";
        // Lines without the marker are skipped. A value that fails to parse prints its line number
        // and text and is left out. Example: "Key : name Value : 12" adds 12.
        while((line = read.readLine()) != null  ){
            i++;
            try{
                if(!line.contains("Value :")) continue;
                valueString = line.split("Value :")[1];
                valueString = valueString.replace(" ", "");
                number = Integer.parseInt(valueString);
            }catch(Exception e){
                System.out.println(i+" ---- "+valueString);
                continue;
            }
            
            overall += number;
            
        }
        read.close();
        System.out.println(overall);
    }
}
