package org.dorbero.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static XML helpers. All methods share the one XPath processor, namespace context and factories
 * held in the static fields below, so a setting changed here affects every caller.
 */
public class ParserUtils {
	
    /**
     * Both flags are read on each getDocumentBuilder call, so a change applies only to builders
     * created afterwards. Namespace awareness must stay on for getNamespaceURI and getAttributeNS
     * in getXSDuri to see namespaces.
     */
    public static boolean validateDoc = false;
    public static boolean namespaceAware = true;

	static Logger logger = Logger.getLogger(ParserUtils.class);

	// Variable for selecting XPATH expresions
	static XPath _xpathProc = null;
	static NamespaceContextImpl _namespaceContext = new NamespaceContextImpl();

	// Support variables
	static DocumentBuilderFactory factory;
	static TransformerFactory transFactory;
	static DOMSerializer _domSerializer;

	static {
		XPathFactory xpf = XPathFactory.newInstance();
		_xpathProc = xpf.newXPath();
		// The same context object stays attached, so prefixes bound later through
		// bindPrefixToNamespaceURI apply to every XPath evaluated after the binding.
		_xpathProc.setNamespaceContext(_namespaceContext);

		// Transformer Factory
		transFactory = TransformerFactory.newInstance();

		// Document builder Factory
		factory = DocumentBuilderFactory.newInstance();
		// Stops the parser from loading external entities and external DTDs. If one feature is
		// rejected, the ones after it are not set, and the factory is still used with only the
		// earlier settings.
		try {
			factory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			factory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			factory.setFeature(
					"http://apache.org/xml/features/nonvalidating/load-external-dtd",
					false);
		} catch (ParserConfigurationException pce) {
			logger.error("Error configuring document builder factory", pce);
		}
		factory.setXIncludeAware(false);

		// Document Serializer
		_domSerializer = new DOMSerializer();
	}

	/**
	 * Binds a prefix to a namespace URI for use in XPath expressions
	 * 
	 * @param prefix
	 *            Namespace prefix
	 * @param namespaceURI
	 *            Namespace URI bound to the prefix
	 */
	public static void bindPrefixToNamespaceURI(String prefix,
			String namespaceURI) {
		_namespaceContext.bindPrefixToNamespaceURI(prefix, namespaceURI);
	}

	/**
	 * Evaluates the XPath expression on the node and returns a list
	 * of nodes
	 * 
	 * @param node
	 *            Node where the XPath expression is to be executed
	 * @param sXPathExp
	 *            XPath expression
	 * @return NodeList containing the result nodes of executing the XPath
	 *         expression
	 */
	public static NodeList selectNodes(Node node, String sXPathExp) {
		// An invalid expression is only logged and yields null rather than an empty list, so
		// callers must check for null.
		NodeList nodes = null;
		try {
			nodes = (NodeList) _xpathProc.evaluate(sXPathExp, node,
					XPathConstants.NODESET);
		} catch (XPathExpressionException ex) {
			logger.error("Error executing a selectNodes", ex);
		}
		return nodes;
	}

	/**
	 * Evaluates the XPath expression on the node and returns the
	 * first node matching the XPath expression
	 * 
	 * @param node
	 *            Node where the XPath expression is to be executed
	 * @param sXPathExp
	 *            XPath expression
	 * @return The node resulting of executing the XPath
	 */
	public static Node selectSingleNode(Node node, String sXPathExp) {
		// Null means either no match or an invalid expression; the two cases are not told apart.
		Node resultNode = null;
		try {
			resultNode = (Node) _xpathProc.evaluate(sXPathExp, node,
					XPathConstants.NODE);
		} catch (XPathExpressionException ex) {
			logger.error("Error executing a selectNodes", ex);
		}
		return resultNode;
	}

	/**
	 * Creates a new DocumentBuilder
	 * 
	 * @return The new document builder
	 */
	public static DocumentBuilder getDocumentBuilder() {
		// Stays null when the factory cannot build a parser with the current flags.
		DocumentBuilder builder = null;
		factory.setValidating(validateDoc);
		factory.setNamespaceAware(namespaceAware);
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			logger.error("Error creating document builder", pce);
		}
		return builder;
	}

	/**
	 * Creates a new empty XML Document
	 * 
	 * @return The new document
	 */
	public static Document createDocument() {
		DocumentBuilder builder = getDocumentBuilder();
		return builder.newDocument();
	}

	/**
	 * Creates a new XML Document with a root element
	 * 
	 * @return The new document
	 */
	public static Document createDocument(String root) {
		Document aux = ParserUtils.createDocument();
		Element el = aux.createElement(root);
		aux.appendChild(el);
		return aux;
	}

	/**
	 * Parses an XML file and creates a new XML Document
	 * 
	 * @param file
	 *            Input file
	 * @return The new document
	 */
	public static Document parseFile(File file) {
		DocumentBuilder builder = getDocumentBuilder();
		Document doc = null;
		// Parse and read errors are only logged; the caller gets null.
		try {
			doc = builder.parse(file);
		} catch (SAXException se) {
			logger.error("Error parsing file: " + file.toString(), se);
		} catch (IOException ioe) {
			logger.error("Error parsing - reading file: " + file.toString(),
					ioe);
		}
		return doc;
	}

	/**
	 * Parses an XML file and creates a new XML Document
	 * 
	 * @param fileStr
	 *            Input file path and name
	 * @return The new document
	 */
	public static Document parseFile(String fileStr) {
		DocumentBuilder builder = getDocumentBuilder();
		Document doc = null;
		try {
			// DocumentBuilder takes this string as a URI, unlike the File overload.
			doc = builder.parse(fileStr);
		} catch (SAXException se) {
			logger.error("Error parsing file: " + fileStr, se);
		} catch (IOException ioe) {
			logger.error("Error parsing - reading file: " + fileStr, ioe);
		}
		return doc;
	}

	/**
	 * Parses an XML inputStream and creates a new XML Document
	 * 
	 * @param insxml
	 *            Input stream with the XML content
	 * @return The new document
	 */
	public static Document parseInputStream(InputStream insxml) {
		DocumentBuilder builder = getDocumentBuilder();
		Document doc = null;
		try {
			doc = builder.parse(insxml);
		} catch (SAXException se) {
			logger.error("Error parsing inputStream: " + insxml, se);
		} catch (IOException ioe) {
			logger.error("Error parsing - reading inputStream: " + insxml,
					ioe);
		}
		return doc;
	}

	/**
	 * Parses an String and creates a new XML Document
	 * 
	 * @param xmlStr
	 *            XML document String to be parsed
	 * @return The new document
	 */
	public static Document parseString(String xmlStr) {
		DocumentBuilder builder = getDocumentBuilder();
		InputSource source = new InputSource(new StringReader(xmlStr));
		Document doc = null;
		try {
			doc = builder.parse(source);
		} catch (SAXException se) {
			logger.error("Error parsing String:\n " + xmlStr, se);
		} catch (IOException ioe) {
			logger.error("Error parsing - reading String:\n " + xmlStr, ioe);
		}
		return doc;
	}

	/**
	 * Serializes a document into an output file
	 * 
	 * @param doc
	 *            Document to be serialized
	 * @param filename
	 *            Output file name
	 */
	public static void serialize(Document doc, String filename) {
		try {
			// Every exception is caught and logged with its cause; callers are not told whether the
			// file was written.
			_domSerializer.serialize(doc, filename);
		} catch (Exception ex) {
			logger.error("Error serializing --- File " + filename, ex);
		}
	}

	/**
	 * Returns the XSD file linked to a document
	 * 
	 * @param doc
	 *            Document with XSD linking
	 * @return String with the XSD URI
	 */
	public static String getXSDuri(Document doc) {
		String sXsdUri = null;

		// if the root element has no namespace:
		// looks for the xsi:noNamespaceSchemaLocation="<URI>" attribute
		// otherwise:
		// looks for the "<namespace> <URI>" pair in xsi:schemaLocation
		Element docElement = doc.getDocumentElement();
		String namespace = docElement.getNamespaceURI();
		if (namespace == null || namespace.length() == 0) {
			sXsdUri = docElement.getAttributeNS(
					"http://www.w3.org/2001/XMLSchema-instance",
					"noNamespaceSchemaLocation");
		} else {
			String sListNS = docElement.getAttributeNS(
					"http://www.w3.org/2001/XMLSchema-instance",
					"schemaLocation");
			sXsdUri = getXSDuri(sListNS, namespace);
		}

		// if relative --> make it absolute
		try {
			// An empty value (no schema location) and any value starting with http, https included,
			// are kept as is; other relative paths are resolved against the document's directory,
			// which needs a file: document URI, or against the working directory when the document
			// has no URI (parsed from a string or stream).
			// Example: file:/data/a.xml with schema/a.xsd gives /data/schema/a.xsd.
			if (sXsdUri.length() > 0 && !sXsdUri.startsWith("http")) {
				File fileXsd = new File(sXsdUri);
				if (!fileXsd.isAbsolute()) {
					if (doc.getDocumentURI() != null) {
						URI uriDoc = new URI(doc.getDocumentURI());
						fileXsd = new File(new File(uriDoc).getParent(), sXsdUri);
					}
					sXsdUri = fileXsd.getAbsolutePath();
				}
			}
		} catch (URISyntaxException e) {
			logger.error("creating a URI", e);
		}
		return sXsdUri;
	}

	/**
	 * From a Sequence of namespace-XSDURI pairs, extracts the URI associated
	 * with a namespace
	 * 
	 * @param sListNS
	 *            Sequence of namespaces URI
	 * @param namespace
	 *            Namespace to be searched
	 * @return XSD URI associated with the namespace
	 */
	private static String getXSDuri(String sListNS, String namespace) {
		String nsUri = null;
		// Example: sListNS "urn:x a.xsd urn:y b.xsd" and namespace "urn:y": indexOf gives 12,
		// adding 5 + 1 skips the name and one space, so iBegin is 18 and, with no later space, the
		// result is "b.xsd". Expects exactly one space after the namespace and uses its first
		// textual occurrence. A namespace not in the list gives "".
		int iBegin = sListNS.indexOf(namespace);
		if (iBegin == -1)
			return "";
		iBegin += namespace.length() + 1;
		int iEnd = sListNS.indexOf(" ", iBegin);
		if (iEnd != -1) {
			nsUri = sListNS.substring(iBegin, iEnd);
		} else {
			nsUri = sListNS.substring(iBegin);
		}
		return nsUri;
	}

	/**
	 * Removes the schemaLocation attribute from an XML document
	 * 
	 * @param doc
	 *            Input document
	 */
	public static void removeSchemaLocations(Document doc) {
		Element docElement = doc.getDocumentElement();
		String namespace = docElement.getNamespaceURI();
		// Removes only the attribute getXSDuri would read for this root, using the same namespace
		// test.
		if (namespace == null || namespace.length() == 0) {
			docElement.removeAttributeNS(
					"http://www.w3.org/2001/XMLSchema-instance",
					"noNamespaceSchemaLocation");
		} else {
			docElement.removeAttributeNS(
					"http://www.w3.org/2001/XMLSchema-instance",
					"schemaLocation");
		}
	}

	/**
	 * Replaces a node with a new one. The new nodes must be imported in the XML
	 * document
	 * 
	 * @param newNode
	 *            The new node
	 * @param oldNode
	 *            Node to be replaced
	 * @return The node replaced
	 */
	public static Node replaceNode(Node newNode, Node oldNode) {
		// oldNode must have a parent, and newNode must already belong to the same document
		// (imported or adopted), or the DOM throws. Returns oldNode.
		Node nParent = oldNode.getParentNode();
		return nParent.replaceChild(newNode, oldNode);
	}

	/**
	 * Creates a copy of the attributes of a source element in a target element
	 * 
	 * @param elSource
	 *            Source element
	 * @param elTarget
	 *            Target element
	 */
	public static void copyAttributes(Element elSource, Element elTarget) {
		NamedNodeMap attributes = elSource.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node att = attributes.item(i);
			// Clones belong to the source's document, so the target must be in that same document;
			// a same-named attribute on the target is replaced.
			att = att.cloneNode(true);
			elTarget.setAttributeNode((Attr) att);
		}
	}

	public static String nodeToString(Node node) {
		return nodeToString(node, false);
	}

	// Auxiliary function to serialize a Node
	public static String nodeToString(Node node, boolean indent) {
		if (node == null)
			return "";
		StringBuffer result = new StringBuffer();
		int type = node.getNodeType();
		// Node types not listed here, such as entity references and doctypes, produce an empty
		// string.
		switch (type) {
		// print the document element
		case Node.DOCUMENT_NODE:
			// Only the document element is printed; comments and processing instructions outside
			// it, and the indent flag, are dropped.
			result.append(nodeToString(((Document) node).getDocumentElement()));
			break;

		// print element with attributes
		case Node.ELEMENT_NODE:
			Element e = (Element) node;
			if (indent)
				result.append("\n");
			result.append("<");
			result.append(e.getNodeName());
			NamedNodeMap attrs = node.getAttributes();
			// Attribute values and text are escaped, so the result parses back to the same tree.
			for (int i = 0; i < attrs.getLength(); i++) {
				result.append(" ");
				result.append(attrs.item(i).getNodeName());
				result.append("=\"");
				result.append(escape(attrs.item(i).getNodeValue()));
				result.append("\"");
			}
			NodeList children = node.getChildNodes();
			if (children != null && children.getLength() != 0) {
				result.append(">");
				for (int i = 0; i < children.getLength(); i++) {
					// Children are always printed without indentation, so indent only adds this
					// element's own newlines.
					result.append(ParserUtils.nodeToString(children.item(i)));
				}
				result.append("</");
				result.append(e.getNodeName());
				result.append(">");
			} else
				result.append("/>");
			if (indent)
				result.append("\n");
			break;

		// print cdata sections
		case Node.CDATA_SECTION_NODE:
			result.append("<![CDATA[");
			result.append(node.getNodeValue());
			result.append("]]>");
			break;

		// print text
		case Node.TEXT_NODE:
			result.append(escape(node.getNodeValue()));
			break;

		// print processing instruction
		case Node.PROCESSING_INSTRUCTION_NODE:
			result.append("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>");
			break;

		case Node.COMMENT_NODE:
			result.append("<!--");
			result.append(node.getNodeValue());
			result.append("-->");
			break;

		}
		return result.toString();
	}

	// Escapes the characters that would end or break markup in text and attribute values
	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	public static String nodeToString(NodeList nodes) {
		// nodes must not be null; selectNodes returns null on an invalid expression.
		if (nodes.getLength() == 0)
			return "";

		StringBuffer result = new StringBuffer();
		for (int i = 0; i < nodes.getLength(); i++)
			result.append(ParserUtils.nodeToString(nodes.item(i)));
		return result.toString();
	}

	public static String nodeToString(NodeList nodes, boolean indent) {
		if (nodes.getLength() == 0)
			return "";

		StringBuffer result = new StringBuffer();
		for (int i = 0; i < nodes.getLength(); i++)
			result.append(nodeToString(nodes.item(i), indent));
		return result.toString();
	}

	/**
	 * Gets a new XSLT transformer
     * @param  stylesheet
     *            Document for the XSLT
	 * @return The new transformer
     * @throws javax.xml.transform.TransformerConfigurationException
	 */
	public static Transformer getTransformer(Document stylesheet)
			throws TransformerConfigurationException {
		DOMSource source = new DOMSource(stylesheet);
		return transFactory.newTransformer(source);
	}

	/**
	 * Gets a new XSLT transformer
	 * 
	 * @param strXSLT
	 *            String for the XSLT
     * @throws javax.xml.transform.TransformerConfigurationException
	 * @return The new transformer
	 */
	public static Transformer getTransformer(String strXSLT)
			throws TransformerConfigurationException {
		StreamSource source = new StreamSource(new StringReader(strXSLT));
		return transFactory.newTransformer(source);
	}

	/**
	 * Gets a new XSLT transformer
	 * 
	 * @param streamSource
	 *            Stream for the XSLT
     * @throws javax.xml.transform.TransformerConfigurationException
     * @return The new transformer
	 */
	public static Transformer getTransformer(StreamSource streamSource)
			throws TransformerConfigurationException {
		return transFactory.newTransformer(streamSource);
	}

	/**
	 * Gets a new XSLT transformer
	 * 
	 * @param stylesheet
	 *            File for the XSLT
     * @throws javax.xml.transform.TransformerConfigurationException
     * @throws java.io.IOException
	 * @return The new transformer
	 */
	public static Transformer getTransformer(File stylesheet)
			throws TransformerConfigurationException, IOException {
		try (FileInputStream in = new FileInputStream(stylesheet)) {
			return transFactory.newTransformer(new StreamSource(in));
		}
	}

	/**
	 * Gets a new XSLT processor
	 * 
	 * @param stylesheet
	 *            Document for the XSLT
     * @throws javax.xml.transform.TransformerConfigurationException
	 * @return The new xslTemplates
     */
	public static Templates getTemplates(Document stylesheet)
			throws TransformerConfigurationException {
		// A Templates object compiles the stylesheet once and can hand out many Transformers,
		// while getTransformer compiles on every call.
		DOMSource source = new DOMSource(stylesheet);
		return transFactory.newTemplates(source);
	}

	/**
	 * Gets a new XSLT processor
	 * 
	 * @param stylesheet
	 *            File for the XSLT
     * @throws javax.xml.transform.TransformerConfigurationException
     * @throws java.io.IOException
	 * @return The new xslTemplates
	 */
	public static Templates getTemplates(File stylesheet)
			throws TransformerConfigurationException, IOException {
		try (FileInputStream in = new FileInputStream(stylesheet)) {
			return transFactory.newTemplates(new StreamSource(in));
		}
	}

	/**
	 * Gets a new XSLT processor
	 * 
	 * @param stylesheet
	 *            String for the XSLT
     * @throws javax.xml.transform.TransformerConfigurationException
	 * @return The new xslTemplates
	 */
	public static Templates getTemplates(String stylesheet)
			throws TransformerConfigurationException {
		StreamSource source = new StreamSource(new StringReader(stylesheet));
		return transFactory.newTemplates(source);
	}

}
