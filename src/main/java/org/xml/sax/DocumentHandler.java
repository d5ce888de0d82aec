/*
 * Declares the callbacks a parser invokes as it reads a document, from start to end.
 */
package org.xml.sax;

public interface DocumentHandler {
   public void setDocumentLocator (Locator locator);
   public void startDocument ()
      throws SAXException;
   public void endDocument ()
      throws SAXException;
   public void endElement (String name)
      throws SAXException;
   /**
    * Text arrives as a slice of ch: length characters from index start.
    */
   public void characters (char ch[], int start, int length)
      throws SAXException;
   public void ignorableWhitespace (char ch[], int start, int length)
      throws SAXException;
   public void processingInstruction (String target, String data)
      throws SAXException;
}
