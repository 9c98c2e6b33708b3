/*
 * Game elements such as bullets, hit effects, pickups, hazards, boss projectiles, scenery pieces
 * and trigger zones all share this one class, and the type field selects how each instance moves,
 * animates and reacts. Each call to draw first advances the element's own counters and position
 * for its type, then renders a region of one of the sprite sheets or tile images held by MyCanvas,
 * then marks most types hidden once they leave the view, and finally calls checkCollison.
 * checkCollison tests the element against the hero, the enemies or the boss, and changes shared
 * canvas state such as life, the hero's action and flags, and the level tile map. checkHeroAttack
 * serves several types by reporting whether the hero's current attack frame reaches this element.
 * Because collision runs after movement in the same draw call, every collision test uses the
 * position that was just drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Elements {

    /**
     * Shared game state, read and written freely by both draw and checkCollison: the hero, the
     * boss, the enemy array, life, the tile map, clip tables and assorted flags.
     */
    private MyCanvas canvas;
    /**
     * Position is in screen pixels. width and height double as the collision box, and type 8 also
     * uses height as its animated length.
     */
    public int xPosition, yPosition, width, height;
    /**
     * Velocities are bytes, so the constructor wraps any speed outside -128..127. The sign of xVel
     * also sets the sprite mirroring for several types.
     */
    public byte xVel, yVel;
    /**
     * dir picks which offset pair of the boss clip table a projectile uses. stage is a per-type
     * counter: a rotation index for types 13, 16 and 17, a life timer for types 11 and 18.
     */
    public byte dir, stage;
    /**
     * The type value selects the case used in both draw and checkCollison. Types with no case in a
     * switch simply do nothing there.
     */
    public byte type;
    /**
     * Once hidden is set, this class stops drawing nothing itself, but it stops most collision
     * effects. collided switches projectiles from their flight frames to their impact frames.
     */
    public boolean hidden, collided;
    /**
     * The animation frame, whose meaning depends on the type. For boss and enemy projectiles it is
     * an absolute row index into the clip table rather than a 0-based counter.
     */
    private byte frame = 0;
    /**
     * A per-type counter: the pause timer for type 8, the fall offset for type 11 and the lifetime
     * for type 15.
     */
    private int length;
    /**
     * Despite the name, this is mostly a computed index into a clip table. Only types 14 and 16
     * keep it between calls, as a small frame cycle.
     */
    private int rand;
    /**
     * Used by type 2 to hold each pickup frame for three calls.
     */
    private int waitctr;
    /**
     * Marks the direction phase for type 8, the halted vertical motion for type 17, and a bullet
     * already reflected by the hero for type 13.
     */
    public boolean isEnd;
    /**
     * The tile-map cell this element belongs to, used as levelTileMap[tileY][tileX] by types 2, 8,
     * 9, 10 and 11.
     */
    int tileX, tileY;
    /**
     * Counts entries into a type 26 zone so that its effect fires only while the counter is 0.
     * goInsideCtr1 does the same for type 24.
     */
    public byte goInsideCtr = 0;
    public byte goInsideCtr1 = 0;
    /**
     * The type 29 flame band, cycling 0 to 3 and wrapping after band 3.
     */
    private byte ctr = 0;

    /**
     * Speeds and type are cast to byte, so the caller must pass values that fit. Every other
     * counter starts at its default of 0 or false.
     */
    public Elements(int xTmp, int yTmp, int wTmp, int hTmp, int xspeed,
            int yspeed, boolean hide, int typ, int tileX, int tileY, MyCanvas canvas) {
        this.canvas = canvas;
        xPosition = xTmp;
        yPosition = yTmp;
        width = wTmp;
        height = hTmp;
        xVel = (byte) xspeed;
        yVel = (byte) yspeed;
        hidden = hide;
        this.tileX = tileX;
        this.tileY = tileY;
        type = (byte) typ;
    }

    /**
     * Called once per game frame. Motion and animation advance inside this method, so calling it
     * twice in one frame would move and animate the element twice.
     */
    public void draw(Graphics g) {
        // Any exception inside the type switch is only printed. The off-screen check and collision
        // still run afterwards for that call.
        try {

            switch (type) {
                case 0:
                    // Moves by the full velocity each call. The 9x9 region is mirrored whenever
                    // xVel is zero or negative.
                    xPosition += xVel;
                    yPosition += yVel;
                    g.drawRegion(MyCanvas.effectsImg, 135, 75, 9, 9, (xVel > 0 ? 0 : Sprite.TRANS_MIRROR), xPosition, yPosition, 0);
                    break;
                case 1:
                    //bullet aimed at the hero
                    xPosition += xVel;
                    yPosition += yVel;

                    g.setColor(0xb8a300);
                    // The tail runs back two velocity steps from the tip, with a darker copy one
                    // pixel lower and to the right. With xVel 4 and yVel 0 at (100,50), the tail
                    // spans x 100 to 92.
                    g.drawLine(xPosition, yPosition, xPosition - 2 * xVel, yPosition - 2 * yVel);
                    g.setColor(0x4e1a00);
                    g.drawLine(xPosition + 1, yPosition + 1, xPosition - 2 * xVel + 1, yPosition - 2 * yVel + 1);

                    g.setColor(0xadadad);
                    // The head's tip sits one pixel ahead of xPosition in the direction of travel.
                    // Its base is one width behind, spanning height above and below. With xVel
                    // positive, width 3 and height 2 at (100,50), the points are (101,51), (97,48)
                    // and (97,52).
                    g.fillTriangle(xPosition + (xVel < 0 ? -1 : 1), yPosition + 1, xPosition + width * (xVel < 0 ? 1 : -1), yPosition - height, xPosition + width * (xVel < 0 ? 1 : -1), yPosition + height);
                    break;
                case 2:
                    //energy pickup
                    waitctr++;
                    // The frame toggles only on every third call, so each of the two pickup images
                    // stays up for three calls.
                    if (waitctr > 2) {
                        frame++;
                        if (frame > 1) {
                            frame = 0;
                        }
                        waitctr = 0;
                    }

                    // The two images come from fixed offsets 12 and 96 of effectClip, each read as
                    // x, y, width and height.
                    switch (frame) {
                        case 0:
                            g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[12], canvas.effectClip[12 + 1], canvas.effectClip[12 + 2], canvas.effectClip[12 + 3], 0, xPosition, yPosition, 0);
                            break;
                        case 1:
                            g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[96], canvas.effectClip[96 + 1], canvas.effectClip[96 + 2], canvas.effectClip[96 + 3], 0, xPosition, yPosition, 0);
                            break;
                    }
                    break;
                case 3:
                    //bigger bullet
                    xPosition += xVel;
                    yPosition += yVel;

                    g.setColor(0xb8a300);
                    g.drawLine(xPosition, yPosition, xPosition - (xVel << 1), yPosition - (yVel << 1));
                    g.setColor(0x4e1a00);
                    g.drawLine(xPosition + 1, yPosition + 1, xPosition - (xVel << 1) + 1, yPosition - (yVel << 1) + 1);

                    g.setColor(0xadadad);
                    g.fillTriangle(xPosition + (xVel < 0 ? -1 : 1), yPosition + 1, xPosition + width * (xVel < 0 ? 2 : -2), yPosition - height, xPosition + width * (xVel < 0 ? 2 : -2), yPosition + height);
                    break;
                case 5:
                    // Frames 0, 1 and 2 give indices 42, 48 and 54, since effectClip rows are six
                    // entries wide. Each row holds x, y, w, h and two offsets.
                    rand = (7 + frame) * 6;
                    // xVel chooses the side rather than the speed. A value of 1 draws the image
                    // ending at xPosition, -1 draws a mirrored copy starting there, and 0 draws
                    // both. Any other value draws nothing. Both images are centred vertically on
                    // yPosition.
                    if (xVel == 0 || xVel == 1) {
                        g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[rand], canvas.effectClip[rand + 1], canvas.effectClip[rand + 2], canvas.effectClip[rand + 3], 0, xPosition - canvas.effectClip[rand + 2], yPosition - (canvas.effectClip[rand + 3] >> 1), 0);
                    }
                    if (xVel == 0 || xVel == -1) {
                        g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[rand], canvas.effectClip[rand + 1], canvas.effectClip[rand + 2], canvas.effectClip[rand + 3], Sprite.TRANS_MIRROR, xPosition, yPosition - (canvas.effectClip[rand + 3] >> 1), 0);
                    }
                    // The effect hides after its third call, when frame reaches 3. It never moves.
                    frame++;
                    if (frame > 2) {
                        hidden = true;
                    }
                    break;
                case 7:
                    //small hit effect
                    rand = (10 + frame) * 6;
                    g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[rand], canvas.effectClip[rand + 1], canvas.effectClip[rand + 2], canvas.effectClip[rand + 3], 0, xPosition + canvas.effectClip[rand + 4], yPosition + canvas.effectClip[rand + 5], 0);
                    frame++;
                    if (frame > 2) {
                        hidden = true;
                    }
                    break;

                case 8:
                    // While length is 0 the column grows or shrinks by yVel per call, between 0
                    // and 96 pixels. Reaching either limit flips isEnd and starts a pause. For
                    // example, with yVel 8 it grows from 0 to 96 in 12 calls, then the pause
                    // begins.
                    if (length == 0) {
                        if (isEnd) {
                            height -= yVel;
                            if (height <= 0) {
                                isEnd = false;
                                length++;
                            }

                        } else {
                            height += yVel;
                            if (height >= 24 << 2) {
                                isEnd = true;
                                length++;
                            }
                        }
                    } else {
                        // The pause runs while length climbs from 1 to 10 and ends when it wraps
                        // to 0, giving ten calls of standing still before motion resumes in the
                        // opposite direction.
                        length = length < 10 ? length + 1 : 0;
                    }
                    // tileClip rows are four entries wide. Level 4 takes the body slices from row
                    // 0, and other levels take them from row 9.
                    rand = ((MyCanvas.gameLevel == 4 ? 0 : 9) + frame) * 4;
                    // The body is built from slices yVel pixels tall, so yVel is both the growth
                    // step and the slice height. A height of 96 with yVel 8 gives 12 slices.
                    for (int i = 0; i < height; i += yVel) {
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[rand + 0], canvas.tileClip[rand + 0 + 1], canvas.tileClip[rand + 2], yVel, 0, xPosition, yPosition + i, 0);
                    }

                    // The end piece from row 11 is drawn just below the body at yPosition +
                    // height. Collision case 8 uses that same 24-pixel strip as its damage zone.
                    rand = (11 + frame) * 4;
                    g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[rand + 0], canvas.tileClip[rand + 0 + 1], canvas.tileClip[rand + 2], canvas.tileClip[rand + 3], 0, xPosition, yPosition + height, 0);

                    break;

                case 11:
                    // Uses tileClip rows 14 to 16, each four entries wide.
                    rand = (14 + frame) << 2;
                    // stage counts calls. The element is invisible during stages 1 to 7, spreads
                    // to its neighbours at stage 5, and draws on stages 8, 9 and 10.
                    stage++;
                    if (stage >= 8) {
                        // From stage 8 on, its own map cell is rewritten from 126 to 64. A
                        // neighbour reaches its own stage 5 later than this, so it finds this cell
                        // changed and does not spawn a copy back onto it.
                        if (canvas.levelTileMap[tileY][tileX] == (char) 126) {
                            canvas.levelTileMap[tileY][tileX] = (char) 64;
                        }
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[rand + 0], canvas.tileClip[rand + 0 + 1], canvas.tileClip[rand + 2], canvas.tileClip[rand + 3], 0, xPosition, yPosition + (length), 0);
                        length += yVel;
                        frame++;
                    }
                    // Spawns a new type 11 element on the left or right neighbour only if that
                    // cell still holds 126. Each new element spreads again five calls later, so
                    // the effect runs tile by tile along the row.
                    if (stage == 5) {

                        if (canvas.levelTileMap[tileY][tileX + 1] == (char) 126) {
                            // Neighbours start one 24-pixel tile away, with yVel 6, so every drawn
                            // frame falls 6 pixels further through length.
                            canvas.addElementArr(new Elements(xPosition + 24, yPosition, 24, 24, 0, (24 >> 2), false, 11, tileX + 1, tileY, canvas));
                        }
                        if (canvas.levelTileMap[tileY][tileX - 1] == (char) 126) {
                            canvas.addElementArr(new Elements(xPosition - 24, yPosition, 24, 24, 0, (24 >> 2), false, 11, tileX - 1, tileY, canvas));
                        }
                    } else if (frame > 2) {
                        // Frame passes 2 on the stage 10 call, after three drawn frames, and the
                        // element hides.
                        stage = 0;
                        hidden = true;
                    }
                    break;
                case 13:
                    xPosition += xVel;
                    // The rotation index runs 1, 2, 3, 0 and repeats, so all four entries of
                    // rotationArr are used in turn. Only xPosition moves.
                    g.drawRegion(MyCanvas.effectsImg, 152, 0, 21, 18, canvas.rotationArr[stage < 3 ? ++stage : (stage = 0)], xPosition, yPosition, 0);
                    break;

                case 14:
                    // Boss projectiles read the boss's image and clip table, so they hide at once
                    // when there is no boss.
                    if (canvas.boss == null) {
                        hidden = true;
                        break;
                    }
                    if (!collided) {
                        // moving projectile
                        xPosition += xVel;
                        // When isBlind is set the projectile flies level and ignores yVel.
                        if (!MyCanvas.isBlind) {
                            yPosition += yVel;
                        }
                        // rand cycles 0, 1, 2, giving flight frames 13 to 15. boss.clipArr rows
                        // are eight entries wide: x, y, w, h, then a left offset pair at +4 and +5
                        // and a right offset pair at +6 and +7, chosen by dir.
                        rand = rand < 2 ? rand + 1 : 0;
                        frame = (byte) (13 + rand);
                        g.drawRegion(canvas.boss.image, canvas.boss.clipArr[frame << 3], canvas.boss.clipArr[(frame << 3) + 1], canvas.boss.clipArr[(frame << 3) + 2], canvas.boss.clipArr[(frame << 3) + 3], (xVel > 0 ? Sprite.TRANS_MIRROR : 0), xPosition + canvas.boss.clipArr[(frame << 3) + (dir < 0 ? 4 : 6)], yPosition + canvas.boss.clipArr[(frame << 3) + (dir < 0 ? 5 : 7)], 0);
                    } else {
                        // After impact, rand jumps to 3 and then steps to 4 and 5, showing frames
                        // 16, 17 and 18. hidden is set on the frame 18 call, which still draws.
                        rand = rand < 3 ? 3 : (rand + 1);
                        // The burst is drawn twice: unmirrored at the left x offset, and mirrored
                        // at the right x offset.
                        hidden = rand >= 5;
                        frame = (byte) (13 + rand);
                        g.drawRegion(canvas.boss.image, canvas.boss.clipArr[frame << 3], canvas.boss.clipArr[(frame << 3) + 1], canvas.boss.clipArr[(frame << 3) + 2], canvas.boss.clipArr[(frame << 3) + 3], 0, xPosition + canvas.boss.clipArr[(frame << 3) + 4], yPosition + canvas.boss.clipArr[(frame << 3) + (dir < 0 ? 5 : 7)], 0);
                        g.drawRegion(canvas.boss.image, canvas.boss.clipArr[frame << 3], canvas.boss.clipArr[(frame << 3) + 1], canvas.boss.clipArr[(frame << 3) + 2], canvas.boss.clipArr[(frame << 3) + 3], Sprite.TRANS_MIRROR, xPosition + canvas.boss.clipArr[(frame << 3) + 6], yPosition + canvas.boss.clipArr[(frame << 3) + (dir < 0 ? 5 : 7)], 0);
                    }
                    break;
                case 15:
                //scattered particle effect

                    for (int i = 0; i < width / 2; i++) {
                        // width/2 particles are drawn each call. Each takes an effect row starting
                        // at 13 and a random spot inside the width-by-height box, plus that row's
                        // own offsets.
                        rand = (13 + MyCanvas.random(0, 2)) * 6;
                        g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[rand + 0], canvas.effectClip[rand + 1], canvas.effectClip[rand + 2], canvas.effectClip[rand + 3], 0, xPosition + canvas.effectClip[rand + 4] +MyCanvas.random(0, width), yPosition + canvas.effectClip[rand + 5] +  MyCanvas.random(0, height), 0);
                    }

                    // The effect lives for 17 calls and hides when length reaches 17.
                    length++;
                    if (length > 16) {
                        hidden = true;
                    }
                    break;
                case 16:
                    if (canvas.boss == null) {
                        hidden = true;
                        break;
                    }
                    if (!collided) {
                        // moving, rotating projectile
                        xPosition += xVel;
                        yPosition += yVel;
                        // Flight alternates frames 17 and 18 while cycling the rotation the same
                        // way as type 13.
                        rand = rand == 0 ? 1 : 0;
                        frame = (byte) (17 + rand);
                        g.drawRegion(canvas.boss.image, canvas.boss.clipArr[frame << 3], canvas.boss.clipArr[(frame << 3) + 1], canvas.boss.clipArr[(frame << 3) + 2], canvas.boss.clipArr[(frame << 3) + 3], canvas.rotationArr[stage < 3 ? ++stage : (stage = 0)], xPosition, yPosition, 0);
                    } else {
                        // The first call after impact shows frame 19, the next shows frame 20 and
                        // hides. Frame 19 is never the value coming in from flight.
                        frame = (byte) (frame != 19 ? 19 : 20);
                        g.drawRegion(canvas.boss.image, canvas.boss.clipArr[frame << 3], canvas.boss.clipArr[(frame << 3) + 1], canvas.boss.clipArr[(frame << 3) + 2], canvas.boss.clipArr[(frame << 3) + 3], 0, xPosition + canvas.boss.clipArr[(frame << 3) + 4], yPosition + canvas.boss.clipArr[(frame << 3) + (dir < 0 ? 5 : 7)], 0);
                        hidden = frame == 20;
                    }

                    break;
                case 17: //rolling projectile

                    if (!collided) {
                        // Flight frames go 12, 13, 14 and then stay at 14. Frame 14 is drawn with
                        // cycling rotation instead of mirroring.
                        frame = frame < 11 ? 11 : frame;
                        // After impact, frame 15 is shown first and then frame 16, which hides the
                        // projectile.
                        frame = frame < 14 ? (byte) (frame + 1) : (byte) 14;
                        xPosition += xVel;
                        if (!isEnd) {
                            yPosition += yVel;
                        }
                    } else {
                        frame = (byte) (frame != 15 ? 15 : 16);
                        hidden = frame == 16;
                    }
                    // enemyFramePos[3] is the first row of this enemy's frames. enemyClipping is
                    // read four entries per row and enemyPlacingLf two per row.
                    rand = (byte) (MyCanvas.enemyFramePos[3] + frame);
                    g.drawRegion(Enemy.image[3], MyCanvas.enemyClipping[rand << 2], MyCanvas.enemyClipping[(rand << 2) + 1], MyCanvas.enemyClipping[(rand << 2) + 2], MyCanvas.enemyClipping[(rand << 2) + 3], frame == 14 ? canvas.rotationArr[stage < 3 ? ++stage : (stage = 0)] : (xVel < 0 ? 0 : Sprite.TRANS_MIRROR), xPosition + MyCanvas.enemyPlacingLf[rand << 1], yPosition + MyCanvas.enemyPlacingLf[(rand << 1) + 1], 0);
                    break;
                case 18:

                    //hurt effect on the hero
                    frame = (byte) ((stage % 3) + 2);

                    // frame is stage % 3 + 2, so stages 0 to 5 show frames 2, 3, 4, 2, 3, 4. They
                    // are offset by hero.framePos[16] in the hero clip and right-side placement
                    // tables.
                    rand = (byte) (canvas.hero.framePos[16] + frame);
                    g.drawRegion(Hero.image[11], canvas.hero.heroClipping[rand * 4], canvas.hero.heroClipping[rand * 4 + 1], canvas.hero.heroClipping[rand * 4 + 2], canvas.hero.heroClipping[rand * 4 + 3], Sprite.TRANS_NONE, xPosition + canvas.hero.heroPlacingRt[(rand) * 2], yPosition + canvas.hero.heroPlacingRt[((rand) * 2) + 1], 0);
                    // Hides after the sixth call, when stage becomes 6.
                    hidden = ++stage > 5;
                    break;

                case 19:

                        // canvas.tilePtr serves as a scratch index here, so after this case it
                        // holds the last tile drawn. The grid is three 24-pixel columns by five
                        // rows, with the bottom row at yPosition. Column 0 uses tiles 101 to 105
                        // from top to bottom, column 1 uses 106 to 110, and column 2 uses 111 to
                        // 115.
                        canvas.tilePtr = 101;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - 24 * 4, 0);
                        canvas.tilePtr = 106;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition - 24 * 4, 0);
                        canvas.tilePtr = 111;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition - 24 * 4, 0);

                        canvas.tilePtr = 102;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - 24 * 3, 0);
                        canvas.tilePtr = 107;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition - 24 * 3, 0);
                        canvas.tilePtr = 112;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition - 24 * 3, 0);

                        canvas.tilePtr = 103;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - 24 * 2, 0);
                        canvas.tilePtr = 108;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition - 24 * 2, 0);
                        canvas.tilePtr = 113;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition - 24 * 2, 0);

                        canvas.tilePtr = 104;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - 24 * 1, 0);
                        canvas.tilePtr = 109;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition - 24 * 1, 0);
                        canvas.tilePtr = 114;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition - 24 * 1, 0);

                        canvas.tilePtr = 105;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition, 0);
                        canvas.tilePtr = 110;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition, 0);
                        canvas.tilePtr = 115;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition, 0);

                    break;
                case 20:

                        // Another three-by-five grid built the same way as type 19 from its own
                        // list of tiles. Its bottom row sits at yPosition and it rises 96 pixels
                        // above it.
                        canvas.tilePtr = 78;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - 24 * 4, 0);
                        canvas.tilePtr = 82;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition - 24 * 4, 0);
                        canvas.tilePtr = 87;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition - 24 * 4, 0);

                        canvas.tilePtr = 79;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - 24 * 3, 0);
                        canvas.tilePtr = 83;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition - 24 * 3, 0);
                        canvas.tilePtr = 88;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition - 24 * 3, 0);

                        canvas.tilePtr = 79;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - 24 * 2, 0);
                        canvas.tilePtr = 84;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition - 24 * 2, 0);
                        canvas.tilePtr = 89;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition - 24 * 2, 0);

                        canvas.tilePtr = 80;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - 24 * 1, 0);
                        canvas.tilePtr = 85;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition - 24 * 1, 0);
                        canvas.tilePtr = 89;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition - 24 * 1, 0);

                        canvas.tilePtr = 81;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition, 0);
                        canvas.tilePtr = 86;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24, yPosition, 0);
                        canvas.tilePtr = 90;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition + 24 * 2, yPosition, 0);

                    break;

                case 21:

                    // Seven copies of tile 16 are stacked upward from yPosition to yPosition -
                    // 144. Collision case 21 uses the same stretch as its climbing zone.
                    for (int j = 0; j <= 6; j++) {
                        canvas.tilePtr = 16;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - (24 * j), 0);
                    }
                    break;

                case 22:
                    //temple tiles, drawn as is and mirrored beside them
                    g.drawRegion(canvas.templeTile[0], 0, 0, canvas.templeTile[0].getWidth(), canvas.templeTile[0].getHeight(), Sprite.TRANS_NONE, xPosition, yPosition - canvas.templeTile[0].getHeight(), 0);
                    g.drawRegion(canvas.templeTile[1], 0, 0, canvas.templeTile[1].getWidth(), canvas.templeTile[1].getHeight(), Sprite.TRANS_NONE, xPosition, yPosition - canvas.templeTile[1].getHeight() - canvas.templeTile[0].getHeight(), 0);
                    g.drawRegion(canvas.templeTile[2], 0, 0, canvas.templeTile[2].getWidth(), canvas.templeTile[2].getHeight(), Sprite.TRANS_NONE, xPosition, yPosition - canvas.templeTile[2].getHeight() - canvas.templeTile[0].getHeight() - canvas.templeTile[1].getHeight(), 0);

                    g.drawRegion(canvas.templeTile[0], 0, 0, canvas.templeTile[0].getWidth(), canvas.templeTile[0].getHeight(), Sprite.TRANS_MIRROR, xPosition + canvas.templeTile[0].getWidth(), yPosition - canvas.templeTile[0].getHeight(), 0);
                    g.drawRegion(canvas.templeTile[1], 0, 0, canvas.templeTile[1].getWidth(), canvas.templeTile[1].getHeight(), Sprite.TRANS_MIRROR, xPosition + canvas.templeTile[1].getWidth(), yPosition - canvas.templeTile[1].getHeight() - canvas.templeTile[0].getHeight(), 0);
                    g.drawRegion(canvas.templeTile[2], 0, 0, canvas.templeTile[2].getWidth(), canvas.templeTile[2].getHeight(), Sprite.TRANS_MIRROR, xPosition + canvas.templeTile[2].getWidth(), yPosition - canvas.templeTile[2].getHeight() - canvas.templeTile[0].getHeight() - canvas.templeTile[1].getHeight(), 0);
                    break;

                case 23:

                    // Moves by both velocities. The 9x5 region is unmirrored while moving right
                    // and mirrored otherwise.
                    xPosition += xVel;
                    yPosition += yVel;
                    if (MyCanvas.gameLevel == 2) {

                        g.drawRegion(Enemy.image[6],
                                202, 161, 9, 5,
                                (xVel > 0 ? 0 : Sprite.TRANS_MIRROR), xPosition, yPosition, 0);

                    } else {
                        g.drawRegion(Enemy.image[6],
                                202, 161, 9, 5,
                                (xVel > 0 ? 0 : Sprite.TRANS_MIRROR), xPosition, yPosition, 0);
                    }
                    break;
                case 25:
                    // One tile 16 is drawn just above yPosition, then six copies go down from
                    // yPosition to yPosition + 120.
                    canvas.tilePtr = 16;
                    g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition - 24, 0);
                    for (int j = 0; j <= 5; j++) {
                        canvas.tilePtr = 16;
                        g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition + (24 * j), 0);
                    }
                    break;
                case 26:
                    // Draws the single tile 118. Collision case 26 makes this tile block the hero.
                    canvas.tilePtr = 118;
                    g.drawRegion(MyCanvas.levelTileImg, canvas.tileClip[(canvas.tilePtr << 2)], canvas.tileClip[(canvas.tilePtr << 2) + 1], canvas.tileClip[(canvas.tilePtr << 2) + 2], canvas.tileClip[(canvas.tilePtr << 2) + 3], 0, xPosition, yPosition, 0);
                    break;
                case 27:
                    // isPlayDoorAnim is set by collision case 27 when the hero touches this
                    // element, which swaps the 48x72 region at x 49 for the taller 48x88 region at
                    // x 0. Both are drawn 48 pixels above yPosition.
                    if (canvas.isPlayDoorAnim) {
                        g.drawRegion(MyCanvas.doorAnimImg, 0, 0, 48, 88, Sprite.TRANS_NONE, xPosition, yPosition - (24 << 1), 0);
                    } else {
                        g.drawRegion(MyCanvas.doorAnimImg, 49, 0, 48, 72, Sprite.TRANS_NONE, xPosition, yPosition - (24 << 1), 0);
                    }
                    break;
                case 28:
                    // Draws the whole wall image with its top 48 pixels above yPosition.
                    g.drawRegion(MyCanvas.wallImg, 0, 0, MyCanvas.wallImg.getWidth(), MyCanvas.wallImg.getHeight(), Sprite.TRANS_NONE, xPosition, yPosition - (24 << 1), 0);
                    break;
                case 29:

                    // dragonfireImg holds four bands of equal height stacked vertically, and ctr
                    // picks the band. With an image 80 pixels tall, band 2 is the 20 rows starting
                    // at y 40.
                    switch (ctr) {
                        case 0:
                            g.drawRegion(MyCanvas.dragonfireImg, 0, 0, MyCanvas.dragonfireImg.getWidth(), (MyCanvas.dragonfireImg.getHeight() >> 2), Sprite.TRANS_NONE, xPosition, yPosition, 0);
                            break;
                        case 1:
                            g.drawRegion(MyCanvas.dragonfireImg, 0, (MyCanvas.dragonfireImg.getHeight() >> 2) * ctr, MyCanvas.dragonfireImg.getWidth(), (MyCanvas.dragonfireImg.getHeight() >> 2), Sprite.TRANS_NONE, xPosition, yPosition, 0);
                            break;
                        case 2:
                            g.drawRegion(MyCanvas.dragonfireImg, 0, (MyCanvas.dragonfireImg.getHeight() >> 2) * ctr, MyCanvas.dragonfireImg.getWidth(), (MyCanvas.dragonfireImg.getHeight() >> 2), Sprite.TRANS_NONE, xPosition, yPosition, 0);

                            break;
                        case 3:
                            g.drawRegion(MyCanvas.dragonfireImg, 0, (MyCanvas.dragonfireImg.getHeight() >> 2) * ctr, MyCanvas.dragonfireImg.getWidth(), (MyCanvas.dragonfireImg.getHeight() >> 2), Sprite.TRANS_NONE, xPosition, yPosition, 0);
                            hidden = true;
                            break;
                    }
                    // ctr advances after drawing. The collision check that follows therefore sees
                    // ctr 2 on the call that drew band 1. The element hides on the call that draws
                    // band 3.
                    ctr++;
                    if (ctr > 3) {
                        ctr = (byte) 0x0;
                    }
                    break;
                    case 30:
                    waitctr++;
                    // Each call picks a random effect row starting at 17, six entries per row.
                    // This gives a flicker with no timer.
                    frame = (byte) MyCanvas.random(0, 2);
                    waitctr=0;
                    rand = frame + 17;
                    g.drawRegion(MyCanvas.effectsImg, canvas.effectClip[rand * 6 + 0], canvas.effectClip[rand * 6 + 1], canvas.effectClip[rand * 6 + 2], canvas.effectClip[rand * 6 + 3], Sprite.TRANS_NONE, xPosition , yPosition , 0);
                    
                    break;
            }
        } catch (Exception e) {
            // Only the frame, type and exception are printed, and drawing resumes on the next
            // call.
            System.out.println(frame + "err in Elements draw " + type + " type>>" + e);
        }
        // Scenery, rope, pickup, trigger and spreading types are exempt from this check and stay
        // active off screen. Every other type hides as soon as canvas.isInView rejects its box.
        if (!canvas.isInView(xPosition, yPosition, width, height) && type != 11 && type != 2 && type != 19 && type != 20 && type != 21 && type != 24 && type != 25 && type != 28 && type != 27 && type != 26 && type != 22 && type!=30) {
            hidden = true;
            // For types 8, 9 and 10, leaving the view also lowers their map cell value by 32.
            if(type==8 || type==9 || type==10){
                canvas.levelTileMap[tileY][tileX] -= 32;
            }
        }
        // Collision runs after every draw, including for elements hidden on this call. Each case
        // tests hidden itself where it matters.
        checkCollison();
    }

    /**
     * Applies the effect of touching for the current type. For most types the hero's box is halved
     * when its action is 8 or 28, keeping only the lower half. With a hero height of 40 at y 100,
     * the box spans y 120 to 140.
     */
    private void checkCollison() {
        try {

            switch (type) {
                case 0:
                    //bullet by player
                    //to check collision with enemies
                    for (int i = 0; i < canvas.enemyArr.length; i++) {
                        // Enemies of type 0 or 8 and dead enemies cannot be hit by hero bullets.
                        if (canvas.enemyArr[i] == null || canvas.enemyArr[i].type == 0 || canvas.enemyArr[i].type == 8 || canvas.enemyArr[i].isDead) {
                            continue;
                        }
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.enemyArr[i].xPosition, canvas.enemyArr[i].yPosition, canvas.enemyArr[i].width, canvas.enemyArr[i].height)) {
                            canvas.enemyArr[i].isHurt = true;

                            // Only the first enemy found is hurt. The bullet hides and spawns a
                            // type 7 hit effect at its own position.
                            canvas.addTopLayerElement(new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0, canvas));
                            hidden = true;
                            break;

                        }
                    }
                    //to check collision with boss
                    if (canvas.boss != null && !hidden) {
                        // The boss is tested only if no enemy took the bullet, so one bullet never
                        // hurts both an enemy and the boss.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.boss.xPosition, canvas.boss.yPosition, canvas.boss.width, canvas.boss.height)) {
                            canvas.boss.isHurt = true;
                            canvas.addTopLayerElement(new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0, canvas));
                            hidden = true;
                        }
                    }
                    break;
                case 1:
                case 3:
                case 6:
                case 23:
                    // An attack landing on this bullet's frame takes priority and destroys it
                    // before the hero-hit test, so a well-timed strike avoids the damage.
                    if (!hidden && checkHeroAttack()) {
                        hidden = true;
                        canvas.addTopLayerElement(new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0, canvas));
                        break;
                    }
                    if (!canvas.hero.isHit && !hidden && !collided) {

                        // A hit only sets hero.isHit and leaves the life total unchanged. The
                        // isHit test also keeps a second bullet from hitting during the same hit
                        // state.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition, canvas.hero.yPosition + ((canvas.hero.action == 28 || canvas.hero.action == 8) ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / ((canvas.hero.action == 28 || canvas.hero.action == 8) ? 2 : 1))) {
                            canvas.hero.isHit = true;
                            hidden = true;
                            canvas.addTopLayerElement(new Elements(xPosition, yPosition, 0, 0, 0, 0, false, 7, 0, 0, canvas));
                        }
                    }
                    break;

                case 2:
                    //pickup for increasing energy
                    if (!canvas.hero.isHit && !hidden && !collided) {
                        // The pickup box is a fixed 48x48 whatever the element's size, and is
                        // positioned at xPosition and yPosition.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, 48, 48, canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height)) {
                            // The map cell is rewritten to 112 when the pickup is collected.
                            canvas.levelTileMap[tileY][tileX] = (char) 112;
                            // Life is capped at 100, so 90 + 25 ends at 100.
                            canvas.life += 25;
                            if (canvas.life > 100) {
                                canvas.life = 100;
                            }
                            canvas.playSound(4);
                            hidden = true;
                        }
                    }
                    break;
                case 8:
                    //hurts the hero at its lower end and pushes the hero aside
                    if (!canvas.hero.isHit && !hidden && !collided) {
                        // Only the 24-pixel end strip below the column hurts, costing 5 life. It
                        // is tested against the hero's upper half, or against the third quarter
                        // when the action is 8.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition + height, width, 24, canvas.hero.xPosition, canvas.hero.yPosition + ((canvas.hero.action == 8) ? (canvas.hero.height / 2) : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == 8 ? 4 : 2))) {
                            canvas.hero.isHit = true;
                            canvas.life -= 5;
                        }
                    }
                    // This push-out runs whether or not the hero is already hit. It tests the
                    // whole column plus its end piece.
                    if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height + 24)) {
                        // The hero is placed flush against the side it came from. For example,
                        // with the column at x 200 and width 24, a hero at x 190 moves to 200
                        // minus its own width, and a hero at x 210 moves to 224.
                        if (canvas.hero.xPosition < xPosition) {
                            canvas.hero.xPosition = xPosition - canvas.hero.width;
                        } else {
                            canvas.hero.xPosition = xPosition + width;
                        }
                    }
                    break;
                case 9:

                    //damaging hazard, only on frame 0
                    if (!canvas.hero.isHit && !hidden && frame == 0) {
                        // The zone is shifted 12 pixels down from yPosition. Each touch costs 5
                        // life.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition + (24 >> 1), width, height, canvas.hero.xPosition, canvas.hero.yPosition + ((canvas.hero.action == 8) ? (canvas.hero.height / 2) : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == 8 ? 2 : 1))) {
                            canvas.hero.isHit = true;
                            canvas.life -= 5;
                        }
                    }
                    break;
                case 10:
                    //deadly hazard
                    if (!canvas.hero.isHit && !hidden) {
                        // Touching this zone sets life straight to 0.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition + (24 >> 1), width, height, canvas.hero.xPosition, canvas.hero.yPosition + ((canvas.hero.action == 8) ? (canvas.hero.height / 2) : 0), canvas.hero.width, canvas.hero.height / (canvas.hero.action == 8 ? 2 : 1))) {
                            canvas.life = 0;
                        }
                    }
                    break;
                case 13:
                    //bullet that a hero attack sends back towards the enemies
                    if (!isEnd && !hidden && checkHeroAttack()) {
                        // The first attack that lands turns the bullet around and sets isEnd. This
                        // can happen only once per bullet.
                        xVel *= -1;
                        isEnd = true;
                        break;
                    }
                    if (!canvas.hero.isHit && !hidden && !collided) {
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition, canvas.hero.yPosition + ((canvas.hero.action == 28 || canvas.hero.action == 8) ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / ((canvas.hero.action == 28 || canvas.hero.action == 8) ? 2 : 1))) {

                            canvas.hero.isHit = true;
                            hidden = true;
                        }
                    }
                    // Once reflected, the bullet hurts the first live enemy it touches and then
                    // hides. Enemy types are not filtered here, unlike type 0.
                    if (isEnd) {
                        for (int i = 0; i < canvas.enemyArr.length; i++) {
                            if (canvas.enemyArr[i] == null || canvas.enemyArr[i].isDead) {
                                continue;
                            }
                            if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.enemyArr[i].xPosition, canvas.enemyArr[i].yPosition, canvas.enemyArr[i].width, canvas.enemyArr[i].height)) {
                                canvas.enemyArr[i].isHurt = true;
                                hidden = true;
                                break;

                            }
                        }
                    }
                    break;
                case 14:
                    //boss projectile
                    if (!collided && !hidden && MyCanvas.isBlind && checkHeroAttack()) {
                        // Under blindness, an attack stops this projectile by switching it to its
                        // impact frames in draw. Without blindness, attacks have no effect on it.
                        collided = true;
                        break;
                    }
                    if (!canvas.hero.isHit && !hidden && !collided) {
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition, canvas.hero.yPosition + ((canvas.hero.action == 28 || canvas.hero.action == 8) ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / ((canvas.hero.action == 28 || canvas.hero.action == 8) ? 2 : 1))) {
                            // Without blindness a hit switches the hero to action 38 from its
                            // first frame and spawns the type 18 hurt effect near the hero. Under
                            // blindness it marks the hero hit and takes 10 from life instead.
                            if (!MyCanvas.isBlind) {
                                canvas.hero.action = 38;
                                canvas.hero.frame = canvas.hero.frameCtr = 0;
                                collided = true;
                                canvas.addTopLayerElement(new Elements(canvas.hero.xPosition - 28, canvas.hero.yPosition - 36, 0, 0, 0, 0, false, 18, 0, 0, canvas));
                            } else {
                                canvas.hero.isHit = true;
                                canvas.life -= 10;
                                collided = true;
                            }
                        }
                    }
                    break;
                case 16:
                    //boss projectile
                    if (!collided && !hidden && checkHeroAttack()) {
                        // An attack stops this projectile at any time. It then plays frames 19 and
                        // 20 and hides.
                        collided = true;
                        break;
                    }
                    if (!canvas.hero.isHit && !hidden && !collided) {
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition, canvas.hero.yPosition + ((canvas.hero.action == 28 || canvas.hero.action == 8) ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / ((canvas.hero.action == 28 || canvas.hero.action == 8) ? 2 : 1))) {
                            {
                                canvas.hero.isHit = true;
                                // A hit costs 10 life and starts the impact frames.
                                canvas.life -= 10;
                                collided = true;
                            }
                        }
                    }
                    break;
                case 17:
                    //rolling projectile
                    if (!canvas.hero.isHit && !hidden && !collided && canvas.hero.action != 2) {
                        // No hit registers while the hero's action is 2. A hit marks the hero hit
                        // without changing life and starts the impact frames.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition, canvas.hero.yPosition + ((canvas.hero.action == 28 || canvas.hero.action == 8) ? canvas.hero.height / 2 : 0), canvas.hero.width, canvas.hero.height / ((canvas.hero.action == 28 || canvas.hero.action == 8) ? 2 : 1))) {
                            canvas.hero.isHit = true;
                            collided = true;
                        }

                    }
                    break;
                case 21:
                    //to climb rope...
                    if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition + (canvas.hero.width / 3), canvas.hero.yPosition, (canvas.hero.width / 2), canvas.hero.height,
                            xPosition + 24, yPosition - (24 * 6), (24 >> 1), (24 * 5))) {
                        // The zone is a 12-pixel-wide strip at xPosition + 24, from 144 to 24
                        // pixels above yPosition. It is tested against the middle half of the
                        // hero's width. ladderOffX records the strip's x.
                        canvas.isReadyToClimbOnRope = true;
                        canvas.ladderOffX = xPosition + 24;
                    } else {
                        // Each type 21 element writes this flag on every call. With several such
                        // elements, the last one checked in the frame decides the value.
                        canvas.isReadyToClimbOnRope = false;
                    }
                    break;

                case 25:
                    //to climb rope...
                    if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition + (canvas.hero.width / 3), canvas.hero.yPosition, (canvas.hero.width / 2), canvas.hero.height,
                            xPosition + 24, yPosition - (24), (24 >> 1), (24 * 5))) {
                        // The same strip test as type 21, but it starts 24 pixels above yPosition
                        // and reaches down to yPosition + 96, setting the second rope flag.
                        canvas.isReadyToClimbOnRope2 = true;
                        canvas.ladderOffX = xPosition + 24;
                    } else {
                        canvas.isReadyToClimbOnRope2 = false;
                    }
                    break;
                case 24:
                    // Type 24 has no drawing case, so it works as an invisible trigger zone.
                    if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
                        // The horizontal pan and hero action 41 are set on the first overlap only,
                        // while goInsideCtr1 is 0.
                        if (goInsideCtr1 == 0) {
                            canvas.IsHorizontalPan = true;
                            canvas.hero.action = 41;
                            goInsideCtr1++;
                        }
                    }
                    break;
                case 26:
                    //hero runs into the wall
                    if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
                        // On the first overlap only, this sets isCollide and restarts the hero at
                        // action 40 from frame 0.
                        if (goInsideCtr == 0) {
                            if (!canvas.isCollide) {
                                canvas.isCollide = true;
                            }
                            canvas.hero.action = 40;
                            canvas.hero.frame = 0;
                            goInsideCtr++;
                        }
                    }
                    break;
                case 27:
                    //to start the door animation...
                    if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
                        // The flag is set and never cleared here, so once touched the door keeps
                        // showing the taller region.
                        canvas.isPlayDoorAnim = true;
                    }
                    break;
                case 29:
                    //checking collision of dragon flames on bg with hero...
                    if (!canvas.hero.isHit && ctr == 2 && !hidden) {
                        // Only the band 1 call can hurt, as traced above, costing 1 life and never
                        // going below 0.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition, width, height, canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height)) {
                            canvas.hero.isHit = true;
                            canvas.life--;
                            if (canvas.life < 0) {
                                canvas.life = 0;
                            }
                        }
                    }
                    break;
                    case 30:
                    //checking collision of blocks with hero...
                    if (!canvas.hero.isHit && !hidden) {
                        // The block's box is shifted 24 pixels down, and touching it switches
                        // currPage to 25.
                        if (MyCanvas.intersectsOfSprites(xPosition, yPosition + 24, width, height, canvas.hero.xPosition, canvas.hero.yPosition, canvas.hero.width, canvas.hero.height)) {
                            canvas.currPage = 25;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // A failure is printed and skipped, leaving the element and canvas state as they were
            // before the failing statement.
            System.out.println("err in elements type " + type + " checkCollison>>" + e);
        }
    }

    /**
     * Reports whether the hero's current attack reaches this element's box. Each attack action
     * counts only on one specific frame, so a long attack registers once per swing. All other
     * actions and frames return false.
     */
    private boolean checkHeroAttack() {
        switch (canvas.hero.action) {
            case 25:
                if (canvas.hero.frame == 1) {
                    // Actions 25 and 26 reach two hero widths ahead, raised 12 pixels. For a hero
                    // at x 100 with width 20, the box spans x 120 to 160 facing right and 60 to
                    // 100 facing left.
                    if (MyCanvas.intersectsOfSprites(canvas.hero.dir > 0 ? (canvas.hero.xPosition + canvas.hero.width) : (canvas.hero.xPosition - (canvas.hero.width << 1)), canvas.hero.yPosition - 12, (canvas.hero.width << 1), canvas.hero.height, xPosition, yPosition, width, height)) {
                        return true;
                    }
                }
                break;
            case 26:
                if (canvas.hero.frame == 1) {
                    if (MyCanvas.intersectsOfSprites(canvas.hero.dir > 0 ? (canvas.hero.xPosition + canvas.hero.width) : (canvas.hero.xPosition - (canvas.hero.width << 1)), canvas.hero.yPosition - 12, (canvas.hero.width << 1), canvas.hero.height, xPosition, yPosition, width, height)) {
                        return true;
                    }
                }
                break;
            case 27:
                if (canvas.hero.frame == 1) {
                    // Action 27 reaches to both sides using integer thirds of the width. With
                    // width 30 the box starts at x - 20 and is 70 wide, extending 20 pixels past
                    // each edge.
                    if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition - (((canvas.hero.width << 1) / 3)), canvas.hero.yPosition, canvas.hero.width + (((canvas.hero.width << 2) / 3)), canvas.hero.height, xPosition, yPosition, width, height)) {
                        return true;
                    }
                }
                break;
            case 37:
                if (canvas.hero.frame == 2) {
                    // Action 37 counts on frame 2 and reaches one hero width ahead, raised 12
                    // pixels.
                    if (MyCanvas.intersectsOfSprites(canvas.hero.dir > 0 ? (canvas.hero.xPosition + canvas.hero.width) : (canvas.hero.xPosition - canvas.hero.width), canvas.hero.yPosition - 12, canvas.hero.width, canvas.hero.height, xPosition, yPosition, width, height)) {
                        return true;
                    }
                }
                break;
        }
        // Any action not handled above, or the wrong frame, falls through to here.
        return false;
    }
}
