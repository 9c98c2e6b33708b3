/*
 * Runs and draws one enemy-map object each tick. draw calls update, which advances the behaviour
 * chosen by type and then works out the frame to paint; draw then blits that frame from the shared
 * image array using MyCanvas's clipping and placement tables. update reads and changes the hero
 * and canvas directly: it pushes the hero out of the enemy's box, sets hero.isHit, spawns
 * projectiles and top-layer elements, and adds score. Counters such as frame, frameCtr, waitCtr
 * and deadCtr carry state between calls. initResources must fill the image slot an enemy's imageNo
 * names before that enemy is drawn, and an enemy that leaves view writes its spawn tile back into
 * the level map.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Each instance keeps its own animation, cooldown and patrol state; only the image array is static
 * and shared by all enemies.
 */
public class Enemy {

    /**
     * Gives update access to the hero, life, score, the level tile map and the element lists that
     * shots and hit effects are added to.
     */
    private MyCanvas canvas;
    /**
     * update recomputes xDistance as enemy centre x minus hero centre x and yDistance as enemy top
     * minus hero top, with some types also subtracting half the height. A positive xDistance means
     * the hero is to the left, and most types then set dir to -1.
     */
    int xPosition, yPosition, width, height, xDistance, yDistance;
    /**
     * dir is 1 or -1 and is added as a sign to x steps, so 1 moves toward larger x. type selects
     * the branch of update's switch. action is the state used by types 12 to 17: 0 is idle and 1
     * is attacking.
     */
    byte dir, type, action = 0;
    /**
     * hidden is set here when a death animation ends or the enemy leaves view, and is read here
     * only to restore the tile map once. isEnd is reused per type: as a swing-extreme toggle, a
     * walk turnaround, the ping-pong of leg parts, and type 9's ready-to-strike flag. isAttack
     * means the hero is riding the chain.
     */
    boolean hidden, isDead, isAttack, isEnd, isHurt;
    /**
     * tempX is the horizontal offset walked from the spawn x, and the patrol limits in types 1, 3,
     * 5, 8 and 9 test it. pauseCtr times the stop at a patrol end. xEnd and yEnd hold the position
     * of the chain link currently being drawn.
     */
    private int tempX, pauseCtr, xEnd, yEnd, rand;
    //isHurt when it is hurt by hero
    //hits sums the damage taken from the hero, hitCounter is the amount that kills
    public byte hitCounter = 1, hits;
    /**
     * framePtr is an absolute frame index into MyCanvas's tables. update sets it at its end and
     * drawPart overwrites it, so code inside update that reads it sees whichever of the two wrote
     * last. imageRotation is the transform derived from dir at the end of update.
     */
    private byte imageNo, imageRotation, framePtr;
    /**
     * For type 0 this is the chain's swing angle, and 90 is added before it goes to sin and cos.
     * For type 6 it is an animation step that cycles from 3 to 8.
     */
    public short angle;
    /**
     * frame is an offset within the current action row and framePart is the offset drawPart uses.
     * frameCtr slows frame changes by counting updates. waitCtr is a per-type cooldown, but for
     * the chain it is the swing amplitude. xVel and yVel are per-update steps. actionFrmPtr picks
     * the row through MyCanvas.enemyFramePos.
     */
    public byte frame, framePart, frameCtr, waitCtr, xVel, yVel, actionFrmPtr;
    /**
     * checkHeroAttack sets damage just before it returns true, and the caller then adds it to
     * hits. linkNo is the number of chain links that follow the swing angle, so 10 swings the
     * whole chain. counter makes the swing skip one step at each extreme. deadCtr makes a dying
     * enemy blink. offY shifts type 6's drawing by one pixel.
     */
    private byte damage, linkNo = 10, counter, deadCtr, offY;
    /**
     * The map cell and character this enemy came from. update writes tileType back at
     * [tileY][tileX] when the enemy leaves view, and type 10 reads the cell to the right of it.
     */
    int tileX, tileY;
    char tileType;
    /**
     * Indexed by imageNo and shared by every enemy. initResources fills slots according to
     * MyCanvas.gameLevel. A slot left null makes drawRegion throw, and draw's catch only logs
     * that.
     */
    public static Image image[];

    /**
     * Copies the spawn data. Arguments narrowed to byte wrap outside -128..127: for example, a
     * hitCounter of 200 becomes -56, which a hits total of 0 plus any damage already meets, so
     * that enemy dies on its first hit.
     */
    public Enemy(int xPosition, int yPosition, int width, int height, int direction, int hitCounter, int type, int imageNo, int actionFrmPtr, MyCanvas canvas, int tileX, int tileY, char tileType) {
        this.canvas = canvas;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.width = width;
        this.height = height;
        dir = (byte) direction;
        this.type = (byte) type;
        this.imageNo = (byte) imageNo;
        this.actionFrmPtr = (byte) actionFrmPtr;
        this.hitCounter = (byte) hitCounter;
        this.tileX = tileX;
        this.tileY = tileY;
        this.tileType = tileType;
    }

    /**
     * Creates a fresh nine-slot array on every call, so images from an earlier level are dropped
     * and only the sheets chosen by the current MyCanvas.gameLevel get loaded; gameLevel must
     * therefore be set before this call. Each load has its own try, so a missing file only logs a
     * message and leaves that one slot null. Slot 0 is loaded at every level.
     */
    public static void initResources() {
        try {
            image = new Image[9];
            try {
                if (image[0] == null) {
                    image[0] = Image.createImage("/e_A_chainLink.png");
                }
            } catch (Exception e) {
                System.out.println("Error in initResources() Image e_A_chainLink.png has not been loaded");
            }
            // Level 1 and levels 2 and 5 put different sheets into the same slots 1 and 6. Types
            // that draw from imageNo 6 (12, 13, 14, 15 and 17) therefore show whichever sheet the
            // current level loaded, and levels 3 and 4 load neither slot.
            if (MyCanvas.gameLevel == 1) {
                try {
                    if (image[1] == null) {
                        image[1] = Image.createImage("/e_B_student.png");
                    }
                } catch (Exception e) {
                    System.out.println("Error in initResources() Image e_B_student.png has not been loaded");
                }
                try {
                    if (image[6] == null) {
                        image[6] = Image.createImage("/bowAndArrow.png");
                    }
                } catch (Exception e) {
                    System.out.println("Error in initResources() Image bowAndArrow.png has not been loaded");
                }
            }
            if (MyCanvas.gameLevel == 2 || MyCanvas.gameLevel == 5) {
                try {
                    if (image[1] == null) {
                        image[1] = Image.createImage("/e_Red_enemy.png");
                    }
                } catch (Exception e) {
                    System.out.println("Error in initResources() Image e_Red_enemy.png has not been loaded");
                }
                try {
                    if (image[6] == null) {
                        image[6] = Image.createImage("/red_bow_enemy.png");
                    }
                } catch (Exception e) {
                    System.out.println("Error in initResources() Image red_bow_enemy.png has not been loaded");
                }
            }
            // Slots 3, 4 and 7 are loaded only from level 3 on: 3 for type 6 and its rolling
            // projectile, 7 for type 16. Slots 2, 5 and 8 are never filled here.
            if (MyCanvas.gameLevel > 2) {
                try {
                    if (image[4] == null) {
                        image[4] = Image.createImage("/e_R_flyCrow.png");
                    }
                } catch (Exception e) {
                    System.out.println("Error in initResources() Image e_R_flyCrow.png has not been loaded");
                }
                try {
                    if (image[3] == null) {
                        image[3] = Image.createImage("/e_roller.png");
                    }
                } catch (Exception e) {
                    System.out.println("Error in initResources() Image e_roller.png has not been loaded");
                }
                try {
                    if (image[7] == null) {
                        image[7] = Image.createImage("/e_gunner.png");
                    }
                } catch (Exception e) {
                    System.out.println("Error in initResources() Image e_gunner.png has not been loaded");
                }
            }
        } catch (Exception e) {
            // Only logs; any slots filled before the failure stay filled.
            System.out.println("Error in Enemy Image Creation :" + e.toString());
        }
    }

    /**
     * Advances one tick of the current type's behaviour and leaves frame, actionFrmPtr and imageNo
     * ready for draw. Several types also paint extra pieces on g here, and these end up under the
     * main frame that draw paints afterwards. Most types share a death branch that plays out and
     * then sets hidden, plus a checkHeroAttack block that adds damage, shows a hurt frame and
     * kills at hitCounter. Exceptions are logged, so the off-view check at the end still runs.
     */
    private void update(Graphics g) {
        try {
            switch (type) {
                case 0: //swinging chain the hero can grab and ride
                    // A grab is possible only when no chain is held, the chain is at rest (angle
                    // 0) and the last ride's swing has fully died away (waitCtr 0).
                    if (!MyCanvas.isOnChain && angle == 0) {
                        if (waitCtr == 0) {
                            // Tests the hero's upper half, shifted a quarter of its width forward
                            // in its facing direction, against the lower three quarters of the
                            // chain.
                            if (canvas.life > 0 && MyCanvas.intersectsOfSprites(canvas.hero.xPosition + (canvas.hero.width >> 2) * canvas.hero.dir, canvas.hero.yPosition, canvas.hero.width, (canvas.hero.height >> 1), xPosition, yPosition + (height >> 2), width, height - (height >> 2))) {
                                // Puts the hero into the swing action with a fixed frame row and
                                // image and hangs it from the chain bottom. waitCtr 15 is the
                                // starting amplitude, and the swing starts in the direction
                                // opposite to the way the hero faced.
                                MyCanvas.isOnChain = true;
                                canvas.hero.action = Hero.CHAIN_SWING;
                                canvas.hero.actionFrmPtr = 7;
                                canvas.hero.frame = 0;
                                canvas.hero.framePtr = (byte) (canvas.hero.framePos[canvas.hero.actionFrmPtr] + canvas.hero.frame);
                                canvas.hero.imageNo = 5;
                                canvas.hero.xPosition = this.xPosition;
                                canvas.hero.yPosition = this.yPosition + height - (canvas.hero.height >> 1);
                                isAttack = true;
                                waitCtr = 15;
                                dir = (byte) -canvas.hero.dir;
                                // Counts the 12-pixel links from the anchor down to the hero. For
                                // example, a 120-pixel chain and a 40-pixel hero put the hero 100
                                // pixels below the anchor, which gives 8 links that follow the
                                // swing while the remaining two hang straight.
                                linkNo = (byte) ((canvas.hero.yPosition - yPosition) / 12);
                            }
                        }
                    }
                    // The angle moves by waitCtr/3 per update, so an amplitude of 15 gives 0, 5,
                    // 10, 15 before the swing turns. At an extreme, dir flips and counter becomes
                    // 1; the next update only raises counter to 2 and clears it, which gives a
                    // one-tick pause.
                    if (counter == 0) {
                        angle += (waitCtr / 3) * dir;
                        if (Math.abs(angle) >= waitCtr) {
                            isEnd = !isEnd;
                            dir *= -1;
                            counter++;
                        }
                    } else {
                        counter++;
                        if (counter > 1) {
                            counter = 0;
                        }
                    }
                    // frameCtr is used here as the clipping entry of the link graphic, entry 1 of
                    // enemyClipping, and the case sets it back to 0 at its end.
                    frameCtr = 1;
                    // Links before linkNo are spaced 12 pixels apart along the swing direction,
                    // with 255 as the sin and cos scale. Later links keep the last x and drop 12
                    // pixels each, so the chain below the hero hangs straight down.
                    for (int i = 0; i < 10; i++) {
                        if (i < linkNo) {
                            yEnd = this.yPosition + 12 * i * MyCanvas.sin(angle + 90) / 255;
                        } else {
                            yEnd += 12;
                        }
                        if (i < linkNo) {
                            xEnd = this.xPosition + 12 * i * MyCanvas.cos(angle + 90) / 255;
                        }
                        g.drawRegion(image[0], MyCanvas.enemyClipping[frameCtr * 4], MyCanvas.enemyClipping[frameCtr * 4 + 1],
                                MyCanvas.enemyClipping[frameCtr * 4 + 2], MyCanvas.enemyClipping[frameCtr * 4 + 3],
                                0, xEnd, yEnd, 0);
                    }
                    // While the hero rides and is alive, it is pinned each update to link
                    // linkNo-1, so it follows the swing.
                    if (isAttack && canvas.life > 0) {
                        canvas.hero.xPosition = this.xPosition + 12 * (linkNo - 1) * MyCanvas.cos(angle + 90) / 255;
                        canvas.hero.yPosition = this.yPosition + 12 * (linkNo - 1) * MyCanvas.sin(angle + 90) / 255;
                    }
                    // Pressing key code 128 or 2 releases the hero into a jump, with direction -1
                    // if 128 is held and 1 otherwise. Holding 4 or 64 pumps the swing by raising
                    // the amplitude up to 45. Pressing 16 drops the hero into a fall. Both
                    // releases set linkNo back to 10, so the whole chain swings again.
                    if (isAttack && (MyCanvas.haveKeyPressed(128) || MyCanvas.haveKeyPressed(2))) {
                        canvas.hero.action = Hero.JUMP;
                        canvas.hero.dir = (byte) ((MyCanvas.haveKeyHold(128)) ? -1 : 1);
                        canvas.hero.frame = -1;
                        canvas.hero.jumpLimit = 3;
                        canvas.hero.jumpCtr = 0;
                        canvas.hero.JumpHtReached = false;
                        MyCanvas.isOnChain = false;
                        isAttack = false;
                        linkNo = 10;
                    } else if (isAttack && (MyCanvas.haveKeyHold(4) || MyCanvas.haveKeyHold(64))) {
                        canvas.hero.frame = 1;
                        if (waitCtr < 45) {
                            waitCtr++;
                        }
                    } else if (isAttack && MyCanvas.haveKeyPressed(16)) {
                        canvas.hero.action = Hero.FALL;
                        MyCanvas.isOnChain = false;
                        isAttack = false;
                        linkNo = 10;
                    } else {
                        // With no input the swing decays, but only at an extreme where |angle| has
                        // reached waitCtr. Amplitudes above 5 lose a fifth, smaller ones lose 1,
                        // and angle snaps to the new amplitude on the same side. From 45 the
                        // amplitude goes 36, 29, 24, 20, 16, 13, 11, 9, 8, 7, 6, 5, then down by 1
                        // to 0, where angle is forced to 0 so a new grab can happen.
                        if (isAttack && !canvas.hero.isDead) {
                            canvas.hero.frame = 0;
                        }
                        if (waitCtr > 5 && Math.abs(angle) >= waitCtr) {
                            waitCtr -= (waitCtr / 5);
                            angle = (short) ((angle > 0) ? waitCtr * 1 : waitCtr * -1);
                            angle = (waitCtr == 0) ? 0 : angle;
                        } else if (waitCtr > 0 && Math.abs(angle) >= waitCtr) {
                            waitCtr--;
                            angle = (short) ((angle > 0) ? waitCtr * 1 : waitCtr * -1);
                            angle = (waitCtr == 0) ? 0 : angle;
                        }
                    }
                    frameCtr = 0;
                    break;
                // Melee walker. It strikes at close range, paces in front of the hero at middle
                // range, idles otherwise, and dies by playing frames 7 to 9.
                case 1:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    xVel = 4;
                    // Death holds frame at 7 or above and advances it every fourth update up to 9.
                    // Each update spent on frame 9 then raises deadCtr, which makes draw blink,
                    // and once deadCtr passes 10 the enemy is hidden. The break skips the hit
                    // check below.
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else {
                            if (frame == 9) {
                                deadCtr++;
                            }
                        }
                        frame = (frame < 7) ? 7 : frame;
                        frameCtr++;
                        if (frameCtr > 3) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 10) {
                                frame = 9;
                            }
                        }
                        break;
                    } else {
                        blockHero();
                        dir = (byte) ((xDistance > 0) ? -1 : 1);
                        // Engages only when the hero's top is within half this enemy's height, the
                        // centres are closer than two hero widths plus two enemy widths, and no
                        // cooldown is running.
                        if (Math.abs(yDistance) < (height >> 1) && Math.abs(xDistance) < ((canvas.hero.width << 1) + (width << 1)) && waitCtr == 0) {
                            // Striking range. The frames cycle 3, 4, 5, 6; a lower frame is first
                            // lifted to 2, so the cycle is entered at 3. A hit only lands if
                            // hero.isHit is still false.
                            if (Math.abs(xDistance) < ((canvas.hero.width >> 1) + width)) {
                                frame = (frame < 2) ? 2 : frame;
                                frame = (frame >= 6) ? 3 : ++frame;
                                // The enemy's box is the clip size at framePtr, placed by the
                                // right or left placement table. Here framePtr still holds the
                                // frame set at the end of the previous update. The hero's box is
                                // doubled in width.
                                if (frame == 5 && !canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width << 1, canvas.hero.height,
                                        this.xPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), yPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                        MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                                    canvas.hero.isHit = true;
                                    canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? (canvas.hero.width >> 1) : (canvas.hero.width >> 1)), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                                }
                                // If the hero is in its hit state on frame 6, waitCtr becomes 1
                                // and the idle branch counts it up to 15 before attacks resume;
                                // otherwise it stays 0.
                                waitCtr = (byte) ((canvas.hero.isHit && frame == 6) ? 1 : 0);
                            } else {
                                // Middle range. Every third update the walk frame toggles between
                                // 0 and 2 and the enemy steps xVel (4) pixels, whatever dir is:
                                // first left until tempX reaches -48, which takes 12 steps, then
                                // right until tempX is back at 0.
                                if (frameCtr < 2) {
                                    frameCtr++;
                                } else {
                                    frameCtr = 0;
                                    frame = (byte) ((frame == 0) ? 2 : 0);
                                    if (this.tempX > (-6 * 8) && !isEnd) {
                                        this.tempX -= xVel;
                                        this.xPosition -= xVel;
                                    } else {
                                        isEnd = true;
                                        this.tempX += xVel;
                                        this.xPosition += xVel;
                                        if (this.tempX >= 0) {
                                            isEnd = false;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Idle. Frames 0 and 1 alternate every fourth update, and a running
                            // cooldown counts up to 15 and then clears.
                            if (frameCtr < 3) {
                                frameCtr++;
                            } else {
                                frameCtr = 0;
                                frame = (byte) ((frame == 0) ? 1 : 0);
                            }
                            waitCtr = (waitCtr != 0 && waitCtr < 15) ? ++waitCtr : 0;
                        }
                    }
                    // damage from checkHeroAttack accumulates in hits and frame 7 shows the hurt
                    // pose. Once hits reaches hitCounter the enemy is marked dead and scores 100,
                    // and frame is reset to 0 so the death branch can lift it to 7. For example,
                    // with hitCounter 3, a 1-damage hit followed by a 2-damage hit kills.
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 7;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        // A hit forced through isHurt clears the flag and puts the top-layer
                        // element at the enemy's centre. Otherwise the element goes beside the
                        // hero: at x plus twice the hero's width when hero.dir is 1, and at x
                        // minus one width otherwise.
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Ranged shooter. It faces the hero, draws part 0 each update under the main
                // frame, and fires one shot per volley when the hero is level and within 144
                // pixels.
                case 2:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    // Because half the height is subtracted, the level test passes only when the
                    // hero's top lies above this enemy's top by less than one enemy height. With a
                    // height of 48, that is between 1 and 47 pixels above.
                    yDistance = yPosition - canvas.hero.yPosition - (height >> 1);
                    xVel = 4;
                    // Death plays frames 15 and 16, advancing every fifth update. deadCtr then
                    // blinks the sprite at frame 16 until it passes 10, and the enemy is hidden.
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else {
                            if (frame == 16) {
                                deadCtr++;
                            }
                        }
                        frame = (frame < 15) ? 15 : frame;
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 17) {
                                frame = 16;
                            }
                        }
                        break;
                    } else {
                        blockHero();
                        dir = (byte) ((xDistance > 0) ? -1 : 1);
                        framePart = 0;
                        // drawPart leaves framePtr on the part; the end of update rebuilds it from
                        // frame.
                        drawPart(g);
                        // Volley trace from idle frame 3: 4, then 5 (the shot spawns), then 6,
                        // then 7 is capped back to 6 and waitCtr becomes 1. The else branch then
                        // holds frame 3 and counts waitCtr up to 20 before clearing it.
                        if (Math.abs(yDistance) < (height >> 1) && Math.abs(xDistance) < 144 && waitCtr == 0) {
                            frame++;
                            if (frame >= 7) {
                                frame = 6;
                                waitCtr++;
                            } else if (frame == 5) {
                                // The shot starts 16 pixels left of x or 54 right of it depending
                                // on dir, and 16 below the top. Its horizontal value is cos(0)*24
                                // shifted right by 9 and signed by dir.
                                canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -16 : 54)), yPosition + 16, 5, 3,
                                        (MyCanvas.cos(0) * 24 >> 9) * dir, (MyCanvas.sin(0) * 24 >> 9), false, 1, 0, 0, canvas));
                            }
                        } else {
                            frame = 3;
                            waitCtr = (waitCtr != 0) ? ++waitCtr : waitCtr;
                            waitCtr = (waitCtr >= 20) ? 0 : waitCtr;
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 14;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Melee patroller. A leg part (framePart 0 to 2, drawn by drawPart) sits under
                // body frames 7 to 10. It strikes when the hero is close and level; otherwise it
                // walks back and forth up to 48 pixels either side of its spawn.
                case 3:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else {
                            if (frame == 16) {
                                deadCtr++;
                            }
                        }
                        frame = (frame < 15) ? 15 : frame;
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 17) {
                                frame = 16;
                            }
                        }
                        break;
                    } else {
                        blockHero();
                        // dir turns toward the hero only inside striking range. During the patrol
                        // it changes only at a turnaround.
                        if (Math.abs(yDistance) < (height >> 1) && Math.abs(xDistance) < ((canvas.hero.width >> 1) + width)) {
                            dir = (byte) ((xDistance > 0) ? -1 : 1);
                            framePart = 0;
                            drawPart(g);
                            // The strike plays frames 7, 8, 9, 10. On the update after frame 10 a
                            // pause starts that holds frame 7 while waitCtr counts past 10 and
                            // back to 0. A blow that connects also raises waitCtr, so the pause
                            // starts at once.
                            if (frame == 10 || waitCtr != 0) {
                                waitCtr++;
                                frame = 7;
                                if (waitCtr > 10) {
                                    waitCtr = 0;
                                    frame = 7;
                                }
                            } else {
                                frame = (frame >= 7 && frame <= 10) ? ++frame : 7;
                            }
                            // drawPart left framePtr on the part row; the hit test needs frame's row.
                            framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + frame);
                            if (frame == 10 && !canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
                                    canvas.hero.yPosition, canvas.hero.width << 1, canvas.hero.height,
                                    this.xPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]),
                                    yPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                    MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                                waitCtr++;
                                canvas.hero.isHit = true;
                            }
                        } else {
                            // Walking moves 3 pixels per update (24>>3) while |tempX| is below 48
                            // and no pause is running. framePart ping-pongs 0, 1, 2, 1, 0, with
                            // isEnd as its direction flag. Starting from tempX 0 and facing right,
                            // it takes 16 steps to reach 48 and stop.
                            if (Math.abs(tempX) < (24 << 1) && pauseCtr == 0) {
                                this.tempX += (24 >> 3) * dir;
                                this.xPosition += (24 >> 3) * dir;
                                if (isEnd) {
                                    framePart = (framePart > 0) ? --framePart : 0;
                                    if (framePart <= 0) {
                                        isEnd = false;
                                    }
                                } else {
                                    framePart = (framePart < 2) ? ++framePart : 2;
                                    if (framePart >= 2) {
                                        isEnd = true;
                                    }
                                }
                                drawPart(g);
                                frame = 7;
                            } else {
                                framePart = 0;
                                drawPart(g);
                                frame = 7;
                                // pauseCtr counts the pause at a patrol end. When it wraps to 0, the
                                // enemy turns and steps 6 pixels back inside the limit so the walk
                                // can resume.
                                pauseCtr = (pauseCtr > 5) ? 0 : ++pauseCtr;
                                if (pauseCtr == 0) {
                                    dir *= -1;
                                    this.tempX += (24 >> 2) * dir;
                                    this.xPosition += (24 >> 2) * dir;
                                }
                            }
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 14;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Shooter like type 2 but using frames 7 to 11. The sequence is 7, 8, 9, then 10
                // is replaced by 11, so the shot spawns where frame 10 would be. On the next
                // update 12 is capped to 11 and the 20-update cooldown starts, so each volley
                // spawns one shot.
                case 4:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition - (height >> 1);
                    xVel = 4;
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else {
                            if (frame == 16) {
                                deadCtr++;
                            }
                        }
                        frame = (frame < 15) ? 15 : frame;
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 17) {
                                frame = 16;
                            }
                        }
                        break;
                    } else {
                        blockHero();
                        dir = (byte) ((xDistance > 0) ? -1 : 1);
                        framePart = 0;
                        drawPart(g);
                        if (Math.abs(yDistance) < (height >> 1) && Math.abs(xDistance) < 144 && waitCtr == 0) {
                            frame = (frame >= 7 && frame <= 11) ? ++frame : 7;
                            frame = (frame == 10) ? 11 : frame;
                            if (frame >= 12) {
                                frame = 11;
                                waitCtr++;
                            } else if (frame == 11) {
                                // A 20x20 projectile placed 19 left of x or 37 right of it and 5
                                // below the top. Its horizontal value is 12 signed by dir and its
                                // vertical value is 0.
                                canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -19 : 37)), yPosition - 25 + 30, 20, 20,
                                        (24 >> 1) * dir, 0, false, 13, 0, 0, canvas));
                            }
                        } else {
                            frame = 7;
                            waitCtr = (waitCtr != 0) ? ++waitCtr : waitCtr;
                            waitCtr = (waitCtr >= 20) ? 0 : waitCtr;
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 14;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Patroller like type 3, but its body alternates frame 12 (waiting) and a single
                // strike frame 13. After each strike frame, waitCtr counts past 10 before the next
                // strike. Its hit test uses the hero's plain width, not double it.
                case 5:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else {
                            if (frame == 16) {
                                deadCtr++;
                            }
                        }
                        frame = (frame < 15) ? 15 : frame;
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 17) {
                                frame = 16;
                            }
                        }
                        break;
                    } else {
                        blockHero();
                        if (Math.abs(yDistance) < (height >> 1) && Math.abs(xDistance) < ((canvas.hero.width >> 1) + width)) {
                            dir = (byte) ((xDistance > 0) ? -1 : 1);
                            framePart = 0;
                            drawPart(g);
                            if (frame == 13 || waitCtr != 0) {
                                waitCtr++;
                                frame = 12;
                                if (waitCtr > 10) {
                                    waitCtr = 0;
                                }
                            } else {
                                // 13..13 matches only 13, and frame 13 is caught by the branch
                                // above, so this line always sets frame to 13.
                                frame = (frame >= 13 && frame <= 13) ? ++frame : 13;
                            }
                            if (frame == 13) {
                                framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + frame);
                                if (!canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height,
                                        this.xPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), yPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                        MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                                    waitCtr++;
                                    canvas.hero.isHit = true;
                                }
                            }
                        } else {
                            if (Math.abs(tempX) < (24 << 1) && pauseCtr == 0) {
                                this.tempX += (24 >> 3) * dir;
                                this.xPosition += (24 >> 3) * dir;
                                if (isEnd) {
                                    framePart = (framePart > 0) ? --framePart : 0;
                                    if (framePart <= 0) {
                                        isEnd = false;
                                    }
                                } else {
                                    framePart = (framePart < 2) ? ++framePart : 2;
                                    if (framePart >= 2) {
                                        isEnd = true;
                                    }
                                }
                                drawPart(g);
                                frame = 12;
                            } else {
                                framePart = 0;
                                drawPart(g);
                                frame = 12;
                                pauseCtr = (pauseCtr > 5) ? 0 : ++pauseCtr;
                                if (pauseCtr == 0) {
                                    dir *= -1;
                                    this.tempX += (24 >> 2) * dir;
                                    this.xPosition += (24 >> 2) * dir;
                                }
                            }
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 14;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Each update draws one body frame twice: plain with the left placement and
                // mirrored with the right placement. It then draws part 2 when the hero is in
                // range or part 1 otherwise, and draw adds main frame 0. The enemy spawns a
                // projectile when the hero is near and level.
                case 6:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition - (height >> 1);
                    // Death advances frame from 9 every third update. When it reaches 12 the enemy
                    // is hidden and frame is held at 11, with no blink phase. The hit check sits
                    // in the alive branch, so a dying enemy takes no further hits.
                    if (isDead) {
                        frame = (frame < 9) ? 9 : frame;
                        frameCtr++;
                        if (frameCtr > 2) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 12) {
                                hidden = true;
                                frame = 11;
                            }
                        }
                    } else {
                        blockHero();
                        dir = (byte) ((xDistance > 0) ? -1 : 1);
                        // offY is cleared on every living update and set to -1 or 1 on some idle
                        // animation steps. It moves both the part and the main frame by one pixel.
                        offY = 0;
                        //angle cycles 3..8 as the animation step of the mirrored body
                        angle = (angle >= 3 && angle < 8) ? ++angle : 3;
                        framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + angle);
                        g.drawRegion(image[imageNo], MyCanvas.enemyClipping[framePtr << 2], MyCanvas.enemyClipping[(framePtr << 2) + 1],
                                MyCanvas.enemyClipping[(framePtr << 2) + 2], MyCanvas.enemyClipping[(framePtr << 2) + 3],
                                0, this.xPosition + MyCanvas.enemyPlacingLf[framePtr << 1], yPosition + MyCanvas.enemyPlacingLf[(framePtr << 1) + 1], 0);
                        g.drawRegion(image[imageNo], MyCanvas.enemyClipping[framePtr << 2], MyCanvas.enemyClipping[(framePtr << 2) + 1],
                                MyCanvas.enemyClipping[(framePtr << 2) + 2], MyCanvas.enemyClipping[(framePtr << 2) + 3],
                                Sprite.TRANS_MIRROR, this.xPosition + MyCanvas.enemyPlacingRt[framePtr << 1], yPosition + MyCanvas.enemyPlacingRt[(framePtr << 1) + 1], 0);
                        // Near range is one hero width plus four enemy widths, and it applies only
                        // while waitCtr is 5 or less.
                        if (Math.abs(yDistance) < (height >> 1) && Math.abs(xDistance) < (canvas.hero.width + (width << 2)) && waitCtr <= 5) {
                            framePart = 2;
                            drawPart(g);
                            // waitCtr advances when random(0,1) returns 0. From 3 it advances
                            // every time, so the shot below spawns only on the update where
                            // waitCtr first reaches 3. Once waitCtr passes 5, the idle branch
                            // carries it on to 25 and clears it, which starts the next volley.
                            waitCtr = (MyCanvas.random(0, 1) != 0 && waitCtr != 3) ? waitCtr : ++waitCtr;
                            if (waitCtr == 3) {
                                // Placed 4 left of x or 37 right of it and 13 above the top, sized
                                // 12x12. Its step values are 6 signed by dir on x and 6 on y.
                                canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -4 : 37)), yPosition - 13, 24 >> 1, 24 >> 1,
                                        (24 >> 2) * dir, 24 >> 2, false, 17, 0, 0, canvas));
                            }
                        } else {
                            // Idle bob: animation steps 4 and 8 raise the drawing by one pixel and
                            // step 6 lowers it.
                            if (angle == 4 || angle == 8) {
                                offY = -1;
                            } else if (angle == 6) {
                                offY = 1;
                            }
                            framePart = 1;
                            drawPart(g);
                            waitCtr = (waitCtr != 0) ? ++waitCtr : waitCtr;
                            waitCtr = (waitCtr >= 25) ? 0 : waitCtr;
                        }
                        frame = 0;
                        if (checkHeroAttack()) {
                            hits += damage;
                            if (hits >= hitCounter) {
                                isDead = true;
                                canvas.score += 100;
                                frame = 0;
                                frameCtr = 0;
                            }
                            if (isHurt) {
                                isHurt = false;
                                canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                            } else {
                                canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                            }
                        }
                    }
                    break;
                // Flyer that moves 6 pixels per update along x. Within two hero widths it steers
                // only vertically: toward the hero while heading at it, and upward once past it.
                // When dying it shows frames 16 and 17, one per update, and hides on the update
                // that begins at 17.
                case 7:
                    if (isDead) {
                        if (frame == 17) {
                            hidden = true;
                        }
                        frame = (frame < 15) ? 15 : frame;
                        frame++;
                        if (frame >= 18) {
                            frame = 17;
                        }
                    } else {
                        xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                        yDistance = yPosition - canvas.hero.yPosition;
                        // Flight frames cycle 0 to 3.
                        frame = (frame < 3) ? ++frame : 0;
                        this.xPosition += 6 * dir;
                        if (Math.abs(xDistance) <= canvas.hero.width * 2) {
                            // xDistance*-dir is positive when the hero lies ahead in the direction
                            // of travel. The target is the hero's centre x at an eighth of its
                            // height below its top. When getDirectionAndVelocity reports the
                            // target within one step it returns true, and yVel is not applied.
                            if ((xDistance) * -dir > 0) {
                                if (!getDirectionAndVelocity(this.xPosition, this.yPosition, canvas.hero.xPosition + (canvas.hero.width >> 1), canvas.hero.yPosition + (canvas.hero.height >> 3), 12)) {
                                    yPosition += yVel;
                                }
                                // Contact hurts the hero unless it is already hit or in SWORD_1 or
                                // SWORD_2. The test uses the box from the framePtr left by the
                                // previous update, and frame 4 is shown for that update.
                                if (!canvas.hero.isHit && canvas.hero.action != Hero.SWORD_1 && canvas.hero.action != Hero.SWORD_2 && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height,
                                        this.xPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]),
                                        yPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                        MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                                    frame = 4;
                                    canvas.hero.isHit = true;
                                    waitCtr++;
                                }
                            } else if ((xDistance) * -dir < 0) {
                                // Once past the hero, it climbs toward a point two hero heights
                                // above the hero's top. It does this only while its own top is
                                // less than its height below the hero's top.
                                if (yDistance < height) {
                                    if (!getDirectionAndVelocity(this.xPosition, this.yPosition, canvas.hero.xPosition + (canvas.hero.width >> 1), canvas.hero.yPosition - (canvas.hero.height * 2), 12)) {
                                        yPosition += yVel;
                                    }
                                }
                            }
                        }
                        if (checkHeroAttack()) {
                            hits += damage;
                            if (hits >= hitCounter) {
                                isDead = true;
                                canvas.score += 100;
                                frame = 0;
                                frameCtr = 0;
                            }
                            if (isHurt) {
                                isHurt = false;
                                canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                            } else {
                                canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                            }
                        } else {
                            // Reverses at x below 0 or a right edge beyond MyCanvas.canvasWidth,
                            // but only on updates where no hit was taken.
                            if ((this.xPosition < 0 && dir < 0) || ((this.xPosition + width) > MyCanvas.canvasWidth && dir > 0)) {
                                dir *= -1;
                            }
                        }
                    }
                    break;
                // Slides 3 pixels per update and reverses when tempX reaches -24 or tempX plus
                // width reaches 48. It draws three copies of its base frame 24 pixels apart;
                // because tempX is subtracted, they stay at the spawn position while the main
                // frame drawn by draw moves. This case calls no hit check, so the enemy never
                // takes damage, and touching it sets hero.isHit.
                case 8:
                    this.xPosition += 3 * dir;
                    this.tempX += 3 * dir;
                    framePtr = MyCanvas.enemyFramePos[actionFrmPtr];
                    for (int i = -1; i < 2; i++) {
                        g.drawRegion(image[imageNo], MyCanvas.enemyClipping[framePtr << 2], MyCanvas.enemyClipping[(framePtr << 2) + 1],
                                MyCanvas.enemyClipping[(framePtr << 2) + 2], MyCanvas.enemyClipping[(framePtr << 2) + 3],
                                0, this.xPosition + MyCanvas.enemyPlacingLf[framePtr << 1] + (i * 24) - this.tempX, yPosition + MyCanvas.enemyPlacingLf[(framePtr << 1) + 1], 0);
                    }
                    if (tempX <= (-6 * 4) || tempX + width >= (6 * 8)) {
                        dir *= -1;
                    }
                    // The main frame alternates 1 and 2.
                    frame = (byte) ((frame != 1) ? 1 : 2);
                    // A crouching or crouch-rolling hero is tested with only the lower half of its
                    // box.
                    if (!canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition + ((canvas.hero.action == Hero.CROUCH || canvas.hero.action == Hero.CROUCH_ROLL) ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / ((canvas.hero.action == Hero.CROUCH || canvas.hero.action == Hero.CROUCH_ROLL) ? 2 : 1),
                            xPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), yPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                            MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                        canvas.hero.isHit = true;
                    }
                    break;
                // Walker that steps forward before it can strike. With the hero level and no
                // cooldown, it plays frames 7 to 11 and moves 4 pixels toward the hero per frame
                // while within 96 pixels of spawn. Finishing that sequence sets isEnd, and then a
                // close hero is struck with frames 12 and 13.
                case 9:
                    if (isDead) {
                        if (frame == 16) {
                            hidden = true;
                        }
                        frame = (frame < 14) ? 14 : frame;
                        frame++;
                        if (frame >= 17) {
                            frame = 16;
                        }
                        break;
                    } else {
                        xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                        yDistance = yPosition - canvas.hero.yPosition;
                        dir = (byte) ((xDistance > 0) ? -1 : 1);
                        blockHero();
                        if (Math.abs(yDistance) < (height >> 1) && waitCtr == 0) {
                            if (Math.abs(xDistance) < ((canvas.hero.width >> 1) + width) && isEnd && waitCtr == 0) {
                                // frame advances only on updates where frameCtr is 0, and frameCtr
                                // cycles 1, 2, 3, 4, 0. So frame 12 shows for five updates, then
                                // frame 13 starts the cooldown and runs the hit test in the same
                                // update.
                                if (frameCtr == 0) {
                                    frame = (frame < 12) ? 12 : ++frame;
                                    waitCtr = (frame >= 13) ? ++waitCtr : waitCtr;
                                    frameCtr = 0;
                                }
                                frameCtr = (frameCtr > 3) ? 0 : ++frameCtr;
                                if (frame == 13 && !canvas.hero.isHit && MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width << 1, canvas.hero.height,
                                        this.xPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2] : MyCanvas.enemyPlacingLf[framePtr * 2]), this.yPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr * 2 + 1] : MyCanvas.enemyPlacingLf[framePtr * 2 + 1]),
                                        MyCanvas.enemyClipping[framePtr * 4 + 2], MyCanvas.enemyClipping[framePtr * 4 + 3])) {
                                    waitCtr++;
                                    canvas.hero.isHit = true;
                                }
                            } else {
                                // frame is lifted to at least 6 and advanced each update, and
                                // reaching 11 starts the cooldown and sets isEnd. Movement stops
                                // once |tempX| reaches 96, but the frames still advance while
                                // isEnd is false.
                                if ((Math.abs(tempX) < (16 * 6) || !isEnd) && waitCtr == 0) {
                                    frame = (frame < 6) ? 6 : frame;
                                    frame++;
                                    waitCtr = (frame >= 11) ? ++waitCtr : waitCtr;
                                    isEnd = (frame == 11);
                                    if (Math.abs(tempX) < (16 * 6)) {
                                        this.xPosition += dir * 4;
                                        this.tempX += dir * 4;
                                    }
                                }
                            }
                        } else {
                            // Idle or cooling down. isEnd is set, so the next close approach
                            // strikes without stepping first. Frames alternate 5 and 6 every fifth
                            // update, or snap to 5 from any other frame. waitCtr counts 0 to 15
                            // and wraps even with no cooldown running, so engagement waits until
                            // it wraps to 0.
                            isEnd = true;
                            frameCtr++;
                            if (frameCtr > 4 || (frame != 5 && frame != 6)) {
                                frame = (byte) ((frame == 5) ? 6 : 5);
                                frameCtr = 0;
                            }
                            waitCtr = (waitCtr >= 15) ? 0 : ++waitCtr;
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Stationary shooter. It fires when the hero is level and within 192 pixels, but
                // never while canvas.currPage is 18.
                case 10:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition - (height >> 1);
                    xVel = 4;
                    // Death plays frames 3 and 4, advancing every fifth update, then blinks at
                    // frame 4 until deadCtr passes 10.
                    if (isDead) {
                        if (deadCtr > 10) {
                            hidden = true;
                        } else {
                            if (frame == 4) {
                                deadCtr++;
                            }
                        }
                        frame = (frame < 3) ? 3 : frame;
                        frameCtr++;
                        if (frameCtr > 4) {
                            frameCtr = 0;
                            frame++;
                            if (frame >= 5) {
                                frame = 4;
                            }
                        }
                        break;
                    } else {
                        //faces away from the wall tile on its right
                        dir = (byte) ((canvas.levelTileMap[tileY][tileX + 1] == '{') ? -1 : 1);
                        // Trace: frames 0, 1, 2, then 3 is capped to 2, the shot spawns and
                        // waitCtr becomes 1. The idle branch then shows frame 0 and counts waitCtr
                        // to 20 before the next volley.
                        if (Math.abs(yDistance) < (height >> 1) && Math.abs(xDistance) < (64 * 3) && waitCtr == 0 && canvas.currPage != 18) {
                            frame++;
                            if (frame >= 3) {
                                frame = 2;
                                waitCtr++;
                                canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -16 : 54)), yPosition + 16, 5, 3,
                                        (MyCanvas.cos(0) * 24 >> 9) * dir, (MyCanvas.sin(0) * 24 >> 9), false, 1, 0, 0, canvas));
                            }
                        } else {
                            frame = 0;
                            waitCtr = (waitCtr != 0) ? ++waitCtr : waitCtr;
                            waitCtr = (waitCtr >= 20) ? 0 : waitCtr;
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 3;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // While the hero is level and within 192 pixels, waitCtr rises each update. Frame
                // 12 shows while waitCtr is 1 or 2 and frame 14 from 3 on, and the shot spawns
                // exactly at 3. Past 7 the idle branch takes over and carries waitCtr on to 15 and
                // back to 0.
                case 11:
                    if (isDead) {
                        if (frame == 16) {
                            hidden = true;
                        }
                        frame = (frame < 14) ? 14 : frame;
                        frame++;
                        if (frame >= 17) {
                            frame = 16;
                        }
                        break;
                    } else {
                        xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                        yDistance = yPosition - canvas.hero.yPosition;
                        dir = (byte) ((xDistance > 0) ? -1 : 1);
                        blockHero();
                        if (Math.abs(yDistance) < (height >> 1) && Math.abs(xDistance) < (64 * 3) && waitCtr <= 7) {
                            waitCtr++;
                            frame = (byte) ((waitCtr < 3) ? 12 : 14);
                            if (frame == 14 && waitCtr == 3) {
                                // Its horizontal value is shifted by 8 instead of 9, so it is
                                // double the type 2 shot's value, and sin(10) gives it a vertical
                                // value.
                                canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -16 : 54)), yPosition + 16, 5, 3,
                                        (MyCanvas.cos(0) * 24 >> 8) * dir, (MyCanvas.sin(10) * 24 >> 9), false, 3,
                                        0, 0, canvas));
                            }
                        } else {
                            isEnd = true;
                            frameCtr++;
                            if (frameCtr > 4 || (frame != 5 && frame != 6)) {
                                frame = (byte) ((frame == 5) ? 6 : 5);
                                frameCtr = 0;
                            }
                            waitCtr = (waitCtr >= 15) ? 0 : ++waitCtr;
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Uses image slot 6 and faces the hero on every update, even while dying. It
                // alternates an idle row (7) with a three-frame attack row (8) that spawns one
                // shot on frame 1. Death switches to row 14, advances every second update until
                // frame passes 3, then blinks for 11 updates before hiding.
                case 12:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    dir = (byte) ((xDistance > 0) ? -1 : 1);
                    if (isDead) {
                        imageNo = 6;
                        actionFrmPtr = 14;
                        if (frame > 3) {
                            if (deadCtr > 10) {
                                hidden = true;
                            } else {
                                deadCtr++;
                            }
                        } else {
                            frameCtr++;
                            if (frameCtr > 1) {
                                frame++;
                                frameCtr = 0;
                            }
                        }
                        break;
                    } else {
                        // Action 0 holds frame 0 and counts waitCtr, switching to action 1 at 16.
                        // waitCtr++ follows the switch, so later idles start from 1 and last 16
                        // updates.
                        switch (action) {
                            case 0:
                                imageNo = 6;
                                actionFrmPtr = 7;
                                frameCtr++;
                                if (frameCtr > 1) {
                                    frame++;
                                    frameCtr = 0;
                                }
                                if (frame >= 1) {
                                    frame = 0;
                                }
                                if (waitCtr >= 16) {
                                    action = 1;
                                    imageNo = 6;
                                    actionFrmPtr = 8;
                                    frame = 0;
                                    waitCtr = 0;
                                }
                                waitCtr++;
                                break;
                            case 1:
                                imageNo = 6;
                                actionFrmPtr = 8;
                                // The attack shows frames 0, 1, 2, one per update, with the shot
                                // spawned on frame 1. Frame 3 returns to idle row 7.
                                if (frame < 3) {
                                    if (frame == 1) {
                                        canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -16 : 54)), yPosition + 16, 5, 3,
                                                (MyCanvas.cos(0) * 24 >> 9) * dir, (MyCanvas.sin(0) * 24 >> 9), false, 1,
                                                0, 0, canvas));
                                    }
                                    frame++;
                                } else {
                                    action = 0;
                                    imageNo = 6;
                                    actionFrmPtr = 7;
                                    frame = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        blockHero();
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        // Frame 4 is the hurt pose; either action resets frame on the next update.
                        frame = 4;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Same cycle as type 12 but on rows 11 and 12. The idle row alternates frames 0
                // and 1 every second update. Death advances every third update and hides as soon
                // as frame reaches 4, with no blink. This case calls neither checkHeroAttack nor
                // blockHero.
                case 13:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    dir = (byte) ((xDistance > 0) ? -1 : 1);
                    if (isDead) {
                        imageNo = 6;
                        actionFrmPtr = 14;
                        frameCtr++;
                        if (frameCtr > 2) {
                            frame++;
                            frameCtr = 0;
                        }
                        if (frame >= 4) {
                            frame = 0;
                            hidden = true;
                        }
                    } else {
                        switch (action) {
                            case 0:
                                imageNo = 6;
                                actionFrmPtr = 11;
                                frameCtr++;
                                if (frameCtr > 1) {
                                    frame++;
                                    frameCtr = 0;
                                }
                                if (frame > 1) {
                                    frame = 0;
                                }
                                if (waitCtr >= 16) {
                                    action = 1;
                                    imageNo = 6;
                                    actionFrmPtr = 12;
                                    frame = 0;
                                    waitCtr = 0;
                                }
                                waitCtr++;
                                break;
                            case 1:
                                imageNo = 6;
                                actionFrmPtr = 12;
                                frameCtr++;
                                // In type 13, frameCtr paces the attack frames, so each of frames
                                // 0..2 lasts two updates. The shot spawns on the second update
                                // spent on frame 1 only.
                                if (frame < 3) {
                                    if (frame == 1 && frameCtr > 1) {
                                        canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -16 : 49)), yPosition + 16, 9, 5,
                                                (MyCanvas.cos(0) * 24 >> 9) * dir, (MyCanvas.sin(0) * 24 >> 9), false, 1,
                                                0, 0, canvas));
                                    }
                                    if (frameCtr > 1) {
                                        frame++;
                                        frameCtr = 0;
                                    }
                                } else {
                                    action = 0;
                                    imageNo = 6;
                                    actionFrmPtr = 11;
                                    frame = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                // Like type 12 but on rows 11 and 12. Action 1 increments frame before testing it,
                // so the shot spawns on the first attack update and the attack lasts three
                // updates. The shot starts 17 below the top and passes 23 as its eighth argument.
                // This case does not call blockHero.
                case 14:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    dir = (byte) ((xDistance > 0) ? -1 : 1);
                    if (isDead) {
                        imageNo = 6;
                        actionFrmPtr = 14;
                        if (frame > 3) {
                            if (deadCtr > 10) {
                                hidden = true;
                            } else {
                                deadCtr++;
                            }
                        } else {
                            frameCtr++;
                            if (frameCtr > 1) {
                                frame++;
                                frameCtr = 0;
                            }
                        }
                        break;
                    } else {
                        switch (action) {
                            case 0:
                                imageNo = 6;
                                actionFrmPtr = 11;
                                frameCtr++;
                                if (frameCtr > 1) {
                                    frame++;
                                    frameCtr = 0;
                                }
                                if (frame >= 1) {
                                    frame = 0;
                                }
                                if (waitCtr >= 16) {
                                    action = 1;
                                    imageNo = 6;
                                    actionFrmPtr = 12;
                                    frame = 0;
                                    waitCtr = 0;
                                }
                                waitCtr++;
                                break;
                            case 1:
                                imageNo = 6;
                                actionFrmPtr = 12;
                                frame++;
                                if (frame < 3) {
                                    if (frame == 1) {
                                        canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -16 : 54)), yPosition + 17, 5, 3,
                                                (MyCanvas.cos(0) * 24 >> 9) * dir, (MyCanvas.sin(0) * 24 >> 9), false, 23,
                                                0, 0, canvas));
                                    }
                                } else {
                                    action = 0;
                                    imageNo = 6;
                                    actionFrmPtr = 11;
                                    frame = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 4;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Matches type 14 except that the shot starts 20 below the top and blockHero keeps
                // the hero out of the enemy's box.
                case 15:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    dir = (byte) ((xDistance > 0) ? -1 : 1);
                    if (isDead) {
                        imageNo = 6;
                        actionFrmPtr = 14;
                        if (frame > 3) {
                            if (deadCtr > 10) {
                                hidden = true;
                            } else {
                                deadCtr++;
                            }
                        } else {
                            frameCtr++;
                            if (frameCtr > 1) {
                                frame++;
                                frameCtr = 0;
                            }
                        }
                        break;
                    } else {
                        switch (action) {
                            case 0:
                                imageNo = 6;
                                actionFrmPtr = 11;
                                frameCtr++;
                                if (frameCtr > 1) {
                                    frame++;
                                    frameCtr = 0;
                                }
                                if (frame >= 1) {
                                    frame = 0;
                                }
                                if (waitCtr >= 16) {
                                    action = 1;
                                    imageNo = 6;
                                    actionFrmPtr = 12;
                                    frame = 0;
                                    waitCtr = 0;
                                }
                                waitCtr++;
                                break;
                            case 1:
                                imageNo = 6;
                                actionFrmPtr = 12;
                                frame++;
                                if (frame < 3) {
                                    if (frame == 1) {
                                        canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -16 : 54)), yPosition + 20, 5, 3,
                                                (MyCanvas.cos(0) * 24 >> 9) * dir, (MyCanvas.sin(0) * 24 >> 9), false, 23,
                                                0, 0, canvas));
                                    }
                                } else {
                                    action = 0;
                                    imageNo = 6;
                                    actionFrmPtr = 11;
                                    frame = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        blockHero();
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 4;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Type 12's cycle drawn from image slot 7, which initResources loads only when
                // gameLevel is above 2. The hit element is placed beside the hero, and this case
                // does not call blockHero.
                case 16:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    dir = (byte) ((xDistance > 0) ? -1 : 1);
                    if (isDead) {
                        imageNo = 7;
                        actionFrmPtr = 14;
                        if (frame > 3) {
                            if (deadCtr > 10) {
                                hidden = true;
                            } else {
                                deadCtr++;
                            }
                        } else {
                            frameCtr++;
                            if (frameCtr > 1) {
                                frame++;
                                frameCtr = 0;
                            }
                        }
                        break;
                    } else {
                        switch (action) {
                            case 0:
                                imageNo = 7;
                                actionFrmPtr = 7;
                                frameCtr++;
                                if (frameCtr > 1) {
                                    frame++;
                                    frameCtr = 0;
                                }
                                if (frame >= 1) {
                                    frame = 0;
                                }
                                if (waitCtr >= 16) {
                                    action = 1;
                                    imageNo = 7;
                                    actionFrmPtr = 8;
                                    frame = 0;
                                    waitCtr = 0;
                                }
                                waitCtr++;
                                break;
                            case 1:
                                imageNo = 7;
                                actionFrmPtr = 8;
                                if (frame < 3) {
                                    if (frame == 1) {
                                        canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -16 : 54)), yPosition + 16, 5, 3,
                                                (MyCanvas.cos(0) * 24 >> 9) * dir, (MyCanvas.sin(0) * 24 >> 9), false, 1,
                                                0, 0, canvas));
                                    }
                                    frame++;
                                } else {
                                    action = 0;
                                    imageNo = 7;
                                    actionFrmPtr = 7;
                                    frame = 0;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 4;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(canvas.hero.xPosition + ((canvas.hero.dir == 1) ? canvas.hero.width << 1 : -canvas.hero.width), canvas.hero.yPosition + (canvas.hero.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                // Same behaviour as type 12: image slot 6, rows 7, 8 and 14, with blockHero.
                case 17:
                    xDistance = (xPosition + (width >> 1)) - (canvas.hero.xPosition + (canvas.hero.width >> 1));
                    yDistance = yPosition - canvas.hero.yPosition;
                    dir = (byte) ((xDistance > 0) ? -1 : 1);
                    if (isDead) {
                        imageNo = 6;
                        actionFrmPtr = 14;
                        if (frame > 3) {
                            if (deadCtr > 10) {
                                hidden = true;
                            } else {
                                deadCtr++;
                            }
                        } else {
                            frameCtr++;
                            if (frameCtr > 1) {
                                frame++;
                                frameCtr = 0;
                            }
                        }
                        break;
                    } else {
                        switch (action) {
                            case 0:
                                imageNo = 6;
                                actionFrmPtr = 7;
                                frameCtr++;
                                if (frameCtr > 1) {
                                    frame++;
                                    frameCtr = 0;
                                }
                                if (frame >= 1) {
                                    frame = 0;
                                }
                                if (waitCtr >= 16) {
                                    action = 1;
                                    imageNo = 6;
                                    actionFrmPtr = 8;
                                    frame = 0;
                                    waitCtr = 0;
                                }
                                waitCtr++;
                                break;
                            case 1:
                                imageNo = 6;
                                actionFrmPtr = 8;
                                if (frame < 3) {
                                    if (frame == 1) {
                                        canvas.addElementArr(new Elements((xPosition + ((dir < 0) ? -16 : 54)), yPosition + 16, 5, 3,
                                                (MyCanvas.cos(0) * 24 >> 9) * dir, (MyCanvas.sin(0) * 24 >> 9), false, 1,
                                                0, 0, canvas));
                                    }
                                    frame++;
                                } else {
                                    action = 0;
                                    imageNo = 6;
                                    actionFrmPtr = 7;
                                    frame = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        blockHero();
                    }
                    if (checkHeroAttack()) {
                        hits += damage;
                        frame = 4;
                        if (hits >= hitCounter) {
                            isDead = true;
                            canvas.score += 100;
                            frame = 0;
                            frameCtr = 0;
                        }
                        if (isHurt) {
                            isHurt = false;
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        } else {
                            canvas.addTopLayerElement(new Elements(this.xPosition + (width >> 1), yPosition + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, canvas));
                        }
                    }
                    break;
                default:
                    break;
            }//....switch end
            // The frame is mirrored when dir is 1 and drawn as stored otherwise. drawPart reads
            // this field before it is recomputed, so parts use the previous update's value.
            imageRotation = (byte) ((dir == 1) ? Sprite.TRANS_MIRROR : 0);
            // The action row's start from enemyFramePos plus frame. For example, a row starting at
            // 20 with frame 3 gives 23, whose clip rectangle is enemyClipping[92..95] and whose
            // offsets are at [46] and [47].
            framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + frame);
        } catch (Exception e) {
            // A bad table index or a null image is logged with the type and swallowed, so the
            // enemy list keeps running.
            System.out.println("err in Enemy update in " + type + " type>>" + e);
        }
        // Leaving view hides the enemy and writes its spawn character back into levelTileMap. The
        // !hidden guard makes this happen once, and an enemy already hidden by its death animation
        // does not restore its tile.
        if (!hidden && !canvas.isInView(this.xPosition, yPosition, width, height)) {
            hidden = true;
            canvas.levelTileMap[tileY][tileX] = tileType;
        }
    }

    /**
     * Per-tick entry point. It runs update, which may already have drawn chain links, parts or
     * copies, then paints the main frame at framePtr with imageRotation, the placement table for
     * dir, and offY. Errors are logged, not thrown.
     */
    public void draw(Graphics g) {
        try {
            update(g);
            // Only death branches raise deadCtr, so a living enemy is always drawn; during the
            // blink phase every other update is skipped.
            if (deadCtr % 2 == 0) {
                g.drawRegion(image[imageNo], MyCanvas.enemyClipping[framePtr << 2], MyCanvas.enemyClipping[(framePtr << 2) + 1],
                        MyCanvas.enemyClipping[(framePtr << 2) + 2], MyCanvas.enemyClipping[(framePtr << 2) + 3],
                        imageRotation, this.xPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr << 1] : MyCanvas.enemyPlacingLf[framePtr << 1]), yPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[(framePtr << 1) + 1] : MyCanvas.enemyPlacingLf[(framePtr << 1) + 1]) + offY, 0);
            }
        } catch (Exception e) {
            System.out.println("err in Enemy in type>>" + type + " frame>>" + frame + " draw>>" + e);
        }
    }

    /**
     * Draws the frame at offset framePart in the current action row, with the same placement, offY
     * and blink rule as draw. It leaves framePtr on that part, so any code that needs the body
     * frame must rebuild framePtr, as the end of update does.
     */
    public void drawPart(Graphics g) {
        try {
            framePtr = (byte) (MyCanvas.enemyFramePos[actionFrmPtr] + framePart);
            if (deadCtr % 2 == 0) {
                g.drawRegion(image[imageNo], MyCanvas.enemyClipping[framePtr << 2], MyCanvas.enemyClipping[(framePtr << 2) + 1],
                        MyCanvas.enemyClipping[(framePtr << 2) + 2], MyCanvas.enemyClipping[(framePtr << 2) + 3],
                        imageRotation, this.xPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[framePtr << 1] : MyCanvas.enemyPlacingLf[framePtr << 1]), yPosition + ((dir == 1) ? MyCanvas.enemyPlacingRt[(framePtr << 1) + 1] : MyCanvas.enemyPlacingLf[(framePtr << 1) + 1]) + offY, 0);
            }
        } catch (Exception e) {
            System.out.println("err in Enemy in drawPart type>>" + type + " frame>>" + frame + " >>" + e);
        }
    }

    /**
     * Decides whether the hero damaged this enemy on this update and sets damage. A pending isHurt
     * always counts as 2 damage with no box test. Otherwise only hero actions 25, 26, 27 and 37 on
     * particular frames count, tested as a hero-sized box moved ahead of the hero in its facing
     * direction against this enemy's full box. Callers clear isHurt, not this method.
     */
    private boolean checkHeroAttack() {
        if (isHurt) {
            damage = 2;
            return true;
        }
        switch (canvas.hero.action) {
            // Action 25 on frame 1: the box is one hero width ahead and 12 pixels up, for 1
            // damage.
            case 25:
                if (canvas.hero.frame == 1) {
                    if (MyCanvas.intersectsOfSprites((canvas.hero.dir > 0) ? canvas.hero.xPosition + canvas.hero.width : canvas.hero.xPosition - canvas.hero.width, canvas.hero.yPosition - 12, canvas.hero.width, canvas.hero.height,
                            this.xPosition, this.yPosition, this.width, this.height)) {
                        damage = 1;
                        return true;
                    }
                }
                break;
            // Action 26 on frame 2: the same box as action 25, for 1 damage.
            case 26:
                if (canvas.hero.frame == 2) {
                    if (MyCanvas.intersectsOfSprites((canvas.hero.dir > 0) ? canvas.hero.xPosition + canvas.hero.width : canvas.hero.xPosition - canvas.hero.width, canvas.hero.yPosition - 12,
                            canvas.hero.width, canvas.hero.height, this.xPosition, this.yPosition, this.width, this.height)) {
                        damage = 1;
                        return true;
                    }
                }
                break;
            // Action 27 on frame 1: the box is one width ahead with no upward shift, for 2 damage.
            case 27:
                if (canvas.hero.frame == 1) {
                    if (MyCanvas.intersectsOfSprites((canvas.hero.dir > 0) ? canvas.hero.xPosition + canvas.hero.width : canvas.hero.xPosition - canvas.hero.width, canvas.hero.yPosition,
                            canvas.hero.width, canvas.hero.height, this.xPosition, this.yPosition, this.width, this.height)) {
                        damage = 2;
                        return true;
                    }
                }
                break;
            // Action 37 on frame 3 or 9: the box is half a width ahead and 12 pixels up, for 2
            // damage.
            case 37:
                if (canvas.hero.frame == 3 || canvas.hero.frame == 9) {
                    if (MyCanvas.intersectsOfSprites((canvas.hero.dir > 0) ? canvas.hero.xPosition + (canvas.hero.width >> 1) : canvas.hero.xPosition - (canvas.hero.width >> 1), canvas.hero.yPosition - 12,
                            canvas.hero.width, canvas.hero.height, this.xPosition, this.yPosition, this.width, this.height)) {
                        damage = 2;
                        return true;
                    }
                }
                break;
            default:
        }//....switch end
        return false;
    }

    /**
     * On overlap, moves the hero flush against this enemy's left edge when the hero's x is
     * smaller, and flush against its right edge otherwise. Only the hero's x changes.
     */
    private void blockHero() {
        if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, this.xPosition, this.yPosition, this.width, this.height)) {
            if (canvas.hero.xPosition < xPosition) {
                canvas.hero.xPosition = this.xPosition - canvas.hero.width;
            } else {
                canvas.hero.xPosition = this.xPosition + this.width;
            }
        }
    }
    /**
     * Absolute remaining distances, written by getDirectionAndVelocity.
     */
    int distX, distY;

    /**
     * Sets xVel and yVel for one step from (currX, currY) toward (destX, destY). If both remaining
     * distances fit within the current step sizes, the velocity becomes the exact remaining offset
     * and the method returns true. Otherwise MyCanvas.atan's direction is scaled by accelaration
     * through cos and sin, shifted right by 8, and the method returns false. For example, a cos
     * value of 128 with accelaration 12 gives 12*128>>8 = 6. Both results are cast to byte.
     */
    private boolean getDirectionAndVelocity(int currX, int currY, int destX, int destY, int accelaration) {
        this.distX = Math.abs(currX - destX);
        this.distY = Math.abs(currY - destY);
        if (this.distX <= Math.abs(xVel) && this.distY <= Math.abs(yVel)) {
            xVel = (byte) (destX - currX);
            yVel = (byte) (destY - currY);
            return true;
        } else {
            // This local angle shadows the field, so the field's swing or animation value is
            // untouched.
            int angle = MyCanvas.atan(destX - currX, destY - currY);
            xVel = (byte) (accelaration * MyCanvas.cos(angle) >> 8);
            yVel = (byte) (accelaration * MyCanvas.sin(angle) >> 8);
            return false;
        }
    }
}
