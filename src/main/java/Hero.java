/*
 * Models the player character: its position, facing, current action and animation frame, advanced
 * once per tick as a small state machine. updateHero and updateHero1 read key state through
 * MyCanvas's static key queries and pick the next action. update and update1 call them, then
 * advance frame counters, move the position, react to MyCanvas ground, rope and edge flags, and
 * finally derive framePtr. draw uses framePtr to choose a clipping rectangle in one of the static
 * images and a placement offset, so update should run before draw in each tick. update1 only ever
 * selects images 0 to 4 and indexes framePos1, which fits the five-image set that initResources
 * loads for level 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Beyond its own fields, the hero reads and writes shared state: the static image array, static
 * flags on MyCanvas, and fields on its canvas such as life, currPage, knifeCount and the door
 * hiding flags.
 */
public class Hero {

    /**
     * Game canvas this hero belongs to. It supplies ladder and edge snap offsets, the knife count,
     * sounds and projectile spawning, and it receives life, page and screen-position changes made
     * here.
     */
    private MyCanvas canvas;

    /**
     * pos on level
     */
    public int xPosition, yPosition, width, height;
    /**
     * Facing is 1 or -1 and also serves as a sign multiplier in moves such as xPosition += 10 *
     * dir. draw uses the right-facing offsets only when dir is exactly 1 and the left-facing ones
     * for any other value.
     */
    public byte dir = 1;

    /**
     * Index within the current action's run of frames, added to framePos[actionFrmPtr] to get
     * framePtr. A jump starts with -1, so the first JUMP tick only raises it to 0 and does not
     * lift the hero.
     */
    public byte frame;

    public byte bowPos = 1;
    private byte heroOffY;
    /**
     * Tick counter that slows animation: most actions advance frame only once it passes a
     * threshold, so STAND, with frameCtr > 3, changes frame every fourth tick. FALL reuses it as a
     * landing timer and GO_BLIND as a cut-scene timer.
     */
    public byte frameCtr;
    /**
     * Absolute frame index into the clipping table (four entries per frame) and the placement
     * tables (two entries per frame), recomputed at the end of update or update1.
     */
    public byte framePtr;
    public byte yVel;
    /**
     * jumpCtr counts the 12-pixel rises made so far in a jump, and jumpLimit caps them. A limit of
     * 4 gives a 48-pixel rise and a limit of 3 gives 36.
     */
    public int jumpCtr, jumpLimit;
    /**
     * Set once jumpCtr reaches jumpLimit; on the next JUMP tick it turns the jump into FALL.
     */
    public boolean JumpHtReached;
    /**
     * Index into framePos, or into framePos1 in update1, that selects where the current action's
     * frames begin in the clipping table.
     */
    public byte actionFrmPtr = 0;
    /**
     * Nothing in this class sets this to true. While it is set, update takes damage only on the
     * tick where hitCounter is 0 and clears the flag after nine ticks, because hitCounter must
     * exceed 8.
     */
    public boolean isHit = false;
    private byte hitCounter = 0;
    public boolean swordLock = false;
    /**
     * True when SWORD_2 was started directly from STAND. update then ends SWORD_2 in STAND instead
     * of running on into SWORD_3, and clears the flag.
     */
    public boolean singleSordAttack = false;
    /**
     * Set to 1 when a knife throw starts and reset to 0 on every STAND tick of update and update1.
     */
    public byte weapon = 0;
    public boolean fireArrow;
    /**
     * wait counter
     */
    private byte waitCtr;
    /**
     * hero dead
     */
    public boolean isDead;
    /**
     * end of game
     */
    private boolean isEnd;
    /**
     * Queued attack presses. updateHero counts presses of key 32 during SWORD_1, and update chains
     * into SWORD_2 when the count is above zero by frame 2. Starting a new attack resets it.
     */
    public byte swordCount;
    public boolean isInFight;
    /**
     * Pixels fallen in the current FALL, 12 per airborne tick and reset on any tick whose action
     * is not FALL. Landing after more than 144 (24 * 6) sets life to 0: a 12-tick fall of 144
     * survives, a 13-tick fall of 156 does not.
     */
    public short fallHeight;
    /**
     * when set, player input is not applied to the hero
     */
    public boolean blockHero;
    public boolean isNextDoor = false;
    /**
     * Leg of a door pan, from 0 to 2 in DOOR_PANNING; HORIZONTAL_DOOR_PANNING uses only 0.
     */
    public byte ctr = 0;
    /**
     * Horizontal target of a door pan. It moves toward xPosition while the hero moves toward it.
     */
    public int xDist = 0;
    /**
     * Vertical target of the upward leg of DOOR_PANNING, set when the first leg ends.
     */
    public int yDist = 0;

    /**
     * Current state, one of the constants below. updateHero changes it on input, and update
     * advances it and changes it on timers, landing or lost footing.
     */
    public byte action = 0;
    /*
    * hero actionList definations *
    */
    //hero actions
    public static final byte
            STAND = 0,
            RUN = 1,
            JUMP = 2,
            EDGE_HANG = 3,
            EDGE_CLIMB = 4,
            FALL = 6, //hero jump and die fall
            CROUCH = 8,
            CROUCH_ROLL = 28,
            SLIDE = 9,
            TOP_EDGE_CLIMB = 16,
            TOP_EDGE_GETDOWN = 17,
            SWORD_1 = 25,
            SWORD_2 = 26,
            SWORD_3 = 27,
            CHAIN_SWING = 29,
            ROPE_CLIMB = 30,
            KNIFE_THROW = 31,
            DEFENCE = 34,
            HURT = 35,
            DIE = 36,
            KICK_FIGHT = 37,
            GO_BLIND = 38,
            ROPE_HANG = 39,
            DOOR_PANNING = 40,
            GOING_INSIDE_DOOR = 41,
            GOING_OUT_DOOR = 42,
            HORIZONTAL_DOOR_PANNING = 43;
    /**
     * image id index* *
     */
    public byte imageNo;
    /**
     * 0 when facing right, 2 (mirrored) when facing left
     */
    private byte imageRotation;
    /**
     * hero frame clipping rectangles (x, y, w, h) in the images
     */
    public short[] heroClipping = {
        0, 0, 28, 64,
        28, 1, 28, 63,
        56, 5, 64, 59,
        120, 5, 64, 59,
        184, 6, 64, 58,
        248, 5, 64, 59,
        312, 4, 64, 60,
        376, 4, 64, 60,
        440, 5, 64, 59,
        504, 6, 64, 58,
        0, 22, 32, 59,
        32, 14, 31, 67,
        32, 14, 31, 67,
        63, 14, 38, 67,
        101, 0, 67, 81,
        168, 1, 67, 80,
        101, 0, 67, 81,
        235, 22, 70, 59,
        0, 0, 32, 59,
        32, 9, 59, 50,
        91, 16, 39, 43,
        130, 30, 43, 29,
        173, 15, 39, 44,
        212, 18, 40, 41,
        0, 0, 32, 59,
        0, 0, 33, 54,
        34, 0, 33, 61,
        68, 0, 32, 59,
        68, 0, 32, 59,
        68, 0, 32, 59,
        0, 0, 33, 54,
        34, 0, 33, 61,
        101, 0, 42, 56,
        0, 8, 39, 62,
        39, 0, 88, 71,
        127, 19, 62, 50,
        0, 0, 28, 81,
        28, 6, 33, 75,
        0, 0, 28, 81,
        61, 10, 28, 71,
        89, 27, 29, 54,
        118, 6, 25, 75,
        0, 9, 39, 62,
        0, 10, 42, 65,
        42, 0, 101, 75,
        143, 22, 73, 53,
        0, 0, 37, 58,
        37, 7, 71, 51,
        108, 3, 55, 55,
        0, 0, 37, 58,
        143, 15, 63, 66,
        206, 17, 63, 64,
        143, 15, 63, 66,
        206, 17, 63, 64,
        143, 15, 63, 66,
        0, 0, 53, 61,
        53, 1, 44, 60,
        97, 0, 43, 61,
        140, 3, 46, 58,
        0, 0, 30, 64,
        30, 5, 32, 59,
        62, 0, 30, 64,
        92, 5, 38, 58,
        130, 28, 55, 36,
        185, 51, 70, 13,
        0, 0, 32, 59,
        32, 3, 63, 56,
        0, 0, 32, 59,
        95, 2, 63, 57,
        0, 0, 32, 59,
        158, 10, 32, 49,
        190, 5, 52, 54,
        242, 6, 64, 53,
        310, 6, 65, 53,
        379, 6, 45, 53,
        0, 0, 32, 59,
        0, 17, 39, 62,
        0, 17, 40, 62,
        40, 0, 100, 79,
        140, 26, 73, 53,
        0, 0, 43, 77,
        43, 0, 49, 32,
        94, 0, 94, 97,
        0, 77, 61, 42,
        43, 32, 51, 45,
        0, 0, 29, 66,
        30, 0, 29, 66,
        60, 0, 32, 66,
        0, 0, 22, 64,
        22, 1, 18, 63,
        40, 0, 26, 64,
        66, 1, 28, 63,
        94, 0, 28, 64,
        0, 0, 28, 64,
        28, 0, 26, 64,
        54, 0, 28, 64,
        56, 6, 40, 58,
        96, 7, 49, 57,
        145, 5, 47, 59,
        192, 6, 35, 58,
        227, 6, 48, 58,
        275, 7, 45, 57,
        0, 8, 32, 59,
        32, 0, 32, 67,
        32, 0, 32, 67,
        64, 23, 39, 44,
        103, 28, 44, 39,
        147, 23, 39, 44,
        186, 28, 44, 39,
        32, 0, 32, 67,
        32, 0, 32, 67,
        0, 8, 32, 59};
    //hero placement offsets when facing right
    public short[] heroPlacingRt = {
        0, 0,
        0, 1,
        -11, 5,
        -11, 5,
        -11, 4,
        -11, 5,
        -11, 4,
        -11, 4,
        -11, 3,
        -11, 5,
        3, 5,
        2, -6,
        2, -17,
        -4, -20,
        -27, -27,
        -27, -19,
        -27, -17,
        -29, 5,
        5, 5,
        0, 14,
        0, 21,
        0, 35,
        0, 20,
        -1, 23,
        5, 5,
        18, 0,
        13, 0,
        9, -4,
        -2, -27,
        2, -41,
        22, -4,
        17, -4,
        28, -30,
        3, 2,
        5, -7,
        5, 14,
        -20, 0,
        -25, -3,
        0, -17,
        0, -12,
        1, -9,
        1, -16,
        2, 2,
        5, -1,
        -12, -11,
        -24, 11,
        2, 6,
        0, 13,
        0, 9,
        2, 6,
        -26, -5,
        -26, -3,
        -26, -5,
        -26, -3,
        -26, -5,
        0, 6,
        11, 6,
        12, 6,
        11, 7,
        -11, 0,
        -19, 6,
        -11, 0,
        -22, 5,
        -36, 28,
        -52, 51,
        3, 5,
        3, 8,
        3, 5,
        3, 7,
        3, 5,
        -3, -4,
        -11, 10,
        4, 11,
        4, 11,
        1, 11,
        3, 5,
        2, 2,
        2, 2,
        8, -15,
        3, 11,
        0, -9,
        -1, 35,
        0, 0,
        24, 26,
        27, 13,
        2, 0,
        -2, 0,
        -1, 0,
        3, 0,
        13, 1,
        12, 0,
        21, -4,
        21, -5,
        -2, 0,
        4, 6,
        5, 6,
        9, 6,
        0, 3,
        2, 5,
        9, 6,
        0, 4,
        2, 6,
        3, 0,
        2, 0,
        2, 0,
        -5, 0,
        -2, 0,
        12, 0,
        -2, 0,
        8, 0,
        8, 0,
        9, 0,
    };
    //hero placement offsets when facing left
    private short[] heroPlacingLf = {
        0, 0,
        0, 1,
        -25, 5,
        -25, 5,
        -25, 4,
        -25, 5,
        -25, 4,
        -25, 4,
        -25, 3,
        -25, 5,
        -7, 5,
        -5, -6,
        -6, -17,
        -6, -20,
        -12, -27,
        -12, -19,
        -12, -17,
        -13, 5,
        -9, 5,
        -31, 14,
        -11, 21,
        -15, 35,
        -11, 20,
        -11, 23,
        -9, 5,
        -1, 0,
        0, 0,
        8, -4,
        19, -27,
        15, -41,
        -1, -4,
        -1, -4,
        -21, -30,
        -14, 2,
        -65, -7,
        -39, 14,
        -4, 0,
        -3, -3,
        18, -17,
        18, -12,
        16, -9,
        16, -16,
        -13, 2,
        -19, -1,
        -61, -11,
        -21, 11,
        -11, 6,
        -43, 13,
        -27, 9,
        -11, 6,
        -9, -5,
        -9, -3,
        -9, -5,
        -9, -3,
        -9, -5,
        -9, 6,
        -11, 6,
        -11, 6,
        -13, 7,
        9, 0,
        15, 6,
        9, 0,
        12, 5,
        9, 28,
        10, 51,
        -7, 5,
        -38, 8,
        -7, 5,
        -38, 7,
        -7, 5,
        -1, -4,
        -13, 10,
        -44, 11,
        -45, 11,
        -18, 11,
        -7, 5,
        -13, 2,
        -13, 2,
        -80, -15,
        -48, 11,
        0, -9,
        -1, 35,
        0, 0,
        24, 26,
        27, 13,
        2, 0,
        -2, 0,
        -1, 0,
        3, 0,
        -3, 1,
        -10, 0,
        -21, -4,
        -21, -5,
        2, 0,
        -2, 6,
        -5, 6,
        -21, 6,
        -21, 3,
        -21, 5,
        -16, 6,
        -20, 4,
        -19, 6,
        -7, 0,
        -6, 0,
        -6, 0,
        -6, 0,
        -14, 0,
        -23, 0,
        -14, 0,
        -12, 0,
        -12, 0,
        -13, 0,
    };

    /**
     * Start of each action's frames in the clipping table, indexed by actionFrmPtr. For example,
     * RUN sets actionFrmPtr 20, and framePos[20] = 96 plus frames 0 to 5 gives framePtr 96 to 101.
     * JUMP and FALL use index 21, which starts at 102.
     */
    public byte[] framePos = {0, 96, 10, 18, 25, 30, 33, 36, 38, 42, 46, 50, 55, 59, 65, 76, 80, 85, 88, 93, 96, 102};
    /**
     * Frame starts for update1, whose actionFrmPtr only takes the values 0 to 5. For example,
     * SWORD_1 uses index 2, so frames 0 to 6 map to framePtr 8 to 14.
     */
    public byte[] framePos1 = {0, 2, 8, 16, 23, 30};

    /**
     * Stores the level position and size and the starting facing. The hidden argument is not read
     * here.
     */
    public Hero(int xPosition, int yPosition, int width, int height, int direction, boolean hidden, MyCanvas canvas) {
        this.canvas = canvas;
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.width = width;
        this.height = height;
        dir = (byte) direction;
        // On level 0 the three built-in tables are replaced by data that the canvas reads from
        // resource files and converts to shorts. Other levels keep the arrays declared above.
        if (MyCanvas.gameLevel == 0) {
            heroClipping = canvas.convertBytetoShort(canvas.readFile("/heroClip"));
            heroPlacingRt = canvas.convertBytetoShort(canvas.readFile("/heroClipRt"));
            heroPlacingLf = canvas.convertBytetoShort(canvas.readFile("/heroClipLf"));
        }
    }

    /**
     * Shared by every Hero and indexed by imageNo in draw. A slot left null makes draw fail inside
     * its own catch, so that frame is not drawn.
     */
    public static Image[] image;

    /**
     * Loads the hero images for the current gameLevel. Each case allocates a fresh array, so every
     * slot is reloaded on each call. Each load sits in its own try, so a missing file leaves only
     * that slot null and is reported, while later loads still run.
     */
    public static void initResources() {
        try {
            switch (MyCanvas.gameLevel) {
                case 0:
                    try {
                        // Level 0 uses five images, matching the imageNo values 0 to 4 that
                        // update1 selects.
                        image = new Image[5];
                        if (image[0] == null) {
                            image[0] = Image.createImage("/intro_h_st_run.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image intro_h_st_run.png has not been loaded");
                    }

                    try {
                        if (image[1] == null) {
                            image[1] = Image.createImage("/lenord_h_attack.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image lenord_h_attack.png has not been loaded");
                    }

                    try {
                        if (image[2] == null) {
                            image[2] = Image.createImage("/lenord_h_kick.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image lenord_h_kick.png has not been loaded");
                    }

                    try {
                        if (image[3] == null) {
                            image[3] = Image.createImage("/lenord_h_die.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image lenord_h_die.png has not been loaded");
                    }

                    try {
                        if (image[4] == null) {
                            image[4] = Image.createImage("/lenord_h_punch.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image lenord_h_punch.png has not been loaded");
                    }
                    break;

                default:

                    // Other levels use sixteen slots. Slots 0 to 14 are loaded here, by the
                    // imageNo values that update assigns.
                    image = new Image[16];
                    try {
                        if (image[0] == null) {
                            image[0] = Image.createImage("/h_st_run.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_st_run.png has not been loaded");
                    }

                    try {
                        if (image[1] == null) {
                            image[1] = Image.createImage("/h_jump.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_jump.png has not been loaded");
                    }

                    try {
                        if (image[2] == null) {
                            image[2] = Image.createImage("/h_crouch.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_crouch.png has not been loaded");
                    }

                    try {
                        if (image[3] == null) {
                            image[3] = Image.createImage("/h_eg_hang.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_eg_hang.png has not been loaded");
                    }

                    try {
                        if (image[4] == null) {
                            image[4] = Image.createImage("/h_sword1.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_sword1.png has not been loaded");
                    }

                    try {
                        if (image[5] == null) {
                            image[5] = Image.createImage("/h_rope.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_rope.png has not been loaded");
                    }

                    try {
                        if (image[6] == null) {
                            image[6] = Image.createImage("/h_sword2.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_sword2.png has not been loaded");
                    }

                    // This load has no try of its own, so if it fails the outer catch reports it
                    // and the loads for slots 8 to 14 are not attempted.
                    image[7] = Image.createImage("/h_knife.png");

                    try {
                        if (image[8] == null) {
                            image[8] = Image.createImage("/h_sword3.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_sword3.png has not been loaded");
                    }

                    try {
                        if (image[9] == null) {
                            image[9] = Image.createImage("/h_hurt_die.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_hurt_die.png has not been loaded");
                    }

                    try {
                        if (image[10] == null) {
                            image[10] = Image.createImage("/h_kick.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_kick.png has not been loaded");
                    }

                    try {
                        if (image[11] == null) {
                            image[11] = Image.createImage("/h_blind.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_blind.png has not been loaded");
                    }

                    try {
                        if (image[12] == null) {
                            image[12] = Image.createImage("/h_climb.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_climb.png has not been loaded");
                    }

                    try {
                        if (image[13] == null) {
                            image[13] = Image.createImage("/h_going_in.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_going_in.png has not been loaded");
                    }

                    try {
                        if (image[14] == null) {
                            image[14] = Image.createImage("/h_going_out.png");
                        }
                    } catch (Exception e) {
                        System.out.println("Error in initResources() Image h_going_out.png has not been loaded");
                    }
                    break;
            }
        } catch (Exception exception) {
            System.out.println("Error in Hero Image Creation :" + exception.toString());
        }
    }

    /**
     * Input step for the full move set. Key codes are passed to MyCanvas.haveKeyPressed,
     * haveKeyHold and haveKeyReleased, and a match changes action, dir and the frame counters;
     * actual movement is left to update. Any exception is printed and swallowed, so a failure only
     * loses that tick's input.
     */
    void updateHero() {
        //----------------------------------hero actionList------------------------------------
        try {
            switch (action) {
                // The first if-chain only handles facing and running: a fresh press of 4 or 64
                // turns the hero, while holding one starts RUN. The second chain is separate, so
                // in the same tick the hero can turn and also jump or attack.
                case STAND:
                    if (MyCanvas.haveKeyPressed(4)) {
                        dir = 1;
                    } else if (MyCanvas.haveKeyPressed(64)) {
                        dir = -1;
                    } else if (MyCanvas.haveKeyHold(4)) {
                        action = RUN;
                        dir = 1;
                    } else if (MyCanvas.haveKeyHold(64)) {
                        action = RUN;
                        dir = -1;
                    }
                    if (MyCanvas.haveKeyPressed(1)) {
                        // Because && binds tighter than ||, this jumps when the hero is near
                        // neither rope, or when isReadyToGetDown is set. Otherwise the hero snaps
                        // to ladderOffX - 27 and hangs on the rope.
                        if (!MyCanvas.isReadyToClimbOnRope && !MyCanvas.isReadyToClimbOnRope2 || MyCanvas.isReadyToGetDown) {
                            action = JUMP;
                            frame = -1;
                            jumpLimit = 4;
                            jumpCtr = 0;
                            this.JumpHtReached = false;
                        } else {
                            xPosition = canvas.ladderOffX - 27;
                            action = ROPE_HANG;
                        }

                    } else if (MyCanvas.haveKeyPressed(16)) {
                        // Key 16 at a point where isReadyToGetDown is set snaps the hero to
                        // ladderOffX and onto the rope; anywhere else it crouches.
                        if (MyCanvas.isReadyToGetDown) {
                            xPosition = canvas.ladderOffX;
                            action = ROPE_HANG;
                        } else {
                            action = CROUCH;
                        }
                    } else if (MyCanvas.haveKeyPressed(32)) {
                        action = SWORD_1;
                        canvas.playSound(3);
                        frame = 0;
                        frameCtr = 0;
                    } else if (MyCanvas.haveKeyPressed(256)) {
                        action = SWORD_2;
                        singleSordAttack = true;
                        canvas.playSound(3);
                        frame = 0;
                        swordCount = 0;
                    } else if (MyCanvas.haveKeyPressed(8)) {
                        action = KICK_FIGHT;
                        canvas.playSound(1);
                        frame = 0;
                        swordCount = 0;
                    } else if (MyCanvas.haveKeyPressed(2048) && canvas.knifeCount > 0) {
                        action = KNIFE_THROW;
                        canvas.playSound(2);
                        frame = 0;
                        frameCtr = 0;
                        weapon = 1;
                        canvas.knifeCount--;
                    } else if (MyCanvas.haveKeyPressed(128)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        this.JumpHtReached = false;
                        dir = -1;
                    } else if (MyCanvas.haveKeyPressed(2)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        this.JumpHtReached = false;
                        dir = 1;
                    }

                    break;

                case RUN:

                    // The release check runs first, but the hold checks that follow put the hero
                    // back into RUN in the same tick if either direction key is still held.
                    if (MyCanvas.haveKeyReleased(4) || MyCanvas.haveKeyReleased(64)) {
                        action = STAND;
                        frame = 0;
                        frameCtr = 0;
                    }

                    if (MyCanvas.haveKeyHold(4)) {
                        action = RUN;
                        dir = 1;
                    } else if (MyCanvas.haveKeyHold(64)) {
                        action = RUN;
                        dir = -1;
                    } else if (MyCanvas.haveKeyPressed(16)) {
                        action = CROUCH;
                    } else if (MyCanvas.haveKeyPressed(32)) {
                        // Two random draws choose the attack: a draw below 2 picks SWORD_3;
                        // otherwise a second draw below 3 picks SWORD_2, and anything else picks
                        // SWORD_1. No sound is played on this path.
                        if (MyCanvas.random(0, 10) < 2) {
                            action = SWORD_3;
                        } else {
                            action = MyCanvas.random(0, 10) < 3 ? SWORD_2 : SWORD_1;// sword attack
                        }
                        frame = 0;
                        swordCount = 0;
                    } else if (MyCanvas.haveKeyPressed(256)) {
                        action = SWORD_3;
                        canvas.playSound(3);
                        frame = 0;
                        swordCount = 0;
                    } else if (MyCanvas.haveKeyPressed(8)) {
                    }

                    // Checked after the attack keys, so a jump press in the same tick replaces any
                    // attack chosen above.
                    if (MyCanvas.haveKeyPressed(1)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        this.JumpHtReached = false;
                    }

                    break;

                case JUMP:
                    MyCanvas.startFalling = false;
                    // Holding key 1 raises jumpLimit back to 4, so a jump started with a limit of
                    // 3 (off an edge or a rope) grows by one 12-pixel rise.
                    if (MyCanvas.haveKeyHold(1)) {
                        if (this.jumpLimit < 4) {
                            this.jumpLimit++;
                        }
                    }
                    break;

                // With key 1 the hero climbs: to TOP_EDGE_CLIMB, snapped to the canvas edge
                // offsets, when isReadyToClimb is set, and to EDGE_CLIMB otherwise. Key 16 drops
                // the hero 12 pixels into FALL.
                case EDGE_HANG:
                    if (MyCanvas.haveKeyPressed(1)) {
                        if (MyCanvas.isReadyToClimb) {
                            action = TOP_EDGE_CLIMB;
                            xPosition = canvas.edgeOffX;
                            yPosition = canvas.edgeOffY;
                        } else {
                            action = EDGE_CLIMB;
                            frame = 0;
                        }
                    } else if (MyCanvas.haveKeyPressed(16)) {
                        action = FALL;
                        yPosition += (24 >> 1);
                    } else if (dir > 0 && (MyCanvas.haveKeyPressed(64) || MyCanvas.haveKeyPressed(128))) {
                        action = JUMP;
                        dir = -1;
                        frame = -1;
                        jumpLimit = 3;
                        jumpCtr = 0;
                        this.JumpHtReached = false;
                    } else if (dir < 0 && (MyCanvas.haveKeyPressed(4) || MyCanvas.haveKeyPressed(2))) {
                        action = JUMP;
                        dir = 1;
                        frame = -1;
                        jumpLimit = 3;
                        jumpCtr = 0;
                        this.JumpHtReached = false;
                    }
                    break;

                case EDGE_CLIMB:

                    break;
                case FALL:
                    // While falling, holding a direction key from either group grabs the edge only
                    // when isReadyToClimb is set, snapping to the canvas edge offsets with frame
                    // -1.
                    if ((MyCanvas.haveKeyHold(4) || MyCanvas.haveKeyHold(2))) {
                        if (MyCanvas.isReadyToClimb) {
                            action = EDGE_HANG;
                            xPosition = canvas.edgeOffX;
                            yPosition = canvas.edgeOffY;
                            frame = -1;
                        }

                    } else if ((MyCanvas.haveKeyHold(64) || MyCanvas.haveKeyHold(128))) {
                        if (MyCanvas.isReadyToClimb) {
                            action = EDGE_HANG;
                            xPosition = canvas.edgeOffX;
                            yPosition = canvas.edgeOffY;
                            frame = -1;
                        }
                    }
                    break;
                case CROUCH:

                    // Standing up needs no wall above. Pressing the direction already faced starts
                    // a roll, while pressing the other direction only turns the hero.
                    if (!MyCanvas.isWallAbove && MyCanvas.haveKeyPressed(1)) {
                        action = STAND;
                        frame = 0;
                        frameCtr = 0;
                    } else if (MyCanvas.haveKeyPressed(64)) {
                        if (dir == -1) {
                            action = CROUCH_ROLL;
                            frame = 0;
                        } else {
                            dir = -1;
                        }
                    } else if (MyCanvas.haveKeyPressed(4)) {
                        if (dir == 1) {
                            action = CROUCH_ROLL;
                            frame = 0;
                        } else {
                            dir = 1;
                        }
                    } else if (!MyCanvas.isWallAbove && MyCanvas.haveKeyPressed(256)) {
                        // A crouch attack needs no wall above and randomly becomes a kick or a
                        // sword swing, each with its own sound.
                        action = MyCanvas.random(0, 6) < 3 ? KICK_FIGHT : SWORD_1;
                        if (action == KICK_FIGHT) {
                            canvas.playSound(1);
                        } else {
                            canvas.playSound(3);
                        }
                        frame = 0;
                        swordCount = 0;
                    }
                    break;

                case SLIDE:
                    if (MyCanvas.haveKeyPressed(1)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        this.JumpHtReached = false;
                    }

                    // Keys 128 and 2 are tested after key 1, so they can still set the jump
                    // direction in the same tick.
                    if (MyCanvas.haveKeyPressed(128)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        this.JumpHtReached = false;
                        dir = -1;
                    } else if (MyCanvas.haveKeyPressed(2)) {
                        action = JUMP;
                        frame = -1;
                        jumpLimit = 4;
                        jumpCtr = 0;
                        this.JumpHtReached = false;
                        dir = 1;
                    }
                    break;

                case TOP_EDGE_CLIMB:

                    break;

                case SWORD_1:

                    // Each new press during the swing queues a follow-up that update turns into
                    // SWORD_2.
                    if (MyCanvas.haveKeyPressed(32)) {
                        swordCount++;

                    }
                    break;

                case SWORD_2:

                    break;
                case SWORD_3:

                    break;

                case KNIFE_THROW:

                    break;

                case ROPE_CLIMB:
                    // Any direction key leaps off the rope. dir becomes -1 for 128 or 64 and 1
                    // otherwise, the hero shifts half its width that way, and isOnRope is cleared,
                    // which lets update's support check drop it into FALL once no ground or chain
                    // is touched.
                    if (MyCanvas.haveKeyPressed(128) || MyCanvas.haveKeyPressed(2)
                            || MyCanvas.haveKeyPressed(64) || MyCanvas.haveKeyPressed(4)) {
                        action = JUMP;
                        dir = (byte) ((MyCanvas.haveKeyPressed(128) || MyCanvas.haveKeyPressed(64)) ? -1 : 1);
                        frame = -1;
                        jumpLimit = 3;
                        jumpCtr = 0;
                        xPosition += (width >> 1) * dir;
                        this.JumpHtReached = false;
                        MyCanvas.isOnRope = false;
                    } else {

                        // Climbing moves the hero up 3 pixels per tick unless isUpsideCollided is
                        // set, and advances the frame every second tick; update wraps frames above
                        // 2 back to 0. Going down moves 6 pixels per tick at frame 0.
                        if (MyCanvas.haveKeyPressed(1) || MyCanvas.haveKeyHold(1)) {
                            frameCtr++;
                            if (frameCtr >= 2) {
                                frameCtr = 0;
                                frame++;
                            }
                            if (!MyCanvas.isUpsideCollided) {
                                yPosition -= 3;//rope up
                            }
                        } else if (MyCanvas.haveKeyPressed(16) || MyCanvas.haveKeyHold(16)) {
                            frame = 0;
                            yPosition += 6;//rope down
                        } else {
                            frame = 0;
                        }
                    }
                    // Checked after the branch above, so a direction press also updates the
                    // facing.
                    if (MyCanvas.haveKeyPressed(64)) {
                        dir = -1;
                    } else if (MyCanvas.haveKeyPressed(4)) {
                        dir = 1;
                    }
                    break;
                case DEFENCE:

                    break;
                case HURT:

                    break;
                case DIE:

                    break;

                case KICK_FIGHT:
                    break;

                case GO_BLIND:

                    break;

                // Holding up climbs 6 pixels per tick and toggles frame between 0 and 1 every
                // second tick. At the rope top, where isReadyToGetDown is set, the hero steps off
                // into STAND.
                case ROPE_HANG:
                    imageNo = 12;
                    actionFrmPtr = 17;
                    if (MyCanvas.haveKeyHold(1)) {

                        if (MyCanvas.isReadyToGetDown) {
                            action = STAND;
                        } else {
                            yPosition -= 6;
                            frameCtr++;
                            if (frameCtr > 1) {
                                frame++;
                                if (frame > 1) {
                                    frame = 0;
                                }
                                frameCtr = 0;
                            }
                        }

                    } else if (MyCanvas.haveKeyHold(16)) {
                        // Holding down descends 12 pixels per tick. The hero leaves the rope into
                        // STAND only when it touches ground at a rope bottom and is not at a rope
                        // top.
                        if (MyCanvas.isGroundTouched && (MyCanvas.isReadyToClimbOnRope || MyCanvas.isReadyToClimbOnRope2) && !MyCanvas.isReadyToGetDown) {
                            action = STAND;
                        } else {
                            yPosition += 12;//rope down   
                            frame = 0;
                        }

                    }
                    break;

                case DOOR_PANNING:

                    break;

                case GOING_INSIDE_DOOR:

                    break;

            }
        } catch (Exception exception) {
            System.out.println("err in updateHero>>" + exception);
        }
    }

    /**
     * Per-tick step for the full move set. Input is skipped when currPage is 18 or blockHero is
     * set, but animation, movement and hit handling still run. Exceptions are printed with the
     * current action and swallowed.
     */
    void update() {

        try {
            if (!(canvas.currPage == 18) && !blockHero) {
                updateHero();
            }
            // Sets the mirror transform and the hero's screen x. Facing right it is half the
            // canvas width minus the hero width; facing left it is half the width. With a 240-wide
            // canvas and width 28 that gives 92 or 120.
            if (dir == 1) {
                imageRotation = Sprite.TRANS_NONE;
                canvas.HeroXposOnScr = ((MyCanvas.canvasWidth >> 1) - width);
            } else {
                imageRotation = Sprite.TRANS_MIRROR;
                canvas.HeroXposOnScr = (MyCanvas.canvasWidth >> 1);
            }
            if (action != FALL) {
                fallHeight = 0;
            }

            switch (action) {
                case STAND:
                    weapon = 0;
                    actionFrmPtr = 0;
                    // The idle animation toggles frames 0 and 1, changing every fourth tick.
                    frameCtr++;
                    if (frameCtr > 3) {
                        frame++;
                        frameCtr = 0;
                    }
                    imageNo = 0;
                    if (frame > 1) {
                        frame = 0;
                    }
                    // Support is ground, chain or rope. Without any of them the hero switches to
                    // FALL at frame 2 of the jump strip, and the same check recurs in several
                    // other actions.
                    if (MyCanvas.isGroundTouched || MyCanvas.isOnChain
                            || MyCanvas.isOnRope) {
                    } else {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 21;
                    }
                    break;

                // Moves 10 pixels per tick and shows one run frame per tick, cycling frames 0 to
                // 5.
                case RUN:
                    actionFrmPtr = 20;
                    frame++;
                    imageNo = 0;
                    if (frame > 5) {
                        frame = 0;
                    }

                    xPosition += 10 * dir;
                    if (MyCanvas.isGroundTouched || MyCanvas.isOnChain
                            || MyCanvas.isOnRope) {
                    } else {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 21;
                    }
                    break;

                case JUMP:
                    actionFrmPtr = 21;
                    imageNo = 1;
                    xPosition += 14 * dir;

                    // After the peak, a hero still in the air goes to FALL and drops 12 pixels at
                    // once. A hero already on ground enters FALL at frame 1, which FALL's landing
                    // logic resets to 0.
                    if (JumpHtReached && (!MyCanvas.isGroundTouched)) {
                        if (frame < 8) {
                            frame++;
                        }
                        action = FALL;
                        yPosition += (24 >> 1);
                    } else {
                        if (JumpHtReached && MyCanvas.isGroundTouched) {
                            frame = 1;//down.....
                            action = FALL;
                        } else {
                            // Rising phase: each tick with frame not 0 lifts the hero 12 pixels.
                            // Entering with frame -1 and a limit of 4: tick 1 gives frame 0 and no
                            // lift, ticks 2 to 5 lift 12 each, and tick 5 sets JumpHtReached after
                            // a 48-pixel rise. The jump also moves 14 pixels sideways every tick.
                            if (jumpCtr < jumpLimit) {
                                if (frame < 5) {
                                    frame++;
                                }
                                if (frame != 0) {
                                    yPosition -= (24 >> 1);
                                    jumpCtr++;
                                }
                                if (jumpCtr >= jumpLimit) {
                                    JumpHtReached = true;
                                }
                            }

                        }
                    }
                    break;

                case EDGE_HANG:
                    actionFrmPtr = 4;
                    imageNo = 3;
                    frame = 0;
                    break;

                // Plays frames 1 to 4. At frame 4 the hero is moved up 48 pixels (24 << 1) and
                // handed to FALL, which lands it on whatever is below.
                case EDGE_CLIMB:
                    actionFrmPtr = 4;
                    imageNo = 3;
                    frame++;
                    if (frame == 4) {
                        action = FALL;
                        yPosition -= (24 << 1);
                    }
                    break;
                case FALL:
                    // A dead hero falls 12 pixels per tick on a fixed jump frame without drifting
                    // sideways, and switches to DIE on the death image once it touches ground.
                    if (isDead) {
                        yPosition += (24 >> 1);
                        actionFrmPtr = 2;
                        imageNo = 1;
                        frame = 4;

                        if (MyCanvas.isGroundTouched) {
                            imageNo = 9;
                            actionFrmPtr = 6;
                            frame = 0;//dying down
                            action = DIE;
                        }
                        break;
                    }

                    actionFrmPtr = 21;
                    // Landing needs four grounded ticks. The first one forces frame 0, and STAND
                    // follows when frameCtr reaches 4; airborne ticks reset frameCtr, so the count
                    // restarts after any bounce.
                    if (MyCanvas.isGroundTouched) {
                        frameCtr++;
                        if (frame == 0 && frameCtr >= 4) {
                            this.JumpHtReached = false;
                            action = STAND;
                            frame = 0;
                            actionFrmPtr = 0;
                            imageNo = 0;
                            frameCtr = 0;
                        } else {
                            frame = 0;
                        }
                        if (fallHeight > 24 * 6) {
                            canvas.life = 0;
                        }
                    } else {
                        // Airborne, the hero drifts 4 pixels per tick and drops 12. A nonzero
                        // frame advances up to 9 and then wraps to 0, where it stays: entering at
                        // frame 2 shows frames 2 to 9 and then holds 0.
                        xPosition += 4 * dir;//Fall 
                        frameCtr = 0;
                        actionFrmPtr = 21;
                        imageNo = 1;
                        if (frame < 9) {
                            if (frame != 0) {
                                frame++;
                            } else {
                                frame = 0;
                            }
                        } else {
                            frame = 0;
                        }

                        yPosition += (24 >> 1);
                        fallHeight += (24 >> 1);
                    }

                    break;

                // Holds one still frame: framePos[3] = 18 plus 5 gives framePtr 23.
                case CROUCH:
                    imageNo = 2;
                    actionFrmPtr = 3;
                    frame = 5;

                    if (MyCanvas.isGroundTouched || MyCanvas.isOnChain
                            || MyCanvas.isOnRope) {
                    } else {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 21;
                    }

                    break;
                // The frame advances every second tick, and the hero moves 8 pixels per tick until
                // frame 5, when the roll returns to CROUCH.
                case CROUCH_ROLL:
                    actionFrmPtr = 3;
                    imageNo = 2;
                    frameCtr++;
                    if (frameCtr >= 2) {
                        frame++;
                        frameCtr = 0;
                    }
                    if (frame >= 5) {
                        action = CROUCH;
                        frame = 0;
                    } else {
                        xPosition += 8 * dir;
                    }
                    if (MyCanvas.isGroundTouched || MyCanvas.isOnChain
                            || MyCanvas.isOnRope) {
                    } else {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 21;
                    }
                    break;

                // A dead hero that reaches ground dies. Otherwise the slide alternates frames 0
                // and 1 and moves 6 pixels along and 3 down per tick, falling once ground is lost.
                case SLIDE:
                    if (isDead && MyCanvas.isGroundTouched) {
                        imageNo = 9;
                        actionFrmPtr = 6;
                        frame = 0;
                        action = DIE;
                        break;
                    }
                    actionFrmPtr = 11;
                    imageNo = 5;
                    frame = ((frame == 0) ? (byte) 1 : (byte) 0);
                    xPosition += (24 >> 2) * dir;
                    yPosition += (24 >> 3);
                    if (!MyCanvas.isGroundTouched) {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 21;
                    }
                    break;

                // After three frames the hero stands on top: it is lifted by its own height and
                // moved 48 pixels forward in its facing.
                case TOP_EDGE_CLIMB:
                    actionFrmPtr = 5;
                    imageNo = 3;
                    frame++;
                    if (frame >= 3) {
                        action = STAND;
                        frame = 0;
                        actionFrmPtr = 0;
                        imageNo = 0;
                        frameCtr = 0;
                        yPosition -= height;
                        this.xPosition += (24 << 1) * dir;
                    }
                    break;

                // Keeps the hero pinned to the canvas edge offsets and counts frame down,
                // switching to EDGE_HANG once it reaches 0 or below.
                case TOP_EDGE_GETDOWN:
                    actionFrmPtr = 5;
                    imageNo = 3;
                    this.xPosition = canvas.edgeOffX;
                    this.yPosition = canvas.edgeOffY;
                    frame--;
                    if (frame <= 0) {
                        action = EDGE_HANG;
                    }
                    break;

                // Frames change every second tick, so frame 2, where a queued press can chain, is
                // reached on the fourth tick, and frame 3 on the sixth.
                case SWORD_1:
                    imageNo = 4;
                    actionFrmPtr = 6;
                    frameCtr++;
                    if (frameCtr > 1) {
                        frame++;
                        frameCtr = 0;
                    }
                    // A queued press chains into SWORD_2 from frame 2. Without one, SWORD_1 ends
                    // in STAND at frame 3.
                    if (frame >= 2 && swordCount > 0) {
                        action = SWORD_2;
                        imageNo = 6;
                        actionFrmPtr = 9;
                        frame = 0;
                        swordCount = 0;
                    } else if (frame >= 3) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;

                // Three frames at two ticks each, so the decision between SWORD_3 and STAND comes
                // on the sixth tick.
                case SWORD_2:
                    imageNo = 6;
                    actionFrmPtr = 9;
                    frameCtr++;
                    if (frameCtr > 1) {
                        frame++;
                        frameCtr = 0;
                    }
                    if (frame >= 3) {
                        // A SWORD_2 that was not started as a single attack continues into
                        // SWORD_3; otherwise it ends in STAND and the flag is cleared.
                        if (!singleSordAttack) {
                            action = SWORD_3;
                            singleSordAttack = false;
                            imageNo = 8;
                            actionFrmPtr = 15;
                            frame = 0;
                        } else {
                            singleSordAttack = false;
                            action = STAND;
                            imageNo = 0;
                            actionFrmPtr = 0;
                            frame = 0;
                        }
                    }
                    break;

                // Four frames at two ticks each before the hero returns to STAND.
                case SWORD_3:
                    imageNo = 8;
                    actionFrmPtr = 15;
                    frameCtr++;
                    if (frameCtr > 1) {
                        frame++;
                        frameCtr = 0;
                    }
                    if (frame >= 4) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;

                // Only sets the image and frame start; frame and position are not changed by this
                // branch.
                case CHAIN_SWING:
                    actionFrmPtr = 7;
                    imageNo = 5;
                    break;

                // The frame advances every fourth tick, and the throw ends at frame 3, about
                // twelve ticks. When frame first becomes 1, one Elements object is added at x + 52
                // facing right or x - 28 facing left and y + 19, with (24 >> 1) * dir, that is 12
                // or -12, as its fifth argument.
                case KNIFE_THROW:
                    imageNo = 7;
                    actionFrmPtr = 10;
                    frameCtr++;
                    if (frameCtr >= 4) {
                        frameCtr = 0;
                        frame++;
                        if (frame == 1) {
                            canvas.addElementArr(new Elements(xPosition
                                    + (dir > 0 ? 52 : -28), yPosition + 19, 20, 4,
                                    (24 >> 1) * dir, 0, false, 0, 0, 0, canvas));
                        }
                    }
                    if (frame >= 3) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;

                // Keeps the rope frame within 0 to 2, since updateHero can step it past that while
                // climbing.
                case ROPE_CLIMB:
                    actionFrmPtr = 8;
                    imageNo = 5;
                    frame = ((frame > 2) ? 0 : frame);

                    if (MyCanvas.isGroundTouched || MyCanvas.isOnChain
                            || MyCanvas.isOnRope) {
                    } else {
                        imageNo = 1;
                        frame = 2;
                        action = FALL;
                        actionFrmPtr = 21;
                    }
                    break;

                case DEFENCE:
                    break;

                // Plays two hurt frames, then returns to STAND if life remains or goes to DIE once
                // life is 0 or below.
                case HURT:
                    imageNo = 9;
                    actionFrmPtr = 13;
                    frame++;
                    if (canvas.life > 0 && frame >= 2) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    } else if (canvas.life <= 0 && frame >= 2) {
                        action = DIE;
                    }
                    break;

                // Sound 6 plays on the first death frame. From the sixth tick the frame is held at
                // 5 and the page change below is applied again on every later tick.
                case DIE:
                    imageNo = 9;
                    actionFrmPtr = 13;
                    frame++;
                    if (frame == 1) {
                        canvas.playSound(6);
                    }
                    if (frame >= 6) { //die
                        frame = 5;
                        // On level 2, dying while not blind with a boss present goes to page 20
                        // and resets menu values. Every other death goes to page 9 with the
                        // shutter running from 0 to 48.
                        if (MyCanvas.gameLevel == 2) {
                            if (!canvas.isBlind && canvas.boss != null) {
                                canvas.currPage = 20;
                                canvas.mainMenuValueReset();
                            } else {
                                canvas.currPage = 9;
                                canvas.shutterY = 0;
                                canvas.shutterMaxY = 24 * 2;
                            }

                        } else {
                            canvas.currPage = 9;
                            canvas.shutterY = 0;
                            canvas.shutterMaxY = 24 * 2;
                        }
                    }
                    break;

                case KICK_FIGHT:

                    actionFrmPtr = 14;
                    imageNo = 10;
                    // frameCtr is reset to 0 whenever the frame advances, so the kick gains a
                    // frame on every tick and ends after eleven.
                    if (frameCtr >= 0) {
                        frame++;
                        frameCtr = 0;
                    } else {
                        frameCtr++;
                    }

                    if (frame >= 11) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }

                    break;

                case GO_BLIND:
                    actionFrmPtr = 16;
                    imageNo = 11;
                    // Frame 0 is shown while frameCtr is below 10 and frame 1 after that. When
                    // frameCtr exceeds 20 the page becomes 20 and the canvas cut-scene counters
                    // and shutter flag are reset.
                    frameCtr++;
                    frame = (byte) (frameCtr < 10 ? 0 : 1);

                    if (frameCtr > 20) {
                        canvas.currPage = 20;
                        canvas.cutCtr = 0;
                        canvas.cutShutter = 0;
                        canvas.shutterEnd = false;
                    }
                    break;

                case ROPE_HANG:
                    imageNo = 12;
                    actionFrmPtr = 17;
                    // Facing is forced to 1 on the rope. The hero falls once it is near neither
                    // rope and not on ground.
                    dir = 1;
                    if ((!MyCanvas.isReadyToClimbOnRope && !MyCanvas.isReadyToClimbOnRope2) && !MyCanvas.isGroundTouched) {
                        action = FALL;
                        imageNo = 1;
                        frame = 0;
                        actionFrmPtr = 21;
                    }
                    break;

                // Three legs of 6-pixel steps: along x toward xPosition + 144, up toward yPosition
                // - 168, then along x toward xPosition + 216. With dir 1 the hero and its target
                // each move 6 per tick, so the 144 gap closes in 12 ticks after a 72-pixel move;
                // the later legs move 84 and 108.
                case DOOR_PANNING:
                    switch (ctr) {
                        case 0:
                            // A target of 0 counts as unset; the end of the pan clears xDist and
                            // ctr for the next door.
                            if (xDist == 0) {
                                xDist = xPosition + 6 * 24;
                            }
                            if (xPosition < xDist) {
                                xPosition += dir * (24 >> 2);
                                xDist -= dir * (24 >> 2);
                            } else {
                                ctr++;
                                yDist = yPosition - 7 * 24;
                            }
                            break;
                        case 1:
                            if (yPosition > yDist) {
                                yPosition -= dir * (24 >> 2);
                                yDist += dir * (24 >> 2);
                            } else {
                                ctr++;
                                xDist = xPosition + 9 * 24;
                            }
                            break;
                        case 2:
                            if (xPosition < xDist) {
                                xPosition += dir * (24 >> 2);
                                xDist -= dir * (24 >> 2);
                            } else {
                                // At the end of the pan, isCollide2 is cleared so draw shows the
                                // hero again, isZPan is raised and the exit animation starts.
                                if (canvas.isCollide2) {
                                    canvas.isCollide2 = false;
                                }
                                xDist = 0;
                                ctr = 0;
                                canvas.isZPan = true;
                                action = GOING_OUT_DOOR;
                                frameCtr = 0;
                            }
                            break;
                    }
                    break;
                // Frames advance every fourth tick. After frame 4 the door chooses a pan: a
                // horizontal pan sets isCollide and clears IsHorizontalPan, otherwise isCollide2
                // is set. Either flag stops draw for the duration of the pan.
                case GOING_INSIDE_DOOR:
                    actionFrmPtr = 18;
                    imageNo = 13;
                    frameCtr++;
                    if (frameCtr > 3) {
                        frame++;
                        frameCtr = 0;
                    }
                    if (frame > 4) {
                        frame = 0;
                        if (canvas.IsHorizontalPan) {
                            if (!canvas.isCollide) {
                                canvas.isCollide = true;
                            }
                            canvas.IsHorizontalPan = false;
                            action = HORIZONTAL_DOOR_PANNING;
                        } else {
                            if (!canvas.isCollide2) {
                                canvas.isCollide2 = true;
                            }
                            action = DOOR_PANNING;
                        }
                    }

                    break;
                case GOING_OUT_DOOR:
                    // Without isZPan, two exit frames play at two ticks each, then the hero stands
                    // and both hiding flags are cleared. With isZPan set, isCollide is cleared and
                    // the hero switches straight to RUN.
                    if (!canvas.isZPan) {
                        actionFrmPtr = 19;
                        imageNo = 14;
                        frameCtr++;
                        if (frameCtr > 1) {
                            frame++;
                            frameCtr = 0;
                        }
                        if (frame > 1) {
                            frame = 0;
                            if (canvas.isCollide) {
                                canvas.isCollide = false;
                            }
                            action = STAND;
                            if (canvas.isCollide2) {
                                canvas.isCollide2 = false;
                            }
                        }
                    } else {
                        canvas.isCollide = false;

                        actionFrmPtr = 1;
                        imageNo = 0;
                        action = RUN;
                        frameCtr++;
                        frame++;
                        System.out.println("frame=" + frame);
                        if (frame >= 3) {
                            frame = 0;
                        }
                    }
                    break;
                // A single leg toward xPosition + 264. With dir 1 the gap closes 12 per tick, so
                // it takes 22 ticks and moves 132 pixels, then clears isCollide and
                // IsHorizontalPan and starts the exit.
                case HORIZONTAL_DOOR_PANNING:

                    switch (ctr) {
                        case 0:

                            if (xDist == 0) {
                                xDist = xPosition + 11 * 24;
                            }
                            if (xPosition < xDist) {
                                xPosition += dir * (24 >> 2);
                                xDist -= dir * (24 >> 2);
                            } else {
                                if (canvas.isCollide) {
                                    canvas.isCollide = false;
                                }
                                canvas.IsHorizontalPan = false;
                                xDist = 0;
                                action = GOING_OUT_DOOR;
                            }

                            break;
                        case 1:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // For example, STAND at frame 1 gives framePos[0] + 1 = 1. The byte cast keeps the
            // result within 127.
            framePtr = (byte) (framePos[actionFrmPtr] + frame);
            if (isHit) {
                // A new hit interrupts only STAND, RUN, CROUCH and CROUCH_ROLL, recomputing
                // framePtr for the first HURT frame. In other actions the damage still applies but
                // the action goes on.
                if (hitCounter == 0 && (action == STAND || action == RUN || action == CROUCH || action == CROUCH_ROLL)) {
                    imageNo = 9;
                    actionFrmPtr = 13;
                    frame = 0;
                    framePtr = (byte) (framePos[actionFrmPtr] + frame);
                    action = HURT;
                }
                // Damage is applied once per hit, 10 life on level 1 and 5 elsewhere, on the tick
                // where hitCounter is still 0.
                if (hitCounter == 0) {
                    if (MyCanvas.gameLevel == 1) {
                        canvas.life -= 10;
                    } else {
                        canvas.life -= 5;
                    }

                }
                hitCounter++;
                if (hitCounter > 8) {
                    isHit = false;
                    hitCounter = 0;
                }
            }
        } catch (Exception exception) {
            System.out.println("err in hero update>>" + action + " " + exception);
        }
    }

    /**
     * Nothing is drawn while either door hiding flag is set. The clipping rectangle is read from
     * heroClipping at framePtr * 4, and the offset from the right or left placement table at
     * framePtr * 2. With the tables declared here, framePtr 1 draws the region 28, 1, 28, 63 at
     * offset 0, 1 when facing right.
     */
    public void draw(Graphics g) {

        try {
            if (!canvas.isCollide && !canvas.isCollide2) {
                g.drawRegion(image[imageNo],
                        heroClipping[(framePtr << 2)],
                        heroClipping[(framePtr << 2) + 1],
                        heroClipping[(framePtr << 2) + 2],
                        heroClipping[(framePtr << 2) + 3],
                        imageRotation,
                        xPosition + ((dir == 1) ? heroPlacingRt[(framePtr << 1)] : heroPlacingLf[(framePtr << 1)]),
                        yPosition + ((dir == 1) ? heroPlacingRt[(framePtr << 1) + 1] : heroPlacingLf[(framePtr << 1) + 1]),
                        0);
            }

        } catch (Exception e) {
            System.out.println("err in hero draw>>" + e + "framePtr----->" + framePtr + " imageno -->" + imageNo);
        }
    }

    /**
     * Per-tick step for the reduced move set. It has the same input gating and facing handling as
     * update, but indexes framePos1, has no ground checks (so the hero never falls), and always
     * takes 5 damage per hit without interrupting the current action.
     */
    void update1() {

        try {
            if (!(canvas.currPage == 18) && !blockHero) {
                updateHero1();
            }
            if (dir == 1) {
                imageRotation = Sprite.TRANS_NONE;
                canvas.HeroXposOnScr = ((MyCanvas.canvasWidth >> 1) - width);
            } else {
                imageRotation = Sprite.TRANS_MIRROR;
                canvas.HeroXposOnScr = (MyCanvas.canvasWidth >> 1);
            }
            if (action != FALL) {
                fallHeight = 0;
            }

            switch (action) {
                case STAND:
                    weapon = 0;
                    actionFrmPtr = 0;
                    frameCtr++;
                    if (frameCtr > 3) {
                        frame++;
                        frameCtr = 0;
                    }
                    imageNo = 0;
                    if (frame > 1) {
                        frame = 0;
                    }
                    break;

                // The frame advances on every tick, since frameCtr is above 0 right after the
                // increment. Frames cycle 0 to 4 while the hero moves 4 pixels per tick.
                case RUN:
                    actionFrmPtr = 1;
                    frameCtr++;
                    if (frameCtr > 0) {
                        frame++;
                        frameCtr = 0;
                    }
                    imageNo = 0;
                    if (frame >= 5) {
                        frame = 0;
                    }
                    xPosition += 4 * dir;
                    break;

                // One frame per tick on image 1, so the swing lasts seven ticks (framePtr 8 to 14)
                // before STAND.
                case SWORD_1:
                    imageNo = 1;
                    actionFrmPtr = 2;
                    frame++;
                    if (frame >= 7) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;
                // One frame per tick on image 4, from framePtr 30 to 33 over four ticks, then
                // STAND.
                case SWORD_3:
                    imageNo = 4;
                    actionFrmPtr = 5;
                    frameCtr++;
                    if (frameCtr > 0) {
                        frame++;
                        frameCtr = 0;
                    }
                    if (frame >= 4) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;
                // The frame is held at 6 once reached, and from then on every tick sets the page:
                // 25 on level 0, otherwise page 9 with the shutter from 0 to 48.
                case DIE:
                    imageNo = 3;
                    actionFrmPtr = 4;
                    frame++;
                    if (frame >= 6) { //die
                        frame = 6;
                        if (MyCanvas.gameLevel == 0) {
                            canvas.currPage = 25;
                        } else {
                            canvas.currPage = 9;
                            canvas.shutterY = 0;
                            canvas.shutterMaxY = 24 * 2;
                        }
                    }
                    break;
                // One frame per tick for seven frames; at frame 7 the hero returns to STAND.
                case KICK_FIGHT:
                    actionFrmPtr = 3;
                    imageNo = 2;
                    if (frameCtr >= 0) {
                        frame++;
                        frameCtr = 0;
                    } else {
                        frameCtr++;
                    }
                    if (frame > 6) {
                        action = STAND;
                        imageNo = 0;
                        actionFrmPtr = 0;
                        frame = 0;
                    }
                    break;
                default:
                    break;
            }
            framePtr = (byte) (framePos1[actionFrmPtr] + frame);
            // Takes 5 life on the first tick of a hit and clears the flag after nine ticks.
            if (isHit) {
                if (hitCounter == 0) {
                    canvas.life -= 5;
                }
                hitCounter++;
                if (hitCounter > 8) {
                    isHit = false;
                    hitCounter = 0;
                }
            }
        } catch (Exception exception) {
            System.out.println("err in hero update1>>" + action + " " + exception);
        }
    }

    /**
     * Input step for the reduced move set, with the same key queries and the same swallowed
     * exceptions as updateHero.
     */
    void updateHero1() {
        try {
            switch (action) {
                case STAND:

                    // A press or hold toward the other side only turns the hero; once the facing
                    // matches, the next tick starts RUN, so a turn costs one tick.
                    if (MyCanvas.haveKeyPressed(4) || MyCanvas.haveKeyHold(4)) {
                        if (dir != 1) {
                            dir = 1;
                        } else {
                            action = RUN;
                        }
                    } else if (MyCanvas.haveKeyPressed(64) || MyCanvas.haveKeyHold(64)) {
                        if (dir != -1) {
                            dir = -1;
                        } else {
                            action = RUN;
                        }
                    } else if (MyCanvas.haveKeyPressed(256)) {

                        // A random draw below 3 picks a kick, and anything else picks SWORD_1. For
                        // a kick, the sound is chosen from the frame value current at the moment
                        // of the press.
                        action = MyCanvas.random(0, 10) < 3 ? KICK_FIGHT : SWORD_1;
                        if (action == KICK_FIGHT) {
                            if (frame == 5) {
                                canvas.playSound(1);
                            } else if (frame == 9) {
                                canvas.playSound(5);
                            }
                        } else {
                            canvas.playSound(3);
                        }
                        frame = 0;
                        frameCtr = 0;

                    } else if (MyCanvas.haveKeyPressed(8)) {
                        action = KICK_FIGHT;
                        canvas.playSound(1);
                        frame = 0;
                        swordCount = 0;
                    } else if (MyCanvas.haveKeyPressed(2048)) {
                        action = SWORD_3;
                        canvas.playSound(1);
                        frame = 0;
                        frameCtr = 0;
                    } else if (MyCanvas.haveKeyPressed(2)) {
                    }
                    break;

                case RUN:
                    if ((MyCanvas.haveKeyReleased(4) || MyCanvas.haveKeyReleased(64))) {
                        action = STAND;
                        frame = 0;
                        frameCtr = 0;
                    }
                    if (MyCanvas.haveKeyHold(4)) {
                        action = RUN;
                        dir = 1;
                    } else if (MyCanvas.haveKeyHold(64)) {
                        action = RUN;
                        dir = -1;
                    } else if (MyCanvas.haveKeyPressed(16)) {
                    } else if (MyCanvas.haveKeyPressed(256)) {
                        // While running, key 256 randomly starts a kick or SWORD_1 with the
                        // matching sound, as in STAND.
                        action = MyCanvas.random(0, 10) < 3 ? KICK_FIGHT : SWORD_1;
                        if (action == KICK_FIGHT) {
                            canvas.playSound(1);
                        } else {
                            canvas.playSound(3);
                        }
                        frame = 0;
                        swordCount = 0;
                    } else if (MyCanvas.haveKeyPressed(32)) {
                    } else if (MyCanvas.haveKeyPressed(8)) {
                        action = KICK_FIGHT;
                        canvas.playSound(1);
                        frame = 0;
                        swordCount = 0;
                    }

                    if (MyCanvas.haveKeyPressed(1)) {
                    }
                    break;

                // Repeats the image and frame start that update1 also sets, and counts presses of
                // key 256 into swordCount.
                case SWORD_1:
                    imageNo = 1;
                    actionFrmPtr = 2;
                    if (MyCanvas.haveKeyPressed(256)) {
                        swordCount++;
                    }
                    break;

            }
        } catch (Exception e) {
            System.out.println("err in updateHero1>>" + e);
        }
    }
}
