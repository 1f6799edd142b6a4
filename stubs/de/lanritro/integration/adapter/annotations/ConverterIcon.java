package de.lanritro.integration.adapter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Stand-in for the integration server's API: marks an adapter shown with the converter icon.
 */
@Target(ElementType.TYPE)
public @interface ConverterIcon {
}
