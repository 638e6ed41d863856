// Stand-in for ksoap2-android's PropertyInfo: name, optional XML type (a Java class) and value of one SOAP
// parameter or reply child.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;

    public String name;
    public String namespace;
    /** The class whose XML schema type is written as i:type; null = taken from the value's class. */
    public Object type;
    public Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
