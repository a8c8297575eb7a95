/*
 * Turns each file in a directory whose name contains .xhtml into a sibling file with .html in its
 * place, using an XSLT stylesheet read as a resource. The stylesheet is compiled once into a
 * Transformer that is reused for every file. Any exception ends the run and is printed to standard
 * output.
 */
package org.dorbero.xak.refinement;

import java.io.BufferedReader;
import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 
 * This utility takes all files whose name contains .xhtml in the given directory and transforms them into .html files.
 * 
 */



public class Xhtml2html {
    
	public static final String XSL_XHTML2HTML = "xhtml2html.xsl";
	
    public void xhtml2html(String sDir) {

    	File fDir = new File(sDir);
    	// list gives bare names, so each one is joined to the directory path below.
    	String[] sFiles = fDir.list();

        
        try {
        	
        	Loader loader = new Loader();
        	BufferedReader brXsl = loader.getResourceAsStream(XSL_XHTML2HTML);

            
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformerXHtml2html = tFactory.newTransformer(new StreamSource(brXsl));
            // Building the Transformer has already read the stylesheet, so the reader can close
            // before any file is transformed.
            brXsl.close();

            File fInputFilename;
            File fResultFilename;
            
            for (int i = 0; i<sFiles.length;i++){
            	 String sCurrentFile = sFiles[i];
            	 if (sCurrentFile.contains(".xhtml")){
            		System.out.println("Transforming file: "+sCurrentFile); 
            		fInputFilename =  new File(fDir.getPath()+File.separator+sCurrentFile);
            		// replace swaps every occurrence, so a.xhtml.bak becomes a.html.bak.
            		String sResultFile = sCurrentFile.replace(".xhtml", ".html");
            		fResultFilename =  new File(fDir.getPath()+File.separator+sResultFile);

                    transformerXHtml2html.transform(new StreamSource(fInputFilename), new StreamResult(fResultFilename));
            	 }
             }
        } catch (Exception ex) {
            System.out.println(ex.getMessage() + "\n");
            ex.printStackTrace(System.out);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        Xhtml2html xh = new Xhtml2html();
        xh.xhtml2html(args[0]);
    }
}
