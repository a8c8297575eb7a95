/*
 * Runs Xak once with fixed arguments: the dateRate and customization task files follow -c, and the
 * product2 task file follows -o.
 */
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.dorbero.xak.Xak;

public class DateRateCustTask {
	static Logger logger = Logger.getLogger(DateRateCustTask.class);
	
	public DateRateCustTask(){
	    BasicConfigurator.configure();
	    logger.setLevel(Level.ALL);			
	}
	
	public static void main(String[] args) {
		// Five slots hold the -c flag, its two input paths, the -o flag and its one path.
		args = new String[5];
		args[0] = "-c";
		args[1] = "c:/recursos/xak/currencyConverter_little/dateRate/tasks/dateRateTask.xak";
		args[2] = "c:/recursos/xak/currencyConverter_little/customization/tasks/dateRateTask.xak";
		args[3] = "-o";
		args[4] = "c:/recursos/xak/currencyConverter_little/product2/tasks/dateRateTask.xak";	
		
		Xak composer = new Xak();
		composer.executeCommand(args);			
	}
	
	


}
