package de.lanritro.integration.server;

import de.lanritro.integration.adapter.annotations.AdapterOperation;
import de.lanritro.integration.adapter.annotations.AdapterParameter;
import de.lanritro.integration.adapter.core.AdapterExecutionException;
import de.lanritro.integration.adapter.core.BaseAdapter;
import de.lanritro.integration.server.license.RequiresLicense;
import de.lanritro.integration.util.x4documents.X4Document;
import de.lanritro.integration.util.x4documents.X4DocumentFactory;
import de.lanritro.x4.adapter.yaml.YamlAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the integration server: creates the adapter, sets its parameters, honours its
 * licence annotation and runs one operation on a file, printing the result.
 * Arguments: operation name, input file, then optional name=value parameters.
 */
public final class AdapterRunner {

    private static final String UTF_8 = "UTF-8";

    private AdapterRunner() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2)
            fail("Usage: AdapterRunner <operation name> <input file> [name=value ...]");
        BaseAdapter adapter = new YamlAdapter();
        configure(adapter.getConfigurationBean(), parameters(args));
        checkLicense(adapter.getClass());
        Method operation = findOperation(adapter.getClass(), args[0]);
        Path file = Path.of(args[1]);
        X4Document input = X4DocumentFactory.createX4Document(Files.readString(file), UTF_8,
                Files.probeContentType(file));
        try {
            System.out.println(((X4Document) operation.invoke(adapter, input)).getAsString());
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof AdapterExecutionException))
                throw e;
            fail(e.getCause().getMessage());
        }
    }

    private static Map<String, String> parameters(String[] args) {
        Map<String, String> parameters = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            parameters.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return parameters;
    }

    private static void configure(Object bean, Map<String, String> parameters) throws IllegalAccessException {
        for (Field field : bean.getClass().getDeclaredFields()) {
            AdapterParameter parameter = field.getAnnotation(AdapterParameter.class);
            if (parameter == null)
                continue;
            field.setAccessible(true);
            // BOOLEAN is the only data type a parameter has here.
            String value = parameters.getOrDefault(parameter.displayName(), parameter.defaultValue());
            field.set(bean, Boolean.parseBoolean(value));
        }
    }

    private static void checkLicense(Class<?> adapterClass) {
        RequiresLicense license = adapterClass.getAnnotation(RequiresLicense.class);
        if (license == null)
            return;
        // There is no licence here: the stand-in check always refuses, and Log is the only reaction.
        System.err.println(adapterClass.getSimpleName() + " runs unlicensed; the licence violation is logged.");
    }

    private static Method findOperation(Class<?> adapterClass, String name) {
        for (Method method : adapterClass.getMethods()) {
            AdapterOperation operation = method.getAnnotation(AdapterOperation.class);
            if (operation != null && operation.name().equals(name))
                return method;
        }
        fail("Unknown operation: " + name);
        return null;
    }

    private static void fail(String message) {
        System.err.println(message);
        System.exit(1);
    }
}
