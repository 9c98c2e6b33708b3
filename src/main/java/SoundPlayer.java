/*
 * Plays short game sounds on one low-priority worker thread that is fed a queue of track indexes.
 * Each queueTrack method appends its index and wakes the worker, but only while sound is enabled.
 * The worker, run, takes the oldest index, releases any open player, then builds, prefetches and
 * starts a fresh player for that resource. stopSound can be called from other threads and shares
 * the players array and playingIndex with the worker.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer  implements Runnable
{
   /**
    * Indexes 0 to 5 are MIDI resources and index 6 is AMR; run picks the content type by index, so
    * the order of entries matters.
    */
   private static String[] soundPaths;
   /**
    * One slot per path; playingIndex names the slot last started, or -1 when none is open.
    */
   private Player[] players;
   private int playingIndex;
   private MyCanvas canvas;
   private Vector queue;
   private boolean running;
   private static long tickStamp;
   private static long tickOffset;
   static 
   {
	   tickStamp = 0L;
	   tickOffset = 0L; 
	  
	   soundPaths = new String[] { 
			   "/sound/menu.mid",
			   "/sound/kick.mid",
			   "/sound/knife.mid",
			   "/sound/sword.mid",
			   "/sound/pickup.mid",
			   "/sound/punch.mid",
			   "/sound/die.amr"
	      }; 
	   
	} 
 
  SoundPlayer(MyCanvas gameCanvas)
  {
	  players = new Player[soundPaths.length];
    this.canvas = gameCanvas;
    this.queue = new Vector(11);
    startPlaybackThread();
  }
 
  private void startPlaybackThread()
  {
    try
    {                                             
    	playingIndex = -1;
        running = true;
        // Enables the queueTrack methods; the catch disables them again so later calls queue
        // nothing.
        MyCanvas.soundEnabled = true;
        Thread thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }
    catch(Exception e)
    {
       System.out.println("err in startPlaybackThread>>" + e);
      MyCanvas.soundEnabled = false;
      for (int i = 0; i < players.length; i++) {
    	  players[i] = null;
      }
      playingIndex = -1;
    }
  }
 
  /**
   * Synchronized so the append and notify happen while holding the monitor the worker waits on;
   * with sound disabled the call does nothing.
   */
  public final synchronized void queueTrack0()
  {
    if (MyCanvas.soundEnabled) { 
    	queue.addElement(new Integer(0));
    	notify(); 
    }
    
  }
  
  public final synchronized void queueTrack1()
  {
    if (MyCanvas.soundEnabled) { 
    	queue.addElement(new Integer(1));
        notify();
        }
  }
  
  public final synchronized void queueTrack2()
  {
    if (MyCanvas.soundEnabled) { 
    	queue.addElement(new Integer(2));
    	notify();
    }
  } 

 
  public final synchronized void queueTrack3()
  {
    if (MyCanvas.soundEnabled) { 
    	queue.addElement(new Integer(3));
    	notify();
    	}
  }
 
  public final synchronized void queueTrack4()
  {
    if (MyCanvas.soundEnabled) { queue
      .addElement(new Integer(4));
      notify(); }
  }
 
  public final synchronized void queueTrack5()
  {
    if (MyCanvas.soundEnabled) { queue
      .addElement(new Integer(5));
      notify(); }
  }
 
  public final synchronized void queueTrack6()
  {
    if (MyCanvas.soundEnabled) { queue
      .addElement(new Integer(6));
      notify(); }
  }
 
  public final void run()
  {
    Integer track = null;
 
    while (true)
    {
      synchronized (this)
      {
        try
        {
          while ((running) && (queue.isEmpty())) {
            wait();
          }
          if (!running) {
            break;
          }
          track = (Integer)queue.firstElement();
          queue.removeElementAt(0);
        } catch (InterruptedException e) {
          System.out.println("err in run>>" + e);
        }
      }
      // With more than three requests still waiting, stopSound releases the current player here;
      // otherwise the block below releases it.
      if (queue.size() > 3) {
        stopSound();
      }
      int i = track.intValue();
        try
        {
			// Only one player is held open at a time; the previous one is released before the next
			// is created. A player whose sound has ended may already be closed by the platform.
			if (playingIndex != -1 && players[playingIndex] != null) {
				if (players[playingIndex].getState() != Player.CLOSED) {
					players[playingIndex].stop();
					players[playingIndex].close();
				}
				players[playingIndex] = null;
				playingIndex = -1;
			}
			// A new player is built from the resource for every play, and index 6 is read as AMR
			// while the rest are read as MIDI.
			players[i] = createPlayer(soundPaths[i], i == 6 ? "audio/amr" : "audio/midi");
			try {
				// Rewind and prefetch failures are only logged, so start is still tried; if
				// createPlayer returned null, start throws and the outer catch logs it.
				players[i].setMediaTime(0L);
			} catch (Exception e) {
				System.out.println("err in playSound>>" + e);
			}
			try {
				players[i].prefetch();
			} catch (Exception e) {
				System.out.println("err in playSound1>>" + e);
			}

			if (i == 12) {
				players[i].setLoopCount(-1);
			}

			players[i].start();
			playingIndex = i;
		} catch (Exception e) {
			System.out.println("err in PlaySound>>" + e);
			// A player that failed to start is not recorded, so it is closed here.
			if (playingIndex == -1 && players[i] != null) {
				players[i].close();
				players[i] = null;
			}
		}
    }
  }
 
  private Player createPlayer(String path, String contentType)
  {
    Player player = null;
    try
    {
      InputStream stream = getClass().getResourceAsStream(path);
      player = Manager.createPlayer(stream, contentType);
      // Sets the sound to play once; any failure leaves player null and is only printed.
      player.setLoopCount(1);
 
      player.realize();
    } catch (Exception e) {
      System.out.println("err iin CreatePlayer>>>" + e);
    }
    return player;
  }
 
  public final synchronized void stopSound()
  {
    try
    {
      tickOffset = 0L;
      tickStamp = 0L;
      // Closes the player only if it is not already closed, then clears the slot so the next play
      // finds nothing to release.
      if (playingIndex != -1) {
        if (players[playingIndex].getState() != Player.CLOSED) {
          players[playingIndex].stop();
          players[playingIndex].close();
        }
        players[playingIndex] = null;
        playingIndex = -1;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

 
}
