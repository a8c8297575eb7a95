package org.dorbero.xak.refinement;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the resources bundled beside this class, such as the xhtml2html.xsl stylesheet.
 */
public class Loader {

	/**
	 * Opens a classpath resource that lies in this class's package
	 * 
	 * @param name
	 *            Resource name, relative to this package
	 * @return A reader over the resource, read as UTF-8
	 */
	public BufferedReader getResourceAsStream(String name) {
		return new BufferedReader(new InputStreamReader(
				Loader.class.getResourceAsStream(name), StandardCharsets.UTF_8));
	}
}
