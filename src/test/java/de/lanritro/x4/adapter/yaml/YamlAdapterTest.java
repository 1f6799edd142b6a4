/*
 * Checks the YAML adapter's conversions in both directions by building input documents from
 * strings, running one operation and comparing the result. XML output is compared as the text of
 * its root element. YAML output is parsed back with SnakeYAML first, so layout and key order do
 * not affect the comparison. One test turns string processing on through the configuration bean
 * before converting, and one checks the exception messages for missing and unconvertible input.
 */
package de.lanritro.x4.adapter.yaml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lanritro.integration.adapter.core.AdapterExecutionException;
import de.lanritro.integration.util.x4documents.X4Document;
import de.lanritro.integration.util.x4documents.X4DocumentFactory;

import java.util.List;
import java.util.Map;

import org.dom4j.DocumentException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.yaml.snakeyaml.Yaml;

/**
 * Runs both operations of the adapter as the server joins them: parameters on the
 * configuration bean, then an operation on a document.
 */
class YamlAdapterTest {

    /**
     * Compared exactly: both null input and empty content must give this message.
     */
    private static final String NO_INPUT = "The adapter needs an input document.";
    /**
     * Checked only as a prefix, because the message may continue after it.
     */
    private static final String FAILED = "Failed to convert the input document.";

    /**
     * JUnit Jupiter creates a new test instance for each test method by default, so the
     * processStrings setting made in one test does not carry into the others.
     */
    private final YamlAdapter adapter = new YamlAdapter();

    @Test
    void convertsYamlToXml() throws DocumentException {
        // The YAML covers the main cases: nested mappings become named Object elements under an
        // unnamed root Object, a list becomes an Array of unnamed Values, an empty value becomes
        // an empty Value, the integer key 200 becomes the name "200", and the timestamp keeps its
        // written form.
        X4Document output = adapter.convertYAMLtoXMLOperation(document("order:\n  id: 7\n  items: [a, b]\n  note:\n"
                + "  200: ok\n  shipped: 2026-01-01 10:30:00 +02:00\n"));

        // asXML on the root element leaves out the XML declaration, so only the element tree is
        // compared.
        assertEquals("<Object><Object name=\"order\"><Value name=\"id\">7</Value>"
                + "<Array name=\"items\"><Value>a</Value><Value>b</Value></Array>"
                + "<Value name=\"note\"/><Value name=\"200\">ok</Value>"
                + "<Value name=\"shipped\">2026-01-01 10:30:00 +02:00</Value></Object></Object>", output.getAsDocument().getRootElement().asXML());
    }

    @Test
    void convertsXmlToYamlWithStringLeaves() {
        // The unnamed Value inside the Object has no key to go under and must not appear in the
        // result. The double space and the newline in "text" must survive unchanged.
        X4Document output = adapter.convertXMLtoYAMLOperation(document("<Object><Value name=\"id\">42</Value>"
                + "<Array name=\"tags\"><Value>x</Value><Value>true</Value></Array>"
                + "<Object name=\"inner\"><Value name=\"n\">1</Value></Object><Value>dropped</Value>"
                + "<Value name=\"text\">a  b\nc</Value></Object>"));

        // With processStrings off, "42" and "true" must come back as strings, not as a number and
        // a boolean.
        assertEquals(Map.of("id", "42", "tags", List.of("x", "true"), "inner", Map.of("n", "1"),
                "text", "a  b\nc"), load(output));
    }

    @Test
    void readsLeavesAsNumbersAndBooleansWhenProcessingStrings() {
        adapter.getConfigurationBean().setProcessStrings(true);

        // Each leaf tests one conversion: "3,5" with a decimal comma becomes 3.5, "TRUE" in upper
        // case becomes true, "abc" stays a string, and 3000000000 is larger than the int range.
        X4Document output = adapter.convertXMLtoYAMLOperation(document("<Object><Value name=\"i\">42</Value>"
                + "<Value name=\"d\">3,5</Value><Value name=\"b\">TRUE</Value><Value name=\"s\">abc</Value>"
                + "<Value name=\"big\">3000000000</Value></Object>"));

        // SnakeYAML loads 42 as Integer and 3000000000 as Long, so the expected map uses 42 and
        // 3000000000L to match those types.
        assertEquals(Map.of("i", 42, "d", 3.5, "b", true, "s", "abc", "big", 3000000000L), load(output));
    }

    @Test
    void reportsMissingAndUnconvertibleInput() {
        assertEquals(NO_INPUT, failure(() -> adapter.convertYAMLtoXMLOperation(null)));
        // Empty content counts as missing input, not as a document that failed to parse.
        assertEquals(NO_INPUT, failure(() -> adapter.convertXMLtoYAMLOperation(document(""))));
        assertTrue(failure(() -> adapter.convertXMLtoYAMLOperation(document("<Object>"))).startsWith(FAILED));
        // A top-level list, rather than a mapping, is expected to fail the YAML-to-XML conversion.
        assertTrue(failure(() -> adapter.convertYAMLtoXMLOperation(document("- a\n- b\n"))).startsWith(FAILED));
    }

    private static String failure(Executable operation) {
        // assertThrows fails the test if no exception is thrown or if it has another type.
        return assertThrows(AdapterExecutionException.class, operation).getMessage();
    }

    private static X4Document document(String content) {
        return X4DocumentFactory.createX4Document(content, "UTF-8", "text/plain");
    }

    /**
     * Loading the output turns it into maps, lists and scalars, so Map.equals compares structure
     * and value types.
     */
    private static Object load(X4Document output) {
        return new Yaml().load(output.getAsString());
    }
}
