/*
 * Parses an XML string into a DOM Document and finds elements by exact tag name among a node's
 * descendants. parse encodes the string as UTF-8, turns off loading of external entities and DTDs
 * where the parser allows it, and normalizes the root element. findAll fills a fresh list through
 * collectByTag, and hasElements, findFirst and forEachElement each read that list, so all of them
 * follow the same matching rules.
 */
package xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlHelper {
    public static boolean hasElements(Node parent, String tagName) {
        return findAll(parent, tagName).size() > 0;
    }

    public static Element findFirst(Node parent, String tagName) {
        List<Element> results = findAll(parent, tagName);
        // Returns null when nothing matches; otherwise returns the first element that collectByTag
        // added.
        return results.size() >= 1 ? results.get(0) : null;
    }

    public static Document parse(String xml) throws IOException, ParserConfigurationException, SAXException {
        // A null string throws NullPointerException here, before any parsing work.
        xml.getClass();
        InputSource source = new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Keep external entities and DTDs from being loaded; parsers without these features skip them
        String[] disabledFeatures = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        };
        for (String feature : disabledFeatures) {
            try {
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException ignored) {
            }
        }
        DocumentBuilder db = factory.newDocumentBuilder();
        // Malformed input surfaces here as a SAXException.
        Document doc = db.parse(source);
        // Merges adjacent text nodes and drops empty ones under the root, so each run of text
        // reads as a single node.
        doc.getDocumentElement().normalize();
        return doc;
    }

    public static List<Element> findAll(Node parent, String tagName) {
        List<Element> result = new ArrayList<>();
        collectByTag(parent, tagName, result);
        return result;
    }

    public static void forEachElement(Node parent, String tagName, XmlHelper.ElementConsumer consumer) {
        List<Element> elements = findAll(parent, tagName);
        Iterator<Element> iterator = elements.iterator();

        while(iterator.hasNext()) {
            Element element = iterator.next();
            // The consumer runs once per element, in list order; an empty result never calls it.
            consumer.accept(element);
        }

    }

    public static void collectByTag(Node node, String tagName, List<Element> result) {
        // A null node or tag name leaves result untouched, so findAll then returns an empty list.
        if (node != null && tagName != null) {
            // Nodes that are neither elements nor documents, such as text nodes, keep this empty
            // list and add nothing.
            NodeList els = new NodeList() {
                public int getLength() {
                    return 0;
                }

                public Node item(int index) {
                    return null;
                }
            };
            // For an element, getElementsByTagName searches descendants only, so the starting
            // element itself is never collected.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                els = ((Element)node).getElementsByTagName(tagName);
            }

            if (node.getNodeType() == Node.DOCUMENT_NODE) {
                els = ((Document)node).getElementsByTagName(tagName);
            }

            for(int i = 0; i < els.getLength(); ++i) {
                if (els.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element)els.item(i);
                    // Exact comparison, so a "*" wildcard returns no elements and a prefixed name
                    // must include its prefix. getElementsByTagName already holds the descendants
                    // that the recursion below reaches, so an element is added once.
                    if (element.getTagName().equals(tagName) && !result.contains(element)) {
                        result.add(element);
                    }

                    if (element.getFirstChild() != null) {
                        collectByTag(element.getFirstChild(), tagName, result);
                    }
                }
            }

        }
    }

    public interface ElementConsumer {
        void accept(Element element);
    }
}
