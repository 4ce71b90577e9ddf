package Sanikumar_file_extractor;

/**
 * One table record of the corpus, filled by Gson from one JSON line. The field names are the
 * JSON keys. relation holds the cells column by column: each inner array is one column of the
 * HTML table, whatever the orientation. Absent strings stay null.
 */
public class Dset {
    private String[][] relation;
    private String url;
    private String tableType;
    private String tableOrientation;
    private boolean hasHeader;
    public boolean hasKeyColumn;
    private String lastModified;
    private String TableContextTimeStampBeforeTable;
    private String TableContextTimeStampAfterTable;

    public String[][] getRelation() {
        return relation;
    }

    public String getUrl() {
        return url;
    }

    public String getTableType() {
        return tableType;
    }

    public String getTableOrientation() {
        return tableOrientation;
    }

    public boolean getHasHeader() {
        return hasHeader;
    }

    public boolean getHasKeyColumn() {
        return hasKeyColumn;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getTableContextTimeStampBeforeTable() {
        return TableContextTimeStampBeforeTable;
    }

    public String getTableContextTimeStampAfterTable() {
        return TableContextTimeStampAfterTable;
    }
}
