package com.belvario.remotecontrolfordishtv.remote;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One element of an XML document: its tag, its own text (trimmed), its attributes and its child
 * elements in document order.
 */
public class XMLNode {

    public final String tag;
    public final String text;
    public final XMLNodes nodes;
    private final Map<String, String> attributes = new HashMap<>();

    private XMLNode(Element element) {
        tag = element.getTagName();
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        StringBuilder ownText = new StringBuilder();
        XMLNodes.Builder children = XMLNodes.builder();
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                children.addNode(new XMLNode((Element) child));
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                ownText.append(child.getNodeValue());
            }
        }
        text = ownText.toString().trim();
        nodes = children.build();
    }

    /**
     * Parses a whole document and returns its root element. A stream that is not well-formed XML
     * throws IllegalArgumentException.
     */
    public static XMLNode parse(InputStream stream) {
        try {
            return new XMLNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(stream).getDocumentElement());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot parse XML", e);
        }
    }

    /**
     * Depth-first search below this node for the first element with the tag, or null.
     */
    public XMLNode nodeWithTag(String tag) {
        for (XMLNode node : nodes) {
            if (node.tag.equals(tag)) return node;
            XMLNode found = node.nodeWithTag(tag);
            if (found != null) return found;
        }
        return null;
    }

    public String attributeValue(String name) {
        return attributes.get(name);
    }

    public String attributeValue(String name, String defaultValue) {
        String value = attributes.get(name);
        return value != null ? value : defaultValue;
    }

    public int attributeInteger(String name) {
        return Integer.parseInt(attributeValue(name).trim());
    }
}
