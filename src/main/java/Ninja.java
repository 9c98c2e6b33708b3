/*
 * Keeps the MIDlet in a static instance, and on the first start shows one canvas and runs it on
 * its own thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Ninja extends MIDlet{
	
	static Ninja instance;
	private static MyCanvas gameCanvas;

	public Ninja()
	{
	    instance = this;
	}

	public void startApp()
	{
	    // A resume after pause skips this, keeping the canvas and thread already running.
	    if (gameCanvas == null)
	    {
	    	gameCanvas = new MyCanvas();
			Display.getDisplay(this).setCurrent(gameCanvas);
			new Thread(gameCanvas).start();
	    }
	}  
	  
	public void pauseApp()
	{
	    notifyPaused();
	}  
	  
	public void destroyApp(boolean unconditional)
	{
	    Display.getDisplay(this).setCurrent(null);
	    notifyDestroyed();
	    gameCanvas = null;
	}  

}
