/*
 * Drives and draws one actor in a side-scrolling game: a rope the player can hang from and swing
 * on, or one of several enemy kinds, chosen by type. render first calls update, which runs the
 * behaviour for that type against the shared GameCanvas player and may draw extra parts straight
 * away. update ends by setting flip and frameIndex, and render then draws the main sprite from the
 * static images and GameCanvas's frame tables. Frames are looked up as animStart[animSet] + frame,
 * with four frameRects values and two frameOffsets or flipOffsets values per frame. Hits on the
 * actor come from checkHit, and an actor that leaves the screen alive is marked dead and its map
 * tile restored.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class RequestSigner {

    /**
     * Gives access to the player, the level map, the score and the effect and projectile lists.
     * Nearly every path through update reads it, so it must be set before render runs.
     */
    private GameCanvas game;
    /**
     * posX, posY, width and height form the box used by pushAside, checkHit and the on-screen
     * test. The moving types change posX and posY in place.
     */
    int posX;
    int posY;
    int width;
    int height;
    /**
     * Horizontal gap from the player's centre to this actor's centre, positive when the player is
     * to the left. Most enemy types set facing to -1 in that case, so they turn toward the player.
     */
    private int dx;
    /**
     * Vertical gap from the player's top to posY. Types 2, 4, 6 and 10 also subtract half the
     * height, so they measure to the actor's middle instead.
     */
    private int dy;
    /**
     * Direction sign: 1 draws mirrored with flipOffsets, and anything else draws plainly with
     * frameOffsets. Patrol steps and the x argument of spawned projectiles are multiplied by it.
     */
    private byte facing;
    /**
     * Selects the branch of update's switch. A value outside 0 to 17 runs only the flip and
     * frameIndex bookkeeping and the off-screen check.
     */
    byte type;
    /**
     * Two-phase state for types 12 to 17: 0 idles while timer counts, and 1 plays the firing
     * animation before returning to 0.
     */
    private byte subState;
    /**
     * dead is set when a death animation finishes or the actor leaves the screen alive. dying is
     * set once damageTaken reaches maxHealth, and it switches the type's branch to its death
     * animation.
     */
    boolean dead;
    boolean dying;
    /**
     * Used only by the rope: true while the player hangs from it, which pins the player to the
     * rope on each update.
     */
    private boolean grabbing;
    /**
     * Reused by each type: the rope flips it at every turn, type 1 uses it as the walk direction,
     * types 3 and 5 use it as the direction of the drawn part's frame cycle, and type 9 uses it as
     * a ready-to-strike flag.
     */
    private boolean backing;
    /**
     * Once set, the next checkHit counts a hit of 2, and the branch that handles that hit clears
     * the flag again.
     */
    boolean attacking;
    /**
     * Running x offset from where the actor started moving. Types 1, 3, 5, 8 and 9 limit their
     * movement with it.
     */
    private int knockX;
    /**
     * Pause counter used by types 3 and 5 at the end of a patrol leg; 0 means walking is allowed.
     */
    private int stepCount;
    /**
     * Position of the rope segment currently being drawn by the rope loop.
     */
    private int drawX;
    private int drawY;
    /**
     * Hit points and the damage taken so far; the actor starts dying once damageTaken reaches
     * maxHealth.
     */
    private byte maxHealth;
    private byte damageTaken;
    /**
     * Index into images for the main sprite and for drawPart. Types 12 to 17 set it themselves as
     * they change animation.
     */
    private byte imageSet;
    /**
     * Transform passed to drawRegion, set at the end of update: Sprite.TRANS_MIRROR when facing is
     * 1, otherwise 0.
     */
    private byte flip;
    /**
     * For the rope, the angle offset from the rest direction, kept within plus or minus timer.
     * Type 6 reuses it as an animation counter that runs from 3 to 8.
     */
    private short swing;
    /**
     * Frame number within the current animation; it is added to animStart[animSet] to give
     * frameIndex.
     */
    private byte frame;
    /**
     * Which frame of the current animation drawPart draws for the extra part.
     */
    private byte frameOffset;
    /**
     * Sub-counter that slows down frame changes; for example, type 1 switches idle frames only
     * every fourth update. The rope borrows it as the frame number of its segment image.
     */
    private byte frameTick;
    /**
     * Index into the GameCanvas tables: frameRects at frameIndex*4 holds source x, y, width and
     * height for drawRegion, and frameOffsets and flipOffsets at frameIndex*2 hold the x and y
     * draw offsets.
     */
    private byte frameIndex;
    /**
     * Cooldown or phase counter for each type. For the rope it is the swing amplitude, measured in
     * the same units as swing.
     */
    private byte timer;
    /**
     * Step sizes. Types 1, 2, 4 and 10 set moveX to 4, and stepToward writes both as the next step
     * toward a target.
     */
    private byte moveX;
    private byte moveY;
    /**
     * Index into animStart that selects the animation frame counts from.
     */
    private byte animSet;
    /**
     * Size of the last hit found by checkHit, 1 or 2; the hit branches add it to damageTaken.
     */
    private byte damage;
    /**
     * Number of rope segments that follow the swing angle; the segments after them hang straight
     * down. 10 is the full rope.
     */
    private byte segments;
    /**
     * Nonzero after the rope reverses, which holds the swing still for one more update.
     */
    private byte swayTick;
    /**
     * Counts updates during the final death frame. render and drawPart draw only when it is even,
     * so a dying actor blinks before it is removed.
     */
    private byte counter;
    /**
     * Extra y added to each draw of the main sprite and drawPart. Type 6 sets it to -1, 0 or 1
     * from its swing counter to make it bob.
     */
    private byte drawYOffset;
    /**
     * The level-map cell this actor came from; it is used to restore tile and, for type 10, to
     * read the cell to its right.
     */
    private int row;
    private int col;

    /**
     * Map character written back into levelMap[row][col] when the actor leaves the screen alive.
     */
    private char tile;
    /**
     * Sprite sheets shared by every instance and indexed by imageSet; the rope segments are drawn
     * from index 0.
     */
    public static Image[] images;
    /**
     * Distances to the target that stepToward compares against the previous step size.
     */
    private int absDx;
    private int absDy;

    /**
     * Stores placement, size, look and map origin. The int arguments for facing, type, imageSet,
     * animSet and maxHealth are narrowed to byte and keep only their low 8 bits. segments starts
     * at the full 10, and every counter starts at 0.
     */
    public RequestSigner(int posX, int posY, int width, int height, int facing, int maxHealth, int type, int imageSet, int animSet, GameCanvas canvas, int colIndex, int rowIndex, char baseTile) {
        subState = 0;
        this.maxHealth = 1;
        segments = 10;
        this.game = canvas;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.facing = (byte) facing;
        this.type = (byte) type;
        this.imageSet = (byte) imageSet;
        this.animSet = (byte) animSet;
        this.maxHealth = (byte) maxHealth;
        this.col = colIndex;
        this.row = rowIndex;
        this.tile = baseTile;
    }

    /**
     * Runs one update of this actor's behaviour and draws rope segments and extra parts into g
     * along the way. An exception inside the switch is printed and skips the flip and frameIndex
     * update, but the off-screen check below still runs.
     */
    private void update(Graphics g) {
        try {
            switch (type) {
            // The player can grab only when no rope holds the player, this rope is at rest (swing
            // and timer both 0) and the player is alive. The grab test uses the top half of the
            // player's box, moved a quarter width forward, against the lower three quarters of the
            // rope's box.
            case 0:
                // swinging rope the player can grab and climb
                if (!GameCanvas.playerOnRope && swing == 0 && timer == 0 && game.playerHealth > 0 && GameCanvas.intersects(game.player.x + (game.player.width >> 2) * game.player.facing, game.player.y, game.player.width, game.player.height >> 1, posX, posY + (height >> 2), width, height - (height >> 2))) {
                    // On a grab the player is put into state 29 with animSet 7 at the rope's
                    // bottom. timer 15 starts the swing amplitude, and facing starts the swing
                    // opposite to the player's facing.
                    GameCanvas.playerOnRope = true;
                    game.player.state = 29;
                    game.player.animSet = 7;
                    game.player.frame = 0;
                    game.player.frameIndex = (byte) (game.player.animStart[game.player.animSet] + game.player.frame);
                    game.player.imageSet = 5;
                    game.player.x = posX;
                    game.player.y = posY + height - (game.player.height >> 1);
                    grabbing = true;
                    timer = 15;
                    facing = (byte) -game.player.facing;
                    // This is the index of the segment the player hangs from, at 12 pixels per
                    // segment. Example: if the player ends up 100 pixels below posY, segments is
                    // 100 / 12 = 8, and the code below pins the player to the tip of segment 7.
                    segments = (byte) ((game.player.y - posY) / 12);
                }

                // While swayTick is 0, the angle moves by a third of the amplitude on each update,
                // and reaching the amplitude reverses facing. Example: with timer 15, swing 0 and
                // facing 1, swing goes 5, 10, 15, then the turn, one update held still, then 10,
                // 5, 0 and on to -15.
                if (swayTick == 0) {
                    swing += facing * (timer / 3);
                    if (Math.abs(swing) >= timer) {
                        backing = !backing;
                        facing = (byte) (-facing);
                        ++swayTick;
                    }
                } else {
                    // Counts the hold after a turn: 1 becomes 2, which resets to 0, so exactly one
                    // update passes without movement.
                    ++swayTick;
                    if (swayTick > 1) {
                        swayTick = 0;
                    }
                }

                // frameTick is borrowed as the frame number of the segment image, so the segments
                // read frameRects entries 4 to 7. It is reset to 0 once the rope logic is done.
                frameTick = 1;

                // Segment i sits i * 12 along the rope from posX, posY, placed using the cosine
                // and sine of 90 + swing divided by 255. Segments from index segments onward keep
                // the last x and drop 12 each, so the part below a hanging player falls straight
                // down.
                for (int i = 0; i < 10; ++i) {
                    if (i < segments) {
                        drawY = posY + i * 12 * GameCanvas.sin(90 + swing) / 255;
                    } else {
                        drawY += 12;
                    }

                    if (i < segments) {
                        drawX = posX + i * 12 * GameCanvas.cos(90 + swing) / 255;
                    }

                    g.drawRegion(images[0], GameCanvas.frameRects[frameTick << 2], GameCanvas.frameRects[(frameTick << 2) + 1], GameCanvas.frameRects[(frameTick << 2) + 2], GameCanvas.frameRects[(frameTick << 2) + 3], 0, drawX, drawY, 0);
                }

                // Moves the hanging player to the tip of segment segments - 1 on every update, so
                // the player follows the swing.
                if (grabbing && game.playerHealth > 0) {
                    game.player.x = posX + 12 * (segments - 1) * GameCanvas.cos(90 + swing) / 255;
                    game.player.y = posY + 12 * (segments - 1) * GameCanvas.sin(90 + swing) / 255;
                }

                // Pressing key 128 or key 2 jumps off: the player gets state 2 with jumpSpeed 3
                // and faces -1 if key 128 is held, otherwise 1. segments returns to 10 so the
                // whole rope swings again.
                if (grabbing && (GameCanvas.isKeyPressed(128) || GameCanvas.isKeyPressed(2))) {
                    game.player.state = 2;
                    game.player.facing = (byte) (GameCanvas.isKeyDown(128) ? -1 : 1);
                    game.player.frame = -1;
                    game.player.jumpSpeed = 3;
                    game.player.speed = 0;
                    game.player.onGround = false;
                    GameCanvas.playerOnRope = false;
                    grabbing = false;
                    segments = 10;
                } else if (grabbing && (GameCanvas.isKeyDown(4) || GameCanvas.isKeyDown(64))) {
                    game.player.frame = 1;
                    if (timer < 45) {
                        ++timer;
                    }
                } else if (grabbing && GameCanvas.isKeyPressed(16)) {
                    game.player.state = 6;
                    GameCanvas.playerOnRope = false;
                    grabbing = false;
                    segments = 10;
                } else {
                    // Without those keys the player shows frame 0 unless moving, and the swing
                    // loses amplitude each time it reaches an extreme.
                    if (grabbing && !game.player.moving) {
                        game.player.frame = 0;
                    }

                    // Damping at each extreme: an amplitude above 5 loses a fifth, one of 5 or
                    // less loses 1, and swing is set to the new amplitude with its old sign.
                    // Example: 15 goes to 12, 10, 8, 7, 6, 5, 4 and so on down to 0, where swing
                    // becomes 0 and the rope can be grabbed again.
                    if (timer > 5 && Math.abs(swing) >= timer) {
                        timer -= timer / 5;
                        swing = (short) ((swing > 0 ? 1 : -1) * timer);
                        swing = timer == 0 ? 0 : swing;
                    } else if (timer > 0 && Math.abs(swing) >= timer) {
                        --timer;
                        swing = (short) ((swing > 0 ? 1 : -1) * timer);
                        swing = timer == 0 ? 0 : swing;
                    }
                }

                frameTick = 0;
                break;
            // Type 1: melee enemy that faces the player, paces while the player is near but out of
            // reach, swings when the player is in reach, and idles otherwise.
            case 1:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y;
                moveX = 4;
                // Death: frame is raised to at least 7 and steps every fourth update until it
                // holds at 9. counter then counts each update at 9, making the sprite blink, and
                // the enemy is dead once counter passes 10.
                if (dying) {
                    if (counter > 10) {
                        dead = true;
                    } else if (frame == 9) {
                        ++counter;
                    }

                    frame = frame < 7 ? (byte) 7 : frame;
                    ++frameTick;
                    if (frameTick > 3) {
                        frameTick = 0;
                        ++frame;
                        if (frame >= 10) {
                            frame = 9;
                        }
                    }
                } else {
                    // pushAside runs before any movement so the player cannot stand inside the
                    // enemy's box.
                    pushAside();
                    facing = (byte) (dx > 0 ? -1 : 1);
                    // The enemy acts only when the player is within half its height vertically,
                    // within twice both widths combined horizontally, and no cooldown is running.
                    if (Math.abs(dy) < height >> 1 && Math.abs(dx) < (game.player.width << 1) + (width << 1) && timer == 0) {
                        // Out of reach: every third update the walk frame flips between 0 and 2,
                        // and the enemy steps 4 pixels left until knockX reaches -48, then 4 right
                        // until it is back at 0. Example: 12 steps of 4 reach -48, where backing
                        // turns it round.
                        if (Math.abs(dx) >= (game.player.width >> 1) + width) {
                            if (frameTick < 2) {
                                ++frameTick;
                            } else {
                                frameTick = 0;
                                frame = (byte) (frame == 0 ? 2 : 0);
                                if (knockX > -48 && !backing) {
                                    knockX -= moveX;
                                    posX -= moveX;
                                } else {
                                    backing = true;
                                    knockX += moveX;
                                    posX += moveX;
                                    if (knockX >= 0) {
                                        backing = false;
                                    }
                                }
                            }
                        } else {
                            // In reach, frames run 2, 3, 4, 5, 6 and then loop from 3 to 6. Frame
                            // 5 is the strike; it hurts the player once when the player's box,
                            // doubled in width, meets the enemy's frame box. frameIndex here still
                            // holds the value from the end of the previous update.
                            frame = frame < 2 ? (byte) 2 : frame;
                            frame = frame >= 6 ? 3 : ++frame;
                            if (frame == 5 && !game.player.hurt && GameCanvas.intersects(game.player.x, game.player.y, game.player.width << 1, game.player.height, posX + (facing == 1 ? GameCanvas.flipOffsets[frameIndex << 1] : GameCanvas.frameOffsets[frameIndex << 1]), posY + (facing == 1 ? GameCanvas.flipOffsets[(frameIndex << 1) + 1] : GameCanvas.frameOffsets[(frameIndex << 1) + 1]), GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3])) {
                                game.player.hurt = true;
                                game.addEffect(new Element(game.player.x + (game.player.width >> 1), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                            }

                            // After a landed hit, frame 6 starts a cooldown. The outer else counts it
                            // from 1 to 15 and back to 0, and a timer of 0 stays 0.
                            timer = (byte) (game.player.hurt && frame == 6 ? 1 : 0);
                        }
                    } else {
                        // Idle: frames 0 and 1 alternate every fourth update.
                        if (frameTick < 3) {
                            ++frameTick;
                        } else {
                            frameTick = 0;
                            frame = (byte) (frame == 0 ? 1 : 0);
                        }

                        timer = (byte) (timer != 0 && timer < 15 ? ++timer : 0);
                    }

                    // A hit adds checkHit's damage and shows frame 7. Reaching maxHealth starts
                    // dying, adds 100 to the score and resets frame and frameTick to 0 for the
                    // death branch.
                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 7;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        // The spark goes to the enemy's centre when the hit came from attacking.
                        // Otherwise it goes beside the player: two player widths right of x when
                        // the player faces 1, or one width left of x when it does not.
                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(game.player.x + (game.player.facing == 1 ? game.player.width << 1 : -game.player.width), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 2: stationary shooter that turns toward the player, draws a base part, and
            // fires when the player is level with it and within 144 pixels horizontally.
            case 2:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y - (height >> 1);
                moveX = 4;
                if (dying) {
                    if (counter > 10) {
                        dead = true;
                    } else if (frame == 16) {
                        ++counter;
                    }

                    // Death: frame is raised to 15 and steps every fifth update until it holds at
                    // 16, where counter runs the blink and the enemy is dead once it passes 10.
                    frame = frame < 15 ? (byte) 15 : frame;
                    ++frameTick;
                    if (frameTick > 4) {
                        frameTick = 0;
                        ++frame;
                        if (frame >= 17) {
                            frame = 16;
                        }
                    }
                } else {
                    pushAside();
                    facing = (byte) (dx > 0 ? -1 : 1);
                    frameOffset = 0;
                    // drawPart draws frame 0 of the animation before the main sprite, so that part
                    // lies underneath. It uses the flip left by the previous update.
                    drawPart(g);
                    // Firing cycle: frame rises by one each update and the shot leaves at frame 5;
                    // when frame would pass 6 it holds at 6 and timer starts. Example: from frame
                    // 3 the shot comes on the second update and timer becomes 1 on the fourth. The
                    // else branch then counts 2 to 20 and resets, 19 updates showing frame 3.
                    if (Math.abs(dy) < height >> 1 && Math.abs(dx) < 144 && timer == 0) {
                        ++frame;
                        if (frame < 7) {
                            if (frame == 5) {
                                // The shot starts 16 pixels left of posX or 54 right of it, 16
                                // below posY, and its x argument is signed by facing.
                                game.addProjectile(new Element(posX + (facing < 0 ? -16 : 54), posY + 16, 5, 3, (24 * GameCanvas.cos(0) >> 9) * facing, 24 * GameCanvas.sin(0) >> 9, false, 1, 0, 0, game));
                            }
                        } else {
                            frame = 6;
                            ++timer;
                        }
                    } else {
                        frame = 3;
                        timer = timer != 0 ? ++timer : timer;
                        timer = timer >= 20 ? 0 : timer;
                    }

                    // Hit handling as in type 1, with frame 14 as the hurt frame.
                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 14;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(game.player.x + (game.player.facing == 1 ? game.player.width << 1 : -game.player.width), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 3: patrolling melee enemy that walks up to 48 pixels each way from where it
            // started, pauses at each end, and strikes when the player is within reach.
            case 3:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y;
                if (dying) {
                    if (counter > 10) {
                        dead = true;
                    } else if (frame == 16) {
                        ++counter;
                    }

                    frame = frame < 15 ? (byte) 15 : frame;
                    ++frameTick;
                    if (frameTick > 4) {
                        frameTick = 0;
                        ++frame;
                        if (frame >= 17) {
                            frame = 16;
                        }
                    }
                } else {
                    pushAside();
                    // In reach, it turns toward the player, draws its base part and runs wind-up
                    // frames 7, 8, 9, 10. Reaching 10 starts a cooldown that shows frame 7 while
                    // timer counts up past 10 and resets.
                    if (Math.abs(dy) < height >> 1 && Math.abs(dx) < (game.player.width >> 1) + width) {
                        facing = (byte) (dx > 0 ? -1 : 1);
                        frameOffset = 0;
                        drawPart(g);
                        if (frame == 10 || timer != 0) {
                            ++timer;
                            frame = 7;
                            if (timer > 10) {
                                timer = 0;
                                frame = 7;
                            }
                        } else {
                            frame = (byte) (frame >= 7 && frame <= 10 ? ++frame : 7);
                        }

                        // drawPart has just set frameIndex to animStart[animSet] + 0, so it is
                        // recomputed for frame 10's rectangle. The player box is doubled in width.
                        frameIndex = (byte) (GameCanvas.animStart[animSet] + frame);
                        if (frame == 10 && !game.player.hurt && GameCanvas.intersects(game.player.x, game.player.y, game.player.width << 1, game.player.height, posX + (facing == 1 ? GameCanvas.flipOffsets[frameIndex << 1] : GameCanvas.frameOffsets[frameIndex << 1]), posY + (facing == 1 ? GameCanvas.flipOffsets[(frameIndex << 1) + 1] : GameCanvas.frameOffsets[(frameIndex << 1) + 1]), GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3])) {
                            ++timer;
                            game.player.hurt = true;
                        }
                    } else if (Math.abs(knockX) < 48 && stepCount == 0) {
                        knockX += 3 * facing;
                        posX += 3 * facing;
                        if (backing) {
                            frameOffset = (byte) (frameOffset > 0 ? --frameOffset : 0);
                            if (frameOffset <= 0) {
                                backing = false;
                            }
                        } else {
                            frameOffset = (byte) (frameOffset < 2 ? ++frameOffset : 2);
                            if (frameOffset >= 2) {
                                backing = true;
                            }
                        }

                        drawPart(g);
                        frame = 7;
                    } else {
                        frameOffset = 0;
                        drawPart(g);
                        frame = 7;
                        stepCount = stepCount > 5 ? 0 : ++stepCount;
                        if (stepCount == 0) {
                            facing = (byte) (-facing);
                            knockX += 6 * facing;
                            posX += 6 * facing;
                        }
                    }

                    // Hit handling as in type 1, with frame 14 as the hurt frame.
                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 14;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(game.player.x + (game.player.facing == 1 ? game.player.width << 1 : -game.player.width), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 4: shooter that follows the same range test and cooldown as type 2 but uses
            // frames 7 to 11 and a different projectile.
            case 4:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y - (height >> 1);
                moveX = 4;
                if (dying) {
                    if (counter > 10) {
                        dead = true;
                    } else if (frame == 16) {
                        ++counter;
                    }

                    frame = frame < 15 ? (byte) 15 : frame;
                    ++frameTick;
                    if (frameTick > 4) {
                        frameTick = 0;
                        ++frame;
                        if (frame >= 17) {
                            frame = 16;
                        }
                    }
                } else {
                    pushAside();
                    facing = (byte) (dx > 0 ? -1 : 1);
                    frameOffset = 0;
                    drawPart(g);
                    if (Math.abs(dy) < height >> 1 && Math.abs(dx) < 144 && timer == 0) {
                        // Frames run 7, 8, 9, then skip 10 to 11, where the shot leaves. On the
                        // next update frame would reach 12, so it holds at 11 and timer starts the
                        // same 19-update cooldown as type 2, shown with frame 7.
                        frame = (byte) (frame >= 7 && frame <= 11 ? ++frame : 7);
                        frame = frame == 10 ? 11 : frame;
                        if (frame < 12) {
                            if (frame == 11) {
                                // The shot starts 19 pixels left of posX or 37 right of it, at
                                // posY + 5, and passes 12 * facing and 0 where type 2 passes its
                                // speed terms.
                                game.addProjectile(new Element(posX + (facing < 0 ? -19 : 37), posY - 25 + 30, 20, 20, 12 * facing, 0, false, 13, 0, 0, game));
                            }
                        } else {
                            frame = 11;
                            ++timer;
                        }
                    } else {
                        frame = 7;
                        timer = timer != 0 ? ++timer : timer;
                        timer = timer >= 20 ? 0 : timer;
                    }

                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 14;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(game.player.x + (game.player.facing == 1 ? game.player.width << 1 : -game.player.width), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 5: same patrol and reach test as type 3, with a single strike frame 13 after
            // the ready frame 12.
            case 5:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y;
                if (dying) {
                    if (counter > 10) {
                        dead = true;
                    } else if (frame == 16) {
                        ++counter;
                    }

                    frame = frame < 15 ? (byte) 15 : frame;
                    ++frameTick;
                    if (frameTick > 4) {
                        frameTick = 0;
                        ++frame;
                        if (frame >= 17) {
                            frame = 16;
                        }
                    }
                } else {
                    pushAside();
                    // In reach with no cooldown running, frame goes straight from 12 to 13. Frame
                    // 13 or a running timer then shows frame 12 until timer passes 10 and resets.
                    if (Math.abs(dy) < height >> 1 && Math.abs(dx) < (game.player.width >> 1) + width) {
                        facing = (byte) (dx > 0 ? -1 : 1);
                        frameOffset = 0;
                        drawPart(g);
                        if (frame == 13 || timer != 0) {
                            ++timer;
                            frame = 12;
                            if (timer > 10) {
                                timer = 0;
                            }
                        } else {
                            frame = (byte) (frame >= 13 && frame <= 13 ? ++frame : 13);
                        }

                        // The strike test here uses the player's own width, not the doubled width
                        // used by types 1 and 3.
                        if (frame == 13) {
                            // As in the case 3 attack, this recomputes frameIndex for frame 13
                            // before the test, so the box matches the strike frame.
                            frameIndex = (byte) (GameCanvas.animStart[animSet] + frame);
                            if (!game.player.hurt && GameCanvas.intersects(game.player.x, game.player.y, game.player.width, game.player.height, posX + (facing == 1 ? GameCanvas.flipOffsets[frameIndex << 1] : GameCanvas.frameOffsets[frameIndex << 1]), posY + (facing == 1 ? GameCanvas.flipOffsets[(frameIndex << 1) + 1] : GameCanvas.frameOffsets[(frameIndex << 1) + 1]), GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3])) {
                                ++timer;
                                game.player.hurt = true;
                            }
                        }
                    } else if (Math.abs(knockX) < 48 && stepCount == 0) {
                        knockX += 3 * facing;
                        posX += 3 * facing;
                        if (backing) {
                            frameOffset = (byte) (frameOffset > 0 ? --frameOffset : 0);
                            if (frameOffset <= 0) {
                                backing = false;
                            }
                        } else {
                            frameOffset = (byte) (frameOffset < 2 ? ++frameOffset : 2);
                            if (frameOffset >= 2) {
                                backing = true;
                            }
                        }

                        drawPart(g);
                        frame = 12;
                    } else {
                        frameOffset = 0;
                        drawPart(g);
                        frame = 12;
                        stepCount = stepCount > 5 ? 0 : ++stepCount;
                        if (stepCount == 0) {
                            facing = (byte) (-facing);
                            knockX += 6 * facing;
                            posX += 6 * facing;
                        }
                    }

                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 14;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(game.player.x + (game.player.facing == 1 ? game.player.width << 1 : -game.player.width), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 6: stationary enemy drawn as a mirrored pair of animated parts plus a body. It
            // fires when the player is near and bobs otherwise.
            case 6:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y - (height >> 1);
                if (dying) {
                    // Death plays frames 9, 10 and 11, one step every third update, and marks the
                    // enemy dead on reaching 12, without the blink.
                    frame = frame < 9 ? (byte) 9 : frame;
                    ++frameTick;
                    if (frameTick > 2) {
                        frameTick = 0;
                        ++frame;
                        if (frame >= 12) {
                            dead = true;
                            frame = 11;
                        }
                    }
                } else {
                    pushAside();
                    facing = (byte) (dx > 0 ? -1 : 1);
                    drawYOffset = 0;
                    // swing acts here as a frame counter cycling from 3 to 8. The same frame is
                    // drawn once plainly at frameOffsets and once mirrored at flipOffsets, giving
                    // a symmetric pair.
                    swing = swing >= 3 && swing < 8 ? ++swing : 3;
                    frameIndex = (byte) (GameCanvas.animStart[animSet] + swing);
                    g.drawRegion(images[imageSet], GameCanvas.frameRects[frameIndex << 2], GameCanvas.frameRects[(frameIndex << 2) + 1], GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3], 0, posX + GameCanvas.frameOffsets[frameIndex << 1], posY + GameCanvas.frameOffsets[(frameIndex << 1) + 1], 0);
                    g.drawRegion(images[imageSet], GameCanvas.frameRects[frameIndex << 2], GameCanvas.frameRects[(frameIndex << 2) + 1], GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3], Sprite.TRANS_MIRROR, posX + GameCanvas.flipOffsets[frameIndex << 1], posY + GameCanvas.flipOffsets[(frameIndex << 1) + 1], 0);
                    // Near the player, with timer at 5 or less, it draws part 2. timer advances
                    // only when GameCanvas.random(0, 1) returns something other than nonzero, or
                    // when timer is 3. The shot leaves on the update timer becomes 3, and the
                    // forced step past 3 limits each cycle to one shot.
                    if (Math.abs(dy) < height >> 1 && Math.abs(dx) < game.player.width + (width << 2) && timer <= 5) {
                        frameOffset = 2;
                        drawPart(g);
                        timer = GameCanvas.random(0, 1) != 0 && timer != 3 ? timer : ++timer;
                        if (timer == 3) {
                            // The shot starts 4 pixels left of posX or 37 right of it, 13 above
                            // posY, and passes 6 * facing and 6 where the other shooters pass
                            // their speed terms.
                            game.addProjectile(new Element(posX + (facing < 0 ? -4 : 37), posY - 13, 12, 12, 6 * facing, 6, false, 17, 0, 0, game));
                        }
                    } else {
                        // Out of range it draws part 1 and bobs: drawYOffset is -1 at swing values
                        // 4 and 8, 1 at 6, and 0 otherwise. A running timer counts to 25 and
                        // resets. Example: a cycle that leaves range with timer at 6 waits 19
                        // updates before it can fire again.
                        drawYOffset = (byte) (swing != 4 && swing != 8 ? (swing == 6 ? 1 : 0) : -1);
                        frameOffset = 1;
                        drawPart(g);
                        timer = timer != 0 ? ++timer : timer;
                        timer = timer >= 25 ? 0 : timer;
                    }

                    // The main sprite always shows frame 0. A hit adds damage without a hurt
                    // frame, and the spark appears at the enemy's centre in either case.
                    frame = 0;
                    if (checkHit()) {
                        damageTaken += damage;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 7: flying enemy that crosses at 6 pixels per update in its facing direction. It
            // homes vertically on the player ahead of it, climbs once it has passed the player,
            // and turns at the screen edges.
            case 7:
                // Death steps one frame per update from 15 to 17, and the update that finds frame
                // 17 marks the enemy dead, with no blink.
                if (dying) {
                    if (frame == 17) {
                        dead = true;
                    }

                    frame = frame < 15 ? (byte) 15 : frame;
                    ++frame;
                    if (frame >= 18) {
                        frame = 17;
                    }
                } else {
                    dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                    dy = posY - game.player.y;
                    // Flight frames cycle from 0 to 3. Horizontal movement is the fixed 6 per
                    // update; stepToward only supplies moveY.
                    frame = frame < 3 ? ++frame : 0;
                    posX += 6 * facing;
                    if (Math.abs(dx) <= game.player.width << 1) {
                        // dx * -facing is positive when the player's centre lies in the direction
                        // of flight. Example: facing 1 with the player to the right makes dx
                        // negative, so the product is positive.
                        if (dx * -facing > 0) {
                            // Aims at the player's horizontal centre, an eighth of the way down
                            // the player. A false result means moveY holds a fresh step to take; a
                            // true result means the target is within one step, and y stays put
                            // this update.
                            if (!stepToward(posX, posY, game.player.x + (game.player.width >> 1), game.player.y + (game.player.height >> 3), 12)) {
                                posY += moveY;
                            }

                            // Contact hurts the player and shows frame 4, except while the player
                            // is in state 25 or 26, which checkHit treats as strikes. The enemy
                            // box uses frameIndex from the previous update.
                            if (!game.player.hurt && game.player.state != 25 && game.player.state != 26 && GameCanvas.intersects(game.player.x, game.player.y, game.player.width, game.player.height, posX + (facing == 1 ? GameCanvas.flipOffsets[frameIndex << 1] : GameCanvas.frameOffsets[frameIndex << 1]), posY + (facing == 1 ? GameCanvas.flipOffsets[(frameIndex << 1) + 1] : GameCanvas.frameOffsets[(frameIndex << 1) + 1]), GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3])) {
                                frame = 4;
                                game.player.hurt = true;
                                ++timer;
                            }
                        } else if (dx * -facing < 0 && dy < height && !stepToward(posX, posY, game.player.x + (game.player.width >> 1), game.player.y - (game.player.height << 1), 12)) {
                            posY += moveY;
                        }
                    }

                    if (checkHit()) {
                        damageTaken += damage;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    } else if (posX < 0 && facing < 0 || posX + width > GameCanvas.screenWidth && facing > 0) {
                        facing = (byte) (-facing);
                    }
                }
                break;
            // Type 8: hazard with no health that slides 3 pixels per update and only hurts the
            // player. Three copies of its first frame are drawn 24 pixels apart around the x where
            // knockX was 0; because posX and knockX move together, these copies stay fixed while
            // the main sprite and hit box move.
            case 8:
                posX += 3 * facing;
                knockX += 3 * facing;
                frameIndex = GameCanvas.animStart[animSet];

                for (int i = -1; i < 2; ++i) {
                    g.drawRegion(images[imageSet], GameCanvas.frameRects[frameIndex << 2], GameCanvas.frameRects[(frameIndex << 2) + 1], GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3], 0, posX + GameCanvas.frameOffsets[frameIndex << 1] + i * 24 - knockX, posY + GameCanvas.frameOffsets[(frameIndex << 1) + 1], 0);
                }

                // Example: with width 24 the limits are knockX -24 and 24, so one sweep takes 16
                // updates.
                if (knockX <= -24 || knockX + width >= 48) {
                    facing = (byte) (-facing);
                }

                // The main sprite alternates frames 1 and 2 on each update.
                frame = (byte) (frame != 1 ? 1 : 2);
                // In player states 8 and 28 only the lower half of the player can be hit. The
                // enemy box uses frameIndex as set above, the animation's first frame.
                if (!game.player.hurt && GameCanvas.intersects(game.player.x, game.player.y + (game.player.state != 8 && game.player.state != 28 ? 0 : game.player.height / 2), game.player.width, game.player.height / (game.player.state != 8 && game.player.state != 28 ? 1 : 2), posX + (facing == 1 ? GameCanvas.flipOffsets[frameIndex << 1] : GameCanvas.frameOffsets[frameIndex << 1]), posY + (facing == 1 ? GameCanvas.flipOffsets[(frameIndex << 1) + 1] : GameCanvas.frameOffsets[(frameIndex << 1) + 1]), GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3])) {
                    game.player.hurt = true;
                }
                break;
            // Type 9: melee enemy that moves toward the player in short runs, rests, and strikes
            // once in reach after a run or rest has set backing.
            case 9:
                // Death steps one frame per update from 14 to 16, and the update that finds 16
                // marks the enemy dead.
                if (dying) {
                    if (frame == 16) {
                        dead = true;
                    }

                    frame = frame < 14 ? (byte) 14 : frame;
                    ++frame;
                    if (frame >= 17) {
                        frame = 16;
                    }
                } else {
                    dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                    dy = posY - game.player.y;
                    facing = (byte) (dx > 0 ? -1 : 1);
                    pushAside();
                    // A running timer sends the enemy to the rest branch even when the player is
                    // level with it.
                    if (Math.abs(dy) < height >> 1 && timer == 0) {
                        // Strike: frameTick loops from 0 to 4, and frame moves up from 12 each
                        // time frameTick is 0. Reaching 13 starts timer, so the following update
                        // falls to the rest branch. Example: frame 12 on the first update and 13
                        // five updates later, on the same update as the strike test.
                        if (Math.abs(dx) < (game.player.width >> 1) + width && backing && timer == 0) {
                            if (frameTick == 0) {
                                frame = frame < 12 ? (byte) 12 : ++frame;
                                timer = frame >= 13 ? ++timer : timer;
                                frameTick = 0;
                            }

                            frameTick = frameTick > 3 ? 0 : ++frameTick;
                            if (frame == 13 && !game.player.hurt && GameCanvas.intersects(game.player.x, game.player.y, game.player.width << 1, game.player.height, posX + (facing == 1 ? GameCanvas.flipOffsets[frameIndex << 1] : GameCanvas.frameOffsets[frameIndex << 1]), posY + (facing == 1 ? GameCanvas.flipOffsets[(frameIndex << 1) + 1] : GameCanvas.frameOffsets[(frameIndex << 1) + 1]), GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3])) {
                                ++timer;
                                game.player.hurt = true;
                            }
                        } else if ((Math.abs(knockX) < 96 || !backing) && timer == 0) {
                            frame = frame < 6 ? (byte) 6 : frame;
                            timer = ++frame >= 11 ? ++timer : timer;
                            backing = frame == 11;
                            if (Math.abs(knockX) < 96) {
                                posX += facing << 2;
                                knockX += facing << 2;
                            }
                        }
                    } else {
                        // Rest, also used when the player is out of vertical range: frames 5 and 6
                        // alternate every fifth update, backing is set, and timer counts up and
                        // wraps to 0 after reaching 15, which also ends a cooldown.
                        backing = true;
                        ++frameTick;
                        if (frameTick > 4 || frame != 5 && frame != 6) {
                            frame = (byte) (frame == 5 ? 6 : 5);
                            frameTick = 0;
                        }

                        timer = (byte) (timer >= 15 ? 0 : ++timer);
                    }

                    if (checkHit()) {
                        damageTaken += damage;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(game.player.x + (game.player.facing == 1 ? game.player.width << 1 : -game.player.width), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            case 10:
                // Type 10: fixed turret whose facing comes from the level map. It fires when the
                // player is level with it, within 192 pixels horizontally, and gameState is not
                // 18.
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y - (height >> 1);
                moveX = 4;
                // Death: frames 3 then 4, advancing every fifth update, with the counter blink at
                // frame 4.
                if (dying) {
                    if (counter > 10) {
                        dead = true;
                    } else if (frame == 4) {
                        ++counter;
                    }

                    frame = frame < 3 ? (byte) 3 : frame;
                    ++frameTick;
                    if (frameTick > 4) {
                        frameTick = 0;
                        ++frame;
                        if (frame >= 5) {
                            frame = 4;
                        }
                    }
                } else {
                    // Faces -1 when the map cell to the right of its own holds '{', otherwise 1.
                    // col + 1 must be inside the row; otherwise the exception skips the rest of
                    // this update.
                    facing = (byte) (game.levelMap[row][col + 1] == '{' ? -1 : 1);
                    // Shows frames 1 and 2, then on the third update holds frame 2, starts timer
                    // and fires. timer then counts from 2 to 20 with frame 0 before the next shot.
                    if (Math.abs(dy) < height >> 1 && Math.abs(dx) < 192 && timer == 0 && game.gameState != 18) {
                        ++frame;
                        if (frame >= 3) {
                            frame = 2;
                            ++timer;
                            game.addProjectile(new Element(posX + (facing < 0 ? -16 : 54), posY + 16, 5, 3, (24 * GameCanvas.cos(0) >> 9) * facing, 24 * GameCanvas.sin(0) >> 9, false, 1, 0, 0, game));
                        }
                    } else {
                        frame = 0;
                        timer = timer != 0 ? ++timer : timer;
                        timer = timer >= 20 ? 0 : timer;
                    }

                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 3;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(game.player.x + (game.player.facing == 1 ? game.player.width << 1 : -game.player.width), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 11: shooter that fires once per burst: frame 12 for two updates, then frame 14
            // with the shot on the third, then frame 14 until timer reaches 8. After that come
            // idle frames 5 and 6 until timer passes 15 and wraps.
            case 11:
                // Death steps one frame per update from 14 to 16, and finding 16 marks the enemy
                // dead.
                if (dying) {
                    if (frame == 16) {
                        dead = true;
                    }

                    frame = frame < 14 ? (byte) 14 : frame;
                    ++frame;
                    if (frame >= 17) {
                        frame = 16;
                    }
                } else {
                    dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                    dy = posY - game.player.y;
                    facing = (byte) (dx > 0 ? -1 : 1);
                    pushAside();
                    if (Math.abs(dy) < height >> 1 && Math.abs(dx) < 192 && timer <= 7) {
                        ++timer;
                        frame = (byte) (timer < 3 ? 12 : 14);
                        if (frame == 14 && timer == 3) {
                            // The x term is shifted right by 8 instead of 9, about twice type 2's
                            // value, and the y term uses sin(10) instead of sin(0).
                            game.addProjectile(new Element(posX + (facing < 0 ? -16 : 54), posY + 16, 5, 3, (24 * GameCanvas.cos(0) >> 8) * facing, 24 * GameCanvas.sin(10) >> 9, false, 3, 0, 0, game));
                        }
                    } else {
                        backing = true;
                        ++frameTick;
                        if (frameTick > 4 || frame != 5 && frame != 6) {
                            frame = (byte) (frame == 5 ? 6 : 5);
                            frameTick = 0;
                        }

                        timer = (byte) (timer >= 15 ? 0 : ++timer);
                    }

                    if (checkHit()) {
                        damageTaken += damage;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(game.player.x + (game.player.facing == 1 ? game.player.width << 1 : -game.player.width), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 12: two-phase gunner. Phase 0 holds frame 0 of animSet 7 while timer counts.
            // Phase 1 (animSet 8) steps through frames 0 to 3, fires when frame is 1 just before
            // stepping on, and then returns to phase 0.
            case 12:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y;
                facing = (byte) (dx > 0 ? -1 : 1);
                // Death switches to animSet 14 and advances one frame every second update up to 4,
                // then runs counter past 10 with the blink.
                if (dying) {
                    imageSet = 6;
                    animSet = 14;
                    if (frame > 3) {
                        if (counter > 10) {
                            dead = true;
                        } else {
                            ++counter;
                        }
                    } else {
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }
                    }
                } else {
                    switch (subState) {
                    case 0:
                        imageSet = 6;
                        animSet = 7;
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }

                        if (frame > 0) {
                            frame = 0;
                        }

                        // timer is checked before it is incremented. The first idle phase,
                        // starting from 0, switches on the 17th update; later idle phases start
                        // from the 1 left by the reset and switch on the 16th.
                        if (timer >= 16) {
                            subState = 1;
                            imageSet = 6;
                            animSet = 8;
                            frame = 0;
                            timer = 0;
                        }

                        ++timer;
                        break;
                    case 1:
                        imageSet = 6;
                        animSet = 8;
                        if (frame < 3) {
                            if (frame == 1) {
                                game.addProjectile(new Element(posX + (facing < 0 ? -16 : 54), posY + 16, 5, 3, (24 * GameCanvas.cos(0) >> 9) * facing, 24 * GameCanvas.sin(0) >> 9, false, 1, 0, 0, game));
                            }

                            ++frame;
                        } else {
                            subState = 0;
                            imageSet = 6;
                            animSet = 7;
                            frame = 0;
                        }
                    }

                    pushAside();
                    if (checkHit()) {
                        damageTaken += damage;
                        // Frame 4 as the hurt frame also cuts an attack phase short, because phase
                        // 1 treats any frame of 3 or more as finished and phase 0 clamps frame
                        // back to 0.
                        frame = 4;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 13: two-phase gunner on animSets 11 and 12 that paces its frames with
            // frameTick. Phase 0 alternates frames 0 and 1; phase 1 steps a frame every second
            // update and fires as frame 1 gives way to 2. This branch runs no hit test of its own.
            case 13:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y;
                facing = (byte) (dx > 0 ? -1 : 1);
                // Death advances a frame every third update and marks the enemy dead at frame 4,
                // resetting frame to 0, without using counter.
                if (dying) {
                    imageSet = 6;
                    animSet = 14;
                    ++frameTick;
                    if (frameTick > 2) {
                        ++frame;
                        frameTick = 0;
                    }

                    if (frame >= 4) {
                        frame = 0;
                        dead = true;
                    }
                } else {
                    switch (subState) {
                    case 0:
                        imageSet = 6;
                        animSet = 11;
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }

                        if (frame > 1) {
                            frame = 0;
                        }

                        if (timer >= 16) {
                            subState = 1;
                            imageSet = 6;
                            animSet = 12;
                            frame = 0;
                            timer = 0;
                        }

                        ++timer;
                        break;
                    case 1:
                        imageSet = 6;
                        animSet = 12;
                        ++frameTick;
                        if (frame < 3) {
                            if (frame == 1 && frameTick > 1) {
                                // Starts 49 pixels right of posX rather than 54, and passes 9 and
                                // 5 where the other gunners pass 5 and 3.
                                game.addProjectile(new Element(posX + (facing < 0 ? -16 : 49), posY + 16, 9, 5, (24 * GameCanvas.cos(0) >> 9) * facing, 24 * GameCanvas.sin(0) >> 9, false, 1, 0, 0, game));
                            }

                            if (frameTick > 1) {
                                ++frame;
                                frameTick = 0;
                            }
                        } else {
                            subState = 0;
                            imageSet = 6;
                            animSet = 11;
                            frame = 0;
                        }
                    }
                }
                break;
            // Type 14: gunner with the same idle phase as type 12 but on animSets 11 and 12. Phase
            // 1 increments frame before testing it, so the shot comes on the phase's first update
            // and the phase lasts three updates.
            case 14:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y;
                facing = (byte) (dx > 0 ? -1 : 1);
                if (dying) {
                    imageSet = 6;
                    animSet = 14;
                    if (frame > 3) {
                        if (counter > 10) {
                            dead = true;
                        } else {
                            ++counter;
                        }
                    } else {
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }
                    }
                } else {
                    switch (subState) {
                    case 0:
                        imageSet = 6;
                        animSet = 11;
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }

                        if (frame > 0) {
                            frame = 0;
                        }

                        if (timer >= 16) {
                            subState = 1;
                            imageSet = 6;
                            animSet = 12;
                            frame = 0;
                            timer = 0;
                        }

                        ++timer;
                        break;
                    case 1:
                        imageSet = 6;
                        animSet = 12;
                        ++frame;
                        if (frame < 3) {
                            if (frame == 1) {
                                // Starts 17 below posY and passes 23 where types 12 and 13 pass 1.
                                game.addProjectile(new Element(posX + (facing < 0 ? -16 : 54), posY + 17, 5, 3, (24 * GameCanvas.cos(0) >> 9) * facing, 24 * GameCanvas.sin(0) >> 9, false, 23, 0, 0, game));
                            }
                        } else {
                            subState = 0;
                            imageSet = 6;
                            animSet = 11;
                            frame = 0;
                        }
                    }

                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 4;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 15: same cycle as type 14 with the shot starting 20 below posY; pushAside also
            // keeps the player out of its box.
            case 15:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y;
                facing = (byte) (dx > 0 ? -1 : 1);
                if (dying) {
                    imageSet = 6;
                    animSet = 14;
                    if (frame > 3) {
                        if (counter > 10) {
                            dead = true;
                        } else {
                            ++counter;
                        }
                    } else {
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }
                    }
                } else {
                    switch (subState) {
                    case 0:
                        imageSet = 6;
                        animSet = 11;
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }

                        if (frame > 0) {
                            frame = 0;
                        }

                        if (timer >= 16) {
                            subState = 1;
                            imageSet = 6;
                            animSet = 12;
                            frame = 0;
                            timer = 0;
                        }

                        ++timer;
                        break;
                    case 1:
                        imageSet = 6;
                        animSet = 12;
                        ++frame;
                        if (frame < 3) {
                            if (frame == 1) {
                                game.addProjectile(new Element(posX + (facing < 0 ? -16 : 54), posY + 20, 5, 3, (24 * GameCanvas.cos(0) >> 9) * facing, 24 * GameCanvas.sin(0) >> 9, false, 23, 0, 0, game));
                            }
                        } else {
                            subState = 0;
                            imageSet = 6;
                            animSet = 11;
                            frame = 0;
                        }
                    }

                    pushAside();
                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 4;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 16: same cycle as type 12 but drawn from images[7], including its death
            // animation.
            case 16:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y;
                facing = (byte) (dx > 0 ? -1 : 1);
                if (dying) {
                    imageSet = 7;
                    animSet = 14;
                    if (frame > 3) {
                        if (counter > 10) {
                            dead = true;
                        } else {
                            ++counter;
                        }
                    } else {
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }
                    }
                } else {
                    switch (subState) {
                    case 0:
                        imageSet = 7;
                        animSet = 7;
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }

                        if (frame > 0) {
                            frame = 0;
                        }

                        if (timer >= 16) {
                            subState = 1;
                            imageSet = 7;
                            animSet = 8;
                            frame = 0;
                            timer = 0;
                        }

                        ++timer;
                        break;
                    case 1:
                        imageSet = 7;
                        animSet = 8;
                        if (frame < 3) {
                            if (frame == 1) {
                                game.addProjectile(new Element(posX + (facing < 0 ? -16 : 54), posY + 16, 5, 3, (24 * GameCanvas.cos(0) >> 9) * facing, 24 * GameCanvas.sin(0) >> 9, false, 1, 0, 0, game));
                            }

                            ++frame;
                        } else {
                            subState = 0;
                            imageSet = 7;
                            animSet = 7;
                            frame = 0;
                        }
                    }

                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 4;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(game.player.x + (game.player.facing == 1 ? game.player.width << 1 : -game.player.width), game.player.y + (game.player.height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
                break;
            // Type 17: same behaviour as type 12, including pushAside.
            case 17:
                dx = posX + (width >> 1) - (game.player.x + (game.player.width >> 1));
                dy = posY - game.player.y;
                facing = (byte) (dx > 0 ? -1 : 1);
                if (dying) {
                    imageSet = 6;
                    animSet = 14;
                    if (frame > 3) {
                        if (counter > 10) {
                            dead = true;
                        } else {
                            ++counter;
                        }
                    } else {
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }
                    }
                } else {
                    switch (subState) {
                    case 0:
                        imageSet = 6;
                        animSet = 7;
                        ++frameTick;
                        if (frameTick > 1) {
                            ++frame;
                            frameTick = 0;
                        }

                        if (frame > 0) {
                            frame = 0;
                        }

                        if (timer >= 16) {
                            subState = 1;
                            imageSet = 6;
                            animSet = 8;
                            frame = 0;
                            timer = 0;
                        }

                        ++timer;
                        break;
                    case 1:
                        imageSet = 6;
                        animSet = 8;
                        if (frame < 3) {
                            if (frame == 1) {
                                game.addProjectile(new Element(posX + (facing < 0 ? -16 : 54), posY + 16, 5, 3, (24 * GameCanvas.cos(0) >> 9) * facing, 24 * GameCanvas.sin(0) >> 9, false, 1, 0, 0, game));
                            }

                            ++frame;
                        } else {
                            subState = 0;
                            imageSet = 6;
                            animSet = 7;
                            frame = 0;
                        }
                    }

                    pushAside();
                    if (checkHit()) {
                        damageTaken += damage;
                        frame = 4;
                        if (damageTaken >= maxHealth) {
                            dying = true;
                            game.score += 100;
                            frame = 0;
                            frameTick = 0;
                        }

                        if (attacking) {
                            attacking = false;
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        } else {
                            game.addEffect(new Element(posX + (width >> 1), posY + (height >> 1), 0, 0, 0, 0, false, 5, 0, 0, game));
                        }
                    }
                }
            }

            // render and drawPart pair a facing of 1 with flipOffsets, so the mirrored region
            // still lines up with posX.
            flip = (byte) (facing == 1 ? Sprite.TRANS_MIRROR : 0);
            // Computed last so render draws the frame the branch chose; until this point
            // frameIndex holds whatever part drawPart drew last.
            frameIndex = (byte) (GameCanvas.animStart[animSet] + frame);
        } catch (Exception e) {
            // The type is printed and the update carries on. Any changes made to position and
            // counters before the failure remain.
            System.out.println("err in Enemy update in " + type + " type>>" + e);
        }

        // once off screen, put the enemy's tile back into the level map
        if (!dead && !game.isOnScreen(posX, posY, height, width)) {
            // An actor already marked dead by its death animation skips this, so only an actor
            // that leaves the screen alive writes tile back into its map cell.
            dead = true;
            game.levelMap[row][col] = tile;
        }
    }

    /**
     * Updates the actor and then draws its main sprite; update must come first because it sets
     * position, flip and frameIndex. Drawing is skipped on odd counter values, which makes dying
     * actors blink. Exceptions from either step are printed and not rethrown.
     */
    public final void render(Graphics g) {
        try {
            update(g);
            if (counter % 2 == 0) {
                g.drawRegion(images[imageSet], GameCanvas.frameRects[frameIndex << 2], GameCanvas.frameRects[(frameIndex << 2) + 1], GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3], flip, posX + (facing == 1 ? GameCanvas.flipOffsets[frameIndex << 1] : GameCanvas.frameOffsets[frameIndex << 1]), posY + (facing == 1 ? GameCanvas.flipOffsets[(frameIndex << 1) + 1] : GameCanvas.frameOffsets[(frameIndex << 1) + 1]) + drawYOffset, 0);
            }
        } catch (Exception e) {
            System.out.println("err in Enemy in type>>" + type + " frame>>" + frame + " draw>>" + e);
        }
    }

    /**
     * Draws frame frameOffset of the current animation at the actor's position and leaves
     * frameIndex pointing at that part. It follows the same counter blink and uses whatever flip
     * holds at the time.
     */
    private void drawPart(Graphics g) {
        try {
            frameIndex = (byte) (GameCanvas.animStart[animSet] + frameOffset);
            if (counter % 2 == 0) {
                g.drawRegion(images[imageSet], GameCanvas.frameRects[frameIndex << 2], GameCanvas.frameRects[(frameIndex << 2) + 1], GameCanvas.frameRects[(frameIndex << 2) + 2], GameCanvas.frameRects[(frameIndex << 2) + 3], flip, posX + (facing == 1 ? GameCanvas.flipOffsets[frameIndex << 1] : GameCanvas.frameOffsets[frameIndex << 1]), posY + (facing == 1 ? GameCanvas.flipOffsets[(frameIndex << 1) + 1] : GameCanvas.frameOffsets[(frameIndex << 1) + 1]) + drawYOffset, 0);
            }
        } catch (Exception e) {
            System.out.println("err in Enemy in drawPart type>>" + type + " frame>>" + frame + " >>" + e);
        }
    }

    /**
     * Reports whether the actor was hit and sets damage. attacking is checked first and counts as
     * 2. Otherwise only four player states count, each on particular frames, using a box the size
     * of the player placed ahead of it on its facing side. Example: a player at x 100, width 20,
     * facing right, in state 25 on frame 1 tests x 120 to 140, starting 12 above the player's top,
     * against the actor's box.
     */
    private boolean checkHit() {
        if (attacking) {
            damage = 2;
            return true;
        } else {
            switch (game.player.state) {
            // States 25 and 26 strike on frames 1 and 2 respectively for 1 damage, a full player
            // width ahead and raised by 12.
            case 25:
                if (game.player.frame == 1 && GameCanvas.intersects(game.player.facing > 0 ? game.player.x + game.player.width : game.player.x - game.player.width, game.player.y - 12, game.player.width, game.player.height, posX, posY, width, height)) {
                    damage = 1;
                    return true;
                }
                break;
            case 26:
                if (game.player.frame == 2 && GameCanvas.intersects(game.player.facing > 0 ? game.player.x + game.player.width : game.player.x - game.player.width, game.player.y - 12, game.player.width, game.player.height, posX, posY, width, height)) {
                    damage = 1;
                    return true;
                }
                break;
            // State 27 strikes on frame 1 for 2 damage, a full width ahead at the player's own
            // height.
            case 27:
                if (game.player.frame == 1 && GameCanvas.intersects(game.player.facing > 0 ? game.player.x + game.player.width : game.player.x - game.player.width, game.player.y, game.player.width, game.player.height, posX, posY, width, height)) {
                    damage = 2;
                    return true;
                }
                break;
            // State 37 strikes on both frame 3 and frame 9 for 2 damage, half a width ahead and
            // raised by 12.
            case 37:
                if ((game.player.frame == 3 || game.player.frame == 9) && GameCanvas.intersects(game.player.facing > 0 ? game.player.x + (game.player.width >> 1) : game.player.x - (game.player.width >> 1), game.player.y - 12, game.player.width, game.player.height, posX, posY, width, height)) {
                    damage = 2;
                    return true;
                }
                break;
            }

            // A miss leaves damage at its previous value; the callers read it only after a true
            // result.
            return false;
        }
    }

    /**
     * If the player overlaps the actor's box, moves the player flush against the side its left
     * edge is on; only x changes. Example: actor at posX 100 with width 30 and a player of width
     * 20: a player at x 95 moves to 80, and one at x 110 moves to 130.
     */
    private void pushAside() {
        if (GameCanvas.intersects(game.player.x, game.player.y, game.player.width, game.player.height, posX, posY, width, height)) {
            if (game.player.x < posX) {
                game.player.x = posX - game.player.width;
            } else {
                game.player.x = posX + width;
            }
        }

    }

    /**
     * Works out the next step toward (toX, toY). If the target is within the previous step on both
     * axes, moveX and moveY become the exact remaining difference and the result is true.
     * Otherwise they become 12 times the cosine and sine of GameCanvas.angle for the offset,
     * shifted right by 8, and the result is false. The threshold depends on the step left by the
     * previous call.
     */
    private boolean stepToward(int fromX, int fromY, int toX, int toY, int step) {
        absDx = Math.abs(fromX - toX);
        absDy = Math.abs(fromY - toY);
        if (absDx <= Math.abs(moveX) && absDy <= Math.abs(moveY)) {
            moveX = (byte) (toX - fromX);
            moveY = (byte) (toY - fromY);
            return true;
        } else {
            int angle = GameCanvas.angle(toX - fromX, toY - fromY);
            // Both results are cast to byte, so each component stays within -128 to 127.
            moveX = (byte) (12 * GameCanvas.cos(angle) >> 8);
            moveY = (byte) (12 * GameCanvas.sin(angle) >> 8);
            return false;
        }
    }

    /**
     * Leaves every field at its default value, including a null game.
     */
    public RequestSigner() {
    }
}
