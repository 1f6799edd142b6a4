package de.lanritro.integration.server.license;

/**
 * Stand-in for the integration server's API: what the server does when no licence is found.
 */
public enum Reaction {
    Log
}
