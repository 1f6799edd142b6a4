/*
 * Maps between SnakeYAML-style trees and dom4j elements using three element names: Object for
 * maps, Array for lists and object arrays, and Value for scalars and null. Map keys travel as a
 * name attribute on each child element. toXml and fromXml each recurse through their helper
 * methods, and each level calls back into toXml or fromXml. Scalars go out as toString text; on
 * the way back, text stays a string unless the configuration's processStrings is on, in which case
 * it may become a BigInteger, Double or Boolean.
 */
package de.lanritro.x4.adapter.yaml.common;

import com.google.common.base.Strings;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;

/**
 * Parsing the YAML to XML and vice-verse.
 */
public class YamlAdapterNormalizer {

    /**
     * Element names are matched case-sensitively on the way back; any name other than Array or
     * Object is read as a scalar.
     */
    private static final String VALUE = "Value";
    private static final String ARRAY = "Array";
    private static final String OBJECT = "Object";
    private static final String NAME = "name";
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    /**
     * Unsigned digits only, of any length; a match becomes a BigInteger.
     */
    private static final String INTEGER_PATTERN = "^\\d+$";
    /**
     * Unsigned digits, a dot or comma, then optional fraction digits with an optional signed
     * exponent: "3.14", "3,5", "7." and "1.5E+3" match, while "-1.5", "1e5" and ".5" do not.
     */
    private static final String DOUBLE_PATTERN = "^\\d+[,.](\\d+([Ee][+-]\\d+)?)?$";
    private static final DocumentFactory DOCUMENT_FACTORY = DocumentFactory.getInstance();
    private final YamlAdapterConfiguration configuration;

    public YamlAdapterNormalizer(YamlAdapterConfiguration configuration) {
        this.configuration = configuration;
    }

    public Object fromXml(Element element) {
        if (element == null)
            return null;
        return transformFromXml(element);
    }

    public Element toXml(Object value) {
        // A null value becomes an empty Value element, and parse reads that back as an empty
        // string, not null.
        if (value == null) {
            return DOCUMENT_FACTORY.createElement(VALUE);
        } else if (value.getClass().isArray()) {
            return transformArrayToXml(value);
        } else if (value instanceof List) {
            return transformListToXml(value);
        } else if (value instanceof Map) {
            return transformMapToXml(value);
        } else {
            // Every other value, such as a string, number, boolean or timestamp text, is written
            // as its toString text.
            return createElement(value);
        }
    }

    private Object transformFromXml(Element element) {
        switch (element.getName()) {
            case ARRAY:
                return transformArrayFromXml(element);
            case OBJECT:
                return transformObjectFromXml(element);
            default:
                return parse(element);
        }
    }

    private List<Object> transformArrayFromXml(Element element) {
        List<Object> arrayList = new ArrayList<>();
        // Child order is kept, and the child element names are ignored here except as fromXml uses
        // them to pick the value type.
        for (Element node : element.elements())
            arrayList.add(fromXml(node));
        return arrayList;
    }

    private Map<String, Object> transformObjectFromXml(Element element) {
        // A HashMap loses the order of the children; if two children share a name, the later one
        // overwrites the earlier.
        Map<String, Object> map = new HashMap<>();
        for (Element child : element.elements())
            transformElementFromXml(map, child);
        return map;
    }

    private void transformElementFromXml(Map<String, Object> map, Element child) {
        String key = child.attributeValue(NAME);
        // Children with no name attribute or an empty one are dropped.
        if (!Strings.isNullOrEmpty(key))
            map.put(key, fromXml(child));
    }

    private Element createElement(Object value) {
        Element valueElement = DOCUMENT_FACTORY.createElement(VALUE);
        valueElement.setText(value.toString());
        return valueElement;
    }

    private Element transformMapToXml(Object value) {
        Element mapElement = DOCUMENT_FACTORY.createElement(OBJECT);
        Map<Object, Object> map = (Map<Object, Object>) value;
        // Each map key is stored as a name attribute on the child element, for example {a: 1}
        // gives Object/Value name="a" with text 1; a number or boolean key is written as text.
        map.keySet().forEach(key -> mapElement.add(createElementWithAttributeName(map, key)));
        return mapElement;
    }

    private Element createElementWithAttributeName(Map<Object, Object> map, Object key) {
        // The value element is built first and the key is then attached to it, so {a: {b: 1}}
        // gives Object containing Object name="a" containing Value name="b".
        Element itemValueElement = toXml(map.get(key));
        itemValueElement.add(DOCUMENT_FACTORY.createAttribute(itemValueElement, NAME, Objects.toString(key, null)));
        return itemValueElement;
    }

    private Element transformListToXml(Object value) {
        Element listElement = DOCUMENT_FACTORY.createElement(ARRAY);
        List<Object> list = (List<Object>) value;
        // Order is kept, and null items become empty Value elements.
        list.forEach(item -> listElement.add(toXml(item)));
        return listElement;
    }

    private Element transformArrayToXml(Object value) {
        Element arrayElement = DOCUMENT_FACTORY.createElement(ARRAY);
        Object[] array = (Object[]) value;
        for (Object item : array) {
            arrayElement.add(toXml(item));
        }
        return arrayElement;
    }

    private Object parse(Element xmlElement) {
        // The text is read as it stands; only processStrings trims it before matching.
        String string = xmlElement.getText();
        // Empty text gives an empty string whether or not processStrings is set.
        if (Strings.isNullOrEmpty(string))
            return "";
        if (!hasToProcessString())
            return string;
        // Trimming happens only here, so " 42 " becomes BigInteger 42 when processing is on but
        // stays " 42 " when it is off.
        return processStrings(string.trim());
    }

    private boolean hasToProcessString() {
        return configuration.getProcessStrings();
    }

    private Object processStrings(String string) {
        // Checked in this order so "42" becomes an integer before the double pattern, which needs
        // a separator, is tried.
        if (isInteger(string))
            return new BigInteger(string);
        if (isDouble(string))
            // the pattern also accepts a comma as decimal separator
            return Double.parseDouble(string.replace(',', '.'));
        // The boolean check ignores case, so "TRUE" gives true and "False" gives false; anything
        // else, such as "-5" or "yes", stays a string.
        if (isBoolean(string))
            return string.equalsIgnoreCase(TRUE);
        return string;
    }

    private boolean isInteger(String string) {
        return string.matches(INTEGER_PATTERN);
    }

    private boolean isDouble(String string) {
        return string.matches(DOUBLE_PATTERN);
    }

    private boolean isBoolean(String string) {
        return string.equalsIgnoreCase(TRUE) || string.equalsIgnoreCase(FALSE);
    }
}
