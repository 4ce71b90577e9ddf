/*
 * Runs four programs end to end and checks the files they write, or the text they print, against
 * exact expected text. The three JSON builders make table records whose column types are known,
 * and gzip packs them one per line. Each expected count below is the sum of the column types of
 * the records a program takes in, so changing a builder changes several assertions at once.
 * colDatatypeInput gives the two ColDatatype tests the same input.
 */
package FendaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each program's main on a small input written into a temporary folder.
 */
public class JobsTest {

    /**
     * JUnit makes a fresh folder for every test and deletes it afterwards, so each test can create
     * its own "in" and "out" without clashing with another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Horizontal: four columns of three cells; the columns are String, Date, Numeric and Link. */
    static String horizontal(String type, String url) {
        // Each inner array is one column whose first cell is the header text, so each column holds
        // two data cells: Born has two date cells, Score has "1,234.5" and "-3", and Site has two
        // URLs.
        return "{\"relation\":[[\"Name\",\"Alice\",\"Bob\"],[\"Born\",\"12.05.2015\",\"1990-01-02\"],"
                + "[\"Score\",\"1,234.5\",\"-3\"],[\"Site\",\"http://a.com/x\",\"https://b.org\"]],"
                + "\"url\":\"" + url + "\",\"tableType\":\"" + type + "\",\"tableOrientation\":\"HORIZONTAL\","
                + "\"hasHeader\":true,\"hasKeyColumn\":true,\"lastModified\":\"2015\"}";
    }

    /** Vertical: three outer entries (rows) of four cells (columns); each column is String. */
    static String vertical(String type, String url) {
        // lastModified is left out, so that field stays null for these records.
        return "{\"relation\":[[\"k1\",\"k2\",\"k3\",\"k4\"],[\"a\",\"b\",\"c\",\"d\"],[\"1\",\"2\",\"3\",\"4\"]],"
                + "\"url\":\"" + url + "\",\"tableType\":\"" + type + "\",\"tableOrientation\":\"VERTICAL\","
                + "\"hasHeader\":true,\"hasKeyColumn\":true}";
    }

    /** Vertical, one row and no header: transposed, its columns are one String and three Boolean. */
    static String oneRow(String url) {
        // Once transposed, this gives one String cell and three Boolean cells, with "FALSE"
        // counting as Boolean just as "false" does.
        return "{\"relation\":[[\"on\",\"false\",\"FALSE\",\"true\"]],\"url\":\"" + url + "\","
                + "\"tableType\":\"RELATION\",\"tableOrientation\":\"VERTICAL\","
                + "\"hasHeader\":false,\"hasKeyColumn\":true}";
    }

    /**
     * Joins the records with newlines and ends with one more, so each record is one line of the
     * decompressed text.
     */
    static byte[] gzip(String... lines) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = new GZIPOutputStream(bytes);
        out.write(String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
        // Closing the gzip stream writes its trailer; taking the bytes before that would give a
        // truncated gzip.
        out.close();
        return bytes.toByteArray();
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The input folder of the ColDatatype programs: the first line of a file is skipped. */
    File colDatatypeInput() throws IOException {
        File in = tmp.newFolder("in");
        // The records sit one level down, so the expected counts can only come about if the
        // program reads inside subfolders.
        File sub = new File(in, "sub");
        sub.mkdir();
        // The first line is skipped, so the records counted are one horizontal relation (String,
        // Date, Numeric, Link), one vertical relation (four String) and the one-row table (one
        // String, three Boolean). The ENTITY record adds nothing, which gives String 6, Boolean 3
        // and one each of the other types.
        Files.write(new File(sub, "part.json.gz").toPath(), gzip(horizontal("RELATION", "http://a.com/"),
                horizontal("RELATION", "http://a.com/"), vertical("RELATION", "http://a.com/"),
                oneRow("http://a.com/"), horizontal("ENTITY", "http://a.com/")));
        // The expected counts come from part.json.gz alone, so this file must leave them
        // unchanged.
        Files.write(new File(in, "notes.txt").toPath(), "not read".getBytes(StandardCharsets.UTF_8));
        return in;
    }

    @Test
    public void colDatatypeCountsTheWinningTypeOfEachRelationColumn() throws IOException {
        File result = new File(tmp.getRoot(), "k.txt");
        ColDatatype.main(new String[] { colDatatypeInput().getPath(), result.getPath() });
        // Types with equal counts come in ValueComp's order of the HashMap's iteration.
        assertEquals("Key : String Value : 6 , Key : Boolean Value : 3 , Key : Link Value : 1 , "
                + "Key : Date Value : 1 , Key : Numeric Value : 1 , ", read(result));
    }

    @Test
    public void tempStatsColDatatypeCountsTheWinningTypeOfEachRelationColumn() throws IOException {
        File result = new File(tmp.getRoot(), "k.txt");
        // The copy in the other package must give the very same text from the same input.
        temp_stats.ColDatatype.main(new String[] { colDatatypeInput().getPath(), result.getPath() });
        assertEquals("Key : String Value : 6 , Key : Boolean Value : 3 , Key : Link Value : 1 , "
                + "Key : Date Value : 1 , Key : Numeric Value : 1 , ", read(result));
    }

    @Test
    public void simpleCounterWritesTheStatisticsOfEntityTables() throws Exception {
        File in = tmp.newFolder("in");
        // Only the two ENTITY records are counted. They make the one horizontal and the one
        // vertical table, and the datatypes String 5 (one plus four) and one each of Date, Numeric
        // and Link. The RELATION record changes nothing.
        Files.write(new File(in, "part.json.gz").toPath(), gzip(horizontal("ENTITY", "http://www.example.co.uk/p"),
                vertical("ENTITY", "http://10.0.0.1/a"), vertical("RELATION", "http://b.com/")));
        // The trailing separator matters because file names are appended straight onto this path.
        // The test never creates the folder, so main must create it.
        String out = new File(tmp.getRoot(), "out").getPath() + File.separator;
        SimpleCounter.main(new String[] { in.getPath(), out });

        String stats = read(new File(out + "stats.txt"));
        assertTrue(stats.contains("Horizontal Tables (Only Relation): 1.0\n"));
        assertTrue(stats.contains("Vertical Tables (Only Relation): 1.0\n"));
        // The vertical record has three outer entries of four cells each, which gives row length 3
        // and column length 4. Each horizontal column has three cells.
        assertTrue(stats.contains("Minimum Row Length for Vertical Tables: 3.0\n"));
        assertTrue(stats.contains("Minimum Column Length for Vertical Tables: 4.0\n"));
        assertTrue(stats.contains("AVG Column Length for Vertical Tables: 4.0\n"));
        assertTrue(stats.contains("AVG Row Length for Vertical Tables: 3.0\n"));
        assertTrue(stats.contains("AVG Row Length for Horizontal Tables: 3.0\n"));
        assertTrue(stats.contains("Top Private Domain: 1\nTop Level Domain: 1\nPublic Siffixes: 1\n"));
        assertTrue(stats.contains("Not Top Private Domain: 0\n"));
        assertTrue(stats.contains("Not Domain: 1\n"));
        assertEquals("Key : 3 Value : 1 , ", read(new File(out + "rowDistriVerti")));
        assertEquals("Key : 4 Value : 1 , ", read(new File(out + "colDistriVerti")));
        assertEquals("Key : Date Value : 1 , Key : Link Value : 1 , Key : Numeric Value : 1 , "
                + "Key : String Value : 5 , ", read(new File(out + "datatypes")));
        assertEquals("Key : example.co.uk Value : 1 , ", read(new File(out + "Top_Private_Domain.txt")));
        assertEquals("Key : http://10.0.0.1/a Value : 1 , ", read(new File(out + "Not_Domain.txt")));
        // Only the first two header entries are pinned down; the order of the rest is not checked.
        assertTrue(read(new File(out + "header")).startsWith("Key : Born Value : 1 , Key : Name Value : 1 , "));
    }

    @Test
    public void tlDsExtractReadsTheGzipEntriesOfTarArchives() throws Exception {
        File in = tmp.newFolder("in");
        // The whole archive is gzip-compressed and each file entry is a gzip file as well, which
        // is the layout TarFileIterator reads when both of its flags are true.
        TarArchiveOutputStream tar = new TarArchiveOutputStream(
                new GZIPOutputStream(new FileOutputStream(new File(in, "segment.tar.gz"))));
        // A directory entry comes first, so the reader has to pass over entries that are not
        // regular files.
        tar.putArchiveEntry(new TarArchiveEntry("warc/"));
        tar.closeArchiveEntry();
        byte[][] parts = { gzip(horizontal("ENTITY", "http://www.example.co.uk/p")),
                gzip(vertical("RELATION", "http://10.0.0.1/a"), horizontal("RELATION", "http://x.unknowntld/"),
                        oneRow("http://my_host.example.com/")) };
        for (int i = 0; i < parts.length; i++) {
            TarArchiveEntry entry = new TarArchiveEntry("warc/part" + i + ".json.gz");
            // A tar header records the size ahead of the data, and TarArchiveOutputStream rejects
            // an entry whose written byte count differs from it.
            entry.setSize(parts[i].length);
            tar.putArchiveEntry(entry);
            tar.write(parts[i]);
            tar.closeArchiveEntry();
        }
        tar.close();
        String out = new File(tmp.getRoot(), "out").getPath() + File.separator;
        TLDsExtract.main(new String[] { in.getPath(), out });

        // Every record counts here, of either table type and including the first line of each
        // entry. part0 gives String, Date, Numeric and Link; part1 adds four String, the same four
        // types again, and one String with three Boolean. That gives String 7, Boolean 3 and two
        // each of the rest.
        assertEquals("Key : String Value : 7 , Key : Boolean Value : 3 , Key : Link Value : 2 , "
                + "Key : Date Value : 2 , Key : Numeric Value : 2 , ", read(new File(out + "datatypes")));
        // The horizontal count covers the ENTITY and the RELATION horizontal records; the vertical
        // count covers the vertical record and the one-row table.
        assertEquals("Horizontal Tables (Only Relation): 2.0\nVertical Tables (Only Relation): 2.0\n"
                + "TLDs Statistics:------------------------------------------------------------\nDetected\n"
                + "Top Private Domain: 1\nTop Level Domain: 1\nPublic Siffixes: 1\nNot Detected\n"
                + "Not Top Private Domain: 1\nNot Top Level Domain: 1\nNot Public Siffixes: 1\nNot Domain: 2\n",
                read(new File(out + "stats.txt")));
        assertEquals("Key : example.co.uk Value : 1 , ", read(new File(out + "Top_Private_Domain.txt")));
        assertEquals("Key : co.uk Value : 1 , ", read(new File(out + "Public_Suffix.txt")));
        assertEquals("Key : .uk Value : 1 , ", read(new File(out + "Top_Level_Domain.txt")));
        // The unknown suffix puts the whole URL into all three "not" files, while found domains
        // are keyed by their domain parts.
        assertEquals("Key : http://x.unknowntld/ Value : 1 , ", read(new File(out + "Not_Top_Private_Domain.txt")));
        assertEquals("Key : http://x.unknowntld/ Value : 1 , ", read(new File(out + "Not_Public_Suffix.txt")));
        assertEquals("Key : http://x.unknowntld/ Value : 1 , ", read(new File(out + "Not_Top_Level_Domain.txt")));
        // The IP host and the host with an underscore both count as no domain.
        assertEquals("Key : http://10.0.0.1/a Value : 1 , Key : http://my_host.example.com/ Value : 1 , ",
                read(new File(out + "Not_Domain.txt")));
        // The two horizontal tables give each of their four headers a count of 2, the vertical
        // record gives k1 to k4 one each, and the one-row table, which has no header, adds none.
        assertEquals("Key : Name Value : 2 , Key : Born Value : 2 , Key : Score Value : 2 , Key : Site Value : 2 , "
                + "Key : k4 Value : 1 , Key : k3 Value : 1 , Key : k2 Value : 1 , Key : k1 Value : 1 , ",
                read(new File(out + "header")));
    }

    @Test
    public void countHeadersSumsTheValuesOfGoodLines() throws IOException {
        File list = tmp.newFile("headerDistri_list.txt");
        Files.write(list.toPath(), ("Key : name Value : 3\nKey : born Value : x\nno value here\n"
                + "Key : site Value : 4\n").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush makes sure everything main prints reaches the buffer before it is read. The
        // finally block puts the real stream back even if main throws, so later tests still print
        // normally.
        System.setOut(new PrintStream(printed, true));
        try {
            CountHeaders.main(new String[] { list.getPath() });
        } finally {
            System.setOut(stdout);
        }
        // The expected output is one line naming the bad value x, then the sum 3 + 4 = 7; the line
        // without a value prints nothing. Line separators are normalised so the check holds on any
        // platform.
        assertEquals("2 ---- x\n7\n", printed.toString().replace(System.lineSeparator(), "\n"));
    }
}
