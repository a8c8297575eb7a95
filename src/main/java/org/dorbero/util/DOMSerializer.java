package org.dorbero.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes a DOM document to a file as UTF-8 XML, namespaces included, through the transformer
 * factory that ParserUtils shares.
 */
public class DOMSerializer {

	/**
	 * Serializes a document into an output file
	 * 
	 * @param doc
	 *            Document to be serialized
	 * @param filename
	 *            Output file name; its folder must exist
	 */
	public void serialize(Document doc, String filename) throws IOException,
			TransformerException {
		Transformer transformer = ParserUtils.transFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		OutputStream out = new FileOutputStream(filename);
		try {
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} finally {
			out.close();
		}
	}
}
