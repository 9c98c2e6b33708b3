/*
 * Plays the intro from a new game. FIRE on the menu opens page 7 at level 0, and the hero runs and
 * attacks. Then RIGHT is held for up to 3000 ticks until the level turns to 1, with a DIE seen
 * along the way. Level 1 then starts on page 7 with life at 100.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntroTest extends GameTest {

    @Test
    public void newGameStartsTheIntroWhoseBossWearsTheHeroDownIntoLevelOne() {
        tap(FIRE);
        canvas.tick();
        assertEquals(7, canvas.currPage);
        assertEquals(0, MyCanvas.gameLevel);
        int x = canvas.hero.xPosition;
        canvas.keyPressed(RIGHT);
        ticks(5);
        assertTrue("runs", canvas.hero.xPosition > x);
        canvas.keyReleased(RIGHT);
        tap(FIRE);
        assertTrue("attacks", canvas.hero.action == Hero.KICK_FIGHT || canvas.hero.action == Hero.SWORD_1);
        ticks(12);
        canvas.keyPressed(RIGHT);
        boolean died = false;
        for (int i = 0; i < 3000 && MyCanvas.gameLevel == 0; i++) {
            canvas.tick();
            died |= canvas.hero.action == Hero.DIE;
        }
        canvas.keyReleased(RIGHT);
        assertTrue("the boss came", died);
        assertEquals(1, MyCanvas.gameLevel);
        canvas.tick();
        assertEquals(7, canvas.currPage);
        assertEquals(100, canvas.life);
    }
}
