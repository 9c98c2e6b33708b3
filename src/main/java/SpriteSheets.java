/*
 * Runs one player character as a state machine that advances one step per call, and draws it from
 * shared sprite sheets. Each update call first reads keys to pick a new state, unless gameState is
 * 18 or stunned is set. It then runs that state's movement and animation step, turns animId plus
 * frame into frameIndex through a first-frame table, and finally applies any pending hit. render
 * uses frameIndex to pick a source rectangle from clipRects and a draw offset that depends on
 * facing, and uses imageIndex to pick the sheet in the static images array. updateAlt is a smaller
 * variant of update with its own moves and its own first-frame table, and both read and set static
 * flags on GameCanvas such as onGround, onLadder and ledgeInReach between calls.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One instance holds the position, state and animation of a single character; only images is
 * shared between instances.
 */
public final class SpriteSheets {
	/**
	 * Canvas whose values this class reads and writes: health, ammo, gameState, cameraOffsetX, the
	 * ladder and ledge positions, and the sound and element calls.
	 */
	private GameCanvas game;
    /**
     * Anchor position in pixels; render adds a per-frame offset to it, so the drawn image can
     * start left of or above this point.
     */
    public int x;
    public int y;
    /**
     * Set to 45 by the constructor whatever is passed in; used for the camera offset and for the
     * half-width push (45 >> 1 = 22 px) when leaving state 30.
     */
    public int width;
    public int height;
    /**
     * Either 1 or -1. It is used as a sign on every horizontal step (for example x += 10 * facing
     * while walking), and it picks both the mirror transform and the offset table.
     */
    public byte facing = 1;
    /**
     * Frame within the current animation. Some states set it to -1 before they start; the movement
     * step of the same call raises it to 0 (state 2) or resets it to 0 (state 3) before frameIndex
     * is built.
     */
    public byte frame;
    /**
     * Counts calls between frame changes so a frame can be held for several calls; states 6 and 38
     * also use it as a timer.
     */
    public byte subFrame;
    /**
     * Absolute frame number, animBase[animId] + frame, rebuilt on every update; render reads 4
     * clipRects entries from frameIndex * 4 and 2 offset entries from frameIndex * 2.
     */
    public byte frameIndex;
    /**
     * Jump rise bookkeeping: steps counts the 12-pixel lifts done, stepTarget is how many this
     * jump makes (3 or 4), and peakReached marks the switch from rising to falling.
     */
    public int steps;
    public int stepTarget;
    public boolean peakReached;
    /**
     * Index into animBase, or into animBaseSimple in updateAlt, giving the first frame of the
     * current animation.
     */
    public byte animId = 0;
    /**
     * Set from outside to request damage. update applies the damage on the call where hitTimer is
     * 0 and keeps the flag set for 9 calls, so setting it again during that time adds nothing.
     */
    public boolean hit = false;
    private byte hitTimer = 0;
    public boolean crouching = false;
    private boolean stayDown = false;
    /**
     * When true, a fall in state 6 and ground contact in state 9 lead to state 36 instead of their
     * normal movement.
     */
    public boolean hurt;
    /**
     * Reset to 0 whenever an attack starts and after a chain, so a press only counts toward the
     * attack it was made in.
     */
    private byte comboCount;
    /**
     * Cleared at the start of every movement step whose state is not 6, so it only builds up
     * across consecutive state-6 calls.
     */
    public short fallDistance;
    /**
     * Blocks key handling only. The movement and animation step still runs, so a stunned character
     * keeps falling and finishes its current animation.
     */
    public boolean stunned;
    /**
     * Leg of the scripted walks in states 40 and 43; it is set back to 0 when the state-40 path
     * ends.
     */
    private byte subPhase = 0;
    /**
     * Targets for the scripted walks, where targetX 0 also means not yet set. Position and target
     * each move 6 px per call toward each other.
     */
    private int targetX = 0;
    private int targetY = 0;
    /**
     * Current state number. A state with no case in the movement switch of the running method
     * leaves position and animation unchanged for that call; updateAlt has movement cases only for
     * 0, 1, 25, 27, 36 and 37.
     */
    public byte state = 0;
    /**
     * Index into images choosing the sheet; update sets values 0 to 14, updateAlt 0 to 4.
     */
    public byte imageIndex;
    /**
     * Sprite transform passed to drawRegion: TRANS_NONE when facing is 1, TRANS_MIRROR otherwise.
     */
    private byte flip;

    /**
     * Static, so every instance draws from the same sheets. It must be filled before render runs,
     * or each draw throws inside render's catch and nothing is drawn.
     */
    public static Image[] images;

    // Source rectangle of each frame in its sheet: x, y, width, height.
    public short[] clipRects = {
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
   		0, 8, 32, 59, 
   	};

    // Draw offsets (dx, dy) of each frame while facing right.
    public short[] offsetsRight = {
    	0, 0, 0, 1, -11, 5, -11, 5, 
    	-11, 4, -11, 5, -11, 4, 
    	-11, 4, -11, 3, -11, 5, 
    	3, 5, 2, -6, 2, -17, 
    	-4, -20, -27, -27, -27, -19, 
    	-27, -17, -29, 5, 5, 5, 
    	0, 14, 0, 21, 0, 35, 
    	0, 20, -1, 23, 5, 5, 
    	18, 0, 13, 0, 9, -4, 
    	-2, -27, 2, -41, 22, -4, 
    	17, -4, 28, -30, 3, 2, 
    	5, -7, 5, 14, -20, 0, 
    	-25, -3, 0, -17, 0, -12, 
    	1, -9, 1, -16, 2, 2, 
    	5, -1, -12, -11, -24, 11, 
    	2, 6, 0, 13, 0, 9, 
    	2, 6, -26, -5, -26, -3, 
    	-26, -5, -26, -3, -26, -5, 
    	0, 6, 11, 6, 12, 6, 
    	11, 7, -11, 0, -19, 6, 
    	-11, 0, -22, 5, -36, 28, 
    	-52, 51, 3, 5, 3, 8, 
    	3, 5, 3, 7, 3, 5, 
    	-3, -4, -11, 10, 4, 11, 
    	4, 11, 1, 11, 3, 5, 
    	2, 2, 2, 2, 8, -15, 
    	3, 11, 0, -9, -1, 35, 
    	0, 0, 24, 26, 27, 13, 
    	2, 0, -2, 0, -1, 0, 
    	3, 0, 13, 1, 12, 0, 
    	21, -4, 21, -5, -2, 0, 
    	4, 6, 5, 6, 9, 6, 
    	0, 3, 2, 5, 9, 6, 
    	0, 4, 2, 6, 3, 0, 
    	2, 0, 2, 0, -5, 0, 
    	-2, 0, 12, 0, -2, 0, 
    	8, 0, 8, 0, 9, 0, 
    	};

    // Draw offsets (dx, dy) of each frame while facing left.
    private short[] offsetsLeft = {
    	0, 0, 0, 1, -25, 5, -25, 5, 
    	-25, 4, -25, 5, -25, 4, 
    	-25, 4, -25, 3, -25, 5, 
    	-7, 5, -5, -6, -6, -17, 
    	-6, -20, -12, -27, -12, -19, 
    	-12, -17, -13, 5, -9, 5, 
    	-31, 14, -11, 21, -15, 35, 
    	-11, 20, -11, 23, -9, 5, 
    	-1, 0, 0, 0, 8, -4, 
    	19, -27, 15, -41, -1, -4, 
    	-1, -4, -21, -30, -14, 2, 
    	-65, -7, -39, 14, -4, 0, 
    	-3, -3, 18, -17, 18, -12, 
    	16, -9, 16, -16, -13, 2, 
    	-19, -1, -61, -11, -21, 11, 
    	-11, 6, -43, 13, -27, 9, 
    	-11, 6, -9, -5, -9, -3, 
    	-9, -5, -9, -3, -9, -5, 
    	-9, 6, -11, 6, -11, 6, 
    	-13, 7, 9, 0, 15, 6, 
    	9, 0, 12, 5, 9, 28, 
    	10, 51, -7, 5, -38, 8, 
    	-7, 5, -38, 7, -7, 5, 
    	-1, -4, -13, 10, -44, 11, 
    	-45, 11, -18, 11, -7, 5, 
    	-13, 2, -13, 2, -80, -15, 
    	-48, 11, 0, -9, -1, 35, 
    	0, 0, 24, 26, 27, 13, 
    	2, 0, -2, 0, -1, 0, 
    	3, 0, -3, 1, -10, 0, 
    	-21, -4, -21, -5, 2, 0, 
    	-2, 6, -5, 6, -21, 6, 
    	-21, 3, -21, 5, -16, 6, 
    	-20, 4, -19, 6, -7, 0, 
    	-6, 0, -6, 0, -6, 0, 
    	-14, 0, -23, 0, -14, 0, 
    	-12, 0, -12, 0, -13, 0, 
    	};

    // First frame index of each animation.
    public byte[] animBase = { 
    	0, 96, 10, 18, 25, 30, 33,
    	36, 38, 42, 46, 50, 55, 59, 
    	65, 76, 80, 85, 88, 93, 96, 102, 
    	};

    /**
     * First frame of each animation used by updateAlt, giving frameIndex = animBaseSimple[animId]
     * + frame. For example, the walk (animId 1) cycles frames 0 to 4, which are indices 2 to 6,
     * and the death state (animId 4) stops at frame 6, index 29.
     */
    private byte[] animBaseSimple = {
    	0, 2, 8, 16, 23, 30,	
    };

    /**
     * Only startX, startY, height and canvas are read, and width is fixed at 45. In gameMode 0 the
     * three inline frame tables are replaced by short arrays read from resources, so the inline
     * values apply only in other modes. The loaded tables must keep the same layout of 4 entries
     * per frame and 2 per frame.
     */
    public SpriteSheets(int startX, int startY, int widthIgnored, int height, int unused, GameCanvas canvas) {
        this.game = canvas;
        this.x = startX;
        this.y = startY;
        this.width = 45;
        this.height = height;
        this.facing = 1;
        if (GameCanvas.gameMode == 0){
        	this.clipRects = GameCanvas.toShortArray(GameCanvas.readResource("/heroClip"));
        	this.offsetsRight = GameCanvas.toShortArray(GameCanvas.readResource("/heroClipRt"));
        	this.offsetsLeft = GameCanvas.toShortArray(GameCanvas.readResource("/heroClipLf"));
        }
    }

    /**
     * Advances the character by one step, and the order of phases matters. Keys are read first and
     * may change state, frame and position; flip and camera offset then follow facing; the
     * movement step runs for the possibly new state; frameIndex is rebuilt; and the hit check
     * comes last and can override the state just chosen. Each phase catches and prints its
     * exceptions, so an error in key handling still lets the movement step run.
     */
    final void update() {
        try {
            // Key handling is skipped while gameState is 18 or stunned is set; everything after
            // this block runs either way.
            if (this.game.gameState != 18 && !this.stunned) {
                try {
                    switch (this.state) {
                        case 0: {
                            // Direction keys come first and do not break. A press only turns the
                            // character, while a held key starts walking in state 1, and an action
                            // key checked below in the same call can still replace that state.
                            if ((GameCanvas.isKeyPressed(4))) {
                                this.facing = 1;
                            } else if ((GameCanvas.isKeyPressed(64))) {
                                this.facing = -1;
                            } else if ((GameCanvas.isKeyHeld(4))) {
                                this.state = 1;
                                this.facing = 1;
                            } else if ((GameCanvas.isKeyHeld(64))) {
                                this.state = 1;
                                this.facing = -1;
                            }
                            if ((GameCanvas.isKeyPressed(1))) {
                                // A jump happens when neither ladder flag is set, or at a ladder
                                // top. Otherwise key 1 starts climbing in state 39, with x placed
                                // 27 px left of ladderX.
                                if (!GameCanvas.onLadder && !GameCanvas.nearLadder || GameCanvas.atLadderTop) {
                                    this.state = 2;
                                    // frame -1 with steps 0 and stepTarget 4 is the standard jump
                                    // start traced in the state-2 movement step.
                                    this.frame = -1;
                                    this.stepTarget = 4;
                                    this.steps = 0;
                                    this.peakReached = false;
                                } else {
                                    this.x = this.game.ladderX - 27;
                                    this.state = 39;
                                }
                                break;
                            } else if ((GameCanvas.isKeyPressed(16))) {
                                // At a ladder top key 16 starts climbing down, with x placed on
                                // ladderX itself rather than 27 px left of it as for climbing up.
                                if (GameCanvas.atLadderTop) {
                                    this.x = this.game.ladderX;
                                    this.state = 39;
                                    break;
                                }
                                this.state = 8;
                                break;
                            } else if ((GameCanvas.isKeyPressed(32))) {
                                this.state = 25;
                                this.game.playSound(3);
                                this.frame = 0;
                                this.subFrame = 0;
                                break;
                            } else if (GameCanvas.isKeyPressed(256)) {
                                this.state = 26;
                                this.stayDown = true;
                                this.game.playSound(3);
                                this.frame = 0;
                                this.comboCount = 0;
                                break;
                            } else if (GameCanvas.isKeyPressed(8)) {
                                this.state = 37;
                                this.game.playSound(1);
                                this.frame = 0;
                                this.comboCount = 0;
                                break;
                            } else if (GameCanvas.isKeyPressed(2048) &&  this.game.ammo > 0) {
                                this.state = 31;
                                this.game.playSound(2);
                                this.frame = 0;
                                this.subFrame = 0;
                                this.game.ammo--;
                                break;
                            } else if (GameCanvas.isKeyPressed(128)) {
                                // Keys 128 and 2 jump like key 1 but also set facing to -1 and 1
                                // respectively, so the jump travels that way.
                                this.state = 2;
                                this.frame = -1;
                                this.stepTarget = 4;
                                this.steps = 0;
                                this.peakReached = false;
                                this.facing = -1;
                                break;
                            } else if ((GameCanvas.isKeyPressed(2))) {
                                this.state = 2;
                                this.frame = -1;
                                this.stepTarget = 4;
                                this.steps = 0;
                                this.peakReached = false;
                                this.facing = 1;
                            }
                            break;
                        }
                        case 1: {
                            // Releasing either direction key resets to idle. The held checks right
                            // after can put the state straight back to 1 if the other direction
                            // key is still held, with frame and subFrame left at 0.
                            if ((GameCanvas.isKeyReleased(4)) || (GameCanvas.isKeyReleased(64))) {
                                this.state = 0;
                                this.frame = 0;
                                this.subFrame = 0;
                            }
                            if ((GameCanvas.isKeyHeld(4))) {
                                this.state = 1;
                                this.facing = 1;
                            } else if ((GameCanvas.isKeyHeld(64))) {
                                this.state = 1;
                                this.facing = -1;
                            } else if ((GameCanvas.isKeyPressed(16))) {
                                this.state = 8;
                            } else if ((GameCanvas.isKeyPressed(32))) {
                                // This uses two separate random draws: a first draw below 2 picks
                                // state 27, otherwise a second draw below 3 picks 26, else 25. No
                                // sound plays on this path, unlike the key 256 path.
                                this.state = (GameCanvas.random(0, 10) < 2) ? (byte) 27
                                        : (GameCanvas.random(0, 10) < 3) ? (byte) 26 : (byte) 25;
                                this.frame = 0;
                                this.comboCount = 0;
                            } else if (GameCanvas.isKeyPressed(256)) {
                                this.state = 27;
                                this.game.playSound(3);
                                this.frame = 0;
                                this.comboCount = 0;
                            }
                            // Checked after the chain above rather than inside it, so key 1 turns
                            // any choice made above into a jump.
                            if ((GameCanvas.isKeyPressed(1))) {
                                this.state = 2;
                                this.frame = -1;
                                this.stepTarget = 4;
                                this.steps = 0;
                                this.peakReached = false;
                            }
                            break;
                        }
                        case 2: {
                            // jumpFlag is cleared on every state-2 call that reaches key handling.
                            // Holding key 1 raises a 3-step jump (from states 3 and 30) to 4 steps
                            // at any point before the peak; once peakReached is set, a raise no
                            // longer matters.
                            GameCanvas.jumpFlag = false;
                            if ((GameCanvas.isKeyHeld(1)) && this.stepTarget < 4) {
                                this.stepTarget++;
                            }
                            break;
                        }
                        case 3: {
                            if ((GameCanvas.isKeyPressed(1))) {
                                // With ledgeInReach, key 1 snaps to ledgeX and ledgeY and goes up
                                // through state 16. Otherwise state 4 plays four frames, then
                                // lifts y by 48 and enters state 6.
                                if (GameCanvas.ledgeInReach) {
                                    this.state = 16;
                                    this.x = this.game.ledgeX;
                                    this.y = this.game.ledgeY;
                                } else {
                                    this.state = 4;
                                    this.frame = 0;
                                }
                            } else if ((GameCanvas.isKeyPressed(16))) {
                                // y drops 12 px at once and state 6 takes over, with fallDistance
                                // starting at 0.
                                this.state = 6;
                                this.y += 12;
                            } else if ((facing > 0 && (GameCanvas.isKeyPressed(64) || GameCanvas.isKeyPressed(128)))) {
                                this.state = 2;
                                this.facing = -1;
                                this.frame = -1;
                                this.stepTarget = 3;
                                this.steps = 0;
                                this.peakReached = false;
                            } else if ((facing < 0 && (GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(2)))) {
                                this.state = 2;
                                this.facing = 1;
                                this.frame = -1;
                                this.stepTarget = 3;
                                this.steps = 0;
                                this.peakReached = false;
                            }
                            break;
                        }
                        // Holding any of keys 4, 2, 64 or 128 while ledgeInReach is set snaps to
                        // the ledge in state 3. Because the state is no longer 6 when the movement
                        // phase begins, fallDistance is cleared, so the fall cannot end fatally.
                        case 6: {
                            if ((GameCanvas.isKeyHeld(4)) || (GameCanvas.isKeyHeld(2))) {
                                if (GameCanvas.ledgeInReach) {
                                    this.state = 3;
                                    this.x = this.game.ledgeX;
                                    this.y = this.game.ledgeY;
                                    this.frame = -1;
                                }
                            } else {
                                if ((GameCanvas.isKeyHeld(64)) || (GameCanvas.isKeyHeld(128))) {
                                    if (GameCanvas.ledgeInReach) {
                                        this.state = 3;
                                        this.x = this.game.ledgeX;
                                        this.y = this.game.ledgeY;
                                        this.frame = -1;
                                    }
                                }
                            }
                            break;
                        }
                        case 8: {
                            // Key 1 leaves state 8 for idle, and key 256 attacks; both need
                            // ceilingAbove to be false.
                            if (!GameCanvas.ceilingAbove && (GameCanvas.isKeyPressed(1))) {
                                this.state = 0;
                                this.frame = 0;
                                this.subFrame = 0;
                                break;
                            }
                            // A press toward the current facing starts the state-28 move, while a
                            // press the other way only turns. Either one ends key handling for
                            // this call.
                            if ((GameCanvas.isKeyPressed(64))) {
                                if (this.facing == -1) {
                                    this.state = 28;
                                    this.frame = 0;
                                } else {
                                    this.facing = -1;
                                }
                                break;
                            }
                            if ((GameCanvas.isKeyPressed(4))) {
                                if (this.facing == 1) {
                                    this.state = 28;
                                    this.frame = 0;
                                } else {
                                    this.facing = 1;
                                }
                                break;
                            }
                            if (!GameCanvas.ceilingAbove && (GameCanvas.isKeyPressed(256))) {
                                // One draw: below 3 picks state 37 with sound 1, else state 25
                                // with sound 3.
                                this.state = (GameCanvas.random(0, 6) < 3) ? (byte) 37 : (byte) 25;
                                if (this.state == 37) {
                                    this.game.playSound(1);
                                } else {
                                    this.game.playSound(3);
                                }
                                this.frame = 0;
                                this.comboCount = 0;
                            }
                            break;
                        }
                        case 9: {
                            // Key 1 jumps and keeps facing. Keys 128 and 2, checked after it, also
                            // jump and set facing, so they override a key-1 jump made in the same
                            // call.
                            if ((GameCanvas.isKeyPressed(1))) {
                                this.state = 2;
                                this.frame = -1;
                                this.stepTarget = 4;
                                this.steps = 0;
                                this.peakReached = false;
                            }
                            if ((GameCanvas.isKeyPressed(128))) {
                                this.state = 2;
                                this.frame = -1;
                                this.stepTarget = 4;
                                this.steps = 0;
                                this.peakReached = false;
                                this.facing = -1;
                            } else if ((GameCanvas.isKeyPressed(2))) {
                                this.state = 2;
                                this.frame = -1;
                                this.stepTarget = 4;
                                this.steps = 0;
                                this.peakReached = false;
                                this.facing = 1;
                            }
                            break;
                        }
                        case 25: {
                            if ((GameCanvas.isKeyPressed(32))) {
                                this.comboCount = (byte) (this.comboCount + 1);
                            }
                            break;
                        }
                        case 30: {
                            // Any horizontal key press leaves state 30 with a 3-step jump, facing
                            // -1 for keys 128 and 64 and 1 for keys 2 and 4. x is pushed half the
                            // width, 22 px, in the new facing, and onRope is cleared.
                            if (((GameCanvas.isKeyPressed(128)) || GameCanvas.isKeyPressed(2)) || GameCanvas.isKeyPressed(64) || GameCanvas.isKeyPressed(4)) {
                                this.state = 2;
                                this.facing = (GameCanvas.isKeyPressed(128)) || GameCanvas.isKeyPressed(64) ? (byte) -1
                                        : (byte) 1;
                                this.frame = -1;
                                this.stepTarget = 3;
                                this.steps = 0;
                                this.x += (this.width >> 1) * this.facing;
                                this.peakReached = false;
                                GameCanvas.onRope = false;
                            } else if ((GameCanvas.isKeyPressed(1)) || GameCanvas.isKeyHeld(1)) {
                                this.subFrame = (byte) (this.subFrame + 1);
                                if (this.subFrame >= 2) {
                                    this.subFrame = 0;
                                    this.frame = (byte) (this.frame + 1);
                                }
                                if (!GameCanvas.ropeTopReached) {
                                    this.y -= 3;
                                }
                            } else {
                                // Otherwise key 16 lowers the character 6 px per call, and frame
                                // resets to 0 whenever key 1 is not down.
                                if ((GameCanvas.isKeyPressed(16)) || GameCanvas.isKeyHeld(16)) {
                                    this.y += 6;
                                }
                                this.frame = 0;
                            }
                            // Runs after the branches above, so it can set facing even after a
                            // jump-off; for keys 64 and 4 it matches the facing the jump already
                            // chose.
                            if ((GameCanvas.isKeyPressed(64))) {
                                this.facing = -1;
                            } else if ((GameCanvas.isKeyPressed(4))) {
                                this.facing = 1;
                            }
                            break;
                        }
                        case 39: {
                            this.imageIndex = (  12);
                            this.animId = ( 17);
                            if ((GameCanvas.isKeyHeld(1))) {
                                // Climbing up moves 6 px per call and toggles frame between 0 and
                                // 1 every 2 calls. With key 1 held at atLadderTop the character
                                // returns to idle.
                                if (GameCanvas.atLadderTop) {
                                    this.state = 0;
                                } else {
                                    this.y -= 6;
                                    this.subFrame = (byte) (this.subFrame + 1);
                                    if (this.subFrame > 1) {
                                        this.frame = (byte) (this.frame + 1);
                                        if (this.frame > 1) {
                                            this.frame = 0;
                                        }
                                        this.subFrame = 0;
                                    }
                                }
                            } else if ((GameCanvas.isKeyHeld(16))) {
                                // Climbing down moves 12 px per call, twice the climbing-up speed.
                                // It ends in idle only when onGround is set next to a ladder and
                                // not at its top, so a descent that starts at the top keeps going
                                // until atLadderTop clears.
                                if (GameCanvas.onGround && (GameCanvas.onLadder || GameCanvas.nearLadder)
                                        && !GameCanvas.atLadderTop) {
                                    this.state = 0;
                                } else {
                                    this.y += 12;
                                    this.frame = 0;
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception exc) {
                    System.out.println(new StringBuffer()
                            .append("err in updateHero>>").append(exc).toString());
                }
            }
            // flip and cameraOffsetX follow facing as it stands after key handling, so a later
            // step that changes facing in this call only shows from the next call. With a
            // screenWidth of 240 the offset is 120 - 45 = 75 facing right and 120 facing left.
            if (this.facing == 1) {
                this.flip = Sprite.TRANS_NONE;
                this.game.cameraOffsetX = (GameCanvas.screenWidth >> 1) - this.width;
            } else {
                this.flip = Sprite.TRANS_MIRROR;
                this.game.cameraOffsetX = GameCanvas.screenWidth >> 1;
            }
            // The clear comes before the movement step, so a landing call in state 6 still sees
            // the full distance, and the distance is gone on the first call after the state
            // changes.
            if (this.state != 6) {
                this.fallDistance = 0;
            }
            switch (this.state) {
                // Idle cycles frames 0 and 1. subFrame values 1 to 3 hold the frame and 4 advances
                // it, so the frame changes every 4 calls.
                case 0: {
                    this.animId = 0;
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame > 3) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    }
                    this.imageIndex = 0;
                    if (this.frame > 1) {
                        this.frame = 0;
                    }
                    // With no ground, platform or rope underneath, the character drops into state
                    // 6 at frame 2 of animation 21; states 1, 8, 28 and 30 use the same check.
                    if (!((GameCanvas.onGround) || (GameCanvas.onPlatform) || (GameCanvas.onRope))) {
                        this.imageIndex = 1;
                        this.frame = 2;
                        this.state = 6;
                        this.animId = 21;
                    }
                    break;
                }
                // Walking moves 10 px per call and shows one frame per call, frames 0 to 5 of
                // animation 20, which are indices 96 to 101.
                case 1: {
                    this.animId = 20;
                    this.frame = (byte) (this.frame + 1);
                    this.imageIndex = 0;
                    if (this.frame > 5) {
                        this.frame = 0;
                    }
                    this.x += 10 * this.facing;
                    if (!((GameCanvas.onGround) || (GameCanvas.onPlatform) || (GameCanvas.onRope))) {
                        this.imageIndex = 1;
                        this.frame = 2;
                        this.state = 6;
                        this.animId = 21;
                    }
                    break;
                }
                // Standard jump from frame -1 and stepTarget 4: call 1 only raises frame to 0.
                // Calls 2 to 5 show frames 1 to 4, lift 12 px each (48 px in all) and bring steps
                // to 4, which sets peakReached on call 5. x moves 14 px along facing on every
                // call, including a jump started with key 1.
                case 2: {
                    this.animId = 21;
                    this.imageIndex = 1;
                    this.x += 14 * this.facing;
                    // After the peak, the next call hands over to state 6. In the air, frame steps
                    // once more if below 8 and y drops 12; on the ground, frame becomes 1, which
                    // the landing count in state 6 then forces to 0.
                    if (this.peakReached && !GameCanvas.onGround) {
                        if (this.frame < 8) {
                            this.frame = (byte) (this.frame + 1);
                        }
                        this.state = 6;
                        this.y += 12;
                    } else if (this.peakReached && GameCanvas.onGround) {
                        this.frame = 1;
                        this.state = 6;
                    } else if (this.steps < this.stepTarget) {
                        if (this.frame < 5) {
                            this.frame = (byte) (this.frame + 1);
                        }
                        // The first call only moves frame from -1 to 0, so lifting starts on the
                        // second call.
                        if (this.frame != 0) {
                            this.y -= 12;
                            this.steps++;
                        }
                        if (this.steps >= this.stepTarget) {
                            this.peakReached = true;
                        }
                    }
                    break;
                }
                case 3: {
                    this.animId = ( 4);
                    this.imageIndex = ( 3);
                    this.frame = 0;
                    break;
                }
                // From frame 0 this takes four calls. On the fourth, frame 4 is index 29
                // (animBase[4] = 25), and y rises 48 px before state 6 starts the fall.
                case 4: {
                    this.animId = ( 4);
                    this.imageIndex = ( 3);
                    this.frame = (byte) (this.frame + 1);
                    if (this.frame == 4) {
                        this.state = 6;
                        this.y -= 48;
                    }
                    break;
                }
                case 6: {
                    // A hurt fall drops 12 px per call in a fixed pose and ends in death on
                    // landing. fallDistance does not grow in this branch.
                    if (this.hurt) {
                        this.y += 12;
                        this.animId = ( 2);
                        this.imageIndex = ( 1);
                        this.frame = 4;
                        // Landing during a hurt fall goes straight to state 36. The sheet and
                        // animation set here give index 33 for this call only, because state 36
                        // sets its own on the next call.
                        if (GameCanvas.onGround) {
                            this.imageIndex = ( 9);
                            this.animId = ( 6);
                            this.frame = 0;
                            this.state = 36;
                        }
                    } else {
                        this.animId = 21;
                        // From subFrame 0, landing takes 4 calls on the ground: the first forces
                        // frame 0, and the second to fourth raise subFrame to 4, at which point
                        // idle resumes. Each airborne call zeroes subFrame, so the count restarts
                        // if the character leaves the ground again.
                        if (GameCanvas.onGround) {
                            this.subFrame = (byte) (this.subFrame + 1);
                            if (this.frame != 0 || this.subFrame < 4) {
                                this.frame = 0;
                            } else {
                                this.peakReached = false;
                                this.state = 0;
                                this.frame = 0;
                                this.animId = ( 0);
                                this.imageIndex = ( 0);
                                this.subFrame = 0;
                            }
                            // A fall of more than 144 pixels is fatal.
                            if (this.fallDistance > 144) {
                                this.game.health = 0;
                            }
                        } else {
                            // In the air x drifts 4 px per call along facing, and frame counts up
                            // to 9 and then drops to 0 and stays there. Animation 21 therefore
                            // shows indices 102 to 111 at most (animBase[21] = 102).
                            this.x += 4 * this.facing;
                            this.subFrame = 0;
                            this.animId = 21;
                            this.imageIndex = 1;
                            if(this.frame >= 9 || this.frame == 0)
                                this.frame = 0;
                            else
                                this.frame = (byte) (this.frame + 1);
                            this.y += 12;
                            // fallDistance grows by the same 12 px as y, so it equals the distance
                            // fallen since entering state 6. Thirteen airborne calls give 156,
                            // which is over the limit and makes the landing fatal.
                            this.fallDistance += 12;
                        }
                    }
                    break;
                }
                case 8: {
                    this.imageIndex = ( 2);
                    // State 8 holds a single pose: animation 3 at frame 5, index 18 + 5 = 23.
                    this.animId = ( 3);
                    this.frame = ( 5);
                    if (!((GameCanvas.onGround) || (GameCanvas.onPlatform) || (GameCanvas.onRope))) {
                        this.imageIndex = ( 1);
                        this.frame = ( 2);
                        this.state = 6;
                        this.animId = 21;
                    }
                    break;
                }
                case 9: {
                    // State 9 moves 6 px along facing and 3 px down per call and toggles frame
                    // between 0 and 1 of animation 11. A hurt character that touches ground goes
                    // to state 36 instead.
                    if (this.hurt && GameCanvas.onGround) {
                        this.imageIndex = ( 9);
                        this.animId = ( 6);
                        this.frame = 0;
                        this.state = 36;
                        break;
                    }
                    this.animId = ( 11);
                    this.imageIndex = ( 5);
                    this.frame = (byte) (this.frame == 0 ? 1 : 0);
                    this.x += 6 * this.facing;
                    this.y += 3;
                    if (!GameCanvas.onGround) {
                        this.imageIndex = ( 1);
                        this.frame = ( 2);
                        this.state = 6;
                        this.animId = 21;
                    }
                    break;
                }
                // From frame 0 the third call reaches frame 3 and finishes. y then rises by height
                // and x moves 48 px along facing, so the character ends up above and past the
                // ledge point it was snapped to.
                case 16: {
                    this.animId = ( 5);
                    this.imageIndex = ( 3);
                    this.frame = (byte) (this.frame + 1);
                    if (this.frame >= 3) {
                        this.state = 0;
                        this.frame = 0;
                        this.animId = ( 0);
                        this.imageIndex = ( 0);
                        this.subFrame = 0;
                        this.y -= this.height;
                        this.x += 48 * this.facing;
                    }
                    break;
                }
                // Each call pins the position to ledgeX and ledgeY and steps frame down by one; at
                // 0 or below it hands over to state 3, which resets frame to 0.
                case 17: {
                    this.animId = ( 5);
                    this.imageIndex = ( 3);
                    this.x = this.game.ledgeX;
                    this.y = this.game.ledgeY;
                    this.frame = (byte) (this.frame - 1);
                    if (this.frame <= 0) {
                        this.state = ( 3);
                    }
                    break;
                }
                case 25: {
                    this.imageIndex = ( 4);
                    this.animId = ( 6);
                    // Each frame holds for 2 calls. Entered with frame 0 and subFrame 0, frame 2
                    // arrives on call 4, where a counted press chains to state 26; otherwise frame
                    // 3 on call 6 ends in idle.
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame > 1) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    }
                    // A press of key 32 counted during frames 0 and 1 chains into state 26 at
                    // frame 2, with its animation already set. Without a press the state returns
                    // to idle at frame 3.
                    if (this.frame >= 2 && this.comboCount > 0) {
                        this.state = 26;
                        this.imageIndex = ( 6);
                        this.animId = ( 9);
                        this.frame = 0;
                        this.comboCount = 0;
                        break;
                    }
                    if (this.frame >= 3) {
                        this.state = 0;
                        this.imageIndex = ( 0);
                        this.animId = ( 0);
                        this.frame = 0;
                    }
                    break;
                }
                // Frames advance every 2 calls, and at frame 3 the attack either chains into state
                // 27 or returns to idle.
                case 26: {
                    this.imageIndex = ( 6);
                    this.animId = ( 9);
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame > 1) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    }
                    if (this.frame < 3) {
                        break;
                    }
                    // stayDown, set by key 256 from idle, sends state 26 back to idle instead of
                    // on to state 27, and is cleared there.
                    if (!this.stayDown) {
                        this.state = 27;
                        this.stayDown = false;
                        this.imageIndex = ( 8);
                        this.animId = ( 15);
                        this.frame = 0;
                    } else {
                        this.stayDown = false;
                        this.state = 0;
                        this.imageIndex = ( 0);
                        this.animId = ( 0);
                        this.frame = 0;
                    }
                    break;
                }
                // Frames advance every 2 calls; from frame 0 and subFrame 0, frame 4 arrives on
                // call 8 and returns to idle.
                case 27: {
                    this.imageIndex = ( 8);
                    this.animId = ( 15);
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame > 1) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    }
                    if (this.frame >= 4) {
                        this.state = 0;
                        this.imageIndex = ( 0);
                        this.animId = ( 0);
                        this.frame = 0;
                    }
                    break;
                }
                // Starting from subFrame 0, frame advances every 2 calls and x moves 8 px on each
                // call until frame 5. That gives 9 moving calls, 72 px, before state 8 resumes on
                // the tenth call.
                case 28: {
                    this.imageIndex = ( 2);
                    this.animId = ( 3);
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame >= 2) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    }
                    if (this.frame >= 5) {
                        this.state = 8;
                        this.frame = 0;
                    } else {
                        this.x += 8 * this.facing;
                    }
                    if (!((GameCanvas.onGround) || (GameCanvas.onPlatform) || (GameCanvas.onRope))) {
                        this.imageIndex = ( 1);
                        this.frame = ( 2);
                        this.state = 6;
                        this.animId = 21;
                    }
                    break;
                }
                // Holds a pose of animation 7 and changes neither frame nor position.
                case 29: {
                    this.animId = ( 7);
                    this.imageIndex = ( 5);
                    break;
                }
                case 30: {
                    this.animId = ( 8);
                    this.imageIndex = ( 5);
                    // Only frames 0 to 2 of animation 8 are used here; key handling may push frame
                    // to 3, which wraps to 0.
                    this.frame = this.frame > 2 ? (byte) 0 : this.frame;
                    if (!((GameCanvas.onGround) || (GameCanvas.onPlatform) || (GameCanvas.onRope))) {
                        this.imageIndex = ( 1);
                        this.frame = ( 2);
                        this.state = 6;
                        this.animId = 21;
                    }
                    break;
                }
                // Each frame lasts 4 calls. The Element is created on the call where frame becomes
                // 1, at x + 52 when facing right or x - 28 otherwise and 19 px below y, with 12 *
                // facing among its arguments. Frame 3, reached on call 12 from subFrame 0, returns
                // to idle.
                case 31: {
                    this.imageIndex = ( 7);
                    this.animId = ( 10);
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame >= 4) {
                        this.subFrame = 0;
                        this.frame = (byte) (this.frame + 1);
                        if (this.frame == 1) {
                            this.game.addElement(new Element(this.x + (this.facing > 0 ? 52 : -28), this.y
                                    + 19, 20, 4, 12 * this.facing, 0, false, 0, 0, 0, this.game));
                        }
                    }
                    if (this.frame >= 3) {
                        this.state = 0;
                        this.imageIndex = ( 0);
                        this.animId = ( 0);
                        this.frame = 0;
                    }
                    break;
                }
                // Entered from the hit check with frame 0, so two calls later frame is 2. With
                // health above 0 the character then returns to idle, otherwise it moves on to
                // state 36.
                case 35: {
                    this.imageIndex = ( 9);
                    this.animId = ( 13);
                    this.frame = (byte) (this.frame + 1);
                    if (this.game.health > 0 && this.frame >= 2) {
                        this.state = 0;
                        this.imageIndex = ( 0);
                        this.animId = ( 0);
                        this.frame = 0;
                        break;
                    }
                    if (this.game.health > 0 || this.frame < 2) {
                        break;
                    }
                    this.state = 36;
                    break;
                }
                // Frame climbs by one per call, and sound 6 plays on the call where frame becomes
                // 1. From frame 6 the frame is held at 5, so at most indices 59 to 64 of animation
                // 13 show. Every call that reaches 6 again sets the game state: 20 with
                // prepareContinue in gameMode 2 when no continue has been used and savedState is
                // present, or else 9 with a delay of 48.
                case 36: {
                    this.imageIndex = ( 9);
                    this.animId = ( 13);
                    this.frame = (byte) (this.frame + 1);
                    if (this.frame == 1) {
                        this.game.playSound(6);
                    }
                    if (this.frame >= 6) {
                        this.frame = 5;
                        if (GameCanvas.gameMode == 2 && !GameCanvas.continueUsed && this.game.savedState != null) {
                            this.game.gameState = 20;
                            this.game.prepareContinue();
                            break;
                        }
                        this.game.gameState = 9;
                        this.game.stateTimer = 0;
                        this.game.stateDelay = 48;
                    }
                    break;
                }
                // Frame rises on every call, the entering call included, while subFrame is not
                // negative. From a key entry, frames 1 to 10 of animation 14 (indices 66 to 75)
                // show, and frame 11 returns to idle.
                case 37: {
                    this.animId = ( 14);
                    this.imageIndex = ( 10);
                    if (this.subFrame >= 0) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    } else {
                        this.subFrame = (byte) (this.subFrame + 1);
                    }
                    if (this.frame >= 11) {
                        this.state = 0;
                        this.imageIndex = ( 0);
                        this.animId = ( 0);
                        this.frame = 0;
                    }
                    break;
                }
                // subFrame acts as a timer: frame is 0 below 10 and 1 from 10, and above 20
                // gameState becomes 20 with stateCounter 0. The state itself stays 38, so this
                // repeats on later calls.
                case 38: {
                    this.animId = ( 16);
                    this.imageIndex = ( 11);
                    this.subFrame = (byte) (this.subFrame + 1);
                    this.frame = (byte) (this.subFrame < 10 ? 0 : 1);
                    if (this.subFrame > 20) {
                        this.game.gameState = 20;
                        this.game.stateCounter = 0;
                    }
                    break;
                }
                // Unlike the other support checks, this one also accepts either ladder flag, so
                // climbing drops into state 6 only when no ladder flag and no ground remain.
                // Forcing facing to 1 takes visual effect on the next call.
                case 39: {
                    this.imageIndex = ( 12);
                    this.animId = ( 17);
                    this.facing = ( 1);
                    if (!GameCanvas.onLadder && !GameCanvas.nearLadder && !GameCanvas.onGround) {
                        this.imageIndex = ( 1);
                        this.frame = 0;
                        this.state = ( 6);
                        this.animId = 21;
                    }
                    break;
                }
                case 40: {
                    // Scripted path: right, then up, then right again.
                    switch (this.subPhase) {
                        case 0: {
                            // targetX 0 means not yet set; the end of the path clears it and
                            // subPhase for the next door. With facing 1, x moves 6 per call while
                            // targetX moves 6 back, so the 144 gap closes by 12 per call: 12 calls
                            // and 72 px walked.
                            if (this.targetX == 0) {
                                this.targetX = this.x + 144;
                            }
                            if (this.x < this.targetX) {
                                this.x += this.facing * 6;
                                this.targetX -= this.facing * 6;
                            } else {
                                this.subPhase = (byte) (this.subPhase + 1);
                                this.targetY = this.y - 168;
                            }
                            break;
                        }
                        case 1: {
                            // Climb leg: with facing 1, y goes up 6 while targetY comes down 6, so
                            // the 168 gap closes in 14 calls, 84 px up.
                            if (this.y > this.targetY) {
                                this.y -= this.facing * 6;
                                this.targetY += this.facing * 6;
                            } else {
                                this.subPhase = (byte) (this.subPhase + 1);
                                // Last leg: a gap of 216 closing by 12 per call takes 18 calls,
                                // 108 px to the right.
                                this.targetX = this.x + 216;
                            }
                            break;
                        }
                        case 2: {
                            if (this.x < this.targetX) {
                                this.x += this.facing * 6;
                                this.targetX -= this.facing * 6;
                            } else {
                                // Clearing escortActive lets render draw the character again. The
                                // targets and subPhase reset so the next path starts fresh, and
                                // pathFinished tells state 42 to switch to walking.
                                if (GameCanvas.escortActive) {
                                    GameCanvas.escortActive = false;
                                }
                                this.targetX = 0;
                                this.subPhase = 0;
                                GameCanvas.pathFinished = true;
                                this.state = 42;
                                this.subFrame = 0;
                            }
                            break;
                        }
                    }
                    break;
                }
                // Frames 0 to 4 of animation 18 each hold 4 calls, 20 calls from subFrame 0. The
                // state then branches: with exitPending it sets exitActive and starts the state-43
                // walk, otherwise it sets escortActive and starts the state-40 path. Either flag
                // hides the character in render during the walk.
                case 41: {
                    this.animId = ( 18);
                    this.imageIndex = ( 13);
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame > 3) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    }
                    if (this.frame > 4) {
                        this.frame = 0;
                        if (GameCanvas.exitPending) {
                            if (!GameCanvas.exitActive) {
                                GameCanvas.exitActive = true;
                            }
                            this.state = 43;
                            GameCanvas.exitPending = false;
                        } else {
                            if (!GameCanvas.escortActive) {
                                GameCanvas.escortActive = true;
                            }
                            this.state = 40;
                        }
                    }
                    break;
                }
                // Without pathFinished, this plays frames 0 and 1 of animation 19 for two calls
                // each, then returns to idle and clears exitActive and escortActive. With
                // pathFinished, it clears exitActive and switches to walking in state 1, and
                // pathFinished is not cleared here.
                case 42: {
                    if (!GameCanvas.pathFinished) {
                        this.animId = ( 19);
                        this.imageIndex = ( 14);
                        this.subFrame = (byte) (this.subFrame + 1);
                        if (this.subFrame > 1) {
                            this.frame = (byte) (this.frame + 1);
                            this.subFrame = 0;
                        }
                        if (this.frame > 1) {
                            this.frame = 0;
                            if (GameCanvas.exitActive) {
                                GameCanvas.exitActive = false;
                            }
                            this.state = 0;
                            if (GameCanvas.escortActive) {
                                GameCanvas.escortActive = false;
                            }
                        }
                        break;
                    }
                    GameCanvas.exitActive = false;
                    this.animId = ( 1);
                    this.imageIndex = ( 0);
                    this.state = 1;
                    this.subFrame = (byte) (this.subFrame + 1);
                    this.frame = (byte) (this.frame + 1);
                    System.out.println(new StringBuffer().append("frame=").append(this.frame).toString());
                    if (this.frame >= 3) {
                        this.frame = 0;
                    }
                    break;
                }
                // Walk to a target 264 px ahead: with facing 1 the gap closes by 12 per call,
                // taking 22 calls and 132 px, while exitActive keeps the character hidden in
                // render.
                case 43: {
                    switch (this.subPhase) {
                        case 0: {
                            if (this.targetX == 0) {
                                this.targetX = this.x + 264;
                            }
                            if (this.x < this.targetX) {
                                this.x += this.facing * 6;
                                this.targetX -= this.facing * 6;
                            } else {
                                if (GameCanvas.exitActive) {
                                    GameCanvas.exitActive = false;
                                }
                                GameCanvas.exitPending = false;
                                // Resetting targetX to 0 makes the next state-43 walk measure 264
                                // px from its own start; what state 42 does next depends on
                                // pathFinished.
                                this.targetX = 0;
                                this.state = 42;
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            // Built after the movement step so it reflects the frame chosen on this call; walking
            // frame 3, for example, gives animBase[20] + 3 = 99. The byte cast caps usable indices
            // at 127.
            this.frameIndex = (byte) ((this.animBase[this.animId]) + this.frame);
            // Runs last so it can override the state chosen above. Only states 0, 1, 8 and 28 are
            // interrupted into state 35; in any other state the damage still applies and the
            // current animation continues.
            if (this.hit) {
                if (this.hitTimer == 0
                        && (this.state == 0 || this.state == 1 || this.state == 8 || this.state == 28)) {
                    this.imageIndex = ( 9);
                    this.animId = ( 13);
                    this.frame = 0;
                    // Rebuilt because the value above was computed for the animation being
                    // replaced; animId 13 at frame 0 gives index 59.
                    this.frameIndex = (byte) ((this.animBase[this.animId]) + this.frame);
                    this.state = 35;
                }
                if (this.hitTimer == 0) {
                    // Damage is taken once per hit, on the call where hitTimer is 0: 10 in
                    // gameMode 1 and 5 otherwise.
                    if (GameCanvas.gameMode == 1){
                        this.game.health -= 10;
                    } else {
                        this.game.health -= 5;
                    }
                }
                // hitTimer runs from 1 to 9, and on the ninth call hit is cleared and the timer
                // reset.
                this.hitTimer = (byte) (this.hitTimer + 1);
                if (this.hitTimer > 8) {
                    this.hit = false;
                    this.hitTimer = 0;
                }
            }
        } catch (Exception exc) {
            System.out.println(new StringBuffer().append("err in hero update>>").append(this.state)
                    .append(" ").append(exc).toString());
        }
    }

    /**
     * Draws the current frame, or nothing while exitActive or escortActive is set. Frame 3, for
     * example, takes the source rectangle at clipRects[12..15] = 120, 5, 64, 59 from the inline
     * table and is drawn at x - 11, y + 5 facing right, or mirrored at x - 25, y + 5 facing left.
     * drawRegion treats anchor 0 as top-left. Any exception, such as an index out of range, is
     * printed with frameIndex and imageIndex and skips this draw.
     */
    public final void render(Graphics graphics) {
        try {
            if (!GameCanvas.exitActive && !GameCanvas.escortActive) {
                graphics.drawRegion(SpriteSheets.images[this.imageIndex], this.clipRects[this.frameIndex << 2],
                        this.clipRects[(this.frameIndex << 2) + 1],
                        this.clipRects[(this.frameIndex << 2) + 2],
                        this.clipRects[(this.frameIndex << 2) + 3], this.flip,
                        this.x + (this.facing == 1 ? this.offsetsRight[this.frameIndex << 1]
                                : this.offsetsLeft[this.frameIndex << 1]),
                        this.y + (this.facing == 1 ? this.offsetsRight[(this.frameIndex << 1) + 1]
                                : this.offsetsLeft[(this.frameIndex << 1) + 1]), 0);
            }
        } catch (Exception exc) {
            System.out.println(new StringBuffer().append("err in hero draw>>").append(exc)
                    .append("framePtr----->").append(this.frameIndex).append(" imageno -->")
                    .append(this.imageIndex).toString());
        }
    }

    /**
     * Reduced variant of update that runs the same phases in the same order. It has no falling,
     * jumping, ladders or scripted walks, looks frames up in animBaseSimple, and a hit costs
     * health without interrupting the current state.
     */
    final void updateAlt() {
        try {
            if (this.game.gameState != 18 && !this.stunned) {
                try {
                    switch (this.state) {
                        case 0: {
                            // Unlike update, a press or hold toward the current facing starts
                            // walking at once, and a direction key the other way only turns;
                            // either case ends key handling for this call.
                            if (GameCanvas.isKeyPressed(4) || GameCanvas.isKeyHeld(4)) {
                                if (this.facing == 1) {
                                    this.state = 1;
                                } else {
                                    this.facing = 1;
                                }
                                break;
                            }
                            if (GameCanvas.isKeyPressed(64) || GameCanvas.isKeyHeld(64)) {
                                if (this.facing == -1) {
                                    this.state = 1;
                                } else {
                                    this.facing = -1;
                                }
                                break;
                            }
                            if (GameCanvas.isKeyPressed(256)) {
                                // One draw picks state 37 when below 3, otherwise state 25 with
                                // sound 3; frame and subFrame then restart at 0.
                                this.state = (GameCanvas.random(0, 10) < 3) ? (byte) 37 : (byte) 25;
                                if (this.state == 37) {
                                    if (this.frame == 5) {
                                        this.game.playSound(1);
                                    } else if (this.frame == 9) {
                                        this.game.playSound(5);
                                    }
                                } else {
                                    this.game.playSound(3);
                                }
                                this.frame = 0;
                                this.subFrame = 0;
                                break;
                            }
                            if (GameCanvas.isKeyPressed(8)) {
                                this.state = 37;
                                this.game.playSound(1);
                                this.frame = 0;
                                this.comboCount = 0;
                                break;
                            }
                            // Key 2048 starts state 27 with sound 1 here and leaves ammo
                            // untouched.
                            if (GameCanvas.isKeyPressed(2048)) {
                                this.state = 27;
                                this.game.playSound(1);
                                this.frame = 0;
                                this.subFrame = 0;
                                break;
                            }
                            if (GameCanvas.isKeyPressed(2)) {
                            }
                            break;
                        }
                        case 1: {
                            // Same release-then-held handling as in update's walking state.
                            if ((GameCanvas.isKeyReleased(4)) || (GameCanvas.isKeyReleased(64))) {
                                this.state = 0;
                                this.frame = 0;
                                this.subFrame = 0;
                            }
                            if ((GameCanvas.isKeyHeld(4))) {
                                this.state = 1;
                                this.facing = 1;
                            } else if ((GameCanvas.isKeyHeld(64))) {
                                this.state = 1;
                                this.facing = -1;
                            } else if ((GameCanvas.isKeyPressed(16))) {
                            } else if ((GameCanvas.isKeyPressed(256))) {
                                // Attack choice matches the idle key-256 draw, with sound 1 for
                                // state 37 and sound 3 for state 25.
                                this.state = (GameCanvas.random(0, 10) < 3) ? (byte) 37 : (byte) 25;
                                if (this.state == 37) {
                                    this.game.playSound(1);
                                } else {
                                    this.game.playSound(3);
                                }
                                this.frame = 0;
                                this.comboCount = 0;
                            } else if ((GameCanvas.isKeyPressed(32))) {
                            } else if ((GameCanvas.isKeyPressed(8))) {
                                this.state = 37;
                                this.game.playSound(1);
                                this.frame = 0;
                                this.comboCount = 0;
                            }
                            if ((GameCanvas.isKeyPressed(1))) {
                            }
                            break;
                        }
                        case 25: {
                            this.imageIndex = ( 1);
                            this.animId = ( 2);
                            if ((GameCanvas.isKeyPressed(256))) {
                                this.comboCount = (byte) (this.comboCount + 1);
                            }
                            break;
                        }
                    }
                } catch (Exception exc) {
                    System.out.println(new StringBuffer().append("err in updateHero1>>").append(exc)
                            .toString());
                }
            }
            if (this.facing == 1) {
                this.flip = Sprite.TRANS_NONE;
                this.game.cameraOffsetX = (GameCanvas.screenWidth >> 1) - this.width;
            } else {
                this.flip = Sprite.TRANS_MIRROR;
                this.game.cameraOffsetX = GameCanvas.screenWidth >> 1;
            }
            if (this.state != 6) {
                this.fallDistance = 0;
            }
            switch (this.state) {
                // Idle as in update, but without the support check, so the character never falls
                // from this state.
                case 0: {
                    this.animId = 0;
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame > 3) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    }
                    this.imageIndex = 0;
                    if (this.frame > 1) {
                        this.frame = 0;
                    }
                    break;
                }
                // After its increment subFrame is above 0 whenever it started at 0 or more, so the
                // walk advances one frame per call through frames 0 to 4 (indices 2 to 6). It
                // moves 4 px per call, slower than the 10 px in update.
                case 1: {
                    this.animId = ( 1);
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame > 0) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    }
                    this.imageIndex = 0;
                    if (this.frame >= 5) {
                        this.frame = 0;
                    }
                    this.x += 4 * this.facing;
                    break;
                }
                // Frame rises on every call, the entering call included, so frames 1 to 6 (indices
                // 9 to 14) show and the seventh call returns to idle.
                case 25: {
                    this.imageIndex = ( 1);
                    this.animId = ( 2);
                    this.frame = (byte) (this.frame + 1);
                    if (this.frame >= 7) {
                        this.state = 0;
                        this.imageIndex = 0;
                        this.animId = 0;
                        this.frame = 0;
                    }
                    break;
                }
                // Frame rises on every call from a key entry, so the fourth call reaches frame 4
                // and returns to idle.
                case 27: {
                    this.imageIndex = ( 4);
                    this.animId = ( 5);
                    this.subFrame = (byte) (this.subFrame + 1);
                    if (this.subFrame > 0) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    }
                    if (this.frame >= 4) {
                        this.state = 0;
                        this.imageIndex = ( 0);
                        this.animId = ( 0);
                        this.frame = 0;
                    }
                    break;
                }
                // Frame is held at 6 (index 29), and every call from then on sets gameState again:
                // 25 in gameMode 0, otherwise 9 with stateTimer 0 and stateDelay 48.
                case 36: {
                    this.imageIndex = ( 3);
                    this.animId = ( 4);
                    this.frame = (byte) (this.frame + 1);
                    if (this.frame >= 6) {
                        this.frame = 6;
                        if (GameCanvas.gameMode == 0) {
                            this.game.gameState = 25;
                        } else {
                            this.game.gameState = 9;
                            this.game.stateTimer = 0;
                            this.game.stateDelay = 48;
                        }
                    }
                    break;
                }
                // Same per-call frame rule as update's state 37 but with animation 3; frame 7
                // returns to idle, so a key entry shows indices 17 to 22.
                case 37: {
                    this.animId = ( 3);
                    this.imageIndex = ( 2);
                    if (this.subFrame >= 0) {
                        this.frame = (byte) (this.frame + 1);
                        this.subFrame = 0;
                    } else {
                        this.subFrame = (byte) (this.subFrame + 1);
                    }
                    if (this.frame > 6) {
                        this.state = 0;
                        this.imageIndex = ( 0);
                        this.animId = ( 0);
                        this.frame = 0;
                    }
                    break;
                }
            }
            // Uses animBaseSimple instead of animBase; every animId this method sets lies between
            // 0 and 5.
            this.frameIndex = (byte) ((this.animBaseSimple[this.animId]) + this.frame);
            // A hit costs 5 health once per 9-call window and, unlike in update, never changes the
            // state.
            if (this.hit) {
                if (this.hitTimer == 0) {
                    this.game.health -= 5;
                }
                this.hitTimer = (byte) (this.hitTimer + 1);
                if (this.hitTimer > 8) {
                    this.hit = false;
                    this.hitTimer = 0;
                }
            }
        } catch (Exception exc) {
            System.out.println(new StringBuffer().append("err in hero update1>>").append(this.state)
                    .append(" ").append(exc).toString());
        }
    }
}
