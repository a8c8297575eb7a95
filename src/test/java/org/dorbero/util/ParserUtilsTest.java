/*
 * Checks four behaviours of ParserUtils: the XPath namespace binding it shares, a
 * serialize-then-parse round trip, serializing into a folder that does not exist, and how a
 * document's schema URI is found. Each test builds its documents from strings or temporary files.
 * Trees are compared through their nodeToString text, never by node identity.
 */
package org.dorbero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ParserUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void xpathSeesAPrefixBoundBefore() {
		// The document binds urn:x to prefix n while the XPath uses x, so the expected count of 2
		// shows that matching goes by namespace URI and not by prefix text; the unprefixed item is
		// in no namespace and is not counted.
		Document doc = ParserUtils.parseString("<r xmlns:n='urn:x'><n:item/><item/><n:item/></r>");
		ParserUtils.bindPrefixToNamespaceURI("x", "urn:x");
		assertEquals(2, ParserUtils.selectNodes(doc, "//x:item").getLength());
	}

	@Test
	public void serializedDocumentParsesBackToTheSameTree() throws Exception {
		// The attribute value holds an escaped less-than sign and quotes, and the text holds
		// non-ASCII characters and an escaped ampersand, so the round trip exercises both escaping
		// and UTF-8 encoding.
		Document doc = ParserUtils.parseString(
				"<a:r xmlns:a='urn:a' xmlns:b='urn:b'><b:s b:at='1 &lt; &quot;2&quot;'>\u00f1 &amp; \u20ac</b:s></a:r>");
		File file = tmp.newFile("out.xml");
		ParserUtils.serialize(doc, file.getPath());
		assertEquals(ParserUtils.nodeToString(doc), ParserUtils.nodeToString(ParserUtils.parseFile(file)));
		// This second assertion checks that the nodeToString text itself parses back to the same
		// tree.
		assertEquals(ParserUtils.nodeToString(doc),
				ParserUtils.nodeToString(ParserUtils.parseString(ParserUtils.nodeToString(doc))));

		// The folder no/such does not exist, so serialize is expected to return without throwing
		// and without creating the file.
		File missing = new File(tmp.getRoot(), "no/such/out.xml");
		ParserUtils.serialize(doc, missing.getPath());
		assertFalse(missing.exists());
	}

	@Test
	public void xsdUriIsResolvedAgainstTheDocumentOrTakenFromItsNamespacePair() throws Exception {
		File dir = tmp.newFolder("docs");
		File noNs = new File(dir, "a.xml");
		write(noNs, "<r xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' "
				+ "xsi:noNamespaceSchemaLocation='schema/a.xsd'/>");
		// A relative noNamespaceSchemaLocation is resolved against the folder of the parsed file,
		// here dir/schema/a.xsd.
		assertEquals(new File(dir, "schema/a.xsd").getAbsolutePath(),
				ParserUtils.getXSDuri(ParserUtils.parseFile(noNs)));

		File withNs = new File(dir, "b.xml");
		write(withNs, "<r xmlns='urn:y' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' "
				+ "xsi:schemaLocation='urn:x http://h/x.xsd urn:y http://h/y.xsd'/>");
		// schemaLocation lists namespace and location pairs; the root is in urn:y, so the second
		// pair's location is chosen, not the first.
		assertEquals("http://h/y.xsd", ParserUtils.getXSDuri(ParserUtils.parseFile(withNs)));
	}

	@Test
	public void xsdUriWithoutDocumentUriOrSchemaLocation() {
		String xsi = " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'";
		// A document parsed from a string has no URI of its own, so the relative location is
		// resolved against the working directory.
		assertEquals(new File("schema/a.xsd").getAbsolutePath(), ParserUtils.getXSDuri(
				ParserUtils.parseString("<r" + xsi + " xsi:noNamespaceSchemaLocation='schema/a.xsd'/>")));
		// With no schema attribute, or with a namespace that has no schemaLocation pair, an empty
		// string is expected.
		assertEquals("", ParserUtils.getXSDuri(ParserUtils.parseString("<r" + xsi + "/>")));
		assertEquals("", ParserUtils.getXSDuri(ParserUtils.parseString("<r xmlns='urn:y'" + xsi + "/>")));
	}

	static void write(File file, String content) throws Exception {
		java.nio.file.Files.write(file.toPath(), content.getBytes("UTF-8"));
	}
}
