/*
 * Runs Xak on the base and dateRate user manuals, with the product1 user manual after -o.
 * DateRateCustMap passes that same file first after -c.
 */
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.dorbero.xak.Xak;

public class DateRateMap {
	static Logger logger = Logger.getLogger(DateRateMap.class);
	
	public DateRateMap(){
	    BasicConfigurator.configure();
	    logger.setLevel(Level.ALL);			
	}
	
	public static void main(String[] args) {
		args = new String[5];
		args[0] = "-c";
		args[1] = "c:/recursos/xak/currencyConverter_little/base/userManual.xak";
		args[2] = "c:/recursos/xak/currencyConverter_little/dateRate/userManual.xak";
		args[3] = "-o";
		// This path after -o is the one DateRateCustMap passes first after -c.
		args[4] = "c:/recursos/xak/currencyConverter_little/product1/userManual.xak";	
		
		Xak composer = new Xak();
		composer.executeCommand(args);			
	}
	
	


}
