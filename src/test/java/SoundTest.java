import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest extends GameTest {

    @Test
    public void soundSwitchedOffInTheMenuStaysOffAfterARestart() throws Exception {
        assertTrue(MyCanvas.soundEnabled);
        tap(DOWN);
        tap(DOWN);
        tap(FIRE);
        assertFalse(MyCanvas.soundEnabled);
        restart();
        assertFalse("record 1 keeps it off though SoundPlayer starts on", MyCanvas.soundEnabled);
    }
}
