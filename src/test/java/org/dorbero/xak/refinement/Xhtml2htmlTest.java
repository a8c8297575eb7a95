/*
 * Runs Xhtml2html over a temporary folder that holds one XHTML file and one text file, then checks
 * what lies beside each of them.
 */
package org.dorbero.xak.refinement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Xhtml2htmlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void turnsEachXhtmlFileIntoHtmlBesideIt() throws Exception {
		File dir = tmp.getRoot();
		write(new File(dir, "a.xhtml"), "<?xml version='1.0' encoding='UTF-8'?><html xmlns='http://www.w3.org/1999/xhtml'>"
				+ "<body><!--c--><p class='x'>one<br/>two</p></body></html>");
		write(new File(dir, "notes.txt"), "notes");

		new Xhtml2html().xhtml2html(dir.getPath());

		// The expected HTML drops the XML declaration and the XHTML namespace, keeps the comment
		// and the attribute, and writes br with no closing slash; the output is trimmed because
		// whitespace around it is not fixed.
		assertEquals("<html><body><!--c--><p class=\"x\">one<br>two</p></body></html>",
				read(new File(dir, "a.html")).trim());
		// A file that is not XHTML is left as it was and gets no HTML file beside it.
		assertEquals("notes", read(new File(dir, "notes.txt")));
		assertFalse(new File(dir, "notes.html").exists());
	}

	static void write(File file, String content) throws Exception {
		Files.write(file.toPath(), content.getBytes("UTF-8"));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
