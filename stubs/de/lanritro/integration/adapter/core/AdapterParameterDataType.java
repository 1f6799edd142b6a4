package de.lanritro.integration.adapter.core;

/**
 * Stand-in for the integration server's API: the data type of an adapter parameter.
 */
public enum AdapterParameterDataType {
    BOOLEAN
}
