/*
 * Converts YAML text into an XML document and XML back into YAML text through two adapter
 * operations. Each operation first rejects a null or empty input, then delegates, and wraps any
 * exception in an AdapterExecutionException. For YAML to XML, SnakeYAML parses the text into a
 * map, YamlAdapterNormalizer turns that map into a dom4j element tree, and the root is placed in a
 * new Document. For XML to YAML, the normalizer reads the root element into lists, maps and
 * scalars, and SnakeYAML dumps them as text. Every normalizer is built from the one configuration
 * instance, so its processStrings setting applies to each conversion.
 */
package de.lanritro.x4.adapter.yaml;

import com.google.common.base.Strings;

import de.lanritro.integration.adapter.annotations.AdapterDescription;
import de.lanritro.integration.adapter.annotations.AdapterOperation;
import de.lanritro.integration.adapter.annotations.ConverterIcon;
import de.lanritro.integration.adapter.core.AdapterExecutionException;
import de.lanritro.integration.adapter.core.BaseAdapter;
import de.lanritro.integration.server.license.Reaction;
import de.lanritro.integration.server.license.RequiresLicense;
import de.lanritro.integration.util.x4documents.X4Document;
import de.lanritro.integration.util.x4documents.X4DocumentFactory;
import de.lanritro.x4.adapter.yaml.common.YamlAdapterConfiguration;
import de.lanritro.x4.adapter.yaml.common.YamlAdapterNormalizer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Tag;

/**
 * Implements the methods to convert a YAML document into an XML document and vice-verse.
 */
@RequiresLicense(violationReaction = Reaction.Log)
@AdapterDescription(
        displayName = "YAML Converter",
        category = "Web Services",
        description = "Converts a YAML document into an XML document and vice versa",
        version = "1.0.0",
        configurationBeanClass = YamlAdapterConfiguration.class
)
@ConverterIcon
public class YamlAdapter extends BaseAdapter {

    private static final String MISSING_INPUT = "The adapter needs an input document.";
    private static final String MIME_TYPE_YAML = "text/yaml";
    /**
     * The same instance is returned by getConfigurationBean and passed to every normalizer, so
     * changes made through the bean reach later conversions.
     */
    private final YamlAdapterConfiguration configuration = new YamlAdapterConfiguration();

    @Override
    public YamlAdapterConfiguration getConfigurationBean() {
        return configuration;
    }

    @AdapterOperation(name = "Convert YAML to XML")
    public X4Document convertYAMLtoXMLOperation(X4Document input) {
        // Emptiness is judged on the whole input read as a string, so input that is only
        // whitespace passes this check and goes on to the parser.
        if (isEmptyInput(input))
            throw new AdapterExecutionException(MISSING_INPUT);
        try {
            return convertYAMLtoXML(input);
        } catch (Exception e) {
            // Only the cause's message text is carried into the new exception, so callers see one
            // uniform failure type whatever went wrong.
            throw new AdapterExecutionException("Failed to convert the input document. (" + e.getMessage() + ").");
        }
    }

    @AdapterOperation(name = "Convert XML to YAML")
    public X4Document convertXMLtoYAMLOperation(X4Document input) {
        if (isEmptyInput(input))
            throw new AdapterExecutionException(MISSING_INPUT);
        try {
            return convertXMLtoYAML(input);
        } catch (Exception e) {
            throw new AdapterExecutionException("Failed to convert the input document. (" + e.getMessage() + ").");
        }
    }

    private X4Document convertYAMLtoXML(X4Document input) throws IOException {
        return createX4Document(convertParsedYAMLtoXML(parseYAML(input)));
    }

    private Element convertParsedYAMLtoXML(Map<String, Object> parsed) {
        YamlAdapterNormalizer normalizer = new YamlAdapterNormalizer(configuration);
        return normalizer.toXml(parsed);
    }

    private Map<String, Object> parseYAML(X4Document input) throws IOException {
        // SafeConstructor restricts loading to standard YAML types (maps, lists, scalars), so no
        // arbitrary Java objects are instantiated from the input; a timestamp stays the text it was
        // written as, not a Date printed in the JVM's time zone.
        Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()) {
            {
                yamlConstructors.put(Tag.TIMESTAMP, new ConstructYamlStr());
            }
        });
        // try-with-resources closes the input stream whether loading succeeds or fails.
        try (InputStream is = input.getAsInputStream()) {
            // The result is used as a map, so the top level of the YAML must be a mapping; a
            // top-level list or scalar fails the cast and is reported as a conversion failure. A
            // document with no content loads as null, and the normalizer turns that into an empty
            // Value element.
            return yaml.load(is);
        }
    }

    private X4Document convertXMLtoYAML(X4Document input) throws IOException, DocumentException {
        // The YAML output is labelled with the input's encoding and the text/yaml MIME type.
        return X4DocumentFactory.createX4Document(serializeYaml(parseXml(input.getAsDocument())),
                input.getEncoding(),
                MIME_TYPE_YAML);
    }

    private Object parseXml(Document inputDocument) {
        YamlAdapterNormalizer normalizer = new YamlAdapterNormalizer(configuration);
        // Only the root element is handed over, and its name alone decides whether the result is a
        // list, a map or a scalar.
        return normalizer.fromXml(inputDocument.getRootElement());
    }

    private String serializeYaml(Object parsed) throws IOException {
        try (StringWriter writer = new StringWriter()) {
            // Maps read back from XML are HashMaps, so key order in the dumped YAML follows their
            // iteration and not the order of the XML children.
            Yaml yaml = new Yaml();
            yaml.dump(parsed, writer);
            return writer.toString();
        }
    }

    private boolean isEmptyInput(X4Document input) {
        return input == null || Strings.isNullOrEmpty(input.getAsString());
    }

    private X4Document createX4Document(Element rootElement) {
        return X4DocumentFactory.createX4Document(createDocument(rootElement));
    }

    private Document createDocument(Element rootElement) {
        Document outputDocument = DocumentFactory.getInstance().createDocument();
        // A dom4j element belongs to at most one document, so an element that is still attached is
        // detached first; only then can it become the new document's root.
        if (rootElement.getDocument() != null)
            rootElement.detach();
        outputDocument.add(rootElement);
        return outputDocument;
    }
}
