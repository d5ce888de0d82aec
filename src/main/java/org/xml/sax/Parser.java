/*
 * Declares a parser that reads a document from an InputSource or a system identifier, using the
 * supplied resolver, DTD and error handlers.
 */
package org.xml.sax;

import java.io.IOException;
import java.util.Locale;

public interface Parser {

    public void setLocale (Locale locale)
	throws SAXException;

    public void setEntityResolver (EntityResolver resolver);
    public void setDTDHandler (DTDHandler handler);
    public void setErrorHandler (ErrorHandler handler);

    public void parse (InputSource source)
	throws SAXException, IOException;
    public void parse (String systemId)
	throws SAXException, IOException;

}
