/*
 * Runs Xak on the product1 and customization user manuals, with the product2 user manual after -o.
 * The product1 input is the file DateRateMap names after -o, so DateRateMap runs first.
 */
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.dorbero.xak.Xak;

public class DateRateCustMap {
	static Logger logger = Logger.getLogger(DateRateCustMap.class);
	
	public DateRateCustMap(){
	    // Each configure call adds another console appender to the root logger, so every extra
	    // instance prints each log line once more.
	    BasicConfigurator.configure();
	    logger.setLevel(Level.ALL);			
	}
	
	public static void main(String[] args) {
		args = new String[5];
		args[0] = "-c";
		args[1] = "c:/recursos/xak/currencyConverter_little/product1/userManual.xak";
		args[2] = "c:/recursos/xak/currencyConverter_little/customization/userManual.xak";
		args[3] = "-o";
		args[4] = "c:/recursos/xak/currencyConverter_little/product2/userManual.xak";	
		
		Xak composer = new Xak();
		composer.executeCommand(args);			
	}
	
	


}
