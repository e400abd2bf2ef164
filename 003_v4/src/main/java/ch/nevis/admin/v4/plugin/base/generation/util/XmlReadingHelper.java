package ch.nevis.admin.v4.plugin.base.generation.util;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Creates XML readers which resolve no external entities and load no external DTD.
 */
public class XmlReadingHelper {

    private XmlReadingHelper() {
        //don't instantiate
    }

    /**
     * The reader is not namespace aware, so prefixed element names such as log4j:configuration are reported as
     * they are written. A DOCTYPE line is accepted, the DTD it names is not loaded.
     *
     * @return a new reader
     */
    public static XMLReader getSecureXmlReader() throws ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(false);
        factory.setXIncludeAware(false);
        factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory.newSAXParser().getXMLReader();
    }
}
