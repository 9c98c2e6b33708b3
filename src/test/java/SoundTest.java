import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.media.Player;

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

    /** MicroEmulator closes a player whose sound has ended; stop() on it then throws. */
    @Test
    public void aPlayerThePlatformClosedIsLetGo() throws Exception {
        SoundPlayer sound = (SoundPlayer) field(canvas, "soundPlayer").get(canvas);
        Player[] players = (Player[]) field(sound, "players").get(sound);
        Field playing = field(sound, "playingIndex");
        Thread.sleep(300); // the menu music has been tried
        synchronized (sound) {
            players[3] = ended();
            playing.setInt(sound, 3);
        }
        sound.stopSound();
        assertEquals("pause lets it go", -1, playing.getInt(sound));

        synchronized (sound) {
            players[3] = ended();
            playing.setInt(sound, 3);
        }
        canvas.playSound(1);
        for (int i = 0; i < 100 && players[3] != null; i++) {
            Thread.sleep(20);
        }
        assertNull("the next sound releases it", players[3]);
        assertTrue(playing.getInt(sound) != 3);
    }

    private static Player ended() {
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[]{Player.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("toString")) {
                            return "a closed player";
                        }
                        if (m.getName().equals("getState")) {
                            return Integer.valueOf(Player.CLOSED);
                        }
                        if (m.getName().equals("stop")) {
                            throw new IllegalStateException("sequencer not open");
                        }
                        return null;
                    }
                });
    }

    private static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
