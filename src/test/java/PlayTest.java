/*
 * Plays level 1 (and level 3 for wall doors) on page 7 by calling tick and the key methods
 * directly, then checks positions, actions and canvas fields. Positions are set in pixels from
 * 24-pixel map columns and rows. place() treats the hero as 64 pixels tall, so its feet rest on a
 * row's top edge. Several tests clear cell [13][12], where the level-1 student spawns, so that
 * enemy stays out of the way.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest extends GameTest {

    @Test
    public void heroRunsJumpsLandsAndThrowsKnives() {
        load(1);
        // Clearing the student's spawn cell keeps that enemy out of this test.
        canvas.levelTileMap[13][12] = '.';
        assertEquals(7, canvas.currPage);
        Hero hero = canvas.hero;
        int x = hero.xPosition, y = hero.yPosition;
        canvas.keyPressed(RIGHT);
        ticks(4);
        canvas.keyReleased(RIGHT);
        ticks(2);
        // Four held ticks plus two after release must cover at least 30 pixels.
        assertTrue(hero.xPosition >= x + 30);
        tap(UP);
        assertTrue("rises", hero.yPosition < y);
        ticks(20);
        assertEquals("lands on the ground again", y, hero.yPosition);
        assertEquals(Hero.STAND, hero.action);
        assertTrue(MyCanvas.isGroundTouched);
        canvas.knifeCount = 1;
        // With knifeCount at 1, '0' throws a knife. The flying knife is found as element type 0 at
        // cell 0,0.
        tap('0');
        ticks(4);
        assertEquals(0, canvas.knifeCount);
        assertTrue("the knife flies", hasElement(0, 0, 0));
        ticks(8);
        tap('0');
        assertEquals("none left to throw", Hero.STAND, hero.action);
    }

    @Test
    public void enemySpawnsFromItsCellAndDiesToTheSword() {
        load(1);
        canvas.keyPressed(RIGHT);
        for (int i = 0; i < 30 && enemyOfType(1) == null; i++) {
            canvas.tick();
        }
        Enemy enemy = enemyOfType(1);
        assertNotNull("the student spawns from its map cell", enemy);
        // Spawning turns the cell to lowercase, as LevelsTest also checks for the bow.
        assertEquals("its cell is marked spawned", 'b', canvas.levelTileMap[13][12]);
        for (int i = 0; i < 200 && !enemy.isDead; i++) {
            canvas.life = 100;
            if (canvas.hero.action == Hero.STAND || canvas.hero.action == Hero.RUN) {
                canvas.keyPressed(SWORD);
                canvas.keyReleased(SWORD);
            }
            canvas.tick();
        }
        canvas.keyReleased(RIGHT);
        assertTrue(enemy.isDead);
        assertEquals(100, canvas.score);
    }

    @Test
    public void pickupRaisesLife() {
        load(1);
        canvas.life = 50;
        canvas.keyPressed(RIGHT);
        ticks(12);
        canvas.keyReleased(RIGHT);
        // From 50, the pickup at column 6 adds 25. Its cell becomes 'p' and does not return to
        // uppercase the way a culled enemy's cell does.
        assertEquals(75, canvas.life);
        assertEquals("taken for good", 'p', canvas.levelTileMap[13][6]);
    }

    @Test
    public void deathEndsOnGameOverAndAKeyLeadsToTheMenu() {
        load(1);
        canvas.life = 0;
        for (int i = 0; i < 40 && canvas.currPage == 7; i++) {
            canvas.tick();
        }
        assertEquals(Hero.DIE, canvas.hero.action);
        // Death plays DIE on page 9, and 30 ticks later the game reaches game over on page 11.
        assertEquals(9, canvas.currPage);
        ticks(30);
        assertEquals("game over", 11, canvas.currPage);
        tap(FIRE);
        assertEquals(5, canvas.currPage);
    }

    @Test
    public void pauseFreezesTheWorldUntilResumed() {
        load(1);
        // x = 200 brings the student's cell at column 12 into range, so it spawns within two
        // ticks.
        canvas.hero.xPosition = 200;
        ticks(2);
        Enemy enemy = enemyOfType(1);
        assertNotNull(enemy);
        tap(SOFT);
        assertTrue(MyCanvas.isPaused);
        // The position and animation frame are captured to show that nothing moves or animates
        // while paused.
        int heroX = canvas.hero.xPosition, enemyX = enemy.xPosition, frame = enemy.frame;
        canvas.keyPressed(RIGHT);
        ticks(15);
        canvas.keyReleased(RIGHT);
        assertEquals(heroX, canvas.hero.xPosition);
        assertEquals(enemyX, enemy.xPosition);
        assertEquals(frame, enemy.frame);
        tap(FIRE);
        assertFalse(MyCanvas.isPaused);
        canvas.keyPressed(LEFT);
        ticks(3);
        canvas.keyReleased(LEFT);
        assertTrue(canvas.hero.xPosition < heroX);
    }

    @Test
    public void continueResumesTheSavedLevel() {
        load(1);
        tap(SOFT);
        // From the pause menu, DOWN then FIRE picks the second item, which returns to the main
        // menu.
        tap(DOWN);
        tap(FIRE);
        assertEquals("main menu", 5, canvas.currPage);
        // Zeroing gameLevel shows that Continue reads the saved level 1, not the static field.
        MyCanvas.gameLevel = 0;
        tap(DOWN);
        tap(FIRE);
        assertEquals(7, canvas.currPage);
        assertEquals(1, MyCanvas.gameLevel);
    }

    @Test
    public void wallStopsTheHeroAndALedgeIsHungFromAndClimbed() {
        load(1);
        canvas.levelTileMap[13][12] = '.';
        canvas.hero.xPosition = 300;
        canvas.keyPressed(RIGHT);
        ticks(12);
        // The block at column 17 stops the hero 34 pixels left of that column's edge, standing on
        // row 14's floor.
        assertEquals("pushed out of the block at column 17", 17 * 24 - 34, canvas.hero.xPosition);
        assertEquals(14 * 24, canvas.hero.yPosition + 64);
        canvas.keyPressed(UP);
        canvas.tick();
        canvas.keyReleased(UP);
        for (int i = 0; i < 30 && canvas.hero.action != Hero.EDGE_HANG; i++) {
            canvas.tick();
        }
        canvas.keyReleased(RIGHT);
        assertEquals(Hero.EDGE_HANG, canvas.hero.action);
        // The hang leaves the hero's top at row 11, the block's top edge, and climbing then stands
        // it on that top.
        assertEquals(11 * 24, canvas.hero.yPosition);
        tap(UP);
        ticks(4);
        assertEquals(Hero.STAND, canvas.hero.action);
        assertEquals("stands on the block", 11 * 24, canvas.hero.yPosition + 64);
        assertTrue(MyCanvas.isGroundTouched);
    }

    @Test
    public void crouchingUnderALowBeamKeepsTheHeroDown() {
        load(1);
        // The hero starts ten pixels into column 67, under a low beam. Standing, it is pushed back
        // to 34 pixels left of column 67.
        canvas.hero.xPosition = 67 * 24 - 10;
        canvas.tick();
        assertTrue(MyCanvas.isWallAbove);
        assertEquals("the beam pushes a standing hero out", 67 * 24 - 34, canvas.hero.xPosition);
        tap(DOWN);
        assertEquals(Hero.CROUCH, canvas.hero.action);
        tap(RIGHT);
        ticks(12);
        assertTrue("rolled under the beam", canvas.hero.xPosition > 67 * 24);
        tap(UP);
        // With the beam still above, UP cannot lift the hero out of CROUCH.
        assertEquals("no room to stand", Hero.CROUCH, canvas.hero.action);
    }

    @Test
    public void theCanvasStartsTheSlideTheGetDownTheRopeAndTheLadder() {
        load(1);
        Hero hero = canvas.hero;
        // The hero stands at column 21 on row 11's floor. Four ticks of running right start a
        // slide, which ends standing on row 14's floor.
        place(21 * 24, 11);
        canvas.keyPressed(RIGHT);
        ticks(4);
        canvas.keyReleased(RIGHT);
        assertEquals(Hero.SLIDE, hero.action);
        ticks(30);
        assertEquals("slid down to the ground", 14 * 24, hero.yPosition + 64);
        assertEquals(Hero.STAND, hero.action);

        place(17 * 24, 11);
        // Facing left at column 17 on row 11, DOWN climbs over the block's left edge and ends in
        // the same hang the wall test reached from below.
        hero.dir = -1;
        tap(DOWN);
        assertEquals(Hero.TOP_EDGE_GETDOWN, hero.action);
        ticks(4);
        assertEquals("hangs from the block's left edge", Hero.EDGE_HANG, hero.action);
        assertEquals(17 * 24 - 34, hero.xPosition);
        assertEquals(11 * 24, hero.yPosition);

        // The hero starts on row 14's floor at column 49. UP starts a rope climb, and 80 ticks of
        // UP reach the rope's top in map row 3.
        place(49 * 24, 14);
        tap(UP);
        assertEquals(Hero.ROPE_CLIMB, hero.action);
        assertTrue(MyCanvas.isOnRope);
        canvas.keyPressed(UP);
        ticks(80);
        canvas.keyReleased(UP);
        assertTrue("stops at the rope's top", MyCanvas.isUpsideCollided);
        assertEquals(3, hero.yPosition / 24);

        // Column 57 on row 7 is above the ladder element at 57,8. DOWN starts ROPE_HANG, and 20
        // ticks of DOWN reach row 14's floor, from which 30 ticks of UP return the hero to row 7.
        place(57 * 24, 7);
        tap(DOWN);
        assertEquals(Hero.ROPE_HANG, hero.action);
        canvas.keyPressed(DOWN);
        ticks(20);
        canvas.keyReleased(DOWN);
        canvas.tick();
        assertEquals("climbed down the ladder", Hero.STAND, hero.action);
        assertEquals(14 * 24, hero.yPosition + 64);

        canvas.keyPressed(UP);
        ticks(30);
        canvas.keyReleased(UP);
        canvas.tick();
        assertEquals("climbed up the ladder from its foot", Hero.STAND, hero.action);
        assertEquals("onto the platform above", 7 * 24, hero.yPosition + 64);
    }

    @Test
    public void theChainCarriesTheHeroOverTheFire() {
        load(1);
        Hero hero = canvas.hero;
        // Column 38 lies before the fire at column 44, and running right must grab the chain
        // within 20 ticks.
        hero.xPosition = 38 * 24;
        canvas.keyPressed(RIGHT);
        for (int i = 0; i < 20 && !MyCanvas.isOnChain; i++) {
            canvas.tick();
        }
        assertTrue("grabbed the chain", MyCanvas.isOnChain);
        ticks(8);
        assertTrue("hangs clear of the fire", canvas.life > 0);
        // Key '3' is pressed for one tick on the chain, after which the hero has to land standing
        // on row 14, past column 45, with life left.
        canvas.keyPressed('3');
        canvas.tick();
        canvas.keyReleased('3');
        canvas.keyReleased(RIGHT);
        ticks(20);
        assertTrue(canvas.life > 0);
        assertEquals(Hero.STAND, hero.action);
        assertEquals(14 * 24, hero.yPosition + 64);
        assertTrue("stands past the fire", hero.xPosition >= 45 * 24);
    }

    @Test
    public void aSwordStrokeChainsOnlyOnAnotherPress() {
        load(1);
        canvas.levelTileMap[13][12] = '.';
        Hero hero = canvas.hero;
        // A single SWORD tap plays SWORD_1 only and then returns to STAND.
        tap(SWORD);
        for (int i = 0; i < 20 && hero.action == Hero.SWORD_1; i++) {
            canvas.tick();
        }
        assertEquals("one press, one stroke", Hero.STAND, hero.action);
        // FIRE from standing starts SWORD_2 directly, and that stroke is over within ten ticks.
        tap(FIRE);
        assertEquals(Hero.SWORD_2, hero.action);
        ticks(10);
        assertEquals(Hero.STAND, hero.action);
        tap(SWORD);
        // Two SWORD taps, each lasting two ticks, put the second press inside the first stroke.
        // The combo must then reach SWORD_3.
        tap(SWORD);
        boolean third = false;
        for (int i = 0; i < 30 && hero.action != Hero.STAND; i++) {
            canvas.tick();
            third |= hero.action == Hero.SWORD_3;
        }
        assertTrue("a press during the stroke runs the whole combo after the second attack", third);
    }

    @Test
    public void eachWallDoorPansTheHeroUpToTheFloorAbove() {
        unlock();
        load(3);
        Hero hero = canvas.hero;
        place(38 * 24, 14);
        for (int door = 0; door < 2; door++) {
            int y = hero.yPosition;
            canvas.keyPressed(RIGHT);
            for (int i = 0; i < 40 && hero.action != Hero.DOOR_PANNING; i++) {
                canvas.tick();
            }
            canvas.keyReleased(RIGHT);
            assertEquals(Hero.DOOR_PANNING, hero.action);
            // Any action at or above DOOR_PANNING counts as still panning. The door must lift the
            // hero at least three rows.
            for (int i = 0; i < 100 && hero.action >= Hero.DOOR_PANNING; i++) {
                canvas.tick();
            }
            assertTrue("door " + door + " took the hero up", hero.yPosition <= y - 3 * 24);
            // a second wall door ahead on the floor the hero came out on, as the map lays one
            int c = hero.xPosition / 24 + 3, r = (hero.yPosition + 64) / 24 - 1;
            // The added door is element type 26, 24 by 64 pixels, three columns ahead in the row
            // above the hero's feet, so the second pass meets a door the same way as the first.
            canvas.addElementArr(new Elements(c * 24, r * 24, 24, 64, 0, 0, false, 26, c, r, canvas));
        }
    }

    /** Puts the hero standing on row r's floor at x. */
    private void place(int x, int r) {
        canvas.hero.xPosition = x;
        // With the hero 64 pixels tall, its feet rest on row r's top edge. The tick then lets the
        // game take up the new position.
        canvas.hero.yPosition = r * 24 - 64;
        canvas.hero.action = Hero.STAND;
        canvas.hero.dir = 1;
        canvas.tick();
    }
}
