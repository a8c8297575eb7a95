/*
 * Checks which real files and folders, created in a temporary folder, MyFileFilter accepts.
 */
package org.dorbero.xak.composer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyFileFilterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void acceptsFilesHoldingAnExtensionAfterTheirNameStart() throws Exception {
		MyFileFilter filter = new MyFileFilter(new String[] { ".xak", ".xml" });
		assertTrue(filter.accept(tmp.newFile("a.xml")));
		// An extension is accepted anywhere after the first character of the name, not only at its
		// end; a name that starts with the extension, or a file that does not exist, is rejected,
		// and a null extension list accepts any existing file.
		assertTrue(filter.accept(tmp.newFile("a.xml.bak")));
		assertFalse(filter.accept(tmp.newFile(".xml")));
		assertFalse(filter.accept(tmp.newFile("a.txt")));
		assertFalse(filter.accept(new File(tmp.getRoot(), "missing.xml")));
		assertTrue(new MyFileFilter(null).accept(tmp.newFile("b.txt")));
	}

	@Test
	public void acceptsFoldersButSvnOnes() throws Exception {
		MyFileFilter filter = new MyFileFilter(new String[] { ".xml" });
		assertTrue(filter.accept(tmp.newFolder("src")));
		// Folders are accepted whatever the extensions are, except one named .svn.
		assertFalse(filter.accept(tmp.newFolder(".svn")));
	}
}
