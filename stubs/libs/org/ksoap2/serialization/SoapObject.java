// Stand-in for ksoap2-android's SoapObject: a named element (namespace, name) holding an ordered list of
// properties; used both to build requests and to read replies by position or by name.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    protected final String namespace;
    protected final String name;
    protected final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    /** Adds the property with the given value only when the value is not null. */
    public SoapObject addPropertyIfValue(PropertyInfo info, Object value) {
        if (value != null) {
            info.value = value;
            addProperty(info);
        }
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        if (index < 0 || index >= properties.size()) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return properties.get(index).value;
    }

    public Object getProperty(String name) {
        PropertyInfo info = find(name);
        if (info == null) {
            throw new RuntimeException("illegal property: " + name);
        }
        return info.value;
    }

    public String getPropertyAsString(int index) {
        return getProperty(index).toString();
    }

    public String getPropertyAsString(String name) {
        return getProperty(name).toString();
    }

    /** The property's text, or "" when there is no such property (or its value is null). */
    public String getPropertySafelyAsString(String name) {
        PropertyInfo info = find(name);
        return info == null || info.value == null ? "" : info.value.toString();
    }

    public boolean hasProperty(String name) {
        return find(name) != null;
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
        info.value = p.value;
    }

    private PropertyInfo find(String name) {
        for (PropertyInfo p : properties) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    /** "name{child=value; child2=value2; }"; an empty reply element reads "anyType{}". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(name)).append('{');
        for (PropertyInfo p : properties) {
            sb.append(p.name).append('=').append(p.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
