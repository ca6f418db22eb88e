/*
 * Makes a SAX parser from the platform's default factory and runs it over the stream, with a new
 * handler for each call. Parser setup, parse and I/O errors propagate to the caller.
 */
package org.renvaren.app.lib.common.xml;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a stream through a new handler from createHandler.
 */
public abstract class BaseHandlerFactory
{
    protected abstract BaseXmlHandler createHandler();

    public void parse(InputStream stream) throws Exception
    {
        SAXParserFactory.newInstance().newSAXParser().parse(stream, createHandler());
    }
}
