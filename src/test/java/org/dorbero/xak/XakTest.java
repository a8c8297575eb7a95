/*
 * Drives Xak.executeCommand end to end through temporary files and checks both the composed output
 * and the log. An appender on the log4j root logger is attached before each test and removed after
 * it, so the log text gathered in one test is not carried into the next one's assertions. compose
 * builds the -c ... -o argument array, runs the command and returns the output as nodeToString
 * text, or null when no output file was written.
 */
package org.dorbero.xak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.dorbero.util.ParserUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XakTest {

	static final String NS = "xmlns:xak='http://www.dorbero.org/xak'";
	/**
	 * The base holds one module, items, whose content is a single item a.
	 */
	static final String BASE = "<doc " + NS + "><list xak:module='items'><item>a</item></list></doc>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Collects every log line in SimpleLayout form so that tests can search it for messages.
	 */
	StringWriter log = new StringWriter();
	WriterAppender appender = new WriterAppender(new SimpleLayout(), log);

	@Before
	public void captureLog() {
		Logger.getRootLogger().addAppender(appender);
	}

	@After
	public void releaseLog() {
		Logger.getRootLogger().removeAppender(appender);
	}

	String file(String name, String content) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file.getPath();
	}

	static String refines(String extensions) {
		return "<xak:refines " + NS + ">" + extensions + "</xak:refines>";
	}

	String compose(String... inputs) {
		// The output name carries the input count, so two calls in one test with different counts
		// never read each other's output.
		String out = new File(tmp.getRoot(), "out" + inputs.length + ".xml").getPath();
		// Room for the inputs plus -c, -o and the output name.
		String[] args = new String[inputs.length + 3];
		args[0] = "-c";
		System.arraycopy(inputs, 0, args, 1, inputs.length);
		args[args.length - 2] = "-o";
		args[args.length - 1] = out;
		new Xak().executeCommand(args);
		File fOut = new File(out);
		return fOut.exists() ? ParserUtils.nodeToString(ParserUtils.parseFile(fOut)) : null;
	}

	@Test
	public void appliesRefinementsInTurnAndTheProductIsABaseAgain() throws Exception {
		// f1 puts item z before the former content and item b after it, and adds a new module,
		// sub. f2 extends sub, which exists only in the product of f1, which shows that
		// refinements are applied in turn.
		String f1 = file("f1.xak", refines("<xak:extends xak:module='items'><item>z</item><xak:super/>"
				+ "<item>b</item><sub xak:module='sub'><x/></sub></xak:extends>"));
		String f2 = file("f2.xak", refines("<xak:extends xak:module='sub'><xak:super/><y/></xak:extends>"));
		String product = compose(file("base.xml", BASE), f1, f2);
		assertEquals("<doc xmlns:xak=\"http://www.dorbero.org/xak\"><list xak:module=\"items\">"
				+ "<item>z</item><item>a</item><item>b</item><sub xak:module=\"sub\"><x/><y/></sub></list></doc>",
				product);

		// An extension with no xak:super replaces the module's content: with the earlier product
		// as the base, items ends up holding only item c.
		String replace = file("f3.xak", refines("<xak:extends xak:module='items'><item>c</item></xak:extends>"));
		assertEquals("<doc xmlns:xak=\"http://www.dorbero.org/xak\"><list xak:module=\"items\"><item>c</item></list></doc>",
				compose(file("product.xml", product), replace));
	}

	@Test
	public void unreadableInputsOrBadArgumentsWriteNothing() throws Exception {
		String base = file("base.xml", BASE);
		String f1 = file("f1.xak", refines(""));
		// The first command has only four arguments, below the minimum of five; the second does
		// not start with -c. Each logs the usage line once, and split with limit -1 counts a match
		// even at the very end of the log.
		new Xak().executeCommand(new String[] { "-c", base, "-o", "x.xml" });
		new Xak().executeCommand(new String[] { base, f1, "-o", "x.xml" });
		assertEquals(2, log.toString().split(Xak.USAGE, -1).length - 1);
		assertFalse(new File("x.xml").exists());

		String missing = new File(tmp.getRoot(), "missing.xak").getPath();
		String broken = file("broken.xak", "<xak:refines " + NS + ">");
		// A missing file fails the isFile check and a file that is not well-formed does not parse.
		// Both are logged as unreadable and no output is written, even when a readable refinement
		// such as f1 comes before the broken one.
		assertNull(compose(base, missing));
		assertTrue(log.toString().contains("Cannot read " + missing));
		assertNull(compose(base, f1, broken));
		assertTrue(log.toString().contains("Cannot read " + broken));
	}

	@Test
	public void badRefinementsOrModulesAreReportedAndSkipped() throws Exception {
		String base = file("base.xml", BASE);
		String notRefines = file("plain.xml", BASE);
		// A root that is not xak:refines leaves the base unchanged, so the output equals the base.
		assertEquals(ParserUtils.nodeToString(ParserUtils.parseString(BASE)), compose(base, notRefines));
		assertTrue(log.toString().contains(notRefines + " not applied"));

		// The first extension names a module missing from the base, so it is logged and skipped,
		// while the second is still applied and replaces item a with item b.
		String unknown = file("f.xak", refines("<xak:extends xak:module='nope'><n/></xak:extends>"
				+ "<xak:extends xak:module='items'><item>b</item></xak:extends>"));
		assertTrue(compose(base, unknown).contains("<list xak:module=\"items\"><item>b</item></list>"));
		assertTrue(log.toString().contains("Module nope of " + unknown + " not found"));
	}
}
