/*
 * One test beats every boss from level 1 to level 5 and checks the page each boss leads to, then
 * game complete on page 12 and the menu after FIRE. The other test checks which map cells near the
 * hero become elements or enemies, and that an enemy culled out of view puts its cell back to
 * uppercase.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelsTest extends GameTest {

    @Test
    public void beatingEachBossLeadsOnToTheNextLevelAndTheLastToGameComplete() {
        unlock();
        // Indexed by level, with slot 0 unused: the bosses of levels 3 and 4 lead to page 25, and
        // the others lead to page 10.
        int[] pageAfterBoss = {0, 10, 10, 25, 25, 10};
        for (int level = 1; level <= 5; level++) {
            load(level);
            assertEquals(7, canvas.currPage);
            MyCanvas.isBlind = true;
            // Standing six columns before the 'Z' marker on row 13 brings the boss into view after
            // one tick.
            canvas.hero.xPosition = (bossColumn() - 6) * 24;
            canvas.tick();
            assertNotNull("the boss comes into view on level " + level, canvas.boss);
            assertNull("its sheets replace the enemies", enemyOfType(1));
            canvas.boss.hitCounter = 1;
            canvas.keyPressed(RIGHT);
            ticks(25);
            for (int i = 0; i < 1500 && canvas.currPage == 7; i++) {
                canvas.life = 100;
                // Sword is pressed only while the hero stands or runs, and life is refilled each
                // tick, so the hero keeps attacking until the page leaves 7.
                if (canvas.boss != null && (canvas.hero.action == Hero.STAND || canvas.hero.action == Hero.RUN)) {
                    canvas.keyPressed(SWORD);
                    canvas.keyReleased(SWORD);
                }
                canvas.tick();
            }
            canvas.keyReleased(RIGHT);
            assertEquals("page after the boss of level " + level, pageAfterBoss[level], canvas.currPage);
            canvas.tick();
            if (level < 5) {
                assertEquals(level + 1, MyCanvas.gameLevel);
                assertEquals(6, canvas.currPage);
            }
        }
        assertEquals("game complete", 12, canvas.currPage);
        tap(FIRE);
        assertEquals(5, canvas.currPage);
    }

    @Test
    public void mapCellsSpawnWhatTheLegendSaysAndCulledEnemiesFreeTheirCell() {
        load(1);
        canvas.tick();
        assertTrue("ladder", hasElement(25, 57, 8));
        assertTrue("building", hasElement(19, 63, 13));
        assertTrue("pickup", hasElement(2, 6, 13));
        canvas.hero.xPosition = 33 * 24;
        canvas.tick();
        assertTrue("spikes", hasElement(9, 31, 13));
        // Lowercase marks a cell whose object is in play, such as the spikes at 'v' and the bow's
        // cell at 'c'. Once the bow is culled, its cell reads 'C' again.
        assertEquals('v', canvas.levelTileMap[13][31]);
        assertNotNull("bow", enemyOfType(2));
        assertEquals('c', canvas.levelTileMap[13][35]);
        canvas.hero.xPosition = 44 * 24;
        canvas.tick();
        assertTrue("fire", hasElement(10, 44, 13));
        assertNotNull("chain", enemyOfType(0));
        canvas.hero.xPosition = 100 * 24;
        ticks(2);
        assertTrue("crusher", hasElement(8, 102, 10));
        assertNull("the bow is culled out of view", enemyOfType(2));
        assertEquals("and its cell can spawn it again", 'C', canvas.levelTileMap[13][35]);
        assertEquals('W', canvas.levelTileMap[13][44]);
    }

    /**
     * Returns the first 'Z' column on row 13, or -1 if the row has none.
     */
    private int bossColumn() {
        for (int c = 0; c < canvas.levelTileMap[13].length; c++) {
            if (canvas.levelTileMap[13][c] == 'Z') {
                return c;
            }
        }
        return -1;
    }
}
