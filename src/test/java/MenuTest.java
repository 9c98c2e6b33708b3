/*
 * Drives the main menu through the real canvas loop. DOWN moves the pointer, UP from the first
 * item wraps to 3, and FIRE there stops the loop and calls notifyDestroyed exactly once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MenuTest extends GameTest {

    @Test
    public void arrowsMoveThePointerAndExitEndsTheGame() throws Exception {
        restartWithItsLoop();
        assertEquals(5, canvas.currPage);
        key(DOWN);
        assertEquals(1, canvas.menuPointer);
        key(UP);
        key(UP);
        assertEquals("up from the first item wraps to Exit", 3, canvas.menuPointer);
        int destroyed = Emu.destroyCalls();
        key(FIRE);
        assertFalse(canvas.running);
        assertEquals(destroyed + 1, Emu.destroyCalls());
    }

    private void restartWithItsLoop() throws Exception {
        stopGame();
        start(false);
    }

    /** A key press and release through the running loop. */
    private void key(int code) throws Exception {
        Emu.press(canvas, code);
        // The sleeps give the running loop time to handle each press and each release.
        Thread.sleep(250);
        Emu.release(canvas, code);
        Thread.sleep(250);
    }
}
