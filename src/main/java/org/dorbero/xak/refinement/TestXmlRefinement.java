/*
 * Loads a refinement XML file into XmlRefinement with verbose output, then parses a base XML file
 * with ParserUtils. It refines the base into a new document and saves that to an output path.
 */
package org.dorbero.xak.refinement;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.dorbero.util.ParserUtils;
import org.w3c.dom.Document;

public class TestXmlRefinement {
	
	static Logger logger = Logger.getLogger(TestXmlRefinement.class);
	
	/**
	 * Configures log4j at all levels, but main never creates an instance.
	 */
	public TestXmlRefinement() {
		BasicConfigurator.configure();
		logger.setLevel(Level.ALL);

	}
	
	public static void main (String[] args){

		
		String sBase = "c:/recursos/xak/base/example-xak.xml";
		String sXak = "c:/recursos/xak/f1/example-xak.xml";
		String sOut = "c:/recursos/xak/example-xak.xml";
		
		XmlRefinement xref = new XmlRefinement(sXak);
		xref.setVerbose();
		

		Document docBase = ParserUtils.parseFile(new File(sBase));
		Document docOut = xref.refine(docBase);
		xref.saveToDocument(sOut,docOut);
		
		
		
	}
	
			
	

}
