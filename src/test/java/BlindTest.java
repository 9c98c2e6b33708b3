/*
 * Checks the two ways the hero becomes blind. On level 1, reaching column 110 takes play (page 7)
 * through page 20 and back with MyCanvas.isBlind set, and the boss's two attacks then each cost
 * more than 10 life. On level 2, a first death passes through page 20, blinds the hero and
 * restores life to 100, and a second death leads to page 9.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BlindTest extends GameTest {

    @Test
    public void theLevelOneSpearBlindsTheHeroThroughTheCutScene() {
        // isBlind is static, so it carries over between tests and has to be reset here.
        MyCanvas.isBlind = false;
        load(1);
        canvas.hero.xPosition = 110 * 24;
        // The loop is bounded so that a page which never changes fails the next assertion instead
        // of hanging.
        for (int i = 0; i < 300 && canvas.currPage == 7; i++) {
            canvas.tick();
        }
        assertEquals(20, canvas.currPage);
        assertFalse(MyCanvas.isBlind);
        for (int i = 0; i < 100 && canvas.currPage == 20; i++) {
            canvas.tick();
        }
        assertEquals(7, canvas.currPage);
        assertTrue(MyCanvas.isBlind);
        assertFalse(canvas.hero.blockHero);
        assertEquals(Hero.STAND, canvas.hero.action);
        canvas.keyPressed(RIGHT);
        boolean stabbed = false, speared = false;
        for (int i = 0; i < 2000 && !(stabbed && speared); i++) {
            // Life is refilled every tick so the hero lasts until both kinds of attack have
            // landed.
            canvas.life = 100;
            canvas.tick();
            if (canvas.hero.isHit) {
                boolean stab = canvas.boss.action == 1;
                // The life check comes nine ticks after the hit is seen. Boss action 1 counts as a
                // stab and any other action as the spear.
                ticks(9);
                assertTrue("the boss's spear and stab cost the blind hero more than a plain hit", canvas.life < 90);
                stabbed |= stab;
                speared |= !stab;
            }
        }
        canvas.keyReleased(RIGHT);
        assertTrue(stabbed && speared);
    }

    @Test
    public void onLevelTwoDeathBlindsFirstAndThenEndsTheGame() {
        unlock();
        MyCanvas.isBlind = false;
        load(2);
        canvas.hero.xPosition = 90 * 24;
        canvas.tick();
        canvas.life = 0;
        for (int i = 0; i < 100 && canvas.currPage == 7; i++) {
            canvas.tick();
        }
        assertEquals(20, canvas.currPage);
        for (int i = 0; i < 100 && canvas.currPage == 20; i++) {
            canvas.tick();
        }
        assertTrue(MyCanvas.isBlind);
        assertEquals("back on its feet", 100, canvas.life);
        canvas.life = 0;
        for (int i = 0; i < 100 && canvas.currPage == 7; i++) {
            canvas.tick();
        }
        assertEquals(9, canvas.currPage);
    }
}
