/*
 * Runs Xak's executeCommand with fixed arguments that pass two XML files after -c and an output
 * path after -o.
 */
package org.dorbero.xak;

public class TestXak {
	
	

	public static void main(String[] args) {
    
		new TestXak();
		
		args = new String[5];
		args[0] = "-c";
		args[1] = "c:/recursos/xak/base/example-xak.xml";
		args[2] = "c:/recursos/xak/f1/example-xak.xml";
		args[3] = "-o";
		args[4] = "c:/recursos/xak/example-xak.xml";
	
		
				
		Xak composer = new Xak();
		composer.executeCommand(args);
		
		

		
		

	}

}
