/*
 * Runs Xak once with a fixed argument array: the dateRate and customization concept files follow
 * -c, and the product2 concept file follows -o.
 */
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.dorbero.xak.Xak;

public class DateRateCustCon {
	static Logger logger = Logger.getLogger(DateRateCustCon.class);
	
	public DateRateCustCon(){
	    BasicConfigurator.configure();
	    logger.setLevel(Level.ALL);			
	}
	
	public static void main(String[] args) {
		// Command-line arguments are replaced here, so anything passed at launch is ignored.
		args = new String[5];
		args[0] = "-c";
		args[1] = "c:/recursos/xak/currencyConverter_little/dateRate/concepts/dateRate.xak";
		args[2] = "c:/recursos/xak/currencyConverter_little/customization/concepts/dateRate.xak";
		args[3] = "-o";
		args[4] = "c:/recursos/xak/currencyConverter_little/product2/concepts/dateRate.xak";	
		
		Xak composer = new Xak();
		composer.executeCommand(args);			
	}
	
	


}
