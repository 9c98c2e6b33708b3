/*
 * Represents one live game object, such as a projectile, pickup, effect, hazard, piece of scenery
 * or trigger, whose behaviour is chosen by the byte type. The owning GameCanvas calls draw(g) once
 * per frame. That call advances the object's motion or animation counters for its type, paints it,
 * marks it finished when it leaves the view (unless its type is exempt), and then runs
 * checkCollision against the player, the enemies and the boss. Collision reads the state that draw
 * has just updated, and several types share state with the canvas: its map characters, health,
 * player fields and static flags. The finished flag is how an element asks to be removed.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * One class serves every kind of element, so phase, subState, tick, stepCount and frame carry
 * different meanings depending on type. Each case below uses them as its own counters.
 */
public final class Element 
{    
    /**
     * Set to true once the element has ended its animation, been consumed, or left the view. Most
     * collision branches test it so that one element cannot act twice in the same frame.
     */
    public boolean finished;
    private GameCanvas game;	
    /**
     * For the boss (14), boss hand (16) and optic beam (17), true means the element was struck or
     * has struck the player, which switches draw to its ending frames. Projectile types only harm
     * the player while it is false.
     */
    public boolean hit;
    /**
     * Selects the branch in both draw and checkCollision. Values that appear in neither switch
     * draw nothing and collide with nothing.
     */
    public byte type;
    /**
     * Frame counter. Types 13, 16 and 17 keep it in 0..3 to step through game.frameTable. The
     * explosion uses it as a start delay, and the MimicHit effect uses it as its lifetime.
     */
    private byte frame;
    private byte subState = 0;
    /**
     * One-shot latch for type 24, so the trigger fires on its first overlap only.
     */
    private byte activated = 0;   
    public int posX, posY, width, height;    
    /**
     * Per-call horizontal step in pixels. Its sign also picks mirroring for several sprites. For
     * the blast smear (5), 0 draws both halves, 1 the left half only and -1 the mirrored right
     * half only.
     */
    public byte velX;
    /**
     * Per-call vertical step. The glowing wall (8) uses it as both its growth step and the height
     * of each tile slice, so for that type it has to be positive for the slice loop to advance.
     */
    private byte velY;
    /**
     * Map cell (row, column) this element stands for. It is used to rewrite game.map when the
     * element is collected, detonated or dropped out of view.
     */
    private int row, col;
    /**
     * Latch for the secret room entry (26), so the player state is forced only on the first
     * overlap.
     */
    private byte hitCount = 0;
    /**
     * The glowing wall sets it while shrinking and clears it while growing. The unstoppable enemy
     * sets it once deflected, after which it damages enemies. The optic beam stops moving
     * vertically while it is set.
     */
    public boolean engaged;
    private int phase, tick, stepCount;      
    /**
     * Strip index 0..3 for the conveyor wheel (29). It is distinct from game.spriteIndex, which
     * the tile-drawing cases overwrite as scratch.
     */
    private byte spriteIndex = 0;

    /**
     * Velocities and type are narrowed to byte, so values outside -128..127 wrap. clm and row give
     * the map cell, and game_instance must be non-null because draw dereferences it outside its
     * try block.
     */
    public Element(int x, int y, int width, int height, int velX, int velY, boolean hit, int type, int clm, int row, GameCanvas game_instance) 
    {
        this.game = game_instance;
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
        this.velX = (byte)velX;
        this.velY = (byte)velY;
        this.finished = false;
        this.col = clm;
        this.row = row;
        this.type = (byte)type;
    }

    /**
     * Per-frame update and paint. Moving types add velX and velY before painting, so the sprite
     * and the following collision test both use the new position. After the switch, draw applies
     * the out-of-view removal and then calls checkCollision, so callers need only this one method
     * per frame.
     */
    public final void draw(Graphics g) 
    {
        // Any exception from an individual case is printed and swallowed, so the view check and
        // collision test below still run for this frame.
        try 
        {
            switch (type) 
            {
                case 0: // player projectile
                    posX += velX;
                    posY += velY;
                    // The 9x9 region is fixed on the sheet. It is drawn mirrored whenever velX is
                    // zero or negative.
                    g.drawRegion(GameCanvas.sheet, 135, 75, 9, 9, velX > 0 ? 0 : Sprite.TRANS_MIRROR, posX, posY, 0);                   
                    break;
                // The trail is two lines reaching back twice the velocity, the second shifted one
                // pixel down-right, followed by a triangle head. For example, at pos (100,50) with
                // velX 4 and velY 0, the first line runs to (92,50), and the head's tip is at
                // (101,51) with its base at x 100-width.
                case 1:                  // enemy projectile
                    posX += velX;
                    posY += velY;
                    g.setColor(12100352);                    
                    g.drawLine(posX, posY,
                            posX - (2 * velX), posY - (2 * velY));
                    g.setColor(5118464);
                    g.drawLine(posX + 1, posY + 1,
                            posX - (2 * velX) + 1, posY - (2 * velY) + 1);
                    g.setColor(11382189);
                    g.fillTriangle(posX + (velX < 0 ? -1 : 1), posY + 1,
                            posX + (width * (velX < 0 ? 1 : -1)), posY - height,
                            posX + (width * (velX < 0 ? 1 : -1)), posY + height);                                  
                    break;
                case 2: // health
                    // tick counts calls. On every third call subState toggles between 0 and 1, so
                    // the pickup alternates two cells, each shown for three frames.
                    tick++;                    
                    if (tick > 2) 
                    {
                        subState++;                        
                        if (subState > 1) {
                            subState = 0;
                            }                       
                        tick = 0;
                    }
                    switch (subState)
                    {
                        case 0:
                            // cellRects holds six ints per cell: source x, y, width and height,
                            // then two draw offsets as used by the flash case. So 12 and 96 are
                            // the starts of cells 2 and 16.
                            g.drawRegion(GameCanvas.sheet, game.cellRects[12], game.cellRects[13], game.cellRects[14], game.cellRects[15], 0, posX, posY, 0);
                            break;
                        case 1:
                            g.drawRegion(GameCanvas.sheet, game.cellRects[96], game.cellRects[97], game.cellRects[98], game.cellRects[99], 0, posX, posY, 0);
                            break;
                    }
                    break;
                // Same trail and head as the enemy projectile, but the triangle's base sits two
                // widths back instead of one, giving a longer head.
                case 3:
                    posX += velX;
                    posY += velY;
                    g.setColor(12100352);                    
                    g.drawLine(posX,
                            posY,
                            posX - (velX << 1),
                            posY - (velY << 1));

                    g.setColor(5118464);
                    g.drawLine(posX + 1,
                            posY + 1,
                            posX - (velX << 1) + 1,
                            posY - (velY << 1) + 1);

                    g.setColor(11382189);
                    g.fillTriangle(posX + (velX < 0 ? -1 : 1),
                            posY + 1,
                            posX + (width * (velX < 0 ? 2 : -2)),
                            posY - height,
                            posX + (width * (velX < 0 ? 2 : -2)),
                            posY + height);
                    break;
                case 5: // BlastSmear                    
                    // Cells 7, 8 and 9 are shown for subState 0, 1 and 2. Each half is centred
                    // vertically on posY by subtracting half the cell height.
                    phase = (7 + subState) * 6;
                    if (velX == 0 || velX == 1) 
                    {
                        // The unmirrored half is shifted left by its own width, so its right edge
                        // meets posX. The mirrored half below starts at posX, so the two halves
                        // join at that point.
                        g.drawRegion(GameCanvas.sheet, game.cellRects[phase], game.cellRects[phase + 1], game.cellRects[phase + 2], game.cellRects[phase + 3], 0, posX - game.cellRects[phase + 2], posY - (game.cellRects[phase + 3] >> 1), 0);
                    }
                    if (velX == 0 || velX == -1)
                    {
                        g.drawRegion(GameCanvas.sheet, game.cellRects[phase], game.cellRects[phase + 1], game.cellRects[phase + 2], game.cellRects[phase + 3], Sprite.TRANS_MIRROR, posX, posY - (game.cellRects[phase + 3] >> 1), 0);
                    }                       
                    subState++;                    
                    if (subState > 2) 
                    {
                        // subState reaches 3 after the third call, so the smear lasts exactly
                        // three frames.
                        finished = true;
                    }                    
                    break;
                case 7: // flash
                    // Each flash cell carries its own x and y offsets at entries +4 and +5, which
                    // are added to the element's position.
                    phase = (10 + subState) * 6;
                    // Entries 10 to 12 are used, finishing after three draws.
                    g.drawRegion(GameCanvas.sheet, game.cellRects[phase], game.cellRects[phase + 1], game.cellRects[phase + 2], game.cellRects[phase + 3], 0, posX + game.cellRects[phase + 4], posY + game.cellRects[phase + 5], 0);
                    subState++;
                    
                    if (subState > 2)
                    {
                        finished = true;
                    }                        
                    break;
                case 8: // glowing wall
                    // stepCount 0 means the wall is moving. It grows by velY up to 96, then
                    // shrinks back to 0, flipping engaged at each end. After each flip, stepCount
                    // runs 1 to 10 and wraps to 0, which holds the wall still for ten calls before
                    // it moves again.
                    if (stepCount == 0) 
                    {
                        if (engaged)
                        {
                            height -= velY;                            
                            if (height <= 0) 
                            {
                                engaged = false;                                
                                stepCount++;
                            }
                        } 
                        else
                        {
                            height += velY;                            
                            if (height >= 96) 
                            {
                                engaged = true;                                
                                stepCount++;
                            }
                        }
                    } 
                    else 
                    {
                        stepCount = (stepCount < 10 ? stepCount + 1 : 0);
                    }                    
                    // game.sprites holds four ints per tile. The body tile is 0 when
                    // GameCanvas.mode is 4, otherwise 9, plus subState. The shift by two turns the
                    // tile number into an array index.
                    phase = (GameCanvas.mode == 4 ? 0 : 9) + subState;                    
                    phase <<= 2;
                    
                    // The body is built from slices velY pixels tall. For example, height 30 with
                    // velY 6 draws slices at offsets 0, 6, 12, 18 and 24.
                    for (int j = 0; j < height; j += velY)
                    {
                        g.drawRegion(GameCanvas.tiles, game.sprites[phase], game.sprites[phase + 1], game.sprites[phase + 2], velY, 0, posX, posY + j, 0);
                    }                    
                    phase = 11 + subState;
                    phase <<= 2;
                    // Tile 11 plus subState caps the wall at its current lower edge, posY+height.
                    // This is the same edge the damage strip in checkCollision starts from.
                    g.drawRegion(GameCanvas.tiles, game.sprites[phase], game.sprites[phase + 1], game.sprites[phase + 2], game.sprites[phase + 3], 0, posX, posY + height, 0);
                    break;                
                case 11: // explosion
                    phase = 14 + subState;
                    phase <<= 2;                   
                    // frame counts calls from creation. Calls 1 to 7 draw nothing; from the eighth
                    // call, tiles 14, 15 and 16 are drawn while falling by velY per call.
                    frame++;                    
                    if (frame >= 8)
                    {
                        // Turning the cell from '~' to '@' on the first drawn frame means a
                        // neighbour spawned by this element finds this cell no longer '~', so the
                        // chain spreads outward and does not bounce back.
                        if (game.map[row][col] == '~')
                        {
                            game.map[row][col] = '@';
                        }                        
                        g.drawRegion(GameCanvas.tiles, game.sprites[phase], game.sprites[phase + 1], game.sprites[phase + 2], game.sprites[phase + 3], 0, posX, posY + stepCount, 0);
                        stepCount += velY;
                        subState++;
                    }                    
                    // On the fifth call, a new explosion is spawned for each horizontally adjacent
                    // '~' cell, one cell being 24 pixels. Each new explosion repeats this five
                    // calls later, so the blast walks along a run of '~' cells.
                    if (frame == 5) 
                    {
                        // spread to the neighbouring '~' cells
                        if (game.map[row][col + 1] == '~')
                        {
                            game.addElement(new Element(posX + 24, posY, 24, 24, 0, 6, false, 11, col + 1, row, game));
                        }                        
                        if (game.map[row][col - 1] == '~')
                        {
                            game.addElement(new Element(posX - 24, posY, 24, 24, 0, 6, false, 11, col - 1, row, game));
                        }                        
                    }
                    else if (subState > 2)
                    {
                        frame = 0;
                        finished = true;
                    }                        
                    break;
                case 13: // Unstoppable enemy
                    posX += velX;                    
                    // The transform comes from game.frameTable. While frame is below 3 it
                    // pre-increments, otherwise it resets to 0, so the indices cycle 1, 2, 3, 0, 1
                    // and so on.
                    g.drawRegion(GameCanvas.sheet, 152, 0, 21, 18, (frame < 3 ? game.frameTable[++frame] : game.frameTable[frame = 0]), posX, posY, 0);
                    break;
                case 14: // Boss
                    // The boss sprite data lives on game.boss, so once that is gone this element
                    // ends instead of drawing.
                    if (game.boss == null )
                    {
                        finished = true;                    
                        break;
                    }                    
                    if (hit) 
                    {
                        // The first hit jumps phase to 3, and later calls count 4 and 5, showing
                        // frames 16, 17 and 18. finished is set on the call that shows frame 18,
                        // so that frame is still painted.
                        phase = (phase < 3 ? 3 : phase + 1);
                        finished = (phase >= 5);                         
                        subState = (byte)(13 + phase);                       
                        // game.boss.frameRects holds eight ints per frame. Entries +0 to +3 are
                        // the source rectangle, +4 is the x offset of the normal half, +6 the x
                        // offset of the mirrored half or of the walking sprite, and +7 the y
                        // offset. The body is painted as a normal half and a mirrored half.
                        g.drawRegion(game.boss.image, game.boss.frameRects[subState << 3], game.boss.frameRects[(subState << 3) + 1], game.boss.frameRects[(subState << 3) + 2], game.boss.frameRects[(subState << 3) + 3], 0, posX + game.boss.frameRects[(subState << 3) + 4], posY + game.boss.frameRects[(subState << 3) + 7], 0);
                        g.drawRegion(game.boss.image, game.boss.frameRects[subState << 3], game.boss.frameRects[(subState << 3) + 1], game.boss.frameRects[(subState << 3) + 2], game.boss.frameRects[(subState << 3) + 3], Sprite.TRANS_MIRROR, posX + game.boss.frameRects[(subState << 3) + 6], posY + game.boss.frameRects[(subState << 3) + 7], 0);
                    }                       
                    else
                    {
                        posX += velX;
                        // The boss only moves vertically while GameCanvas.grounded is false. Its
                        // walk cycle phase runs 0, 1, 2, giving frames 13 to 15, mirrored when
                        // moving right.
                        if (!GameCanvas.grounded) {
                            posY += velY;
                        }
                        phase = (phase < 2 ? phase + 1 : 0);                        
                        subState = (byte)(13 + phase);                        
                        g.drawRegion(game.boss.image, game.boss.frameRects[subState << 3], game.boss.frameRects[(subState << 3) + 1], game.boss.frameRects[(subState << 3) + 2], game.boss.frameRects[(subState << 3) + 3], (velX > 0 ? Sprite.TRANS_MIRROR : 0), posX + game.boss.frameRects[(subState << 3) + 6], posY + game.boss.frameRects[(subState << 3) + 7], 0);
                    }                   
                    break;
                case 15: // blast
                    // Draws width/2 particles per call. Each is a cell chosen by randRange from 13
                    // upward, placed at a random point inside the box plus the cell's own offsets.
                    for (int i = 0; i < width / 2; i++)
                    {
                        phase = (13 + GameCanvas.randRange(0, 2)) * 6;
                        g.drawRegion(GameCanvas.sheet, game.cellRects[phase], game.cellRects[phase + 1], game.cellRects[phase + 2], game.cellRects[phase + 3], 0, posX + game.cellRects[phase + 4] + GameCanvas.randRange(0, width), posY + game.cellRects[phase + 5] + GameCanvas.randRange(0, height), 0);
                    }
                    stepCount++;                    
                    // stepCount reaches 17 on the seventeenth call, so the blast lasts seventeen
                    // frames.
                    if (stepCount > 16)
                    {
                        finished = true;
                    }                    
                    break;
                case 16: //boss hand
                    if (game.boss == null) {
                        finished = true;
                        break;
                    }                    
                    if (hit)
                    {
                        // After a hit, the hand shows frame 19 and then frame 20. finished is set
                        // on the call that paints 20, so the ending takes two frames.
                        subState = (byte)(subState != 19 ? 19 : 20);
                        g.drawRegion(game.boss.image, game.boss.frameRects[subState << 3], game.boss.frameRects[(subState << 3) + 1], game.boss.frameRects[(subState << 3) + 2], game.boss.frameRects[(subState << 3) + 3], 0, posX + game.boss.frameRects[(subState << 3) + 4], posY + game.boss.frameRects[(subState << 3) + 7], 0);
                        finished = (subState == 20);
                    }                       
                    else
                    {
                        posX += velX;
                        posY += velY;                        
                        // While moving, the hand alternates frames 17 and 18 each call, with the
                        // transform cycling through game.frameTable in the same way as the
                        // unstoppable enemy.
                        phase = (phase == 0 ? 1 : 0);
                        subState = (byte)(17 + phase);                        
                        g.drawRegion(game.boss.image, game.boss.frameRects[subState << 3], game.boss.frameRects[(subState << 3) + 1], game.boss.frameRects[(subState << 3) + 2], game.boss.frameRects[(subState << 3) + 3], (frame < 3 ? game.frameTable[++frame] : game.frameTable[frame = 0]), posX, posY, 0);
                    }                     
                    break;
                case 17: // Optic beam
                    if (hit) 
                    {
                        // The ending shows frame 15 and then frame 16, finishing on the second
                        // call.
                        subState = (byte)(subState != 15 ? 15 : 16);                        
                        finished = (subState == 16);                        
                    } 
                    else
                    {
                        // In flight, subState is clamped up to 11 and then advanced until it
                        // reaches 14. From 0 the calls show 12, 13 and 14, and 14 repeats after
                        // that.
                        subState = (byte)(subState < 11 ? 11 : subState);
                        subState = (byte)(subState <  14 ? ++subState : 14);                     
                        posX += velX;
                        if (!engaged) {
                            posY += velY;
                        }                        
                    }                         
                    // GameCanvas.rowBase[3] offsets into the shared tables, which hold four ints
                    // per frame in spriteRects and two per frame in spriteOffsets.
                    phase = (byte)(GameCanvas.rowBase[3] + subState);
                    // Frame 14 takes its transform from the game.frameTable cycle. Earlier frames
                    // are only mirrored when velX is not negative.
                    g.drawRegion(RequestSigner.images[3], GameCanvas.spriteRects[phase << 2], GameCanvas.spriteRects[(phase << 2) + 1], GameCanvas.spriteRects[(phase << 2) + 2], GameCanvas.spriteRects[(phase << 2) + 3], (subState == 14 ? (frame < 3 ? (byte)game.frameTable[++frame] : (byte)game.frameTable[frame = 0]) : (velX < 0 ? (byte)0 : (byte)Sprite.TRANS_MIRROR)), posX + GameCanvas.spriteOffsets[phase << 1], posY + GameCanvas.spriteOffsets[(phase << 1) + 1], 0);
                    break;
                case 18: // MimicHit
                    // subState runs 2, 3, 4, 2, 3, 4 as frame goes from 0 to 5, taken from the
                    // player's frames starting at game.player.indices[16].
                    subState = (byte)((frame % 3) + 2);                    
                    phase = (byte)(game.player.indices[16] + subState);
                    g.drawRegion(SpriteSheets.images[11], game.player.images[phase << 2], game.player.images[(phase << 2) + 1], game.player.images[(phase << 2) + 2], game.player.images[(phase << 2) + 3], 0, posX + game.player.offsets[phase << 1], posY + game.player.offsets[(phase << 1) + 1], 0);                   
                    // frame passes 5 after the sixth draw, so the effect shows six frames.
                    finished = (++frame > 5);
                    break;
                case 19: // building tiles, first set                    
                    // Paints a 3-wide, 5-high block of 24-pixel tiles whose bottom-left tile sits
                    // at (posX, posY), so the top row is at posY-96. Tiles 101 to 115 run down
                    // each column in turn. game.spriteIndex serves only as a scratch index here.
                    game.spriteIndex = 101;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - 96, 0);
                    game.spriteIndex = 106;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY - 96, 0);
                    game.spriteIndex = 111;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY - 96, 0);
                    game.spriteIndex = 102;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - 72, 0);
                    game.spriteIndex = 107;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY - 72, 0);
                    game.spriteIndex = 112;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY - 72, 0);
                    game.spriteIndex = 103;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - 48, 0);
                    game.spriteIndex = 108;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY - 48, 0);
                    game.spriteIndex = 113;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY - 48, 0);
                    game.spriteIndex = 104;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - 24, 0);
                    game.spriteIndex = 109;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY - 24, 0);
                    game.spriteIndex = 114;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY - 24, 0);
                    game.spriteIndex = 105;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY, 0);
                    game.spriteIndex = 110;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY, 0);
                    game.spriteIndex = 115;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY, 0);                                       
                    break;                    
                case 20: // building tiles, second set
                    // Same 3-by-5 layout as the first set, drawn from tile numbers starting at 78.
                    game.spriteIndex = 78;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - 96, 0);
                    game.spriteIndex = 82;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY - 96, 0);
                    game.spriteIndex = 87;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY - 96, 0);
                    game.spriteIndex = 79;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - 72, 0);
                    game.spriteIndex = 83;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY - 72, 0);
                    game.spriteIndex = 88;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY - 72, 0);
                    game.spriteIndex = 79;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - 48, 0);
                    game.spriteIndex = 84;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY - 48, 0);
                    game.spriteIndex = 89;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY - 48, 0);
                    game.spriteIndex = 80;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - 24, 0);
                    game.spriteIndex = 85;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY - 24, 0);
                    game.spriteIndex = 89;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY - 24, 0);
                    game.spriteIndex = 81;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY, 0);
                    game.spriteIndex = 86;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 24, posY, 0);
                    game.spriteIndex = 90;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX + 48, posY, 0);                   
                    break;
                    
                case 21: //elevator
                    // Seven copies of tile 16 stacked upward, from posY to posY-144.
                    for (int i = 0; i <= 6; i++)
                    {
                        game.spriteIndex = 16;
                        g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - (i * 24), 0);
                    }                    
                    break;
                    
                case 22: // backGrounds
                    // Three background layers are stacked upward from posY, each placed above the
                    // combined heights of the layers below it.
                    g.drawRegion(game.bgLayers[0], 0, 0, game.bgLayers[0].getWidth(), game.bgLayers[0].getHeight(), 0, posX, posY - game.bgLayers[0].getHeight(), 0);
                    g.drawRegion(game.bgLayers[1], 0, 0, game.bgLayers[1].getWidth(), game.bgLayers[1].getHeight(), 0, posX, posY - game.bgLayers[1].getHeight() - game.bgLayers[0].getHeight(), 0);
                    g.drawRegion(game.bgLayers[2], 0, 0, game.bgLayers[2].getWidth(), game.bgLayers[2].getHeight(), 0, posX, posY - game.bgLayers[2].getHeight() - game.bgLayers[0].getHeight() - game.bgLayers[1].getHeight(), 0); 
                    // Each layer is repeated, mirrored, immediately to its right. Its right edge
                    // therefore meets the copy's matching mirrored edge, which doubles the covered
                    // width.
                    g.drawRegion(game.bgLayers[0], 0, 0, game.bgLayers[0].getWidth(), game.bgLayers[0].getHeight(), Sprite.TRANS_MIRROR, posX + game.bgLayers[0].getWidth(), posY - game.bgLayers[0].getHeight(), 0);
                    g.drawRegion(game.bgLayers[1], 0, 0, game.bgLayers[1].getWidth(), game.bgLayers[1].getHeight(), Sprite.TRANS_MIRROR, posX + game.bgLayers[1].getWidth(), posY - game.bgLayers[1].getHeight() - game.bgLayers[0].getHeight(), 0);
                    g.drawRegion(game.bgLayers[2], 0, 0, game.bgLayers[2].getWidth(), game.bgLayers[2].getHeight(), Sprite.TRANS_MIRROR, posX + game.bgLayers[2].getWidth(), posY - game.bgLayers[2].getHeight() - game.bgLayers[0].getHeight() - game.bgLayers[1].getHeight(), 0);                   
                    break;
                    
                case 23: // Beam-Seeker
                    posX += velX;
                    posY += velY;                    
                    if (GameCanvas.mode != 2) 
                    {
                        // A fixed 9x5 region is drawn, unmirrored only while moving right.
                        g.drawRegion(RequestSigner.images[6], 202, 161, 9, 5, velX > 0 ? 0 : Sprite.TRANS_MIRROR, posX, posY, 0);
                    } 
                    else
                    g.drawRegion(RequestSigner.images[6], 202, 161, 9, 5, velX > 0 ? 0 : Sprite.TRANS_MIRROR, posX, posY, 0);
                    
                    break;                    
                case 25: // Boss Brimstone
                    // One tile 16 is drawn above posY, then six more below it, down to posY+120.
                    game.spriteIndex = 16;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY - 24, 0);
                         
                    for (int i = 0; i <=5; i++)
                    {
                        game.spriteIndex = 16;
                        g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY + (i * 24), 0);
                    }                   
                    break;                   
                case 26: // Secret Room Entry
                    game.spriteIndex = 118;
                    g.drawRegion(GameCanvas.tiles, game.sprites[game.spriteIndex << 2], game.sprites[(game.spriteIndex << 2) + 1], game.sprites[(game.spriteIndex << 2) + 2], game.sprites[(game.spriteIndex << 2) + 3], 0, posX, posY, 0);
                    break;                    
                case 27: // boss GibClaw                    
                    // The GameCanvas.bossDown flag, set by this type's collision, picks between
                    // the 48x88 region at x 0 and the 48x72 region at x 49. Both are drawn 48
                    // pixels above posY.
                    if (GameCanvas.bossDown)
                    {
                        g.drawRegion(GameCanvas.bigSprite, 0, 0, 48, 88 , 0, posX, posY - 48, 0);
                    } 
                    else
                    {
                        g.drawRegion(GameCanvas.bigSprite, 49, 0, 48, 72, 0, posX, posY - 48, 0);
                    }                    
                    break;                           
                case 28:
                    // Paints the whole panel image, 48 pixels above posY.
                    g.drawRegion(GameCanvas.panel, 0, 0, GameCanvas.panel.getWidth(), GameCanvas.panel.getHeight(), 0, posX, posY - 48, 0);            
                    break;                    
                case 29: // conveyor wheel                    
                    // The bar image is treated as four equal horizontal strips, and spriteIndex
                    // picks one. For example, a bar 80 pixels tall gives 20-pixel strips, and
                    // strip 2 starts at y 40.
                    switch(spriteIndex)
                    {
                        case 0: 
                            g.drawRegion(GameCanvas.bar, 0, 0, GameCanvas.bar.getWidth(), GameCanvas.bar.getHeight() >> 2, 0, posX , posY, 0);
                            break;
                        case 1: 
                            g.drawRegion(GameCanvas.bar, 0, (GameCanvas.bar.getHeight() >> 2) * spriteIndex, GameCanvas.bar.getWidth(), GameCanvas.bar.getHeight() >> 2, 0, posX , posY, 0);
                            break;
                        case 2: 
                            g.drawRegion(GameCanvas.bar, 0, (GameCanvas.bar.getHeight() >> 2) * spriteIndex, GameCanvas.bar.getWidth(), GameCanvas.bar.getHeight() >> 2, 0, posX , posY, 0);
                            break;
                        case 3: 
                            g.drawRegion(GameCanvas.bar, 0, (GameCanvas.bar.getHeight() >> 2) * spriteIndex, GameCanvas.bar.getWidth(), GameCanvas.bar.getHeight() >> 2, 0, posX , posY, 0);
                            // finished is set while strip 3 is painted, so the wheel plays one
                            // pass of four frames.
                            finished = true;
                            break;
                    }                    
                    spriteIndex++;                    
                    if (spriteIndex > 3)
                    {
                        spriteIndex = 0;
                    }                                     
                    break;                  
                case 30: // Explosion
                    tick++;
                    // A random cell from 17 upward is chosen on every call. This case never sets
                    // finished, and the type is exempt from the view check, so it stays until
                    // something else removes it.
                    subState = (byte)GameCanvas.randRange(0, 2);       
                    tick = 0;
                    
                    phase = subState + 17;                    
                    g.drawRegion(GameCanvas.sheet, game.cellRects[phase * 6], game.cellRects[phase * 6 + 1], game.cellRects[phase * 6 + 2], game.cellRects[phase * 6 + 3], 0, posX, posY, 0);                    
                    break;
            }
        } 
        catch (Exception e)
        {
            // The message includes subState and type, so the failing case can be identified from
            // the output.
            System.out.println(subState + "err in Elements draw " + type + " type>>" + e);
        }        
        // elements out of view are dropped, except the static kinds listed here
        if (!game.inView(posX, posY, width, height)
                && type != 11 && type != 2 && type != 19 && type != 20
                && type != 21 && type != 24 && type != 25 && type != 28
                && type != 27 && type != 26 && type != 22 && type != 30)
        {
            // This runs even if the draw threw. For types the exempt list does not cover, leaving
            // the view always ends the element.
            finished = true;            
            if (type == 8 || type == 9 || type == 10)
            {
                // Wall, beam and acid elements lower their map cell's character code by 32 when
                // dropped.
                game.map[row][col] -= 32;
            }
        }        
        // Collision runs after the view check and the motion step. Most cases guard on finished,
        // so an element dropped here does no further harm this frame.
        checkCollision();
    }   

    /**
     * Applies this element's effect on the player, the enemies or the boss, using the position
     * draw has just set. It changes shared state directly: player fields, game.health, game.map,
     * enemy flags and GameCanvas statics. Errors are printed and swallowed.
     */
    private void checkCollision()
    {
        try
        {
        	switch(type){
            case 0: // player Projectiles
                // Enemies that are null, of type 0 or 8, or already dying are skipped. The first
                // enemy overlapped gets its attacking flag set and a flash element spawned, and
                // the projectile ends, so each shot affects at most one target.
                for (int i = 0; i < game.enemies.length; i++)
                {
                    if (game.enemies[i] == null || game.enemies[i].type == 0 || game.enemies[i].type == 8 || game.enemies[i].dying)
                    {
                        continue;
                    }                    
                    if (GameCanvas.overlaps(posX, posY, width, height, game.enemies[i].posX, game.enemies[i].posY, game.enemies[i].width, game.enemies[i].height))
                    {
                        game.enemies[i].attacking = true;
                        game.spawn(new Element(posX, posY, 0, 0, 0, 0, false, 7, 0, 0, game));
                        finished = true;
                        break;
                    }                        
                }                
                // The boss is only tested if no enemy absorbed the shot this frame.
                if (game.boss != null && !finished)
                {
                    if (GameCanvas.overlaps(posX, posY, width, height, game.boss.x, game.boss.y, game.boss.width, game.boss.height))
                    {
                        game.boss.hit = true;
                        game.spawn(new Element(posX, posY, 0, 0, 0, 0, false, 7, 0, 0, game));
                        finished = true;
                        break;
                    }                        
                }                              
                break;
            case 1: // enemy projectiles                
            case 3: // Oscillator Projectiles
            case 6: // flickering Block Projectiles
            case 23: // beam Seeker
                // A player attack that overlaps the projectile destroys it before it can touch the
                // player, leaving a flash.
                if (!finished && isPlayerAttackHit())
                {
                    finished = true;                    
                    game.spawn(new Element(posX, posY, 0, 0, 0, 0, false, 7 , 0, 0, game));
                    break;
                }                    
                if (!game.player.dying && !finished && !hit)
                {
                    // In player states 8 and 28, only the lower half of the player can be hit. For
                    // a player 40 tall, the box starts 20 lower and is 20 tall.
                    if (GameCanvas.overlaps(posX, posY, width, height, game.player.posX, game.player.posY + (game.player.state == 8 || game.player.state == 28 ? (game.player.height / 2) : 0), game.player.width, game.player.height / (game.player.state == 8 || game.player.state == 28 ? 2 : 1)))
                    {
                        game.player.dying = true;
                        finished = true;                        
                        game.spawn(new Element(posX, posY, 0, 0, 0, 0, false, 7, 0, 0, game));
                        break;
                    }                        
                }                
                break;
            case 2: // HealthStar
            	
                if (!game.player.dying && !finished && !hit)
                {
                    // The pickup uses a fixed 48x48 box regardless of its own size. On contact it
                    // marks its map cell 'p' and adds 25 health, capped at 100, so 90 becomes 100.
                    // It then fires event 4 and ends.
                    if (GameCanvas.overlaps(posX, posY, 48, 48, game.player.posX, game.player.posY, game.player.width, game.player.height))
                    {
                        game.map[row][col] = 'p';
                        game.health += 25;                        
                        if (game.health > 100)
                        {
                            game.health = 100;
                        }
                        game.triggerEvent(4); 
                        finished = true;
                        break;
                    }                        
                }                
                break;                 
            case 8: // Glowing Walls                
                if (!game.player.dying && !finished && !hit)
                {
                    // Damage comes only from a 24-pixel strip below the wall's current lower edge.
                    // In player state 8, the player's box starts halfway down and is a quarter of
                    // the player's height; otherwise it is half the player's height.
                    if (GameCanvas.overlaps(posX, posY + height, width, 24, game.player.posX, game.player.posY + (game.player.state == 8 ? (game.player.height / 2) : 0), game.player.width, game.player.height / (game.player.state == 8 ? 4 : 2)))
                    {
                        game.player.dying = true;                          
                        game.health -= 5;
                    }                        
                }                    
                // Independently of damage, a player overlapping the wall plus its strip is pushed
                // out to whichever side they are on. For a wall at x 100 and 24 wide, a player at
                // x 90 and 20 wide is moved to x 80.
                if (GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, posX, posY, width, height + 24))
                {
                    if (game.player.posX < posX)
                    {
                        game.player.posX = posX - game.player.width;
                    } 
                    else
                    {
                        game.player.posX = posX + width;
                    }                        
                }                
                break;                 
            case 9: // Beam Element
                if (!game.player.dying && !finished &&  subState == 0)
                {
                    // The hazard box is shifted 12 pixels down, and the player's box is halved in
                    // state 8, as with projectiles. Each hit costs 5 health and sets the player
                    // dying.
                    if (GameCanvas.overlaps(posX, posY + 12, width, height, game.player.posX, game.player.posY + (game.player.state == 8 ? (game.player.height / 2) : 0), game.player.width, game.player.height / (game.player.state == 8 ? 2 : 1)))
                    {
                        game.player.dying = true;                         
                        game.health -= 5;
                        break;
                    }                        
                }                
                break;                   
            case 10: // Acid
                if (!game.player.dying && !finished)
                {
                    if (GameCanvas.overlaps(posX, posY + 12, width, height, game.player.posX, game.player.posY + (game.player.state == 8 ? (game.player.height / 2) : 0), game.player.width, game.player.height / (game.player.state == 8 ? 2 : 1)))
                    {
                        // Acid sets health straight to 0 and does not set the player dying itself.
                        game.health = 0;
                        break;
                    }                        
                }                             
                break;                 
            case 13: //unstoppable enemy
                // The first player attack that overlaps it reverses its direction and sets
                // engaged. The guard means it can be deflected only once.
                if (!engaged && !finished && isPlayerAttackHit())
                {
                    velX = (byte)-velX;
                    engaged = true;
                    break;
                }                    
                // Contact kills the player whether or not the element has been deflected.
                if (!game.player.dying && !finished && !hit)
                {
                    if (GameCanvas.overlaps(posX, posY, width, height, game.player.posX, game.player.posY + (game.player.state == 8 || game.player.state == 28 ? (game.player.height / 2) : 0), game.player.width, game.player.height / (game.player.state == 8 || game.player.state == 28 ? 2 : 1)))
                    {
                        game.player.dying = true;                         
                        finished = true;
                    }                        
                }                    
                // Once deflected, it flags the first live enemy it overlaps as attacking and ends,
                // so it takes out at most one enemy.
                if (engaged)
                {
                    for (int i = 0; i < game.enemies.length; i++)
                    {
                        if (game.enemies[i] == null || game.enemies[i].dying)
                        {
                            continue;
                        }                            
                        if (GameCanvas.overlaps(posX, posY, width, height, game.enemies[i].posX, game.enemies[i].posY, game.enemies[i].width, game.enemies[i].height))
                        {                            
                            game.enemies[i].attacking = true;
                            finished = true;
                            break;
                        }                            
                    }                        
                }                
                break;                  
            case 14: // boss
                // The boss can only be struck while GameCanvas.grounded is true. The hit switches
                // its draw branch to the ending frames.
                if (!hit && !finished && GameCanvas.grounded && isPlayerAttackHit())
                {
                    hit = true;
                    break;
                }                    
                if (!game.player.dying && !finished && !hit)
                {
                    if (GameCanvas.overlaps(posX, posY, width, height, game.player.posX, game.player.posY + (game.player.state == 8 || game.player.state == 28 ? (game.player.height / 2) : 0), game.player.width, game.player.height / (game.player.state == 8 || game.player.state == 28 ? 2 : 1)))
                    {
                        // If the boss is not grounded, contact puts the player into state 38 and
                        // spawns a MimicHit effect 28 pixels left and 36 up from the player, with
                        // no health lost. If it is grounded, contact costs 10 health. Either way
                        // hit is set, so contact counts once.
                        if (!GameCanvas.grounded)
                        {
                            game.player.state = 38;                             
                            game.player.facing = 0;
                            game.player.subState = 0;                       
                            hit = true;                            
                            game.spawn(new Element(game.player.posX - 28, game.player.posY - 36, 0, 0, 0, 0, false, 18, 0, 0, game));
                            
                            break;
                        } 
                        else
                        {
                            game.player.dying = true;
                            game.health -= 10;
                            hit = true;
                            break;
                            }                            
                    }                        
                }                    
                break; 
            case 16: // Boss Hand
                // A strike sets hit, which stops further contact checks and lets draw play the
                // two-frame ending.
                if (!hit && !finished && isPlayerAttackHit())
                {
                    hit = true;
                    break;
                }                    
                if (!game.player.dying && !finished && !hit)
                {
                    if (GameCanvas.overlaps(posX, posY, width, height, game.player.posX, game.player.posY + (game.player.state == 8 || game.player.state == 28 ? (game.player.height / 2) : 0), game.player.width, game.player.height / (game.player.state == 8 || game.player.state == 28 ? 2: 1)))
                    {
                        game.player.dying = true;                         
                        game.health -= 10;
                        hit = true;
                        break;
                    }                        
                }                   
                break;                  
            case 17: // Optic Beam
                // The beam cannot harm the player while the player is in state 2.
                if (!game.player.dying && !finished && !hit && game.player.state != 2)
                {
                    if (GameCanvas.overlaps(posX, posY, width, height, game.player.posX, game.player.posY + (game.player.state == 8 || game.player.state == 28 ? (game.player.height / 2) : 0), game.player.width, game.player.height / (game.player.state == 8 || game.player.state == 28 ? 2 : 1)))
                    {
                        game.player.dying = true;                         
                        hit = true;
                        break;
                    }                        
                }   				
                break;                                   
            case 21: // elevator                  
                // Tests a 12x120 column starting 24 right of posX and 144 above posY against the
                // middle of the player: from a third of the width in, half the width wide. For a
                // player 24 wide, that box is 8 pixels in and 12 wide. leverA is rewritten every
                // call, so it mirrors the current overlap.
                if (GameCanvas.overlaps(game.player.posX + (game.player.width / 3), game.player.posY, game.player.width / 2, game.player.height, posX + 24, posY - 144, 12, 120))
                {
                    GameCanvas.leverA = true;
                    game.bossX = posX + 24;
                } 
                else
                {
                    GameCanvas.leverA = false;
                }                    
                break;   
            case 24: // one-time trigger
                // Sets GameCanvas.triggerR and forces player state 41 on the first overlap.
                // activated keeps it from firing again.
                if (GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, posX, posY, width, height) && activated == 0)
                {
                    GameCanvas.triggerR = true;
                    game.player.state = 41;                     
                    activated = 1;
                    break;
                }                    
                break;                   
            case 25: // Boss Brimstone
                // Same column test as the elevator, but the column starts 24 above posY, and the
                // result is kept in leverB.
                if (GameCanvas.overlaps(game.player.posX + (game.player.width / 3), game.player.posY, game.player.width / 2, game.player.height, posX + 24, posY - 24, 12, 120))
                {
                    GameCanvas.leverB = true;
                    game.bossX = posX + 24;
                } 
                else
                {
                    GameCanvas.leverB = false;
                }                    
                break; 
            case 26: // Secret Room Triggered                       
                // On the first overlap it records that the secret was found and forces player
                // state 40 facing 0. hitCount stops any repeat.
                if (GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, posX, posY, width, height))
                {
                    if (hitCount == 0)
                    {
                        if (!GameCanvas.secretFound)
                        {
                            GameCanvas.secretFound = true;
                        }                            
                        game.player.state = 40;                        
                        game.player.facing = 0;
                        hitCount++;
                    }                        
                    break;
                }                    
                break;                   
            case 27: // boss gib claw
                if (GameCanvas.overlaps(game.player.posX, game.player.posY, game.player.width, game.player.height, posX, posY, width, height))
                {
                    // bossDown is only ever set here, never cleared, and it swaps the image drawn
                    // for this element.
                    GameCanvas.bossDown = true;
                }                    
                break;                  
            case 28: // Command Panel                      
                break;               
            case 29: // conveyor Wheel
                // draw has already advanced spriteIndex, so the value 2 here is the call right
                // after strip 1 was painted. Only that call can harm the player, costing 1 health
                // and flooring at 0.
                if (!game.player.dying && spriteIndex == 2 && !finished)
                {
                    if (GameCanvas.overlaps(posX, posY, width, height, game.player.posX, game.player.posY, game.player.width, game.player.height))
                    {                        
                        game.player.dying = true;
                        game.health--;                        
                        if (game.health < 0)
                        {
                            game.health = 0;
                            break;
                        }                      
                    }               
                }                
                break;                 
            case 30: // Explosive Ring
                if (!game.player.dying && !finished)
                {
                    // While the player overlaps the ring's box, which is shifted 24 pixels down,
                    // game.nextAction is set to 25 on every call.
                    if (GameCanvas.overlaps(posX, posY + 24, width, height, game.player.posX, game.player.posY, game.player.width, game.player.height))
                    {
                        game.nextAction = 25;                       
                    }                        
                }                
                break;  
        }
        }
        catch (Exception e)
        {
            System.out.println("err in elements type " + type + " checkCollison>>" + e);
        }        
    }   

    /**
     * Reports whether the player's current attack box overlaps this element. It returns true only
     * in states 25, 26, 27 and 37, and only with the facing value each case requires. The box
     * depends on game.player.type: if positive, the box lies to the player's right; otherwise, to
     * the left.
     */
    private boolean isPlayerAttackHit()
    {
        switch (game.player.state)
        {
            case 25: // Slash
                // Slash box: two player widths wide and raised 12. With posX 100 and width 20, it
                // spans x 120 to 160 when type is positive, or 60 to 100 otherwise.
                if (game.player.facing == 1 && GameCanvas.overlaps(game.player.type > 0 ? game.player.posX + game.player.width : ((game.player.posX - (game.player.width << 1))), game.player.posY - 12, game.player.width << 1, game.player.height, posX, posY, width, height))
                {
                    return true;
                }                    
                break;                
            case 26: // Air Slash
                if (game.player.facing == 1 && GameCanvas.overlaps(game.player.type > 0 ? game.player.posX + game.player.width : ((game.player.posX - (game.player.width << 1))), game.player.posY - 12, game.player.width << 1, game.player.height, posX, posY, width, height))
                {
                    return true;
                }                     
                break;                  
            case 27: //  Spin                    
                // Spin box: it extends two-thirds of a width on each side. With width 30 at x 100,
                // it spans x 80 to 150.
                if (game.player.facing == 1 && GameCanvas.overlaps(game.player.posX - (((game.player.width << 1) / 3)), game.player.posY, ((game.player.width) + ((game.player.width << 2) / 3)), game.player.height, posX, posY, width, height))                
                {
                    return true;
                }                    
                break;                 
            case 37: // Downward Attack
                // Downward attack box: one player width beside the player, raised 12, and it
                // requires facing 2 rather than 1.
                if (game.player.facing == 2 && GameCanvas.overlaps(game.player.type > 0 ? game.player.posX + game.player.width : ((game.player.posX - game.player.width)), game.player.posY - 12, game.player.width, game.player.height, posX, posY, width, height))
                {
                    return true;
                }                     
                break;
        }        
        return false;
    }   

}
