package org.dorbero.xak;

import java.io.File;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.dorbero.util.ParserUtils;
import org.dorbero.xak.refinement.XmlRefinement;
import org.w3c.dom.Document;

/**
 * Composes a base document with refinements: -c BASE REFINEMENT... -o OUT applies each refinement
 * in turn to BASE and writes the product to OUT.
 */
public class Xak {

	public static final String USAGE = "Usage: Xak -c BASE REFINEMENT... -o OUT";

	static Logger logger = Logger.getLogger(Xak.class);

	/**
	 * Runs a composition command
	 * 
	 * @param args
	 *            -c BASE REFINEMENT... -o OUT
	 */
	public void executeCommand(String[] args) {
		int iOut = Arrays.asList(args).indexOf("-o");
		if (args.length < 5 || !"-c".equals(args[0]) || iOut != args.length - 2) {
			logger.error(USAGE);
			return;
		}
		// Every input is read before any refinement is applied, the base last, so that a file that
		// cannot be read stops the composition with no output.
		Document doc = null;
		for (int i = iOut - 1; i > 0; i--) {
			File file = new File(args[i]);
			doc = file.isFile() ? ParserUtils.parseFile(file) : null;
			if (doc == null) {
				logger.error("Cannot read " + args[i] + ", no output written");
				return;
			}
		}
		for (int i = 2; i < iOut; i++) {
			doc = new XmlRefinement(args[i]).refine(doc);
		}
		ParserUtils.serialize(doc, args[iOut + 1]);
	}

	public static void main(String[] args) {
		new Xak().executeCommand(args);
	}
}
