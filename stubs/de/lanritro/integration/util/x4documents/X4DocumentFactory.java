package de.lanritro.integration.util.x4documents;

import org.dom4j.Document;

/**
 * Stand-in for the integration server's API: creates documents.
 */
public final class X4DocumentFactory {

    private static final String UTF_8 = "UTF-8";
    private static final String MIME_TYPE_XML = "text/xml";

    private X4DocumentFactory() {
    }

    public static X4Document createX4Document(String content, String encoding, String mimeType) {
        return new X4Document(content, encoding, mimeType);
    }

    public static X4Document createX4Document(Document document) {
        return new X4Document(document.asXML(), UTF_8, MIME_TYPE_XML);
    }
}
