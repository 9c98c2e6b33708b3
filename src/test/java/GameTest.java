/*
 * Every test begins with empty record stores and a stopped canvas loop. The helpers set up a
 * level, advance ticks, tap keys and search the canvas's enemy and element lists, and stopGame
 * ends the MIDlet after each test.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the game as the platform does (Ninja.startApp), then stops the canvas's own loop so a
 * test ticks the game itself and feeds it key events.
 */
public abstract class GameTest {
    /**
     * These key codes go straight to keyPressed: negative values for the arrows, fire and soft
     * key, and SWORD as the keypad character '7'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6, SWORD = '7';
    Ninja ninja;
    MyCanvas canvas;

    @Before
    public void startGame() throws Exception {
        Emu.init();
        // Clearing the stores before the start gives every test the same saved data.
        Emu.wipeStores();
        start(true);
    }

    @After
    public void stopGame() throws Exception {
        // running is cleared here as well because MenuTest restarts the game with its loop left
        // on.
        canvas.running = false;
        Emu.destroy(ninja, true);
    }

    void start(boolean manual) throws Exception {
        ninja = Emu.start(Ninja.class);
        canvas = (MyCanvas) Display.getDisplay(ninja).getCurrent();
        if (manual) {
            canvas.running = false;
            // The sleep gives the loop thread time to see running == false and stop before the
            // test ticks the canvas itself.
            Thread.sleep(300);
        }
    }

    void restart() throws Exception {
        stopGame();
        start(true);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) {
            canvas.tick();
        }
    }

    void tap(int key) {
        canvas.keyPressed(key);
        // The tick between press and release lets the game see the key held for one frame.
        canvas.tick();
        canvas.keyReleased(key);
        canvas.tick();
    }

    /** Loads a level through page 6, as the level flow does. */
    void load(int level) {
        MyCanvas.gameLevel = level;
        canvas.life = 100;
        canvas.currPage = 6;
        canvas.tick();
    }

    /** Paid, by code that lies among the tests alone. */
    void unlock() {
        // Deleting record 6 unlocks the game, and trialMarkerStands reports whether that record
        // still exists.
        canvas.deleteRecord(6);
    }

    static boolean trialMarkerStands() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("NinjaData", false);
        try {
            rs.getRecord(6);
            return true;
        } catch (javax.microedition.rms.InvalidRecordIDException e) {
            return false;
        } finally {
            rs.closeRecordStore();
        }
    }

    Enemy enemyOfType(int type) {
        for (int i = 0; i < canvas.enemyArr.length; i++) {
            // Empty slots in enemyArr are null. The first match is returned, or null when there is
            // none.
            if (canvas.enemyArr[i] != null && canvas.enemyArr[i].type == type) {
                return canvas.enemyArr[i];
            }
        }
        return null;
    }

    boolean hasElement(int type, int col, int row) {
        for (int i = 0; i < canvas.elementArr.size(); i++) {
            Elements e = (Elements) canvas.elementArr.elementAt(i);
            if (e.type == type && e.tileX == col && e.tileY == row) {
                return true;
            }
        }
        return false;
    }
}
