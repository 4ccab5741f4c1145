package mobilehome.backup;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler {

    //=========================================================//
    // Member fields
    //=========================================================//
    private boolean in_versiontag = false;
    private XMLDataSet myParsedExampleDataSet = new XMLDataSet();


    //=========================================================//
    // Gives us the data from parsing the xml file.           //
    //=========================================================//
    public XMLDataSet getParsedData() {
        return this.myParsedExampleDataSet;
    }

    @Override
    public void startDocument() throws SAXException {
        // Replaced at each document start, so reusing this handler for a second parse never
        // returns values from the earlier one.
        this.myParsedExampleDataSet = new XMLDataSet();
    }

    @Override
    public void endDocument() throws SAXException {
        // Nothing to do
    }

    /**
     * Gets called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">
     */
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        // Matches on localName, which SAX fills because getParsedXML makes the parser namespace-aware.
        if (localName.equals("versionCode")) {
            this.in_versiontag = true;
        }
    }

    /**
     * Gets called on closing tags like:
     * </tag>
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if (localName.equals("versionCode")) {
            this.in_versiontag = false;
        }
    }

    /**
     * Gets called on the following structure:
     * <tag>characters</tag>
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // Only text inside versionCode reaches the data set; all other character data is ignored.
        if (this.in_versiontag) {
            this.myParsedExampleDataSet.setExtractedBody(new String(ch, start, length));
        }
    }
}
