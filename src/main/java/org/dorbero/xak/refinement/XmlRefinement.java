package org.dorbero.xak.refinement;

import java.io.File;

import org.apache.log4j.Logger;
import org.dorbero.util.ParserUtils;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A refinement document: a xak:refines root whose xak:extends children extend the modules of a
 * base document. The module element keeps its name and attributes; its content becomes the
 * content of the xak:extends, where each xak:super stands for the module's former content.
 */
public class XmlRefinement {

	public static final String XAK_NAMESPACE = "http://www.dorbero.org/xak";

	static Logger logger = Logger.getLogger(XmlRefinement.class);

	static {
		ParserUtils.bindPrefixToNamespaceURI("xak", XAK_NAMESPACE);
	}

	private String path;
	private Document docXak;
	private boolean verbose = false;

	/**
	 * Reads the refinement document from a file
	 * 
	 * @param path
	 *            File name of the refinement
	 */
	public XmlRefinement(String path) {
		this.path = path;
		docXak = ParserUtils.parseFile(new File(path));
	}

	/**
	 * Makes each later refine print a line for each module it extends
	 */
	public void setVerbose() {
		verbose = true;
	}

	/**
	 * Applies every xak:extends of the refinement, in document order, to the base
	 * 
	 * @param base
	 *            Base document, changed in place
	 * @return The refined document
	 */
	public Document refine(Document base) {
		if (docXak == null || base == null) {
			logger.error("Refinement " + path + " not applied: a document could not be read");
			return base;
		}
		Element root = docXak.getDocumentElement();
		if (!XAK_NAMESPACE.equals(root.getNamespaceURI()) || !"refines".equals(root.getLocalName())) {
			logger.error("Refinement " + path + " not applied: its root is not xak:refines");
			return base;
		}
		NodeList extensions = ParserUtils.selectNodes(root, "xak:extends");
		for (int i = 0; i < extensions.getLength(); i++) {
			Element extension = (Element) extensions.item(i);
			String module = extension.getAttributeNS(XAK_NAMESPACE, "module");
			Element elModule = (Element) ParserUtils.selectSingleNode(base,
					"//*[@xak:module='" + module + "']");
			if (elModule == null) {
				logger.error("Module " + module + " of " + path + " not found in the base");
				continue;
			}
			if (verbose) {
				System.out.println("Extending module: " + module);
			}
			extend(elModule, extension);
		}
		return base;
	}

	/**
	 * Replaces the content of a module with the content of an extension, each xak:super standing
	 * for the former content
	 */
	private void extend(Element elModule, Element extension) {
		Document base = elModule.getOwnerDocument();
		DocumentFragment superContent = base.createDocumentFragment();
		while (elModule.getFirstChild() != null) {
			superContent.appendChild(elModule.getFirstChild());
		}
		NodeList children = extension.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			elModule.appendChild(base.importNode(children.item(i), true));
		}
		NodeList supers = elModule.getElementsByTagNameNS(XAK_NAMESPACE, "super");
		Node[] superNodes = new Node[supers.getLength()];
		for (int i = 0; i < superNodes.length; i++) {
			superNodes[i] = supers.item(i);
		}
		for (Node superNode : superNodes) {
			ParserUtils.replaceNode(superContent.cloneNode(true), superNode);
		}
	}

	/**
	 * Writes a document to a file
	 * 
	 * @param path
	 *            Output file name
	 * @param doc
	 *            Document to be written
	 */
	public void saveToDocument(String path, Document doc) {
		ParserUtils.serialize(doc, path);
	}
}
