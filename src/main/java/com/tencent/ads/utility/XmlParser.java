/*
 * Wraps javax XPath so that callers get empty lists or null instead of exceptions. Every query
 * goes through eval. eval strips "[*]" from the path and picks the context node: a Document is
 * used as is, and any other node is deep-copied into a fresh document of its own. It then
 * evaluates the path to a node set, which getNodeList, getNodeTextValue and getNodeTextValueList
 * adapt.
 */
package com.tencent.ads.utility;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

/**
 * XPath reads over the ad XML. On a Document the path is absolute ("/root/..."); on a node the
 * path starts with that node's own name ("fi/sl" on an fi node), as if the node were a document.
 */
public class XmlParser {

    /**
     * Copying a non-document node into a new document makes it the root, so a path that starts
     * with its name resolves. Nodes found this way belong to the copy, not to the original tree.
     */
    private static Object context(Node node) throws Exception {
        if (node instanceof Document) return node;
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.importNode(node, true));
        return doc;
    }

    private static NodeList eval(Node node, String path) {
        if (node == null || path == null) return null;
        try {
            XPath xp = XPathFactory.newInstance().newXPath();
            // Every "[*]" is removed first, so "root/ad[*]/url" becomes "root/ad/url". Failures
            // are logged at debug level and return null.
            return (NodeList) xp.evaluate(path.replace("[*]", ""), context(node), XPathConstants.NODESET);
        } catch (Exception e) {
            SLog.d("XmlParser", "xpath " + path + " failed: " + e);
            return null;
        }
    }

    public static ArrayList<Node> getNodeList(Node node, String path) {
        ArrayList<Node> out = new ArrayList<Node>();
        NodeList nl = eval(node, path);
        if (nl != null) {
            for (int i = 0; i < nl.getLength(); i++) out.add(nl.item(i));
        }
        return out;
    }

    /** Text of the first node on the path, trimmed; null when there is none. */
    public static String getNodeTextValue(Node node, String path) {
        NodeList nl = eval(node, path);
        if (nl == null || nl.getLength() == 0) return null;
        // getTextContent joins all descendant text, so a node with children yields their combined
        // text.
        String t = nl.item(0).getTextContent();
        return t == null ? null : t.trim();
    }

    public static ArrayList<String> getNodeTextValueList(Node node, String path) {
        ArrayList<String> out = new ArrayList<String>();
        for (Node n : getNodeList(node, path)) {
            String t = n.getTextContent();
            // Null text is skipped, and each value is trimmed.
            if (t != null) out.add(t.trim());
        }
        return out;
    }
}
