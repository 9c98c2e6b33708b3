/*
 * Runs one boss enemy per instance. The constructor loads its sprite sheets and clip table for the
 * current game level, and each draw call first steps update, which drives a state machine chosen
 * by type (0 to 4) and then paints the current frame from clipArr. update reads and writes shared
 * canvas state directly: the hero's position, action and isHit flag, canvas.life and canvas.score,
 * the page number set when the fight ends, and the element lists it adds Elements to. Hits on the
 * boss are found by checkHeroAttack or checkHeroAttackAt, which also set damage, and blockHero
 * keeps the hero from walking through the boss. Each clip frame is eight shorts, so frame f starts
 * at clipArr[f << 3].
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Boss {
	private MyCanvas canvas;
	/**
	 * Damage of the last hero hit found by checkHeroAttack or checkHeroAttackAt: 1 for actions 25,
	 * 26 and 27, 2 for action 37 or a pending isHurt. update subtracts it from hitCounter, or in
	 * type 2 adds it to hits.
	 */
	public byte damage;
	/**
	 * Type 2 only: running total of damage taken; the boss dies once it reaches hitCounter.
	 */
	public byte hits;
	/**
	 * Health for types 0, 1, 3 and 4, counted down by damage; for type 2 it is instead the damage
	 * total that kills.
	 */
	public byte hitCounter = 1;
	/**
	 * In types 0 and 1, ticks spent on the last death frame before the boss is hidden; in type 2,
	 * the number of heads lost, so 3 - deadCtr heads remain.
	 */
	private byte deadCtr;
	/**
	 * Type 0 patrol offset from the starting x, kept between -48 and 0 by the walk state.
	 */
	int tempX;
	public byte frame;
	/**
	 * Type 2: counts Elements spawned during the current strike; reset to 0 when a new head is
	 * chosen.
	 */
	public byte fireCtr = 0;
	public byte framePtr;
	private byte frameCtr;
	private byte imageNo;
	boolean flag;
	/**
	 * Starting health, set equal to hitCounter in the constructor. Type 1 compares hitCounter
	 * against half of it, type 2 lowers it on each hit, and draw skips some ticks once it is 0 or
	 * below.
	 */
	public byte life;
	private boolean isDead;
	/**
	 * Per-type cooldown: in types 0 and 1 a new attack may start only while it is 0; in type 2,
	 * zero means a head is moving and non-zero counts the rest between strikes.
	 */
	public byte waitCtr;
	/**
	 * Type 2: tick divider, so the striking head changes frameCtr only every third tick.
	 */
	private int counter;
	int xPosition;
	int yPosition;
	int width;
	int height;
	byte type;
	/**
	 * Step computed by getDirectionAndVelocity, which also reads the previous value as the last
	 * step size.
	 */
	private byte xVel;
	private byte yVel;
	/**
	 * Facing: a negative value picks the left offsets at clip entries 4 and 5, otherwise entries 6
	 * and 7. Types 1 and 3 recompute it from the hero's side each tick, and types 3 and 4 move by
	 * dir times a step.
	 */
	byte dir;
	int xDistance;
	int yDistance;
	/**
	 * Current state of the per-type state machine; in type 2 it is instead the index (1 to 3) of
	 * the head that strikes next.
	 */
	byte action;
	/**
	 * Static, so shared by every Boss instance. Types 3 and 4 count ticks near the hero with it
	 * before attacking, and draw uses its parity to blink a boss with no life left.
	 */
	public static byte waitCtr1;
	boolean hidden;
	/**
	 * Static sheet array shared by all instances and replaced by each constructor on levels 0, 2
	 * and 5. draw indexes it with imageNo there; levels 1 and 4 use the single image field
	 * instead.
	 */
	public static Image[] img;
	Image image;
	/**
	 * Flag reused by type: in type 0 it is set while the patrol walks back right, in type 2 while
	 * the striking head retracts.
	 */
	boolean isEnd;
	/**
	 * Pending-hit flag set by checkHeroAttack on levels 2 and 5, and by type 2 on a head hit.
	 * While it is set, checkHeroAttack returns true with damage 2 and does no collision test.
	 */
	boolean isHurt;
	/**
	 * Sprite transform for the hurt head in type 2 and for level 1 drawing; reset to 0 at the end
	 * of each update.
	 */
	private byte imageRotation;
	private byte yOff;
	private int rand;

	/**
	 * The hitCounter argument seeds both hitCounter and life. The game level, not type, decides
	 * how art is loaded, while type only names the clip file. A load failure is only printed,
	 * which leaves the images unset or the built-in clip table in place.
	 */
	public Boss(int x, int y, int w, int h, int dir, int hitCounter, int type,MyCanvas canvas) {
		this.canvas = canvas;
		this.xPosition = x;
		this.yPosition = y;
		this.width = w;
		this.height = h;
		this.dir = (byte) dir;
		this.type = (byte) type;
		this.life = this.hitCounter = (byte) hitCounter;
		// Clears the static image of Enemy before this boss loads its own art.
		Enemy.image = null;
		try {
			if (canvas.gameLevel == 0||canvas.gameLevel==5) {
				// Levels 0 and 5 use three sheets, bb0 to bb2, selected later by imageNo, with a
				// clip table read from the file bb plus type.
				img = new Image[3];
				for (int i = 0; i < img.length; i++) {
					img[i] = Image.createImage("/bb" + i + ".png");
					System.out.println("Image " + img[i] + ".png has been loaded");
				}
				// The file bytes become shorts through canvas.convertBytetoShort, replacing the
				// built-in table below.
				clipArr = canvas.convertBytetoShort(canvas.readFile("/bb"+type));
				System.out.println("BB"+type+"has been loaded......................");
			}else if(canvas.gameLevel == 2){ // Disciple Boss
				// Level 2 loads six sheets but keeps the built-in clipArr table.
				img = new Image[6];
				for (int i = 0; i < img.length; i++) {
					img[i] = Image.createImage("/dec" + i + ".png");
					System.out.println("Image" + " " + img[i]
							+ ".png has been loaded");
				}
				System.out.println(" Boss Deciple" + type
						+ "has been loaded......................");
			}else { 
				// Other levels use one sheet and one clip file, both named from type.
				image = Image.createImage("/b" + type + ".png");
				clipArr = canvas.convertBytetoShort(canvas.readFile("/b"+type));
			}
		} catch (Exception e) {
			System.out.println("err in boss image " + e);
		}
	}

	/**
	 * Advances one tick of the state machine chosen by type, using the hero's latest position.
	 * Types 1 and 2 also paint parts straight onto graphics here, before draw paints the main
	 * frame. Any exception ends the tick and is only printed.
	 */
	private void update(Graphics graphics) {
		try {
			switch (type) {
			// Type 0: a melee boss with two swings (actions 1 and 2), a recovery pause (-1), a
			// patrol walk (0), a flinch (3) and death (4).
			case 0:
				// Centre-to-centre horizontal gap; it is positive when the boss is right of the
				// hero.
				xDistance = (xPosition + (width >> 1))
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition;

				if (action != 4) {
					// In reach when the gap is below half the hero width plus the boss width, e.g.
					// 15 + 40 = 55 px for a 30 px hero and a 40 px boss.
					if (Math.abs(xDistance) < ((canvas.hero.width >> 1) + width)) {
						if (waitCtr == 0) {
							// A fresh swing picks action 1 starting at frame 1, or action 2
							// starting at frame 4. waitCtr becomes 1, so no second swing starts
							// until recovery brings it back to 0.
							action = (byte) (MyCanvas.random(0, 1) == 0 ? 1 : 2);
							frame = (byte) (action == 1 ? 1 : 4);
							waitCtr++;
						} else if ((canvas.hero.action == 25
								|| canvas.hero.action == 26)
								&& canvas.hero.frame == 0) {
							// A hero attack (action 25 or 26 on frame 0) while a swing is under
							// way switches to the flinch state and clears waitCtr.
							if (action != 3) {
								action = 3;
								waitCtr = 0;
							}

						}

					} else {
						if (waitCtr == 0) {
							action = 0;
						}
					}
				}
				blockHero();
				switch (action) {
				case 1:
					// Swing 1 steps through frames 2, 3 and 4; the step to 5 trips the check
					// below, which parks on frame 4 and enters recovery. Frame 3 is the one that
					// can hit the hero.
					frame = (byte) (frame <= 4 ? frame + 1 : 4);
					if (frame > 4) {
						action = -1;
						frame = 4;
					}
					break;
				case 2:
					// Swing 2 likewise runs frames 5 to 8, recovers when the frame reaches 9, and
					// hits on frame 7.
					frame = (byte) (frame <= 8 ? frame + 1 : 8);
					if (frame > 8) {
						action = -1;
						frame = 8;
					}
					break;
				case -1:
					frame = 0;
					// waitCtr climbs to 20 and wraps to 0; a swing can start again only when it is
					// 0.
					if (waitCtr >= 20) {
						waitCtr = 0;
					} else {
						waitCtr++;
					}
					if (Math.abs(xDistance) < ((canvas.hero.width >> 1) + width)) {
						// While the hero stays in reach, a random roll either resumes the walk
						// state or stays in recovery.
						action = (byte) (MyCanvas.random(0, 2) == 0 ? 0 : -1);
					}
					break;
				case 0:
					// Every third tick the walk toggles the frame and moves 4 px: left until tempX
					// reaches -48 (12 steps), then right until it is back at 0.
					if (frameCtr < 2) {
						frameCtr++;
					} else {
						frameCtr = 0;
						frame = (byte) (frame == 0 ? 2 : 0);
						if (tempX > -48 && !isEnd) { // walk left up to 48 pixels, then back
							tempX -= 4;
							xPosition -= 4;
						} else {
							isEnd = true;
							tempX += 4;
							xPosition += 4;
							if (tempX >= 0) {
								isEnd = false;
							}
						}
					}
					// This then overrides the frame: 0 becomes 1 and anything else becomes 0, so
					// the walk shows only frames 0 and 1.
					frame = (byte) (frame == 0 ? 1 : 0);
					if (waitCtr >= 20) {
						waitCtr = 0;
					} else {
						waitCtr++;
					}
					break;

				case 3:
					frame = 6;
					waitCtr++;
					if (waitCtr > 5) {
						waitCtr = 0;
					}
					break;
				case 4:
					// Death holds frame 9 and then 10, advancing every fourth tick. deadCtr then
					// counts ticks on frame 10, and once it passes 10 the boss is hidden and
					// canvas.currPage is set to 25.
					if (deadCtr > 10) {
						hidden = true;
						canvas.currPage = 25;
					} else if (frame == 10) {
						deadCtr++;
					}
					frame = frame < 9 ? 9 : frame;
					if (++frameCtr > 3) {
						frameCtr = 0;
						frame++;
						if (frame >= 11) {
							frame = 10;
						}
					}
					break;
				}
				// checkHeroAttack also returns true while isHurt is set; that case becomes a
				// flinch on frame 3. Otherwise the hit's damage comes off hitCounter and an
				// Elements is added at the boss centre.
				if (checkHeroAttack()) {
					if (isHurt) {
						isHurt = false;
						action = 3;
						frame = 3;
						waitCtr++;

					} else {
						hitCounter -= damage;
						canvas.addTopLayerElement(new Elements(xPosition
								+ (width >> 1), yPosition + (height >> 1), 0, 0,
								0, 0, false, 5, 0, 0, canvas));
					}

				} else {
					// With no hit taken, swing frames 3 and 7 test that frame's clip box, shifted
					// by the side offset, against the hero. The !isHit test stops a hit from
					// landing twice.
					if ((frame == 3 || frame == 7)&&!canvas.hero.isHit) {
						if (MyCanvas.intersectsOfSprites(
								canvas.hero.xPosition,
								canvas.hero.yPosition,
								canvas.hero.width,
								canvas.hero.height,
								xPosition
										+ clipArr[(frame << 3)
												+ (dir < 0 ? 4 : 6)],
								yPosition
										+ clipArr[(frame << 3)
												+ (dir < 0 ? 5 : 7)],
								clipArr[(frame << 3) + 2],
								clipArr[(frame << 3) + 3])) {
							canvas.hero.isHit = true;
							canvas.addTopLayerElement(new Elements(
									
									canvas.hero.xPosition+(canvas.hero.dir==1?(canvas.hero.width>>1):0),
									canvas.hero.yPosition + (canvas.hero.height >> 1),
									0, 0, 0, 0, false, 5, 0, 0,
									canvas));

						}
					}
				}
				if (hitCounter <= 0) {
					action = 4;
				}
				break;
			// Type 1: faces the hero every tick and chooses between a close stab (1) and a spear
			// throw (2), with a recoil (3) and death (4). canvas.isBlind changes both the choices
			// and the damage.
			case 1:
				xDistance = (xPosition + (width >> 1))
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition;
				dir = (byte) (xDistance > 0 ? -1 : 1);
				blockHero();
				switch (action) {
				case 0:
					// Frame 0 (clipArr 0 to 7) is painted here in addition to the frame that draw
					// paints.
					graphics.drawRegion(image, clipArr[0], clipArr[1],
							clipArr[2], clipArr[3], (dir == 1 ? Sprite.TRANS_MIRROR : 0),
							xPosition + clipArr[0 + ((dir < 0 ? 4 : 6))],
							yPosition + clipArr[0 + ((dir < 0 ? 5 : 7))], 0);
					// Once started, waitCtr counts up each idle tick and wraps to 0 at 15, giving
					// 14 idle ticks between attacks.
					waitCtr = (byte) (waitCtr != 0 ? waitCtr + 1 : waitCtr);
					waitCtr = (byte) (waitCtr >= 15 ? 0 : waitCtr);
					// The idle animation shows frames 1 and 2, swapping every fourth tick.
					frame = (byte) (frame >= 1 && frame <= 2 ? frame : 1);
					frameCtr++;
					if (frameCtr > 3) {
						frameCtr = 0;
						frame = (byte) (frame == 1 ? 2 : 1);
					}
					// When blind and close (the gap is below hero width plus boss width), a roll
					// may start the stab.
					if (canvas.isBlind && waitCtr == 0
							&& Math.abs(xDistance) < (canvas.hero.width + width)
							&& MyCanvas.random(0, 5) < 2) {
						action = 1;
						frameCtr = 0;
						waitCtr++;

					} else if (canvas.isBlind
							&& canvas.currPage != 18
							&& waitCtr == 0
							&& (MyCanvas.random(0, 20) < 3 || hitCounter < life >> 1)) {
						// throw the spear
						action = 2;
						// A blind throw needs a page other than 18, and either a roll or
						// hitCounter below half of life, e.g. below 5 for a boss that started with
						// 10. The shift binds before the comparison.
						waitCtr++;
						frameCtr = 0;

					} else if (!canvas.isBlind
							&& canvas.currPage != 18
							&& waitCtr == 0
							&& canvas.hero.action != 38
							&& Math.abs(xDistance) < 120) {
						// When not blind, the boss throws whenever the cooldown is over, the hero
						// is within 120 px and not in action 38; it also sets the hero's blockHero
						// flag.
						action = 2;
						// throw the spear
						waitCtr++;
						frameCtr = 0;
						canvas.hero.blockHero = true;
					}
					// A hit only costs hitCounter when blind, but any hit starts the recoil. At 0
					// or below the boss enters death and adds 100 to the score.
					if (checkHeroAttack()) {
						if (canvas.isBlind) {
							hitCounter -= damage;
						}
						action = 3;
						frameCtr = 0;
						if (hitCounter <= 0) {
							action = 4;
							canvas.score += 100;
						}
						// The Elements goes at the boss centre on an isHurt hit. Otherwise it goes
						// beside the hero: two widths ahead when the hero faces right, one width
						// behind when it faces left.
						if (isHurt) {
							isHurt = false;
							canvas.addTopLayerElement(new Elements(xPosition
									+ (width >> 1), yPosition + (height >> 1),
									0, 0, 0, 0, false, 5, 0, 0,
									canvas));
						} else {
							canvas.addTopLayerElement(new Elements(
									canvas.hero.xPosition
											+ (canvas.hero.dir == 1 ? (canvas.hero.width << 1)
													: -(canvas.hero.width)),
									canvas.hero.yPosition
											+ (canvas.hero.height >> 1), 0, 0,
									0, 0, false, 5, 0, 0, canvas));
						}
					}

					break;
				case 1:
					// Stab frames: from idle the frame jumps to 3, then goes 4, 5 and 6; reaching
					// 6 returns to action 0.
					frame = (byte) (frame >= 3 && frame <= 6 ? frame + 1 : 3);
					action = (byte) (frame == 6 ? 0 : action);

					// On frames 3 and 6 the stab needs its clip box to overlap an unhit hero, or
					// it ends the tick here. Frames 4 and 5 skip that test and go straight to the
					// hit below.
					if (frame != 4 && frame != 5) {
						if (canvas.hero.isHit
								|| !MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition,
										canvas.hero.width, canvas.hero.height,
										xPosition + clipArr[(frame << 3)+ (dir < 0 ? 4 : 6)],
										yPosition + clipArr[(frame << 3)+ (dir < 0 ? 5 : 7)],
										 clipArr[(frame << 3) + 2], clipArr[(frame << 3) + 3])) {
							break;
						}
					}
					if (canvas.isBlind) {
						// The stab costs 5 life when blind, on top of the hero's own hit damage.
						canvas.life -= 5;
					}
					canvas.hero.isHit = true;
					canvas.addTopLayerElement(new Elements(canvas.hero.xPosition
							+ (canvas.hero.width >> 1),
							canvas.hero.yPosition + (canvas.hero.height >> 1),
							0, 0, 0, 0, false, 5, 0, 0, canvas));

					// The hero is knocked 6 px away from the boss and turned to face it.
					canvas.hero.xPosition += 6 * (xDistance > 0 ? -1 : 1);
					canvas.hero.dir = (byte) (xDistance > 0 ? 1 : -1);

					break;
				case 2:
					// Frame 7 (clipArr 56 to 63) is painted as the base pose during the throw.
					graphics.drawRegion(image, clipArr[56], clipArr[57],
							clipArr[58], clipArr[59], (dir == 1 ? Sprite.TRANS_MIRROR : 0),
							xPosition + clipArr[56 + ((dir < 0 ? 4 : 6))],
							yPosition + clipArr[56 + ((dir < 0 ? 5 : 7))], 0);
					frameCtr++;
					// frameCtr values 1 to 6 cycle frames 7, 8, 9, 7, 8, 9; from 7 on the frame
					// stays at 7, and the throw ends when frameCtr reaches 10.
					frame = (byte) (frameCtr < 7 ? (7 + (frameCtr - 1) % 3) : 7);
					action = (byte) (frameCtr >= 10 ? 0 : action);
					// The spear, a 30 by 30 Elements of kind 14, leaves on frameCtr 5 from 13 px
					// left or 35 px right of xPosition and 50 px down. When blind it flies flat at
					// 3 px per tick along dir; otherwise it is aimed at the hero's top centre at
					// speed 6.
					if (frameCtr == 5) {
						if (canvas.isBlind) {
							canvas.addElementArr(new Elements(xPosition
									+ (dir < 0 ? -13 : 35), yPosition + 50, 30,
									30, (24 >> 3) * dir, 0, false,
									14, 0, 0, canvas));
						} else {
							getDirectionAndVelocity(
									xPosition + (dir < 0 ? -13 : 35),
									yPosition + 50,
									canvas.hero.xPosition
											+ (canvas.hero.width >> 1),
									canvas.hero.yPosition, 6);
							canvas.addElementArr(new Elements(xPosition
									+ (dir < 0 ? -13 : 35), yPosition + 50, 30,
									30, xVel, yVel, false, 14, 0, 0,
									canvas));

						}
					}
					break;
				case 3:
					frame = 10;
					// The recoil holds frame 10 for three ticks.
					if (++frameCtr > 2) {
						action = 0;
					}
					break;
				case 4:
					// Death runs frames 10 to 12, one every fourth tick, then counts deadCtr on
					// frame 12 and hides the boss with canvas.currPage 10 once deadCtr passes 10.
					if (deadCtr > 10) {
						hidden = true;
						canvas.currPage = 10;
					} else if (frame == 12) {
						deadCtr++;
					}
					frame = frame < 10 ? 10 : frame;
					if (++frameCtr > 3) {
						frameCtr = 0;
						frame++;
						if (frame >= 13) {
							frame = 12;
						}
					}
				}

				break;
			// Type 2: a body with up to three heads. One head at a time extends over frames 3 to 6
			// and retracts, then all heads rest for a random number of ticks before another head
			// is picked.
			case 2:
				// The body is frame 0, drawn with the side offsets but transform 0.
				frame = 0;
				graphics.drawRegion(image, clipArr[frame * 8 + 0],
						clipArr[frame * 8 + 1], clipArr[frame * 8 + 2],
						clipArr[frame * 8 + 3], 0, xPosition
								+ clipArr[frame * 8 + ((dir < 0 ? 4 : 6))],
						yPosition + clipArr[frame * 8 + ((dir < 0 ? 5 : 7))], 0);
				if (waitCtr == 0) {
					counter++;
					if (counter > 2) {
						counter = 0;
						// While extending, frameCtr steps 0, 1, 2, 3, once every three ticks;
						// while retracting it steps 3, 2, 1, 0. isEnd flips at each end.
						if (!isEnd) {
							frameCtr = (byte) (frameCtr > 3 ? 0 : frameCtr + 1);
							isEnd = frameCtr == 3;
						} else {
							frameCtr = (byte) (frameCtr < 1 ? 3 : frameCtr - 1);
							isEnd = frameCtr != 0;
							if (!isEnd) {
								// When a hurt head is back in, a head is lost only once hits
								// exceeds hitCounter - 3, e.g. above 3 for hitCounter 6. Raising
								// deadCtr drops the highest-numbered head from the loop below.
								if (isHurt) {
									if (hits > hitCounter - 3) {
										deadCtr++;
									}
									isHurt = false;
								}
								waitCtr++;
								// A dead boss is hidden here and replaced by an Elements of kind
								// 30 placed 24 px lower.
								if (isDead) {
									hidden = true;
									canvas.addElementArr(new Elements(
											xPosition, yPosition + 24, 48, 48,
											0, 0, false, 30, 0, 0,
											canvas));
									break;
								}
							}
						}
					}
				} else if (waitCtr != 0) {
					// After a rest of 6 to 12 ticks, random(1, 3 - deadCtr) picks which of the
					// heads still alive strikes next. fireCtr = 0 lets that strike spawn its fire
					// once more.
					if (++waitCtr > MyCanvas.random(6, 12)) {
						waitCtr = 0;
						action = (byte) MyCanvas.random(1, 3- deadCtr);
						fireCtr = 0;
					}
				}
				int headFrame = 0;
				// Heads 1 to 3 - deadCtr are drawn. The striking head uses frame 3 + frameCtr (3
				// to 6), and the others use rest frames 1, 2 and 3.
				for (int i = 1; i <= 3-deadCtr; i++) {
					if (action != 0 && i == action) {
						headFrame = 3 + frameCtr;
					} else {
						headFrame = i;
					}
					graphics.drawRegion(image, clipArr[headFrame * 8 + 0],
							clipArr[headFrame * 8 + 1], clipArr[headFrame * 8 + 2],
							clipArr[headFrame * 8 + 3], 0,
							xPosition + clipArr[headFrame * 8 + 4],
							yPosition + clipArr[headFrame * 8 + 5], 0);
					// The overlay is frame 8 when random(0, 10) is below 2 and frame 7 otherwise,
					// placed at the head frame's entries 6 and 7.
					rand = MyCanvas.random(0, 10) < 2 ? 8 : 7;
					// A hurt striking head shows frame 9 instead, moved right by its width and
					// down by half its height. imageRotation toggles here and is reset at the end
					// of update, so this draw gets transform 1.
					if (isHurt && action != 0 && i == action) {
						rand = 9;
						graphics.drawRegion(
								image,
								clipArr[rand * 8 + 0],
								clipArr[rand * 8 + 1],
								clipArr[rand * 8 + 2],
								clipArr[rand * 8 + 3],
								imageRotation = (byte) (imageRotation == 0 ? 1
										: 0), xPosition + clipArr[headFrame * 8 + 6]
										+ clipArr[rand * 8 + 2], yPosition
										+ clipArr[headFrame * 8 + 7]
										+ (clipArr[rand * 8 + 3] >> 1), 0);
					} else {
						graphics.drawRegion(image, clipArr[rand * 8 + 0],
								clipArr[rand * 8 + 1], clipArr[rand * 8 + 2],
								clipArr[rand * 8 + 3], 0, xPosition
										+ clipArr[headFrame * 8 + 6], yPosition
										+ clipArr[headFrame * 8 + 7], 0);
					}
					// Fire is spawned only at the full reach, headFrame 6, and fireCtr keeps that to
					// once per strike.
					if (headFrame == 6 && fireCtr == 0) {
						canvas.addElementArr(new Elements(xPosition
								+ clipArr[headFrame * 8 + 6] - (24 << 1),
								yPosition + clipArr[headFrame * 8 + 7]
										+ (clipArr[rand * 8 + 3] >> 1),
								MyCanvas.dragonfireImg.getWidth(),
								MyCanvas.dragonfireImg.getHeight() >> 2,
								(24 >> 3) * dir, 0, false, 29,
								0, 0, canvas));
						fireCtr++;
					}
				}
				// This body block is wider than blockHero's: it starts 48 px left of xPosition and
				// 24 px up, and pushes the hero out to its left edge or to xPosition + 24.
				if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition,
						canvas.hero.width, canvas.hero.height, xPosition
								- (24 << 1),yPosition - 24, width, height + 24)) {
					if(canvas.hero.xPosition<xPosition) {
						canvas.hero.xPosition = (xPosition - (24 << 1))
								- canvas.hero.width;
					}
					else {
						canvas.hero.xPosition=(xPosition + 24);
				        }
				}
				// At full reach (frameCtr 3), the head box uses frame 6's entries 6 and 7 as its
				// offset (clipArr 54, 55) and frame 8's width and height (clipArr 66, 67). A hit
				// adds damage to hits, subtracts it from life, adds 100 to score and sets isHurt;
				// hero action 37 is excluded.
				if (frameCtr == 3) {
					if (canvas.hero.action != 37 && checkHeroAttackAt( xPosition + clipArr[27 * 2],
							yPosition + clipArr[27 * 2 + 1], clipArr[33 * 2],
							clipArr[33 * 2 + 1])){
						hits +=damage;
						canvas.score += 100;
						isHurt = true;
						life -=damage;
						if (hits >= hitCounter) {
							isDead=true;
						}
						// Leaving the switch here skips the check below, which would otherwise
						// hurt the hero in the same tick.
						break;
					}
				}
				// Otherwise an unhurt head at full reach costs an unhit hero 2 life when they
				// overlap.
				if (!canvas.hero.isHit&&!isHurt) {
					if (frameCtr == 3) {
						if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
								canvas.hero.yPosition, canvas.hero.width,
								canvas.hero.height, xPosition + clipArr[27 * 2],
								yPosition + clipArr[27 * 2 + 1], clipArr[33 * 2],
								clipArr[33 * 2 + 1])) {
							canvas.life -= 2;
							canvas.hero.isHit = true;
						}
					}
				}
				break;
			// Type 3: stand (0), two attacks (1 and 5), walk (7) and death (8), each entered
			// through setAction, which also resets frameCtr.
			case 3:
				xDistance = (xPosition + (width >> 1))
						- (canvas.hero.xPosition + (canvas.hero.width >> 1));
				yDistance = yPosition - canvas.hero.yPosition;
				dir = (byte) (xDistance > 0 ? -1 : 1);
				// On level 5, a boss with no hitCounter left is put into death on every tick.
				if(hitCounter<=0&&canvas.gameLevel==5)
					action=8;
				if(action!=8){
					// This first call can set isHurt, which pauses the state machine below for
					// this tick and makes the later call return true with damage 2. For example, a
					// level 5 sword hit sets damage 1 here, the second call replaces it with 2,
					// and hitCounter drops by 2.
					checkHeroAttack();
				}
				// The hero is only pushed out of the boss while in action 1.
				if (canvas.hero.action == 1) {
					blockHero();
				}
				if (!isHurt) {
				switch (action) {
				case 0: // standard
					imageNo = 0;
					++frameCtr;
					if (frameCtr > 2) {
						frame++;
						frameCtr = 0;
					}
					if (frame > 1)
						frame = 0;
					// Close to the hero, waitCtr1 counts ticks, and on the fifth one a random pick
					// starts attack 5 or attack 1. Farther than 48 px, the boss starts walking.
					if (Math.abs(xDistance) < ((canvas.hero.width >> 1) + (width >> 1))) {
						++waitCtr1;
						if (waitCtr1 > 4) {
							setAction((byte) (MyCanvas.random(0, 1) == 0 ? 5
									: 1));
							waitCtr1 = 0;
						}
					} else if (Math.abs(xDistance) > ((24 << 1)) ) {
						action = 7;
						setAction((byte) 7);
					}
					break;
				case 1: // attack
					imageNo = 1;
					// Attack 1 shows frames 7 to 9, one per tick. Its blow lands on frame 8 if the
					// hero is unhit and in action 0: 7 life, a 5 px push along dir and an Elements
					// at the hero.
					if (frame < 9) {
						++frameCtr;
						if (frameCtr > 0) {
							frame++;
							frameCtr = 0;
							if (canvas.hero.isHit == false && frame == 8
									&& canvas.hero.action==0) {
								canvas.hero.isHit = true;
								canvas.life -= 7;
								canvas.hero.xPosition += dir * 5;
								canvas.addTopLayerElement(new Elements(
										canvas.hero.xPosition
												+ (width >> 1),
										canvas.hero.yPosition
										+ (canvas.hero.height >> 1), 0,
										0, 0, 0, false, 5, 0,
										0, canvas));
							}

						}
					} else
						setAction((byte) 0);
					break;
				case 5: // attack 2
					imageNo = 1;
					// Attack 2 runs frames 11 to 13 and lands on frame 12 for 4 life and a 4 px
					// push.
					if (frame < 13) {
						++frameCtr;
						if (frameCtr > 0) {
							frame++;
							frameCtr = 0;
							if (canvas.hero.isHit == false && frame == 12 
									&& canvas.hero.action==0) {
								canvas.hero.isHit = true;
								canvas.life -= 4;
								canvas.hero.xPosition += dir * 4;
								canvas.addTopLayerElement(new Elements(
										canvas.hero.xPosition
												+ (width >> 1),
										canvas.hero.yPosition, 0, 0,
										0, 0, false, 5, 0,
										0, canvas));
							}
						}
					} else
						setAction((byte) 0);
					break;
				case 7: // move towards the hero
					imageNo = 0;
					++frameCtr;
					// frameCtr is always at least 1 here, so the walk moves 5 px on each of three
					// ticks, 15 px per walk, before standing again.
					if (frameCtr >= 1) {
						frame++;
						frameCtr = 0;
						if (!isDead)
							xPosition += dir * 5;
					}
					if (frame > 4) {
						frame = 0;
						action = 0;
						setAction((byte) 0);
					}
					break;
				case 8: // death
					// Death steps frames 15 to 19 every third tick. On level 5, 11 more ticks then
					// hide the boss and set canvas.currPage to 10.
					if (frame < 19) {
						++frameCtr;
						if (frameCtr > 2) {
							frame++;
							frameCtr = 0;
						}
					} else {
						if (canvas.gameLevel == 5) {
							++frameCtr;
							if (frameCtr > 10) {
								frame++;
								frameCtr = 0;
								hidden = true;
								canvas.currPage = 10;
							}
						}
					}
					break;
				}
				}
				// Reaction to a hit: on level 5 a pending isHurt costs damage from hitCounter and
				// may start death; without isHurt, only an Elements is added.
				if(action!=8&&checkHeroAttack()){							
					canvas.addTopLayerElement(new Elements(xPosition+width,
							yPosition + (height >> 2), 0,
							0, 0, 0, false, 5, 0, 0, canvas));
					if(isHurt){
						isHurt=false;
						if(canvas.gameLevel==5){
							if(hitCounter>0)
								hitCounter-=damage;
							canvas.addTopLayerElement(new Elements(xPosition + (width >> 1),
									yPosition + (height >> 2), 0,
									0, 0, 0, false, 5, 0, 0, canvas));
						if(hitCounter<=0){
							isDead=true;
							setAction((byte)8);
						}
					}
					} else {
						canvas.addTopLayerElement(new Elements(xPosition + (width >> 1),
								yPosition + (height >> 2), 0,
								0, 0, 0, false, 5, 0, 0, canvas));
					}
                   }else if ((frame == 9 || frame == 12)&&!canvas.hero.isHit) {
    					// Attack frames 9 and 12 mark an unhit hero hit when it overlaps the
    					// frame's clip box, without lowering canvas.life.
    					if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
    							canvas.hero.yPosition,
    							canvas.hero.width,
    							canvas.hero.height,
    							xPosition
    							+ clipArr[(frame << 3)
    									+ (dir < 0 ? 4 : 6)],
    									yPosition
    									+ clipArr[(frame << 3)
    											+ (dir < 0 ? 5 : 7)],
    											clipArr[(frame << 3) + 2],
    											clipArr[(frame << 3) + 3])) {
    																		
    						canvas.hero.isHit = true;							
    						canvas.addTopLayerElement(new Elements(xPosition+width,
    								yPosition + (height >> 2), 0, 0, 0, 0, false,
    								5, 0, 0, canvas));
    					}
    				}
				break;
			// Type 4: stand (0), a three-part combo 1, 2, 3 chained through setAction1, a pose 4,
			// walk (7) and death (8).
			case 4:
				// Gap from the hero's right edge to the boss's left edge.
				xDistance = xPosition
				- (canvas.hero.xPosition + canvas.hero.width);
				yDistance = yPosition - canvas.hero.yPosition;
				MyCanvas.resetCutSeen=true;
				// With no health left, setAction1(8) advances the death animation one step per
				// tick, and the rest of the case is skipped.
				if(hitCounter<=0){
					setAction1((byte)8);
					break;
				}
				checkHeroAttack();
				blockHero();
				switch (action) {
					case 0: // standard
						imageNo = 0;
						++frameCtr;
						if (frameCtr > 3) {
							frame++;
							frameCtr = 0;
						}
						if (frame > 1)
							frame = 0;
						// Near the hero, waitCtr1 counts, and on every second tick a roll either
						// restarts standing or starts the combo. The distance test below is
						// separate, so a far hero starts the walk unless an attack was just
						// chosen.
						if (Math.abs(xDistance) < ((canvas.hero.width >> 1) + (width >> 1))) {
							++waitCtr1;
							if (waitCtr1 > 1) {
								setAction1((byte) (MyCanvas.random(0, 5) > 2 ? 0
										: 1));
								waitCtr1 = 0;
							}
						} if (Math.abs(xDistance) > ((24 * 3)) && action!=1&&!isDead){
							setAction1((byte)7);
							break;
						}
						break;
					case 1: // attack
						imageNo = 1;
						// Combo: attack 1 frames 11 to 13 land on 12 (7 life), attack 2 frames 15
						// to 16 land on 16 (10 life), and attack 3 frames 18 to 20 land on 19 (10
						// life), then the boss stands. Each blow needs the hero in action 0, but
						// not an unhit hero.
						if (frame < 13) {
							++frameCtr;
							if (frameCtr > 0) {
								frame++;
								frameCtr = 0;
								if (frame == 12 && canvas.hero.action==0) {
									canvas.hero.isHit = true;
									canvas.life -= 7;
									canvas.hero.xPosition += dir * 5; 
									canvas.addTopLayerElement(new Elements(
											canvas.hero.xPosition
													+ (width >> 1),
													canvas.hero.yPosition
													+ (canvas.hero.height >> 1), 0,
													0, 0, 0, false, 5, 0,
													0, canvas));
								}
							}
						} else setAction1((byte) 2);
						break;
					case 2: // attack 2
						imageNo = 2;
						if (frame < 16) {
							++frameCtr;
							if (frameCtr > 0) {
								frame++;
								frameCtr = 0;
								if (frame == 16 && canvas.hero.action==0) {
									canvas.hero.isHit = true;
									canvas.life -= 10;
									canvas.hero.xPosition += dir * 5;
									canvas.addTopLayerElement(new Elements(
											canvas.hero.xPosition
													+ (width >> 1),
											canvas.hero.yPosition
													+ (canvas.hero.height >> 1), 0,
											0, 0, 0, false, 5, 0,
													0, canvas));
								}
							}
						} else
							setAction1((byte) 3); // attack3
						break;
					case 3: // attack 3
						imageNo = 3;
						if (frame < 20) {
							++frameCtr;
							if (frameCtr > 0) {
								frame++;
								frameCtr = 0;
								if (frame == 19 && canvas.hero.action==0) {
									canvas.hero.isHit = true;
									canvas.life -= 10;
									canvas.hero.xPosition += dir * 5;
									canvas.addTopLayerElement(new Elements(
											canvas.hero.xPosition
													+ (width >> 1),
											canvas.hero.yPosition
													+ (canvas.hero.height >> 1), 0,
											0, 0, 0, false, 5, 0,
													0, canvas));
								}
							}
						} else
							setAction1((byte) 0); // standard
						break;
					case 4:
						// Pose 4 steps from frame 21 to 22 every fourth tick, then holds while
						// hero.swordLock is true.
						if (frame < 22) {
							++frameCtr;
							if (frameCtr > 3) {
								frame++;
								frameCtr = 0;
							}
						} else {
							if(canvas.hero.swordLock==true)
								break;
							setAction1((byte) 0);
						}
						break;
					case 7: // move towards the hero
						imageNo = 0;
						// The walk moves 10 px per tick along dir over frames 3 to 10, eight ticks
						// or 80 px, then the boss stands.
						++frameCtr;
						frame++;
						xPosition += dir * 10;
						if (frame > 9) {
							frame = 0;
							action = 0;
							setAction1((byte) 0);
						}
						break;
					}
				// A pending isHurt costs damage, which is 2 when the call at the top of this case
				// set it, as in type 3.
				if(checkHeroAttack()==true)	{
					if(isHurt==true){
						isHurt=false;
						canvas.addTopLayerElement(new Elements(xPosition + (width >> 1),
								yPosition + (height >> 2), 0,
								0, 0, 0, false, 5, 0, 0, canvas));
						System.out.println("enemy is hitted by hero");
						if(hitCounter>0)
							hitCounter-=damage;
					}
				} else if((frame == 15 || frame == 12) && !canvas.hero.isHit) {
					// Frames 12 and 15 also test the clip box against an unhit hero and only mark
					// it hit.
					if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition,
							canvas.hero.yPosition,
							canvas.hero.width,
							canvas.hero.height,
							xPosition
							+ clipArr[(frame << 3)
									+ (dir < 0 ? 4 : 6)],
									yPosition
									+ clipArr[(frame << 3)
											+ (dir < 0 ? 5 : 7)],
											clipArr[(frame << 3) + 2],
											clipArr[(frame << 3) + 3])) {
						canvas.hero.isHit = true;						
						canvas.addTopLayerElement(new Elements(canvas.hero.xPosition
								+ (width >> 1),
								canvas.hero.yPosition
								+ (canvas.hero.height >> 1), 0,
								0, 0, 0, false, 5, 0,
								0, canvas));
					}
				} 
				break;
				}
			imageRotation = 0;
		} catch (Exception e) {
			System.out.println( "err in boss update " + e);
		}
	}

	/**
	 * Steps update first, so each paint shows the tick just run. canvas.gameLevel picks the sheet,
	 * with a fixed upward shift of 23 px (13 on level 2) and transform 0, except on level 1, which
	 * passes imageRotation. Level 3 has no case here.
	 */
	public void draw(Graphics graphics) {
		try {
		update(graphics);
								
		switch (canvas.gameLevel) {
		case 0:
			// Drawn unless life is 0 or below and waitCtr1 is odd and at most 10, which blinks the
			// sprite.
			if (life > 0 || waitCtr1 % 2 == 0 || waitCtr1 > 10) {
				graphics.drawRegion(img[imageNo],
						clipArr[frame << 3], clipArr[(frame << 3) + 1],
						clipArr[(frame << 3) + 2],
						clipArr[(frame << 3) + 3], 0, xPosition
						+ (clipArr[(frame << 3)
						         + (dir < (byte) 0 ? 4 : 6)]),
						         yPosition
						         + (clipArr[(frame << 3)
						                    + (dir < (byte) 0 ? 5 : 7)])
						                    - 23, 0);
			}
			break;
		case 1:
			// On level 1 only even deadCtr values draw, so the sprite blinks while deadCtr counts.
			if (deadCtr % 2 == 0) {
				graphics.drawRegion(image, clipArr[frame << 3],
						clipArr[(frame << 3) + 1],
						clipArr[(frame << 3) + 2],
						clipArr[(frame << 3) + 3],
						imageRotation,
						xPosition
						+ (clipArr[(frame << 3)
						         + (dir < (byte) 0 ? 4 : 6)]),
						         yPosition
						         + (clipArr[(frame << 3)
						                    + (dir < (byte) 0 ? 5 : 7)])
						                    + yOff, 0);
			}
			break;
		case 2:
			if (life > 0 || waitCtr1 % 2 == 0 || waitCtr1 > 10) {
				graphics.drawRegion(img[imageNo],
						clipArr[frame << 3],
						clipArr[(frame << 3) + 1],
						clipArr[(frame << 3) + 2],
						clipArr[(frame << 3) + 3], 0,
						xPosition+ (clipArr[(frame << 3)+ (dir < (byte) 0 ? 4 : 6)]),
						yPosition + (clipArr[(frame << 3)+ (dir < (byte) 0 ? 5 : 7)]) - 13, 0);
			}
			break;
		case 4:
			if (life > 0 || waitCtr1 % 2 == 0 || waitCtr1 > 10) {
				graphics.drawRegion(image,
						clipArr[frame << 3], clipArr[(frame << 3) + 1],
						clipArr[(frame << 3) + 2],
						clipArr[(frame << 3) + 3], 0, xPosition
						+ (clipArr[(frame << 3)
						         + (dir < (byte) 0 ? 4 : 6)]),
						         yPosition
						         + (clipArr[(frame << 3)
						                    + (dir < (byte) 0 ? 5 : 7)])
						                    - 23, 0);
			}
			break;
		case 5:
			if (life > 0 || waitCtr1 % 2 == 0 || waitCtr1 > 10) {
				graphics.drawRegion(img[imageNo],clipArr[frame << 3],
						clipArr[(frame << 3) + 1],
						clipArr[(frame << 3) + 2],
						clipArr[(frame << 3) + 3],0,
						xPosition+ (clipArr[(frame << 3)+ (dir < (byte) 0 ? 4 : 6)]),
						yPosition+ (clipArr[(frame << 3)+ (dir < (byte) 0 ? 5 : 7)])	- 23, 0);
			}
			break;
		}
		
	} catch (Exception e) {
		System.out.println( "err in boss draw>>" + e);
	}
	}

	/**
	 * Tests the hero's current attack against a given box and sets damage; type 2 uses it for the
	 * head. Unlike checkHeroAttack, it ignores isHurt and never sets it.
	 */
	private boolean checkHeroAttackAt(int xPos, int yPos, int w, int h) {
		switch (canvas.hero.action) {
		// Actions 25 and 26 strike on frame 1 with a hero-sized box one width ahead of the hero
		// and 12 px up.
		case 25:
			if (canvas.hero.frame == 1&&MyCanvas.
					intersectsOfSprites(canvas.hero.dir > 0 ? canvas.hero.xPosition+ 
					canvas.hero.width : canvas.hero.xPosition-canvas.hero.width,
					canvas.hero.yPosition - 12, canvas.hero.width,
					canvas.hero.height, xPos, yPos, w, h)) {
			
				damage = 1;
				return true;
			}
			break;
		case 26:
			if (canvas.hero.frame == 1 && MyCanvas.intersectsOfSprites(canvas.hero.dir > 0 ? canvas.hero.xPosition
					+ canvas.hero.width : canvas.hero.xPosition-canvas.hero.width,
							canvas.hero.yPosition - 12, canvas.hero.width,
							canvas.hero.height, xPos, yPos, w, h)) {
				damage = 1;
				return true;
			}
			break;
		case 27:
			// Action 27 covers both sides: for a 30 px wide hero, the box starts 20 px left of it
			// and is 70 px wide.
			if (canvas.hero.frame == 1&&MyCanvas.
					intersectsOfSprites(canvas.hero.xPosition-(canvas.hero.width<<1)/3, 
					canvas.hero.yPosition, 
					canvas.hero.width+(canvas.hero.width<<2)/3,
					canvas.hero.height, xPos, yPos, w, h)) {
				
				damage = 1;
				return true;
			}
			break;
		case 37:
			// Action 37 needs no particular frame; its box is half a width ahead, and it deals 2.
			if (MyCanvas.intersectsOfSprites(
					canvas.hero.dir > 0 ? canvas.hero.xPosition
							+ (canvas.hero.width >> 1) : canvas.hero.xPosition
							- (canvas.hero.width >> 1),
					canvas.hero.yPosition - 12, canvas.hero.width,
					canvas.hero.height, xPos, yPos, w, h)) {
				damage = 2;
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Tests the hero's attack against the boss's own box. A pending isHurt returns true at once
	 * with damage 2. Otherwise actions 25, 26, 27 (damage 1) and 37 (damage 2) hit on hero frame
	 * 1, and on levels 2 and 5 a hit also sets isHurt.
	 */
	private boolean checkHeroAttack() {
		if (isHurt) {
			damage=2;
			return true;
		}
		switch (canvas.hero.action) {
					
		case 25:
			if (canvas.hero.frame == 1&&MyCanvas.
					intersectsOfSprites(canvas.hero.dir > 0 ? canvas.hero.xPosition+ 
					canvas.hero.width : canvas.hero.xPosition-canvas.hero.width,
					canvas.hero.yPosition - 12, canvas.hero.width,
					canvas.hero.height, xPosition, yPosition, width, height)) {
				damage = 1;
				if(canvas.gameLevel==5||canvas.gameLevel==2)
					isHurt=true;
				return true;
			}
			break;
		case 26:
			if (canvas.hero.frame == 1 && MyCanvas.intersectsOfSprites(canvas.hero.dir > 0 ? canvas.hero.xPosition
					+ canvas.hero.width : canvas.hero.xPosition-canvas.hero.width,
							canvas.hero.yPosition - 12, canvas.hero.width,
							canvas.hero.height, xPosition, yPosition, width, height)) {
				damage = 1;
				if(canvas.gameLevel==5||canvas.gameLevel==2)
				    isHurt=true;
				return true;
			}
			break;
		case 27:
			// Here action 27 uses the same front box as actions 25 and 26.
			if (canvas.hero.frame == 1&&MyCanvas.
					intersectsOfSprites(canvas.hero.dir > 0 ? canvas.hero.xPosition
								+ canvas.hero.width : canvas.hero.xPosition-canvas.hero.width,
							canvas.hero.yPosition - 12, canvas.hero.width,
							canvas.hero.height, xPosition, yPosition, width, height)) {
				damage = 1;
				if(canvas.gameLevel==5||canvas.gameLevel==2)
					isHurt=true;
				return true;
			}
			break;
		case 37:
			if (canvas.hero.frame == 1&&MyCanvas.
					intersectsOfSprites(canvas.hero.dir > 0 ? canvas.hero.xPosition
							+ (canvas.hero.width >> 1) : canvas.hero.xPosition
							- (canvas.hero.width >> 1),
					canvas.hero.yPosition - 12, canvas.hero.width,
					canvas.hero.height, xPosition, yPosition, width, height)) {
				damage = 2;
				if(canvas.gameLevel==5||canvas.gameLevel==2)
					isHurt=true;
				return true;
			}
			break;
		}
		return false;
	}
	/**
	 * Pushes an overlapping hero out to the side of the boss that its left edge is on, flush
	 * against the boss box.
	 */
	private void blockHero() {
		if (MyCanvas.intersectsOfSprites(canvas.hero.xPosition, canvas.hero.yPosition,
										canvas.hero.width, canvas.hero.height,
										xPosition, yPosition, width, height)) {
			if(canvas.hero.xPosition < xPosition)
				canvas.hero.xPosition = (xPosition) - canvas.hero.width;
			else
				canvas.hero.xPosition = (xPosition + width);
		}
	}

	/**
	 * Sets xVel and yVel to step from curr toward dest. If both gaps fit within the previous step,
	 * the step becomes the exact remaining offset and it returns true. Otherwise the angle from
	 * MyCanvas.atan gives accelaration times cos and sin, shifted right by 8 (divided by 256),
	 * e.g. 6 * 128 >> 8 = 3, and it returns false.
	 */
	private boolean getDirectionAndVelocity(int currX, int currY, int destX,
			int destY, int accelaration) {
		int distX = Math.abs(currX - destX);
		int distY = Math.abs(currY - destY);
		if (distX <= (Math.abs(xVel)) && distY <= (Math.abs(yVel))) {
			xVel = (byte) (destX - currX);
			yVel = (byte) (destY - currY);
			return true;
		}
		int angle = MyCanvas.atan(destX - currX, destY - currY);
		xVel = (byte) ((accelaration * MyCanvas.cos(angle)) >> 8);
		yVel = (byte) ((accelaration * MyCanvas.sin(angle)) >> 8);
		return false;
	}
	/**
	 * Enters a type 4 state with its sheet index and first frame. Values 0, 1, 7 and 8 also clear
	 * waitCtr1, and any other value changes nothing.
	 */
	public void setAction1(byte act) {
		switch (act) {
		case 0: // standard
			this.action = act;
			imageNo = 0;
			frame = 0;
			waitCtr1 = 0;
			break;
		case 1: // attack 1
			this.action = act;
			imageNo = 1;
			frame = 10;
			waitCtr1 = 0;
			break;
		case 2: // attack 2
			this.action = act;
			imageNo = 2; // attack2
			frame = 14;
			break;
		case 3: // attack 3
			this.action = act;
			imageNo = 3; // attack3
			frame = 17;
			break;
		case 4:
			this.action = act;
			imageNo = 4;
			frame = 21;
			break;

		case 7: // move towards the hero
			this.action = act;
			imageNo = 0;
			frame = 2;
			waitCtr1 = 0;
			break;
		case 8: // death
			this.action = act;
			imageNo = 5;
			// Death advances on every call: from frame 23 it steps every third call and hides the
			// boss with canvas.currPage 10 once past 27, so update calls this on each tick.
			if (frame <= 23) {
				frame = 23;
			}
			waitCtr1 = 0;
			frameCtr++;
			if (frameCtr > 2) {
				frame++;
				frameCtr = 0;
			}
			if (frame>27) { 
				hidden = true;
				canvas.currPage = 10;
			}
			break;
		}
	}
	/**
	 * Enters a type 3 state. frameCtr is reset for any value, even one with no case, and only 0,
	 * 1, 7 and 8 clear waitCtr1.
	 */
	public void setAction(byte act) {
		frameCtr = 0;
		switch (act) {
		case 0: // standard
			this.action = act;
			imageNo = 0;
			frame = 0;
			waitCtr1 = 0;
			break;
		case 1: // attack
			this.action = act;
			imageNo = 1;
			frame = 6;
			waitCtr1 = 0;
			break;
		case 5: // attack 2
			this.action = act;
			imageNo = 1; // attack
			frame = 10;
			break;
		case 7: // move towards the hero
			this.action = act;
			imageNo = 0; // standard
			frame = 2;
			waitCtr1 = 0;
			break;
		case 8: // death
			this.action = act;
			imageNo = 2;
			frame = 14;
			waitCtr1 = 0;
			break;
		}
	}
	
	// per frame: clip x, y, w, h, then x/y offset facing left, x/y offset facing right
	short[] clipArr = { 
			0 ,0,31,70,0,0,0,0,
			31,1,31,69,0,1,0, 1,
			62,8,40,62,-8,8,-1, 8, 
			102,8,37,62,-6,8,0, 8,
			139,10,45,60,-8,8,-6, 8, 
			184,8,44,62,-8,8,-5, 8,
			228,6,47,64,-12,6,-4, 6,
			275,6,45,64,-9,6,-5, 6,
			320,9,47,61,-9,6,-7, 6,
			367,6,49,64,-12,6,-6, 6, //10
					
			0,0, 33,68, -10,2, 8,2,
			33,15,39,53,-16,17,8,17,
			
			72,5,92,63,-69,7,8,7,
			164,4,47,64,-24,6,8,6,
			
			0,9,51,62,-11,8,-9,8,
			51,0,94,71,-61,-1,-2,-1,
			145,27,47,44,-24,26,8,26,
			
			0,11,51,62,-11,8,-9,8,
			51,10,49,63,-11,7,-7,7,
							
			100,0,91,73,-62,-3,2,-3,
			191,31,60,42,-37,28,8,28,
							
			0, 0, 31, 70,0,0,0,0,
			31, 2, 33,68, 2,2,-4,2,
			0, 0, 33,68, -2,2,0,2,
			33, 16,39,52,-9,18,1,18,
			72, 16,33,52,-9,18,7,18,
			105, 23,56,45,-36,25,11,25,
			161, 45,80,23,-59,47,10,47,
			241, 55,80,13,-59,57,10,57,
	};
}
