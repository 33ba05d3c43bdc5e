package com.dallanex.creditcard.android;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Parses the payment server's XML replies.
 */
final class XmlDocumentBuilder {

    private XmlDocumentBuilder() {
    }

    /** Throws IllegalArgumentException when the reply is not well-formed XML. */
    static Document parse(String xml) {
        try {
            // A null reply also ends as IllegalArgumentException, because StringReader throws
            // inside the try.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            // The message holds the whole reply. The parser's error is kept as the cause.
            throw new IllegalArgumentException("reply is not XML: " + xml, e);
        }
    }
}
