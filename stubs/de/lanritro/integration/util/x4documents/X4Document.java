package de.lanritro.integration.util.x4documents;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.Charset;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * Stand-in for the integration server's API: a document passed to and from an operation.
 */
public class X4Document {

    private final String content;
    private final String encoding;
    private final String mimeType;

    X4Document(String content, String encoding, String mimeType) {
        this.content = content;
        this.encoding = encoding;
        this.mimeType = mimeType;
    }

    public String getAsString() {
        return content;
    }

    public InputStream getAsInputStream() {
        return new ByteArrayInputStream(content.getBytes(Charset.forName(encoding)));
    }

    public Document getAsDocument() throws DocumentException {
        return new SAXReader().read(new StringReader(content));
    }

    public String getEncoding() {
        return encoding;
    }
}
