/* Stand-in for the host utilities' DOM helpers. */
package ch.e2e.dom;

import javax.xml.xpath.XPath;

import net.sf.saxon.xpath.XPathEvaluator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XPath and element text helpers.
 */
public final class DomUtilities {
    private DomUtilities() {
    }

    /**
     * @return A Saxon XPath 2.0 evaluator for DOM documents.
     */
    public static XPath newXPath() {
        return new XPathEvaluator();
    }

    /**
     * Returns the text of the first child element of that name, or the default if there is none.
     */
    public static String getTextValue(Element element, String name, String defaultValue) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getLocalName() == null ? child.getNodeName() : child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return defaultValue;
    }
}
