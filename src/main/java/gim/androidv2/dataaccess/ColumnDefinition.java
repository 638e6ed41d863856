/*
 * Describes one table column and renders it as an SQL column fragment made of the name, the type's
 * text and an optional DEFAULT clause.
 */
package gim.androidv2.dataaccess;

public class ColumnDefinition {

    private final String name;
    private final DataType type;
    /**
     * Not final because only the three-argument constructor sets it; null means no DEFAULT clause.
     */
    private Object defaultValue;

    public ColumnDefinition(String name, DataType type) {
        this.name = name;
        this.type = type;
    }

    public ColumnDefinition(String name, DataType type, Object defaultValue) {
        this(name, type);
        this.defaultValue = defaultValue;
    }

    public boolean hasDefaultValue() {
        return defaultValue != null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%s %s ", name, type.toString()));

        // String defaults are wrapped in single quotes and other values use toString. For example,
        // a column ESTADO with default "A" renders as ESTADO, the type text, then DEFAULT 'A',
        // while a default of 0 gives DEFAULT 0; trim drops the trailing space.
        if (hasDefaultValue()){
            if (defaultValue instanceof String){
                sb.append(String.format("DEFAULT '%s' ", defaultValue));
            } else {
                sb.append(String.format("DEFAULT %s ", defaultValue.toString()));
            }
        }

        return sb.toString().trim();
    }
}
