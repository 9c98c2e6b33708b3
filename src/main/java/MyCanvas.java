import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * Runs the game: one loop on its own thread ticks the current page and draws it into an
 * off-screen buffer that paint() shows. The game logic of Elements, Enemy and Boss runs inside
 * their draw(Graphics), so each of them is drawn exactly once per play tick.
 */
public class MyCanvas extends Canvas implements Runnable {

    //pages
    private static final int MENU = 5, LOAD = 6, PLAY = 7, DEAD = 9, BOSS_DOWN = 10, GAME_OVER = 11,
            COMPLETE = 12, BLINDING = 20, PURCHASE = 22, STORY = 25;
    private static final String RECORD_STORE = "NinjaData";
    // ms per tick
    private static final int TICK = 80;

    public static int gameLevel;
    public static int canvasWidth, canvasHeight;
    public static boolean isGroundTouched, isReadyToClimb, isReadyToGetDown, isWallAbove, isUpsideCollided;
    public static boolean isOnRope, startFalling, isOnChain, isReadyToClimbOnRope, isReadyToClimbOnRope2;
    public static boolean isBlind, isPaused, resetCutSeen, soundEnabled;

    /**
     * enemy frame rows: x, y, w, h in Enemy.image[imageNo]; placing rows: dx, dy. The sheets are
     * grids of 32 x 64 cells, 8 to a row; row 1 is the chain link.
     */
    public static short[] enemyClipping = new short[74 * 4];
    public static short[] enemyPlacingRt = new short[74 * 2];
    public static short[] enemyPlacingLf = new short[74 * 2];
    /**
     * first row of each enemy action (actionFrmPtr): 0 chain, 1 fighters, 2 flyer, 3 roller and
     * its rolling projectile, 4 slider, 7/8 and 11/12 the idle/attack of types 12..17, 14 their
     * death
     */
    public static byte[] enemyFramePos = {0, 2, 20, 38, 55, 2, 2, 58, 59, 2, 2, 63, 65, 2, 69};
    public static Image levelTileImg, effectsImg, dragonfireImg, doorAnimImg, wallImg;

    // sine of 0..90 degrees, 256 = 1.0
    private static final short[] SIN = {0, 4, 9, 13, 18, 22, 27, 31, 36, 40, 44, 49, 53, 58, 62, 66, 71, 75, 79, 83,
        88, 92, 96, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 139, 143, 147, 150, 154, 158, 161, 165, 168,
        171, 175, 178, 181, 184, 187, 190, 193, 196, 199, 202, 204, 207, 210, 212, 215, 217, 219, 222, 224, 226,
        228, 230, 232, 234, 236, 237, 239, 241, 242, 243, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 254,
        255, 255, 255, 256, 256, 256, 256};

    /*
     * map legend: '#' '=' '{' solid ('{' is the wall right of a type-10 shooter), '~' crumbling
     * floor ('@' once fallen), '\\' slide, '|' climbing rope, '*' hero start, 'Z' boss, 'P' pickup,
     * 'U' 'V' 'W' hazards 8, 9, 10, digits 1..9 the elements 19, 20, 21, 22, 24, 25, 26, 27, 28,
     * and ENEMY_CHARS the enemy types 0..17. A spawned cell is marked by +32 on its char.
     */
    private static final String ENEMY_CHARS = "ABCDEFGHIJKLMNOQRT";
    private static final String HAZARD_CHARS = "UVW";
    private static final String DECOR_CHARS = "123456789";
    private static final byte[] decorType = {19, 20, 21, 22, 24, 25, 26, 27, 28};
    private static final byte[] enemyW = {12, 32, 32, 32, 32, 32, 32, 32, 24, 32, 32, 32, 32, 32, 32, 32, 32, 32};
    private static final byte[] enemyH = {120, 64, 64, 64, 64, 64, 64, 32, 24, 64, 64, 64, 64, 64, 64, 64, 64, 64};
    private static final byte[] enemyHits = {1, 2, 2, 2, 2, 2, 2, 1, 1, 3, 2, 2, 2, 2, 2, 2, 2, 2};
    private static final byte[] enemyImg = {0, 1, 6, 1, 1, 1, 3, 4, 3, 1, 6, 6, 6, 6, 6, 6, 7, 6};
    private static final byte[] enemyAct = {0, 1, 1, 1, 1, 1, 3, 2, 4, 1, 1, 1, 7, 11, 11, 11, 7, 7};
    // boss per level: type, width, height, hits
    private static final byte[] bossType = {3, 1, 4, 2, 0, 3};
    private static final byte[] bossW = {40, 48, 32, 72, 48, 40};
    private static final byte[] bossH = {70, 80, 70, 96, 80, 70};
    private static final byte[] bossHits = {10, 6, 6, 6, 6, 8};
    private static final int[] bgColor = {0x2a3a5a, 0x406080, 0x504060, 0x603020, 0x204030, 0x101828};

    private static int keyPressedBits, keyHoldBits, keyReleasedBits, newPressed, newReleased;
    private static final Object keyLock = new Object();
    private static Random rnd = new Random();

    public Hero hero;
    public Boss boss;
    public Enemy[] enemyArr = new Enemy[8];
    public int life, score, knifeCount, currPage, menuPointer, HeroXposOnScr;
    public int ladderOffX, edgeOffX, edgeOffY;
    public int shutterY, shutterMaxY, cutCtr, cutShutter;
    public boolean shutterEnd, isCollide, isCollide2, IsHorizontalPan, isZPan, isPlayDoorAnim;
    public char[][] levelTileMap;
    public int tilePtr;
    public short[] tileClip = new short[120 * 4];
    public short[] effectClip = new short[20 * 6];
    public Image[] templeTile = new Image[3];
    public int[] rotationArr = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};

    /**
     * billing: JAD attribute names of the phone number and phone type, the POST keys, the URL
     * attribute's value and the reply that means paid; isBillingProcessCompleted is 0 while the
     * request runs, 1 when paid, 2 when it failed, -1 before any request
     */
    public String strPhoneField = "Billing-Phone", strPhoneTypeField = "Billing-Phone-Type";
    public String strServiceField = "service", strUserNameField = "username", strPasswordField = "password";
    public String strBuisnessAPIURL, strSuccessResponse = "PAID";
    public byte isBillingProcessCompleted = -1;

    boolean running = true;
    private Image buffer;
    private SoundPlayer soundPlayer;
    Vector elementArr = new Vector(), topLayerArr = new Vector();
    private int camX, camY, mapW, mapH;
    private boolean bossSeen;

    static {
        for (int i = 0; i < 74; i++) {
            enemyClipping[i * 4] = (short) (i % 8 * 32);
            enemyClipping[i * 4 + 1] = (short) (i / 8 * 64);
            // chain rows and rolling projectile rows are 12 x 12, flyer rows 32 x 32, slider rows 24 x 24
            int size = (i < 2 || (i >= 49 && i <= 54)) ? 12 : (i >= 20 && i <= 37) ? 32 : (i >= 55 && i <= 57) ? 24 : 0;
            enemyClipping[i * 4 + 2] = (short) (size == 0 ? 32 : size);
            enemyClipping[i * 4 + 3] = (short) (size == 0 ? 64 : size);
        }
    }

    public MyCanvas() {
        setFullScreenMode(true);
        strBuisnessAPIURL = Ninja.instance.getAppProperty("Billing-URL");
        for (int i = 0; i < 120; i++) {
            tileClip[i * 4] = (short) (i % 10 * 24);
            tileClip[i * 4 + 1] = (short) (i / 10 * 24);
            tileClip[i * 4 + 2] = 24;
            tileClip[i * 4 + 3] = 24;
        }
        for (int i = 0; i < 20; i++) {
            effectClip[i * 6] = (short) (i % 10 * 24);
            effectClip[i * 6 + 1] = (short) (i / 10 * 24);
            effectClip[i * 6 + 2] = 24;
            effectClip[i * 6 + 3] = 24;
            effectClip[i * 6 + 4] = -12;
            effectClip[i * 6 + 5] = -12;
        }
        try {
            effectsImg = Image.createImage("/effects.png");
            dragonfireImg = Image.createImage("/dragonfire.png");
            doorAnimImg = Image.createImage("/door.png");
            wallImg = Image.createImage("/wall.png");
            for (int i = 0; i < templeTile.length; i++) {
                templeTile[i] = Image.createImage("/temple" + i + ".png");
            }
        } catch (Exception e) {
            System.out.println("err in canvas images " + e);
        }
        soundPlayer = new SoundPlayer(this);
        createRecords();
        // SoundPlayer switches sound on; the user's setting is kept in record 1
        soundEnabled = readRecord(1) == 1;
        showMainMenu();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            try {
                tick();
            } catch (Exception e) {
                System.out.println("err in tick " + currPage + " " + e);
            }
            repaint();
            serviceRepaints();
            long wait = TICK - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 10 ? wait : 10);
            } catch (InterruptedException e) {
                System.out.println("err in run " + e);
            }
        }
    }

    /**
     * One game tick: takes the keys that came since the last tick, runs the current page and draws
     * it into the buffer, then clears the pressed and released bits.
     */
    void tick() {
        synchronized (keyLock) {
            keyPressedBits = newPressed;
            keyReleasedBits = newReleased;
            newPressed = 0;
            newReleased = 0;
        }
        if (buffer == null) {
            initBuffer();
        }
        Graphics g = buffer.getGraphics();
        switch (currPage) {
            case MENU:
                menuPage(g);
                break;
            case LOAD:
                loadLevel();
                break;
            case PLAY:
                playPage(g);
                break;
            case DEAD:
                // the shutter closes over the last frame, then the game is over
                shutterY += 2;
                int bar = (canvasHeight >> 1) * shutterY / (shutterMaxY > 0 ? shutterMaxY : 1);
                g.setColor(0);
                g.fillRect(0, 0, canvasWidth, bar);
                g.fillRect(0, canvasHeight - bar, canvasWidth, bar);
                if (shutterY >= shutterMaxY) {
                    currPage = GAME_OVER;
                }
                break;
            case GAME_OVER:
            case COMPLETE:
                drawText(g, currPage == GAME_OVER ? "GAME OVER" : "GAME COMPLETE", "Score " + score, "Press a key");
                if (keyPressedBits != 0) {
                    showMainMenu();
                }
                break;
            case BOSS_DOWN:
            case STORY:
                gameLevel++;
                if (gameLevel > 5) {
                    currPage = COMPLETE;
                } else {
                    life = 100;
                    currPage = LOAD;
                }
                break;
            case BLINDING:
                blindingPage(g);
                break;
            case PURCHASE:
                purchasePage(g);
                break;
        }
        keyPressedBits = 0;
        keyReleasedBits = 0;
    }

    private void initBuffer() {
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        buffer = Image.createImage(canvasWidth, canvasHeight);
    }

    protected void paint(Graphics g) {
        if (buffer != null) {
            g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void showNotify() {
        initBuffer();
    }

    protected void sizeChanged(int w, int h) {
        initBuffer();
    }

    protected void hideNotify() {
        if (currPage == PLAY) {
            isPaused = true;
            menuPointer = 0;
        }
        soundPlayer.stopSound();
    }

    protected void keyPressed(int keyCode) {
        int bit = keyBit(keyCode);
        synchronized (keyLock) {
            newPressed |= bit;
            keyHoldBits |= bit;
        }
    }

    protected void keyReleased(int keyCode) {
        int bit = keyBit(keyCode);
        synchronized (keyLock) {
            newReleased |= bit;
            keyHoldBits &= ~bit;
        }
    }

    /**
     * key bits: 1 up/jump, 2 jump right, 4 right, 8 kick, 16 down, 32 sword, 64 left, 128 jump
     * left, 256 second attack, 2048 knife, 512 and 1024 the soft keys, 4096 any other key
     */
    private static int keyBit(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2:
            case -1:
                return 1;
            case KEY_NUM3:
                return 2;
            case KEY_NUM6:
            case -4:
                return 4;
            case KEY_NUM9:
                return 8;
            case KEY_NUM8:
            case -2:
                return 16;
            case KEY_NUM7:
                return 32;
            case KEY_NUM4:
            case -3:
                return 64;
            case KEY_NUM1:
                return 128;
            case KEY_NUM5:
            case -5:
                return 256;
            case KEY_NUM0:
                return 2048;
            case -6:
                return 512;
            case -7:
                return 1024;
            default:
                return 4096;
        }
    }

    /**
     * true only in the tick the key went down
     */
    public static boolean haveKeyPressed(int key) {
        return (keyPressedBits & key) != 0;
    }

    /**
     * true while the key is down, the tick it went down included
     */
    public static boolean haveKeyHold(int key) {
        return ((keyHoldBits | keyPressedBits) & key) != 0;
    }

    /**
     * true only in the tick the key came up
     */
    public static boolean haveKeyReleased(int key) {
        return (keyReleasedBits & key) != 0;
    }

    /**
     * a random number from a to b, both included; a when b is below a
     */
    public static int random(int a, int b) {
        return b <= a ? a : a + rnd.nextInt(b - a + 1);
    }

    /**
     * sine of any angle in degrees, 256 = 1.0
     */
    public static int sin(int deg) {
        deg %= 360;
        if (deg < 0) {
            deg += 360;
        }
        if (deg <= 90) {
            return SIN[deg];
        } else if (deg <= 180) {
            return SIN[180 - deg];
        } else if (deg <= 270) {
            return -SIN[deg - 180];
        }
        return -SIN[360 - deg];
    }

    public static int cos(int deg) {
        return sin(deg + 90);
    }

    /**
     * the angle of (dx, dy) in degrees 0..359, y growing down
     */
    public static int atan(int dx, int dy) {
        int ax = Math.abs(dx), ay = Math.abs(dy), angle = 0;
        // the smallest angle whose tangent reaches ay / ax
        while (angle < 90 && SIN[angle] * ax < SIN[90 - angle] * ay) {
            angle++;
        }
        if (dx < 0) {
            angle = 180 - angle;
        }
        if (dy < 0) {
            angle = 360 - angle;
        }
        return angle % 360;
    }

    public static boolean intersectsOfSprites(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /**
     * true when the box overlaps the view plus a margin of five tiles, room for the spawned enemies
     * to wander
     */
    public boolean isInView(int x, int y, int w, int h) {
        return intersectsOfSprites(x, y, w, h, camX - 120, camY - 120, canvasWidth + 240, canvasHeight + 240);
    }

    public void addElementArr(Elements e) {
        elementArr.addElement(e);
    }

    public void addTopLayerElement(Elements e) {
        topLayerArr.addElement(e);
    }

    public void playSound(int id) {
        switch (id) {
            case 0:
                soundPlayer.queueTrack0();
                break;
            case 1:
                soundPlayer.queueTrack1();
                break;
            case 2:
                soundPlayer.queueTrack2();
                break;
            case 3:
                soundPlayer.queueTrack3();
                break;
            case 4:
                soundPlayer.queueTrack4();
                break;
            case 5:
                soundPlayer.queueTrack5();
                break;
            case 6:
                soundPlayer.queueTrack6();
                break;
        }
    }

    /**
     * the whole resource, or null when it cannot be read
     */
    public byte[] readFile(String name) {
        try {
            InputStream in = getClass().getResourceAsStream(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            System.out.println("err in readFile " + name + " " + e);
        }
        return null;
    }

    /**
     * big-endian byte pairs to shorts
     */
    public short[] convertBytetoShort(byte[] data) {
        short[] s = new short[data == null ? 0 : data.length >> 1];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) ((data[i << 1] << 8) | (data[(i << 1) + 1] & 0xff));
        }
        return s;
    }

    public void mainMenuValueReset() {
        menuPointer = 0;
        cutCtr = 0;
        cutShutter = 0;
        shutterEnd = false;
    }

    private void showMainMenu() {
        currPage = MENU;
        mainMenuValueReset();
        playSound(0);
    }

    //-------------------------------------records------------------------------------------

    /**
     * On first run the store gets its six records: 1 sound, 2 level, 3 score, 4 life, 5 knives,
     * 6 the trial marker. Only a paid billing reply deletes record 6.
     */
    private void createRecords() {
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            if (rs.getNumRecords() == 0) {
                String[] values = {"1", "0", "0", "100", "10", "1"};
                for (int i = 0; i < values.length; i++) {
                    rs.addRecord(values[i].getBytes(), 0, values[i].length());
                }
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("err in createRecords " + e);
        }
    }

    private int readRecord(int id) {
        int value = 0;
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            value = Integer.parseInt(new String(rs.getRecord(id)));
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("err in readRecord " + id + " " + e);
        }
        return value;
    }

    private void writeRecord(int id, int value) {
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            byte[] data = String.valueOf(value).getBytes();
            rs.setRecord(id, data, 0, data.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("err in writeRecord " + id + " " + e);
        }
    }

    public void deleteRecord(int id) {
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            rs.deleteRecord(id);
            rs.closeRecordStore();
        } catch (Exception e) {
            System.out.println("err in deleteRecord " + id + " " + e);
        }
    }

    /**
     * locked while the trial marker, record 6, exists; any error counts as locked
     */
    private boolean isLocked() {
        try {
            RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
            try {
                rs.getRecord(6);
            } finally {
                rs.closeRecordStore();
            }
        } catch (InvalidRecordIDException e) {
            return false;
        } catch (Exception e) {
            System.out.println("err in isLocked " + e);
        }
        return true;
    }

    //-------------------------------------menus--------------------------------------------

    private void menuPage(Graphics g) {
        String[] items = {"New game", "Continue", soundEnabled ? "Sound: on" : "Sound: off", "Exit"};
        if (moveMenuPointer(items.length)) {
            switch (menuPointer) {
                case 0:
                    gameLevel = 0;
                    score = 0;
                    life = 100;
                    knifeCount = 10;
                    isBlind = false;
                    currPage = LOAD;
                    break;
                case 1:
                    gameLevel = readRecord(2);
                    score = readRecord(3);
                    life = readRecord(4);
                    knifeCount = readRecord(5);
                    isBlind = false;
                    currPage = LOAD;
                    break;
                case 2:
                    soundEnabled = !soundEnabled;
                    writeRecord(1, soundEnabled ? 1 : 0);
                    if (soundEnabled) {
                        playSound(0);
                    } else {
                        soundPlayer.stopSound();
                    }
                    items[2] = soundEnabled ? "Sound: on" : "Sound: off";
                    break;
                case 3:
                    running = false;
                    soundPlayer.stopSound();
                    Ninja.instance.destroyApp(true);
                    return;
            }
        }
        drawMenu(g, "MAIN MENU", null, items);
    }

    /**
     * up and down move the pointer round the items; true when fire or the left soft key chooses
     */
    private boolean moveMenuPointer(int items) {
        if (haveKeyPressed(1)) {
            menuPointer = (menuPointer + items - 1) % items;
        } else if (haveKeyPressed(16)) {
            menuPointer = (menuPointer + 1) % items;
        }
        return haveKeyPressed(256 | 512);
    }

    private void drawMenu(Graphics g, String title, String message, String[] items) {
        g.setColor(0x101020);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        Font font = Font.getDefaultFont();
        int y = canvasHeight / 4;
        g.setColor(0xffd040);
        g.drawString(title, canvasWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
        if (message != null) {
            g.setColor(0xffffff);
            g.drawString(message, canvasWidth >> 1, y + font.getHeight() + 4, Graphics.TOP | Graphics.HCENTER);
        }
        y += font.getHeight() * 3;
        for (int i = 0; i < items.length; i++) {
            if (i == menuPointer) {
                g.setColor(0x804020);
                g.fillRect(canvasWidth / 6, y - 2, canvasWidth * 2 / 3, font.getHeight() + 4);
            }
            g.setColor(0xffffff);
            g.drawString(items[i], canvasWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
            y += font.getHeight() + 8;
        }
    }

    private void drawText(Graphics g, String line1, String line2, String line3) {
        g.setColor(0);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setColor(0xffffff);
        int h = Font.getDefaultFont().getHeight() + 6;
        int y = (canvasHeight >> 1) - h;
        g.drawString(line1, canvasWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
        if (line2 != null) {
            g.drawString(line2, canvasWidth >> 1, y + h, Graphics.TOP | Graphics.HCENTER);
        }
        if (line3 != null) {
            g.drawString(line3, canvasWidth >> 1, y + 2 * h, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Page 22: Buy starts the billing request; on success the request itself deletes record 6 and
     * moves on to page 6.
     */
    private void purchasePage(Graphics g) {
        if (moveMenuPointer(2)) {
            if (menuPointer == 0 && isBillingProcessCompleted != 0) {
                isBillingProcessCompleted = 0;
                new BillingProcessThread(this).start();
            } else if (menuPointer == 1) {
                isBillingProcessCompleted = -1;
                showMainMenu();
                return;
            }
        }
        String message = isBillingProcessCompleted == 0 ? "Please wait..."
                : isBillingProcessCompleted == 2 ? "Purchase failed" : "Buy the full game to go on";
        drawMenu(g, "LEVEL " + gameLevel + " IS LOCKED", message, new String[]{"Buy", "Back"});
    }

    //-------------------------------------levels-------------------------------------------

    /**
     * Page 6: saves the progress, then loads level gameLevel unless the trial lock holds it.
     */
    private void loadLevel() {
        writeRecord(2, gameLevel);
        writeRecord(3, score);
        writeRecord(4, life);
        writeRecord(5, knifeCount);
        if (gameLevel >= 2 && isLocked()) {
            menuPointer = 0;
            isBillingProcessCompleted = -1;
            currPage = PURCHASE;
            return;
        }
        Hero.initResources();
        Enemy.initResources();
        try {
            levelTileImg = Image.createImage("/tiles" + gameLevel + ".png");
        } catch (Exception e) {
            System.out.println("err in level tiles " + e);
        }
        byte[] data = readFile("/level" + gameLevel + ".txt");
        Vector rows = new Vector();
        StringBuffer row = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '\n') {
                rows.addElement(row.toString());
                row.setLength(0);
            } else if (data[i] != '\r') {
                row.append((char) data[i]);
            }
        }
        if (row.length() > 0) {
            rows.addElement(row.toString());
        }
        int cols = 0;
        for (int i = 0; i < rows.size(); i++) {
            cols = Math.max(cols, ((String) rows.elementAt(i)).length());
        }
        levelTileMap = new char[rows.size()][cols];
        mapW = cols * 24;
        mapH = rows.size() * 24;
        elementArr.removeAllElements();
        topLayerArr.removeAllElements();
        for (int r = 0; r < levelTileMap.length; r++) {
            String line = (String) rows.elementAt(r);
            for (int c = 0; c < cols; c++) {
                char ch = c < line.length() ? line.charAt(c) : '.';
                levelTileMap[r][c] = ch;
                if (ch == '*') {
                    // 34 wide: Hero hangs on a ladder at ladderOffX - 27 from its foot and at
                    // ladderOffX from its top, and Elements finds the climb zone from both
                    hero = new Hero(c * 24, (r + 1) * 24 - 64, 34, 64, 1, false, this);
                } else if (DECOR_CHARS.indexOf(ch) >= 0) {
                    addElementArr(createDecor(decorType[DECOR_CHARS.indexOf(ch)], c, r));
                }
            }
        }
        for (int i = 0; i < enemyArr.length; i++) {
            enemyArr[i] = null;
        }
        boss = null;
        bossSeen = false;
        isOnChain = false;
        isOnRope = false;
        isPlayDoorAnim = false;
        isZPan = false;
        IsHorizontalPan = false;
        isCollide = false;
        isCollide2 = false;
        isPaused = false;
        currPage = PLAY;
    }

    /**
     * The decor, rope and door elements stand on the floor below their cell; type 21 and 25 are
     * climbed one tile right of their cell, type 25 hangs from the floor above it. The doors and
     * the pan trigger are touched by the hero's lower body.
     */
    private Elements createDecor(int type, int c, int r) {
        return new Elements(c * 24, type == 22 ? (r + 1) * 24 : r * 24, type == 27 ? 48 : 24,
                type == 24 || type == 26 || type == 27 ? 64 : 24, 0, 0, false, type, c, r, this);
    }

    //-------------------------------------play---------------------------------------------

    private void playPage(Graphics g) {
        if (isPaused) {
            if (moveMenuPointer(2)) {
                isPaused = false;
                if (menuPointer == 1) {
                    showMainMenu();
                    return;
                }
            }
            if (isPaused) {
                drawPauseBox(g);
            }
            return;
        }
        if (haveKeyPressed(512 | 1024)) {
            isPaused = true;
            menuPointer = 0;
            soundPlayer.stopSound();
            drawPauseBox(g);
            return;
        }
        int oldX = hero.xPosition, oldY = hero.yPosition;
        if (!isCollide && !isCollide2) {
            setTileFlags();
            startCanvasActions();
        }
        if (gameLevel == 0) {
            hero.update1();
        } else {
            hero.update();
        }
        if (!isCollide && !isCollide2) {
            collideHero(oldX, oldY);
        }
        hero.xPosition = Math.max(0, Math.min(hero.xPosition, mapW - hero.width));
        if (hero.yPosition > mapH) {
            life = 0;
        }
        if (isZPan && hero.action != Hero.GOING_OUT_DOOR) {
            isZPan = false;
        }
        if (life <= 0) {
            hero.isDead = true;
            // falling, sliding and hurt heroes reach DIE by themselves, unless they fell out of the level
            if (hero.action != Hero.DIE && (hero.yPosition > mapH || hero.action != Hero.FALL && hero.action != Hero.SLIDE
                    && hero.action != Hero.HURT && hero.action != Hero.JUMP && hero.action != Hero.GO_BLIND)) {
                hero.action = Hero.DIE;
                hero.frame = 0;
            }
        }
        camX = Math.max(0, Math.min(hero.xPosition - HeroXposOnScr, mapW - canvasWidth));
        camY = Math.max(0, Math.min(hero.yPosition + (hero.height >> 1) - (canvasHeight >> 1), mapH - canvasHeight));
        spawnFromMap();
        drawWorld(g);
    }

    private void drawPauseBox(Graphics g) {
        Font font = Font.getDefaultFont();
        int h = font.getHeight() + 8;
        g.setColor(0x101020);
        g.fillRect(canvasWidth / 6, canvasHeight / 3, canvasWidth * 2 / 3, h * 3);
        g.setColor(0xffd040);
        g.drawString("PAUSED", canvasWidth >> 1, canvasHeight / 3 + 4, Graphics.TOP | Graphics.HCENTER);
        String[] items = {"Resume", "Main menu"};
        for (int i = 0; i < 2; i++) {
            g.setColor(i == menuPointer ? 0xff8040 : 0xffffff);
            g.drawString(items[i], canvasWidth >> 1, canvasHeight / 3 + 4 + h * (i + 1), Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Page 20: a shutter closes, a short text shows, then the hero stands up blind and play goes
     * on.
     */
    private void blindingPage(Graphics g) {
        if (!shutterEnd) {
            cutShutter += 12;
            g.setColor(0);
            g.fillRect(0, 0, canvasWidth, cutShutter);
            g.fillRect(0, canvasHeight - cutShutter, canvasWidth, cutShutter);
            shutterEnd = cutShutter >= (canvasHeight >> 1);
            return;
        }
        drawText(g, "The spear has taken your sight.", "Fight on blind...", null);
        if (++cutCtr > 25) {
            isBlind = true;
            hero.blockHero = false;
            hero.isDead = false;
            hero.isHit = false;
            hero.action = Hero.STAND;
            hero.frame = 0;
            hero.frameCtr = 0;
            if (life <= 0) {
                life = 100;
            }
            currPage = PLAY;
        }
    }

    private boolean isSolid(int col, int row) {
        if (col < 0 || col >= levelTileMap[0].length) {
            return true;
        }
        if (row < 0 || row >= levelTileMap.length) {
            return false;
        }
        char c = levelTileMap[row][col];
        return c == '#' || c == '=' || c == '{' || c == '~';
    }

    private char cellAt(int col, int row) {
        if (col < 0 || row < 0 || row >= levelTileMap.length || col >= levelTileMap[0].length) {
            return '.';
        }
        return levelTileMap[row][col];
    }

    /**
     * The tile flags Hero reads, from the hero's box: ground under the feet, a ledge corner in
     * reach of the hands, the top of a ladder, a wall over a crouching hero, something over the
     * head and the climbing rope.
     */
    private void setTileFlags() {
        int x = hero.xPosition, y = hero.yPosition, w = hero.width, h = hero.height;
        int c0 = x / 24, c1 = (x + w - 1) / 24, feet = (y + h) / 24;
        isGroundTouched = false;
        isWallAbove = false;
        isUpsideCollided = false;
        for (int c = c0; c <= c1; c++) {
            if (isSolid(c, feet) || cellAt(c, feet) == '\\') {
                isGroundTouched = true;
            }
            for (int r = y / 24; r <= (y + (h >> 1) - 1) / 24; r++) {
                isWallAbove |= isSolid(c, r);
            }
            isUpsideCollided |= y > 0 && isSolid(c, (y - 1) / 24);
        }
        int ropeCol = (x + (w >> 1)) / 24;
        if (hero.action == Hero.ROPE_CLIMB) {
            isOnRope = false;
            for (int r = y / 24; r <= (y + h - 1) / 24; r++) {
                isOnRope |= cellAt(ropeCol, r) == '|';
            }
            isUpsideCollided |= y < 3 || cellAt(ropeCol, (y - 3) / 24) != '|';
        } else {
            isOnRope = false;
        }
        // a ledge corner: a solid tile with open space above, its top near the hands
        int row = (y + 12) / 24;
        int col = hero.dir > 0 ? (x + w + 12) / 24 : (x + 12) / 24 - 1;
        isReadyToClimb = isSolid(col, row) && !isSolid(col, row - 1) && col >= 0 && col < levelTileMap[0].length;
        if (isReadyToClimb) {
            edgeOffX = hero.dir > 0 ? col * 24 - w : (col + 1) * 24;
            edgeOffY = row * 24;
        }
        isReadyToGetDown = false;
        for (int i = 0; i < elementArr.size(); i++) {
            Elements e = (Elements) elementArr.elementAt(i);
            if (e.type == 21 || e.type == 25) {
                int top = e.yPosition - (e.type == 21 ? 24 * 6 : 24);
                if (Math.abs(y + h - top) <= 12 && Math.abs(x + (w >> 1) - (e.xPosition + 30)) <= 30) {
                    isReadyToGetDown = true;
                    ladderOffX = e.xPosition + 24;
                }
            }
        }
    }

    /**
     * The actions the canvas starts where the map offers them: a climbing rope, a slide and a ledge
     * to get down from. A crumbling floor starts to fall under the hero's feet.
     */
    private void startCanvasActions() {
        int x = hero.xPosition, y = hero.yPosition, w = hero.width, h = hero.height;
        int mid = (x + (w >> 1)) / 24, feet = (y + h) / 24;
        if (hero.isDead) {
            return;
        }
        if ((hero.action == Hero.JUMP || hero.action == Hero.FALL) && cellAt(mid, (y + 12) / 24) == '|') {
            hero.action = Hero.ROPE_CLIMB;
            hero.frame = 0;
            hero.xPosition = mid * 24 + 12 - (w >> 1);
            isOnRope = true;
        } else if (hero.action == Hero.SLIDE && cellAt(mid, feet) != '\\' && isGroundTouched) {
            hero.action = Hero.STAND;
            hero.frame = 0;
        } else if ((hero.action == Hero.STAND || hero.action == Hero.RUN || hero.action == Hero.FALL)
                && cellAt(mid, feet) == '\\') {
            hero.action = Hero.SLIDE;
            hero.dir = 1;
            hero.frame = 0;
        } else if (hero.action == Hero.STAND && haveKeyPressed(16) && isGroundTouched && !isReadyToGetDown) {
            // the floor ends in front of the hero above a drop: it turns round and hangs from the edge
            int col = hero.dir > 0 ? (x + w - 1) / 24 : x / 24;
            int next = col + hero.dir;
            if (isSolid(col, feet) && !isSolid(next, feet) && !isSolid(next, feet + 1) && !isSolid(next, feet + 2)
                    && (hero.dir > 0 ? x + w >= (col + 1) * 24 - 12 : x <= col * 24 + 12)) {
                edgeOffX = hero.dir > 0 ? (col + 1) * 24 : col * 24 - w;
                edgeOffY = feet * 24;
                hero.dir = (byte) -hero.dir;
                hero.action = Hero.TOP_EDGE_GETDOWN;
                hero.frame = 3;
            }
        }
        for (int c = x / 24; c <= (x + w - 1) / 24; c++) {
            if (isGroundTouched && cellAt(c, feet) == '~') {
                crumble(c, feet);
            }
        }
        if (hero.action == Hero.EDGE_HANG && cellAt(hero.dir > 0 ? (x + w) / 24 : (x - 1) / 24, y / 24) == '~') {
            crumble(hero.dir > 0 ? (x + w) / 24 : (x - 1) / 24, y / 24);
        }
    }

    private void crumble(int c, int r) {
        for (int i = 0; i < elementArr.size(); i++) {
            Elements e = (Elements) elementArr.elementAt(i);
            if (e.type == 11 && e.tileX == c && e.tileY == r) {
                return;
            }
        }
        addElementArr(new Elements(c * 24, r * 24, 24, 24, 0, 24 >> 2, false, 11, c, r, this));
    }

    private static boolean isFree(int action) {
        return action != Hero.EDGE_HANG && action != Hero.EDGE_CLIMB && action != Hero.TOP_EDGE_CLIMB
                && action != Hero.TOP_EDGE_GETDOWN && action != Hero.CHAIN_SWING && action != Hero.ROPE_CLIMB
                && action != Hero.ROPE_HANG && action != Hero.SLIDE && action < Hero.DOOR_PANNING;
    }

    /**
     * The collisions Hero does not do itself: a ceiling stops a rise, a wall pushes the hero back
     * and feet sunk into the floor are lifted onto it. Hanging, climbing, sliding, riding a chain
     * and passing a door skip them.
     */
    private void collideHero(int oldX, int oldY) {
        if (!isFree(hero.action) || isOnChain) {
            return;
        }
        int w = hero.width, h = hero.height;
        int c0 = hero.xPosition / 24, c1 = (hero.xPosition + w - 1) / 24;
        if (hero.yPosition < oldY) {
            for (int c = c0; c <= c1; c++) {
                if (isSolid(c, hero.yPosition / 24)) {
                    hero.yPosition = (hero.yPosition / 24 + 1) * 24;
                    hero.JumpHtReached = true;
                    break;
                }
            }
        }
        boolean crouch = hero.action == Hero.CROUCH || hero.action == Hero.CROUCH_ROLL;
        int x = hero.xPosition, y = hero.yPosition;
        for (int r = (crouch ? y + (h >> 1) : y) / 24; r <= (y + h - 13) / 24; r++) {
            if (x >= oldX && isSolid((x + w - 1) / 24, r)) {
                hero.xPosition = (x + w - 1) / 24 * 24 - w;
                break;
            }
            if (x <= oldX && isSolid(x / 24, r)) {
                hero.xPosition = (x / 24 + 1) * 24;
                break;
            }
        }
        int feet = (y + h - 1) / 24;
        if ((y + h) % 24 != 0) {
            for (int c = hero.xPosition / 24; c <= (hero.xPosition + w - 1) / 24; c++) {
                if (isSolid(c, feet)) {
                    hero.yPosition = feet * 24 - h;
                    break;
                }
            }
        }
    }

    /**
     * Spawns what the map cells in view hold, marking each spawned cell by +32 on its char.
     */
    private void spawnFromMap() {
        for (int r = camY / 24; r <= (camY + canvasHeight - 1) / 24 && r < levelTileMap.length; r++) {
            for (int c = camX / 24; c <= (camX + canvasWidth - 1) / 24 && c < levelTileMap[0].length; c++) {
                char ch = levelTileMap[r][c];
                int type = ENEMY_CHARS.indexOf(ch);
                if (type >= 0 && !bossSeen) {
                    for (int i = 0; i < enemyArr.length; i++) {
                        if (enemyArr[i] == null) {
                            int y = type == 0 || type == 7 ? r * 24 : (r + 1) * 24 - enemyH[type];
                            enemyArr[i] = new Enemy(c * 24 + (type == 0 ? 6 : 0), y, enemyW[type], enemyH[type], -1,
                                    enemyHits[type], type, enemyImg[type], enemyAct[type], this, c, r, ch);
                            levelTileMap[r][c] += 32;
                            break;
                        }
                    }
                } else if (ch == 'Z' && boss == null) {
                    Boss.waitCtr1 = 0;
                    boss = new Boss(c * 24, (r + 1) * 24 - bossH[gameLevel], bossW[gameLevel], bossH[gameLevel], -1,
                            bossHits[gameLevel], bossType[gameLevel], this);
                    bossSeen = true;
                    // the boss's sheets replace the enemy sheets
                    for (int i = 0; i < enemyArr.length; i++) {
                        enemyArr[i] = null;
                    }
                    levelTileMap[r][c] += 32;
                } else if (ch == 'P') {
                    addElementArr(new Elements(c * 24, r * 24, 24, 24, 0, 0, false, 2, c, r, this));
                    levelTileMap[r][c] += 32;
                } else if (HAZARD_CHARS.indexOf(ch) >= 0) {
                    int t = 8 + HAZARD_CHARS.indexOf(ch);
                    addElementArr(new Elements(c * 24, r * 24, 24, t == 8 ? 0 : 12, 0, t == 8 ? 24 >> 2 : 0, false, t, c, r, this));
                    levelTileMap[r][c] += 32;
                }
            }
        }
    }

    /**
     * the tile drawn for a map char, or -1
     */
    private static int tileOf(char ch) {
        switch (ch) {
            case '#':
                return 1;
            case '=':
                return 2;
            case '{':
                return 3;
            case '\\':
                return 4;
            case 'V':
            case 'v':
                return 5;
            case 'W':
            case 'w':
                return 6;
            case '~':
                return 14;
            case '|':
                return 16;
        }
        return -1;
    }

    private void drawWorld(Graphics g) {
        g.setColor(bgColor[gameLevel]);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.translate(-camX, -camY);
        for (int r = camY / 24; r <= (camY + canvasHeight - 1) / 24 && r < levelTileMap.length; r++) {
            for (int c = camX / 24; c <= (camX + canvasWidth - 1) / 24 && c < levelTileMap[0].length; c++) {
                tilePtr = tileOf(levelTileMap[r][c]);
                if (tilePtr >= 0) {
                    g.drawRegion(levelTileImg, tileClip[tilePtr << 2], tileClip[(tilePtr << 2) + 1], 24, 24, 0, c * 24, r * 24, 0);
                }
            }
        }
        drawElements(g, elementArr);
        for (int i = 0; i < enemyArr.length; i++) {
            if (enemyArr[i] != null) {
                enemyArr[i].draw(g);
                if (enemyArr[i].hidden) {
                    enemyArr[i] = null;
                }
            }
        }
        if (boss != null) {
            boss.draw(g);
            if (boss.hidden) {
                boss = null;
            }
        }
        hero.draw(g);
        drawElements(g, topLayerArr);
        g.translate(camX, camY);
        // HUD: life, score, knives
        g.setColor(0);
        g.fillRect(4, 4, 104, 10);
        g.setColor(0xd02020);
        g.fillRect(6, 6, Math.max(0, Math.min(life, 100)), 6);
        g.setColor(0xffffff);
        g.drawString("" + score, canvasWidth - 4, 2, Graphics.TOP | Graphics.RIGHT);
        g.drawString("Knives " + knifeCount, 4, 16, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws each element once; elements added meanwhile are drawn in the same pass, and an element
     * is dropped right after the draw that hid it.
     */
    private void drawElements(Graphics g, Vector list) {
        for (int i = 0; i < list.size(); i++) {
            Elements e = (Elements) list.elementAt(i);
            e.draw(g);
            if (e.hidden) {
                list.removeElementAt(i);
                i--;
            }
        }
    }
}
