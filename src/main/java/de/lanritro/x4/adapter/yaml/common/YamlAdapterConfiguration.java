/*
 * Holds the single processStrings switch that YamlAdapterNormalizer reads when it turns XML text
 * back into values; the annotation declares it a required boolean parameter with default false.
 */
package de.lanritro.x4.adapter.yaml.common;

import de.lanritro.integration.adapter.annotations.AdapterParameter;
import de.lanritro.integration.adapter.core.AdapterParameterDataType;

/**
 * Configuration to parse the YAML.
 */
public class YamlAdapterConfiguration {

    /**
     * When true, text read from XML that looks like an integer, a decimal or a boolean becomes a
     * typed value; when false, all text stays a string. It has no effect on YAML to XML.
     */
    @AdapterParameter(
            displayName = "processStrings",
            dataType = AdapterParameterDataType.BOOLEAN,
            description = "True if numeric types and booleans have to be read and normalized, otherwise they are treated as strings.",
            optional = false,
            defaultValue = "false"
    )
    private boolean processStrings;

    public boolean getProcessStrings() {
        return processStrings;
    }

    public void setProcessStrings(boolean value) {
        this.processStrings = value;
    }
}
