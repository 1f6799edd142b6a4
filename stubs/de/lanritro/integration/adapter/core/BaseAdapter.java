package de.lanritro.integration.adapter.core;

/**
 * Stand-in for the integration server's API: the base class of every adapter.
 */
public abstract class BaseAdapter {

    public abstract Object getConfigurationBean();
}
