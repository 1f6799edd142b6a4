package de.lanritro.integration.adapter.core;

/**
 * Stand-in for the integration server's API: an operation failed.
 */
public class AdapterExecutionException extends RuntimeException {

    public AdapterExecutionException(String message) {
        super(message);
    }
}
