package gim.androidv2.dataaccess;

/**
 * A column offered for sorting: its name in the table and the label shown for it (toString).
 */
public class ColumnInfo {

    private final String column;
    private final String label;

    public ColumnInfo(String column, String label) {
        this.column = column;
        this.label = label;
    }

    public String getColumn() {
        return column;
    }

    @Override
    public String toString() {
        return label;
    }
}
