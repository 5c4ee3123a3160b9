/*
 * Any IOException or parser-configuration failure is rethrown wrapped in a SAXException, while SAX
 * errors from the JDK parser pass through unchanged.
 */
package com.tallavik.stubs;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Host stand-in for the platform's native XML parser: android.util.Xml.parse(String, ContentHandler)
 * runs on Expat, which has no native library on the JVM host; this Robolectric shadow (registered
 * in robolectric.properties) feeds the same SAX events from the JDK's namespace-aware parser, so
 * the account library's COP responses parse as on a device.
 */
@Implements(Xml.class)
public class ShadowXml {

    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(contentHandler);
            reader.parse(new InputSource(new StringReader(xml)));
        } catch (IOException | ParserConfigurationException e) {
            throw new SAXException(e);
        }
    }
}
