package org.dorbero.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Namespace context of the XPath processor in ParserUtils: holds the prefixes bound through
 * bindPrefixToNamespaceURI, seen by every XPath evaluated after the binding.
 */
public class NamespaceContextImpl implements NamespaceContext {

	private Map<String, String> prefixToURI = new HashMap<String, String>();

	/**
	 * Binds a prefix to a namespace URI, replacing any earlier binding of that prefix
	 * 
	 * @param prefix
	 *            Namespace prefix
	 * @param namespaceURI
	 *            Namespace URI bound to the prefix
	 */
	public void bindPrefixToNamespaceURI(String prefix, String namespaceURI) {
		prefixToURI.put(prefix, namespaceURI);
	}

	public String getNamespaceURI(String prefix) {
		String uri = prefixToURI.get(prefix);
		return uri == null ? XMLConstants.NULL_NS_URI : uri;
	}

	public String getPrefix(String namespaceURI) {
		Iterator<String> prefixes = getPrefixes(namespaceURI);
		return prefixes.hasNext() ? prefixes.next() : null;
	}

	public Iterator<String> getPrefixes(String namespaceURI) {
		List<String> prefixes = new ArrayList<String>();
		for (Map.Entry<String, String> binding : prefixToURI.entrySet()) {
			if (binding.getValue().equals(namespaceURI)) {
				prefixes.add(binding.getKey());
			}
		}
		return prefixes.iterator();
	}
}
