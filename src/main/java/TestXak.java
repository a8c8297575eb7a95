/*
 * Runs Xak once on the example-xak files in base and f1, with example-xak.xak in the xak folder
 * after -o.
 */
import org.dorbero.xak.Xak;

public class TestXak {

	public static void main(String[] args) {
		new TestXak();
		args = new String[5];
		args[0] = "-c";
		args[1] = "c:/recursos/xak/base/example-xak.xak";
		args[2] = "c:/recursos/xak/f1/example-xak.xak";
		args[3] = "-o";
		args[4] = "c:/recursos/xak/example-xak.xak";
		
		Xak composer = new Xak();
		composer.executeCommand(args);
	}

}
