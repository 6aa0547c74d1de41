/*
 * Runs one race of the driving game as a cocos2d layer: it builds the road, scenery, HUD and
 * player car, then drives everything from the moveRoadBackground tick, which init schedules every
 * 0.05 s and touches reschedule at 0.02 s. Each tick scrolls the road and trees and animates the
 * car. It then runs the 3-2-1 countdown or updates the score or clock, applies blinking and
 * edge-crash penalties, and finally calls createObstacle, which spawns the level's obstacles,
 * moves them and resolves collisions. Global.shared().gameLevel selects the rules: 0 is endless
 * scoring, and other levels are won by outlasting a countdown or by reaching a pickup target. The
 * accelerometer steers the car, and a win or the loss of the last heart swaps in EvalScreen, while
 * the pause panel stops the tick until Continue or Menu.
 */
package org.caldario.Highway.Rider;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.caldario.Highway.Rider.Global.OBSTACLE_KIND;

/**
 * Game layer whose state is changed from the scheduled tick, the touch and accelerometer callbacks
 * and the menu selectors; the z-order in use is background 0, tire tracks 1, paired ice creams 2,
 * obstacles 3, player car 4, trees 5, HUD and countdown 6, pause panel 7.
 */
public class GameScreen extends CCLayer {
	/**
	 * Live obstacles in spawn order; each entry's sprite is also a child of this layer, and both
	 * are removed together when it is collected or drops below the screen.
	 */
	private ArrayList<Obstacle> aObstacle;

	/**
	 * Set after driving over an arrow: obstacles move twice as far, the road speeds up, collisions
	 * are skipped and the car stops blinking, until the blink counter passes 40.
	 */
	private boolean speedUpFlag;

	/**
	 * Set by goEvalScreen so a tick that still fires after the scene swap returns at once.
	 */
	private boolean stopGame = false;

	/**
	 * Heart sprites; index lifeNum is removed when a life is lost, so hearts disappear from the
	 * bottom of the column upward.
	 */
	private CCSprite[] lifes = new CCSprite[3];

	/**
	 * Tire-track sprites scrolled for a perspective effect; the last entry is the newest and
	 * decides when the next one is added.
	 */
	private ArrayList<CCSprite> roadSprite;

	private CCSprite treeSprite1, treeSprite2, treeSprite3, treeSprite4;

	private CCSprite myCar;
	/**
	 * Frame counter for the two-frame car animation, cycling from 0 to 8.
	 */
	private int carIdx;
	/**
	 * Collision box of the player car in the flipped space of getRectOfSprite; refreshed when the
	 * accelerometer moves the car.
	 */
	private CGRect myCarRect;

	private CCMenu pauseMenu;
	private CCSprite pauseBack;

	/**
	 * Countdown and level clock; it grows by a fixed 0.05 per tick rather than by dt, so it counts
	 * ticks and runs faster in real time while the screen is touched.
	 */
	private float gameTime;
	/**
	 * Spawn timers that createObstacle advances by 1/60 per tick; tStart is compared with
	 * tObsCreateInter and tIceStart with tIceCreateInter.
	 */
	private float tObsCreateInter, tStart, tIceStart, tIceCreateInter;
	private CCLabel hiScoreLabel;
	private CCLabel scoreLabel;
	private CCSprite levelIcon;
	/**
	 * Seconds shown on timed levels, recomputed from gameTime on each playing tick.
	 */
	private int timeLimit;
	/**
	 * Target and current pickup count on collection levels; reaching icecreamNum wins.
	 */
	private int icecreamNum, collectIceNum;

	private CCSprite alpha;

	private CCSprite go;
	private CGSize m_winSize;

	/**
	 * Remaining lives, 3 at start; reaching 0 ends the race.
	 */
	private int lifeNum;
	/**
	 * Textures preloaded once so frames can be swapped every tick; the Red fields hold the bluecar
	 * images and the Yellow fields the greencar images.
	 */
	private CCTexture2D textureCar1, textureCar2, textureRedCar1,
			textureRedCar2, textureRedCarLeft, textureRedCarRight,
			textureYellowCar1, textureYellowCar2, textureYellowCarLeft,
			textureYellowCarRight;

	/**
	 * False during the countdown so tilting does not move the car.
	 */
	private boolean myCarMoveable;
	/**
	 * Per-tick scroll distance for road and trees: 35 scaled units normally, 55 while speedUpFlag
	 * is set.
	 */
	private float moveSpeed;
	/**
	 * Set by the accelerometer when the car is pushed past a road edge; the next tick consumes it
	 * and takes one life.
	 */
	private boolean myCarKillFlag;
	/**
	 * Grace window after a hit, arrow or edge crash: collisions are skipped and the car blinks
	 * while myCarDelayCount runs up to 41.
	 */
	private boolean myCarDelayFlag;
	private int myCarDelayCount;

	/**
	 * Powered state from an active ice cream in endless mode: car contacts cost no life and can
	 * score 100, for at least 200 ticks.
	 */
	private boolean myCarActiveState;
	private int myCarActiveDelayCount;

	private CCSprite levelTutorialSprite;

	/**
	 * Factors applied to every sprite and coordinate; the hard-coded coordinates assume a 768 by
	 * 1024 layout, with 384 as the center column and 1024 as the top.
	 */
	private float scale_x;
	private float scale_y;
	private float rate_x;
	private float rate_y;

	/**
	 * Reads the scaling factors before init, since every position and scale set there depends on
	 * them; hides the banner and sets CarDriver.m_Val_Ad to 1, which onMenu sets back to 0.
	 */
	public GameScreen() {
		Global.g_Activity.hideBanner();
		CarDriver.m_Val_Ad = 1;
		scale_x = Global.shared().getScaled_x();
		scale_y = Global.shared().getScaled_y();
		rate_x = Global.shared().getRate_x();
		rate_y = Global.shared().getRate_y();
		init();
		musicPlay();
	}

	/**
	 * Builds the whole scene and resets the per-race state, ending with the tick schedule, so
	 * every field the tick reads must be set before that last step.
	 */
	public void init() {
		setIsTouchEnabled(true);

		m_winSize = CCDirector.sharedDirector().winSize();

		// Road background
		CCSprite bg = CCSprite.sprite("gfx/road.png");
		bg.setScaleX(scale_x);
		bg.setScaleY(scale_y);
		bg.setPosition(m_winSize.width / 2, m_winSize.height / 2);
		addChild(bg, 0);

		// Cleared per race; only a win branch in the tick or in createObstacle sets it true again.
		Global.shared().isWin = false;
		speedUpFlag = false;

		// Endless mode: high score and score labels
		if (Global.shared().gameLevel == 0) {
			CCSprite hiscore = CCSprite.sprite("gfx/hi_score.png");
			hiscore.setScaleX(scale_x);
			hiscore.setScaleY(scale_y);
			hiscore.setPosition(130 * rate_x * scale_x, m_winSize.height * 19
					/ 20);
			addChild(hiscore, 6);
			CCSprite score = CCSprite.sprite("gfx/score.png");
			score.setScaleX(scale_x);
			score.setScaleY(scale_y);
			score
					.setPosition(690 * rate_x * scale_x, m_winSize.height * 19
							/ 20);
			addChild(score, 6);

			hiScoreLabel = CCLabel.makeLabel(String.format("%d",
					Global.shared().bestScore), "American Typewriter",
					40 * rate_y * scale_y);
			hiScoreLabel.setPosition(130 * rate_x * scale_x, m_winSize.height
					* 18 / 20);
			addChild(hiScoreLabel, 6);

			Global.shared().gamescore = 0;
			scoreLabel = CCLabel.makeLabel(String.format("%d",
					Global.shared().gamescore), "American Typewriter",
					40 * rate_y * scale_y);
			scoreLabel.setPosition(690 * rate_x * scale_x, m_winSize.height
					* 18 / 20);
			addChild(scoreLabel, 6);
		} else {
			// Each level gets one HUD style: timeMethod shows a seconds countdown, numberMethod an
			// ice-cream count toward a target, directMethod an arrow count toward a target, all
			// placed where endless mode shows its score.
			switch (Global.shared().gameLevel) {
			case 1:
				timeMethod(30);
				break;

			case 2:
				timeMethod(45);
				break;

			case 3:
				numberMethod(5, 0);
				break;

			case 4:
				numberMethod(7, 0);
				break;

			case 5:
				numberMethod(10, 0);
				break;

			case 6:
				timeMethod(30);
				break;

			case 7:
				numberMethod(10, 0);
				break;

			case 8:
				numberMethod(15, 0);
				break;

			case 9:
				timeMethod(30);
				break;

			case 10:
				numberMethod(10, 0);
				break;

			case 11:
				timeMethod(20);
				break;

			case 12:
				timeMethod(30);
				break;

			case 13:
				timeMethod(30);
				break;

			case 14:
				directMethod(10, 0);
				break;

			case 15:
				numberMethod(14, 0);
				break;

			case 16:
				numberMethod(14, 0);
			}
		}

		// Number of hearts
		lifeNum = 3;
		// Hearts are stacked 70 scaled units apart, starting 160 below the top in endless mode to
		// clear the score labels and 70 below otherwise; for a 1024-high window at rate and scale
		// 1 in endless mode they sit at y 864, 794 and 724.
		for (int i = 0; i < lifeNum; i++) {
			lifes[i] = CCSprite.sprite("gfx/heartcontainer_1.png");
			lifes[i].setScaleX(scale_x);
			lifes[i].setScaleY(scale_y);
			if (Global.shared().gameLevel == 0) {
				lifes[i].setPosition(75 * rate_x * scale_x, m_winSize.height
						- 160 * rate_y * scale_y - 70 * rate_y * scale_y * i);
			} else {
				lifes[i].setPosition(75 * rate_x * scale_x, m_winSize.height
						- 70 * rate_y * scale_y - 70 * rate_y * scale_y * i);
			}
			addChild(lifes[i], 6);
		}

		// Stop button
		CCMenuItemImage pause = CCMenuItemImage.item("gfx/button_stop.png",
				"gfx/button_stop.png", this, "onPause");
		pause.setScaleX(scale_x);
		pause.setScaleY(scale_y);
		pause.setPosition(m_winSize.width / 2, 965 * rate_y * scale_y);
		CCMenu menu = CCMenu.menu(pause);
		menu.setPosition(0, 0);
		addChild(menu, 6);

		moveSpeed = 35 * scale_y * rate_y;

		// Here you initialize the road sprite array and creates two road sprite
		roadSprite = new ArrayList<CCSprite>();
		// Also creates and adds the four tree sprites that the tick moves.
		createRoadArray();

		gameTime = 0.0f;
		// The tick stays in READY_STATE until gameTime reaches 4, which drives the countdown
		// images.
		game_state = GAME_STATE.READY_STATE;

		// Create your car and the limitations of your car
		createMyCarTexture();

		carIdx = 0;
		myCar = CCSprite.sprite("gfx/my_car1.png");
		myCar.setScaleX(0.75f * scale_x);
		myCar.setScaleY(0.75f * scale_y);
		myCar.setPosition(m_winSize.width / 2, m_winSize.height / 4);
		addChild(myCar, 4);

		// Cached once here; afterwards updated only by ccAccelerometerChanged.
		myCarRect = getRectOfSprite(myCar);

		myCarKillFlag = false;
		myCarDelayFlag = false;
		myCarMoveable = false;
		myCarDelayCount = 0;

		myCarActiveState = false;
		myCarActiveDelayCount = 0;

		// Opacity and counter display 3, 2, 1, start!
		alpha = CCSprite.sprite("gfx/alpha.png");
		alpha.setScaleX(scale_x);
		alpha.setScaleY(scale_y);
		alpha.setPosition(m_winSize.width / 2, m_winSize.height / 2);
		addChild(alpha, 6);

		go = CCSprite.sprite("gfx/number_start_03.png");
		go.setScaleX(scale_x);
		go.setScaleY(scale_y);
		go.setPosition(m_winSize.width / 2, m_winSize.height / 2);
		addChild(go, 6);

		// Levels 13 and 16 reuse the label of the previous level
		int gameLevel = Global.shared().gameLevel;
		// Endless mode has no label, which is why the tick removes levelTutorialSprite only when
		// gameLevel is not 0.
		if (gameLevel != 0) {
			String str = String.format("gfx/level_label%d.png", gameLevel);
			if (gameLevel == 13) {
				str = String.format("gfx/level_label%d.png", (gameLevel - 1));
			}
			if (gameLevel == 16) {
				str = String.format("gfx/level_label%d.png", (gameLevel - 1));
			}

			levelTutorialSprite = CCSprite.sprite(str);
			levelTutorialSprite.setScaleX(scale_x);
			levelTutorialSprite.setScaleY(scale_y);
			levelTutorialSprite.setPosition(m_winSize.width / 2,
					m_winSize.height / 5);
			addChild(levelTutorialSprite, 6);
		}

		// Build the obstacle array
		aObstacle = new ArrayList<Obstacle>();

		// Intervals are in units of createObstacle's 1/60 step: 1.3 means about 78 ticks between
		// cars until the score lowers it, 0.5 about 30 ticks before ice creams may appear.
		tObsCreateInter = 1.3f;
		tIceCreateInter = 0.5f;
		tIceStart = 0.0f;
		tStart = 0.0f;

		// The single game-loop callback; pause, touch and the end of the race all unschedule or
		// reschedule it by this name.
		schedule("moveRoadBackground", 0.05f);
		setIsAccelerometerEnabled(true);
	}

	// Create the icon and number
	private void timeMethod(int time) {
		// Countdown HUD for timed levels: the clock icon plus a label starting at time, which the
		// tick overwrites with the remaining seconds.
		levelIcon = CCSprite.sprite("gfx/history.png");
		levelIcon.setScaleX(scale_x);
		levelIcon.setScaleY(scale_y);
		levelIcon
				.setPosition(620 * rate_x * scale_x, m_winSize.height * 19 / 20);
		addChild(levelIcon, 6);
		timeLimit = time;

		scoreLabel = CCLabel.makeLabel(String.format("%d", timeLimit),
				"American Typewriter", 40 * rate_y * scale_y);
		scoreLabel.setPosition(690 * rate_x * scale_x, m_winSize.height * 19
				/ 20);
		addChild(scoreLabel, 6);
	}

	/**
	 * Collection HUD: icecreamNum is the target and collectIceNum the starting count;
	 * createObstacle compares them after each pickup and wins when they match.
	 */
	private void numberMethod(int max, int collect) {
		levelIcon = CCSprite.sprite("gfx/icecreamicon.png");
		levelIcon.setScaleX(scale_x);
		levelIcon.setScaleY(scale_y);
		levelIcon
				.setPosition(620 * rate_x * scale_x, m_winSize.height * 19 / 20);
		addChild(levelIcon, 6);
		icecreamNum = max;
		collectIceNum = collect;
		scoreLabel = CCLabel.makeLabel(String.format("%d", collectIceNum),
				"American Typewriter", 40 * rate_y * scale_y);
		scoreLabel.setPosition(690 * rate_x * scale_x, m_winSize.height * 19
				/ 20);
		addChild(scoreLabel, 6);
	}

	/**
	 * Like numberMethod but with the arrow icon, scaled to a quarter and by rate as well, for the
	 * level that counts arrows.
	 */
	private void directMethod(int max, int collect) {
		levelIcon = CCSprite.sprite("gfx/middlearrow.png");
		levelIcon.setScaleX(0.25f * scale_x * rate_x);
		levelIcon.setScaleY(0.25f * scale_y * rate_y);
		levelIcon
				.setPosition(620 * rate_x * scale_x, m_winSize.height * 19 / 20);
		addChild(levelIcon, 6);
		icecreamNum = max;
		collectIceNum = collect;
		scoreLabel = CCLabel.makeLabel(String.format("%d", collectIceNum),
				"American Typewriter", 40 * rate_y * scale_y);
		scoreLabel.setPosition(690 * rate_x * scale_x, m_winSize.height * 19
				/ 20);
		addChild(scoreLabel, 6);
	}

	/**
	 * Loads the player and traffic car frames into the shared texture cache once, so the tick can
	 * swap textures without reloading images.
	 */
	private void createMyCarTexture() {
		textureCar1 = CCTextureCache.sharedTextureCache().addImage(
				"gfx/my_car1.png");
		textureCar2 = CCTextureCache.sharedTextureCache().addImage(
				"gfx/my_car2.png");
		textureRedCar1 = CCTextureCache.sharedTextureCache().addImage(
				"gfx/bluecar_01.png");
		textureRedCar2 = CCTextureCache.sharedTextureCache().addImage(
				"gfx/bluecar_02.png");
		textureRedCarLeft = CCTextureCache.sharedTextureCache().addImage(
				"gfx/bluecar_left.png");
		textureRedCarRight = CCTextureCache.sharedTextureCache().addImage(
				"gfx/bluecar_right.png");
		textureYellowCar1 = CCTextureCache.sharedTextureCache().addImage(
				"gfx/greencar_01.png");
		textureYellowCar2 = CCTextureCache.sharedTextureCache().addImage(
				"gfx/greencar_02.png");
		textureYellowCarLeft = CCTextureCache.sharedTextureCache().addImage(
				"gfx/greencar_left.png");
		textureYellowCarRight = CCTextureCache.sharedTextureCache().addImage(
				"gfx/greencar_right.png");
	}

	/**
	 * Phase of the race: READY_STATE runs the countdown, PLAYING_STATE the scoring, clock and
	 * obstacles.
	 */
	private enum GAME_STATE {
		READY_STATE, PLAYING_STATE, END_STATE,
	}

	private GAME_STATE game_state;

	/**
	 * Main game tick. Scrolling and animation run in every state, then countdown or scoring, then
	 * blink and edge-crash handling, and createObstacle last so it sees the settled flags; each
	 * branch that ends the race returns right after swapping scenes.
	 */
	public void moveRoadBackground(float dt) {
		if (stopGame == true) {
			return;
		}
		gameTime += 0.05f;
		// A new track sprite is spawned at y 896 whenever the newest one has moved down to the
		// horizon line at y 512, keeping the tracks continuous.
		CCSprite lastRoad = roadSprite.get(roadSprite.size() - 1);
		if (lastRoad.getPosition().y <= 512 * scale_y * rate_y) {
			CCSprite road = CCSprite.sprite("gfx/tiretracksmultiply_.png");
			road.setScaleX(scale_x * 2.0f / 3.0f);
			road.setScaleY(scale_y * 2.0f / 3.0f);
			road.setPosition(384 * scale_x * rate_x, 896 * scale_y * rate_y);
			road.setOpacity(10);
			roadSprite.add(road);
			addChild(road, 1);
		}

		// Each track moves faster and grows as it nears the bottom: at y 512 it moves moveSpeed at
		// scale 1, while at y 12 (rate and scale 1) it moves 1.5 times moveSpeed and is scaled by
		// 1 + 500/746.6 wide, about 1.67, and 1 + 500/1030 tall, about 1.49.
		for (int i = 0; i < roadSprite.size(); i++) {
			CCSprite road = roadSprite.get(i);
			road.setPosition(road.getPosition().x, road.getPosition().y
					- moveSpeed
					* (1 + (512 * scale_y * rate_y - road.getPosition().y)
							/ (1000 * scale_y * rate_y)));
			road.setScaleX(scale_x
					* (1 + (512 * scale_y * rate_y - road.getPosition().y)
							/ (746.6f * scale_y * rate_y)));
			road.setScaleY(scale_y
					* (1 + (512 * scale_y * rate_y - road.getPosition().y)
							/ (1030 * scale_y * rate_y)));

			// Tracks far below the screen are dropped; i-- keeps the loop on the element that
			// shifted into slot i.
			if (road.getPosition().y < -1536 * scale_y * rate_y) {
				removeChild(road, true);
				roadSprite.remove(i);
				i--;
			}
		}

		// Trees move down by moveSpeed and outward by a quarter of it, left trees to the left and
		// right trees to the right, and jump back to the top at y 1040 once below 0.
		treeSprite1.setPosition(treeSprite1.getPosition().x - moveSpeed
				* 0.25f, treeSprite1.getPosition().y - moveSpeed);
		if (treeSprite1.getPosition().y < 0) {
			treeSprite1.setPosition(0 * rate_x * scale_x, 1040 * rate_y
					* scale_y);
		}

		treeSprite2.setPosition(treeSprite2.getPosition().x + moveSpeed
				* 0.25f, treeSprite2.getPosition().y - moveSpeed);
		if (treeSprite2.getPosition().y < 0) {
			treeSprite2.setPosition(768 * rate_x * scale_x, 1040 * rate_y
					* scale_y);
		}

		treeSprite3.setPosition(treeSprite3.getPosition().x - moveSpeed
				* 0.25f, treeSprite3.getPosition().y - moveSpeed);
		if (treeSprite3.getPosition().y < 0) {
			treeSprite3.setPosition(0 * rate_x * scale_x, 1040 * rate_y
					* scale_y);
		}

		treeSprite4.setPosition(treeSprite4.getPosition().x + moveSpeed
				* 0.25f, treeSprite4.getPosition().y - moveSpeed);
		if (treeSprite4.getPosition().y < 0) {
			treeSprite4.setPosition(768 * rate_x * scale_x, 1040 * rate_y
					* scale_y);
		}

		// Car frames: counts 1 to 3 of each cycle show textureCar2, counts 4 to 7 and the reset
		// tick show textureCar1, an 8-tick loop.
		carIdx++;
		if (carIdx < 4) {
			myCar.setTexture(textureCar2);
		} else if (carIdx < 8) {
			myCar.setTexture(textureCar1);
		} else {
			carIdx = 0;
			myCar.setTexture(textureCar1);
		}

		// Countdown: the number image changes at gameTime 1, 2 and 3, and at 4 the overlay, number
		// and level label are removed and steering is enabled; each beep fires only while gameTime
		// is within 0.05 past the whole mark, about one tick.
		if (game_state == GAME_STATE.READY_STATE) {
			if (gameTime >= 4.0f) {
				soundPlay(R.raw.airhorn);
				game_state = GAME_STATE.PLAYING_STATE;
				removeChild(go, true);
				removeChild(alpha, true);

				if (Global.shared().gameLevel != 0) {
					removeChild(levelTutorialSprite, true);
				}

				myCarMoveable = true;
			} else if (gameTime >= 3.0f) {
				if (gameTime <= 3.05f) {
					soundPlay(R.raw.timerbeep);
				}
				go.setTexture(CCTextureCache.sharedTextureCache()
						.addImage("gfx/number_start.png"));
			} else if (gameTime >= 2.0f) {
				if (gameTime <= 2.05f) {
					soundPlay(R.raw.timerbeep);
				}
				go.setTexture(CCTextureCache.sharedTextureCache()
						.addImage("gfx/number_start_01.png"));
			} else if (gameTime >= 1.0f) {
				if (gameTime <= 1.05f) {
					soundPlay(R.raw.timerbeep);
				}
				go.setTexture(CCTextureCache.sharedTextureCache()
						.addImage("gfx/number_start_02.png"));
			}
		} else {
			// Endless mode gains 4 points per tick; timed levels show the remaining seconds, where
			// the +5 absorbs the countdown: on the first playing tick gameTime is about 4.05, so
			// level 1 shows (int)(30 - 4.05 + 5) = 30, and it reaches 0 once gameTime passes 34.
			// Collection and arrow levels have no branch here and end only in createObstacle.
			int gameLevel = Global.shared().gameLevel;
			if (gameLevel == 0) {
				Global.shared().gamescore += 4;
				scoreLabel
						.setString(String.format("%d",
								Global.shared().gamescore));
			} else if (gameLevel == 1) {
				timeLimit = (int) (30.0f - gameTime + 5.0f);
				scoreLabel.setString(String.format("%d", timeLimit));
				if (timeLimit <= 0) {
					Global.shared().isWin = true;
					// A win records levelWinFlg at gameLevel - 1 and stops the tick before the
					// scene swap.
					Global.shared().levelWinFlg[gameLevel - 1] = true;
					unschedule("moveRoadBackground");
					goEvalScreen();
					return;
				}
			} else if (gameLevel == 2) {
				timeLimit = (int) (45.0f - gameTime + 5.0f);
				scoreLabel.setString(String.format("%d", timeLimit));
				if (timeLimit <= 0) {
					Global.shared().isWin = true;
					Global.shared().levelWinFlg[gameLevel - 1] = true;
					unschedule("moveRoadBackground");
					goEvalScreen();
					return;
				}
			} else if (gameLevel == 6 || gameLevel == 9) {
				timeLimit = (int) (30.0f - gameTime + 5.0f);
				scoreLabel.setString(String.format("%d", timeLimit));
				if (timeLimit <= 0) {
					Global.shared().isWin = true;
					Global.shared().levelWinFlg[gameLevel - 1] = true;
					unschedule("moveRoadBackground");
					goEvalScreen();
					return;
				}
			} else if (gameLevel == 11) {
				timeLimit = (int) (20.0f - gameTime + 5.0f);
				scoreLabel.setString(String.format("%d", timeLimit));
				if (timeLimit <= 0) {
					Global.shared().isWin = true;
					Global.shared().levelWinFlg[gameLevel - 1] = true;
					unschedule("moveRoadBackground");
					goEvalScreen();
					return;
				}
			} else if (gameLevel == 12) {
				timeLimit = (int) (30.0f - gameTime + 5.0f);
				scoreLabel.setString(String.format("%d", timeLimit));
				if (timeLimit <= 0) {
					Global.shared().isWin = true;
					Global.shared().levelWinFlg[gameLevel - 1] = true;
					unschedule("moveRoadBackground");
					goEvalScreen();
					return;
				}
			} else if (gameLevel == 13) {
				timeLimit = (int) (30.0f - gameTime + 5.0f);
				scoreLabel.setString(String.format("%d", timeLimit));
				if (timeLimit <= 0) {
					Global.shared().isWin = true;
					Global.shared().levelWinFlg[gameLevel - 1] = true;
					unschedule("moveRoadBackground");
					goEvalScreen();
					return;
				}
			}
		}

		// Blinking: while either flag is set the car hides on every fourth count (2, 6, 10, and so
		// on) unless boosted. After 40 counts the grace window ends and any arrow boost is undone,
		// but myCarActiveState keeps counting and is cleared only in createObstacle.
		if (myCarDelayFlag == true || myCarActiveState == true) {
			myCarDelayCount++;
			if (myCarDelayCount % 4 == 2 && speedUpFlag == false) {
				myCar.setVisible(false);
			} else {
				myCar.setVisible(true);
			}

			if (myCarDelayCount > 40) {
				myCarDelayFlag = false;
				myCarDelayCount = 0;
				if (speedUpFlag == true) {
					speedUpFlag = false;
					moveSpeed = 35 * scale_y * rate_y;
				}
				myCar.setVisible(true);
			}
		}

		// An edge crash flagged by the accelerometer costs one life on this tick; hearts go from
		// the highest index down.
		if (myCarKillFlag == true) {
			myCarKillFlag = false;
			lifeNum--;
			if (lifeNum == 0) {
				unschedule("moveRoadBackground");
				goEvalScreen();
				return;
			} else {
				removeChild(lifes[lifeNum], true);
			}
		}

		// Spawning, movement and collisions run last, after the flags above are settled.
		createObstacle();
	}

	// Pause button and pause panel
	public void onPause(Object sender) {
		// A non-null pauseMenu marks the game as paused, so a second press does nothing; the touch
		// handlers check the same field.
		if (pauseMenu != null) {
			return;
		}
		soundPlay(R.raw.button);
		// Stopping the tick freezes scrolling, spawning and the clock until onContinue reschedules
		// it.
		unschedule("moveRoadBackground");
		pauseBack = CCSprite.sprite("gfx/bg_gameover_01.png");
		pauseBack.setScaleX(scale_x);
		pauseBack.setScaleY(scale_y);
		pauseBack.setPosition(m_winSize.width / 2, m_winSize.height / 2);
		addChild(pauseBack, 7);

		// Continue button
		CCMenuItemImage conti = CCMenuItemImage.item("gfx/btn_continu.png",
				"gfx/btn_continu.png", this, "onContinue");
		conti.setScaleX(scale_x);
		conti.setScaleY(scale_y);
		conti.setPosition(m_winSize.width / 2, m_winSize.height * 3 / 4);

		// Menu button
		CCMenuItemImage mainMenu = CCMenuItemImage.item("gfx/btn_menu.png",
				"gfx/btn_menu.png", this, "onMenu");
		mainMenu.setScaleX(scale_x);
		mainMenu.setScaleY(scale_y);
		mainMenu.setPosition(m_winSize.width / 2, m_winSize.height / 4);
		// Both items sit at z 7 above the HUD; Continue calls onContinue and Menu calls onMenu by
		// selector name.
		pauseMenu = CCMenu.menu(conti, mainMenu);
		pauseMenu.setPosition(0, 0);
		addChild(pauseMenu, 7);
	}

	/**
	 * Leaves the race for MainScreen without going through EvalScreen, so no win or level flag is
	 * written; m_Val_Ad goes back to 0 and ads are shown.
	 */
	public void onMenu(Object sender) {
		soundPlay(R.raw.button);
		CarDriver.m_Val_Ad = 0;
		Global.g_Activity.showADS();
		System.gc();
		CCScene scene = CCScene.node();
		scene.addChild(new MainScreen());
		CCDirector.sharedDirector().replaceScene(scene);
	}

	/**
	 * Removes the pause panel and clears both fields, which re-enables the stop button and touch
	 * handling, then restarts the tick at the normal 0.05 s interval.
	 */
	public void onContinue(Object sender) {
		soundPlay(R.raw.button);
		removeChild(pauseMenu, true);
		removeChild(pauseBack, true);
		System.gc();
		pauseMenu = null;
		pauseBack = null;
		schedule("moveRoadBackground", 0.05f);
	}

	// Create array and put two roads on the array
	private void createRoadArray() {
		// Seeds the track list with two sprites: one at 5/3 size centered at y = h/2 - h + h/3,
		// that is h/6 below the bottom edge, and one at full scale in the center; the tick appends
		// more from the top.
		CCSprite road = CCSprite.sprite("gfx/tiretracksmultiply_.png");
		road.setScaleX(scale_x * 1.6666667f);
		road.setScaleY(scale_y * 1.6666667f);
		road.setPosition(m_winSize.width / 2, m_winSize.height / 2
				- m_winSize.height + m_winSize.height / 3);
		road.setOpacity(10);
		roadSprite.add(road);

		CCSprite road1 = CCSprite.sprite("gfx/tiretracksmultiply_.png");
		road1.setScaleX(scale_x);
		road1.setScaleY(scale_y);
		road1.setPosition(m_winSize.width / 2, m_winSize.height / 2);
		road1.setOpacity(10);
		roadSprite.add(road1);

		// Create tree left and tree right
		if (Global.shared().gameLevel >= 10) {
			treeSprite1 = CCSprite.sprite("gfx/cherryblossom2.png");
			treeSprite1.setScaleX(scale_x);
			treeSprite1.setScaleY(scale_y);
			treeSprite1.setPosition(0, 0);

			treeSprite2 = CCSprite.sprite("gfx/cherryblossom1.png");
			treeSprite2.setScaleX(scale_x);
			treeSprite2.setScaleY(scale_y);
			treeSprite2.setPosition(m_winSize.width, m_winSize.height / 4);

			treeSprite3 = CCSprite.sprite("gfx/cherryblossom2.png");
			treeSprite3.setScaleX(scale_x);
			treeSprite3.setScaleY(scale_y);
			treeSprite3.setPosition(0, m_winSize.height / 2);

			treeSprite4 = CCSprite.sprite("gfx/cherryblossom1.png");
			treeSprite4.setScaleX(scale_x);
			treeSprite4.setScaleY(scale_y);
			treeSprite4.setPosition(m_winSize.width,
					m_winSize.height * 3 / 4);
		} else if (Global.shared().gameLevel >= 5) {
			treeSprite1 = CCSprite.sprite("gfx/greentree_left.png");
			treeSprite1.setScaleX(scale_x);
			treeSprite1.setScaleY(scale_y);
			treeSprite1.setPosition(0, 0);

			treeSprite2 = CCSprite.sprite("gfx/greentree_right.png");
			treeSprite2.setScaleX(scale_x);
			treeSprite2.setScaleY(scale_y);
			treeSprite2.setPosition(m_winSize.width, m_winSize.height / 4);

			treeSprite3 = CCSprite.sprite("gfx/greentree_left.png");
			treeSprite3.setScaleX(scale_x);
			treeSprite3.setScaleY(scale_y);
			treeSprite3.setPosition(0, m_winSize.height / 2);

			treeSprite4 = CCSprite.sprite("gfx/greentree_right.png");
			treeSprite4.setScaleX(scale_x);
			treeSprite4.setScaleY(scale_y);
			treeSprite4.setPosition(m_winSize.width,
					m_winSize.height * 3 / 4);
		} else {
			treeSprite1 = CCSprite.sprite("gfx/palmtree_icecreamtruck.png");
			treeSprite1.setScaleX(scale_x);
			treeSprite1.setScaleY(scale_y);
			treeSprite1.setPosition(0, 0);

			treeSprite2 = CCSprite
					.sprite("gfx/palmtree_icecreamtruck_left.png");
			treeSprite2.setScaleX(scale_x);
			treeSprite2.setScaleY(scale_y);
			treeSprite2.setPosition(m_winSize.width, m_winSize.height / 4);

			treeSprite3 = CCSprite.sprite("gfx/palmtree_icecreamtruck.png");
			treeSprite3.setScaleX(scale_x);
			treeSprite3.setScaleY(scale_y);
			treeSprite3.setPosition(0, m_winSize.height / 2);

			treeSprite4 = CCSprite
					.sprite("gfx/palmtree_icecreamtruck_left.png");
			treeSprite4.setScaleX(scale_x);
			treeSprite4.setScaleY(scale_y);
			treeSprite4.setPosition(m_winSize.width,
					m_winSize.height * 3 / 4);
		}

		// Trees at z 5 are drawn above the cars.
		addChild(treeSprite1, 5);
		addChild(treeSprite2, 5);
		addChild(treeSprite3, 5);
		addChild(treeSprite4, 5);
	}

	/**
	 * Ends the race: stopGame blocks any further tick while the director replaces this scene with
	 * EvalScreen; callers unschedule the tick first and set the win flags before calling when the
	 * race was won.
	 */
	private void goEvalScreen() {
		stopGame = true;
		System.gc();
		CCScene scene = CCScene.node();
		scene.addChild(new EvalScreen());
		CCDirector.sharedDirector().replaceScene(scene);
	}

	// Spawns obstacles for the current level, moves them and handles collisions
	private void createObstacle() {
		// No spawning or movement during the countdown.
		if (game_state == GAME_STATE.READY_STATE) {
			return;
		}

		// Timers advance 1/60 per tick whatever the interval, so 0.75 means about 45 ticks: about
		// 2.25 s at the normal 0.05 s tick and 0.9 s while touching.
		tStart += 1.0f / 60.0f;
		tIceStart += 1.0f / 60.0f;
		int gameLevel = Global.shared().gameLevel;
		int gameScore = Global.shared().gamescore;

		Obstacle temp = null;

		switch (gameLevel) {
		// Endless mode: the car interval shrinks with score, from 1.3 to 0.8 above 2000, 0.75
		// above 5000, 0.65 above 7000 and 0.55 above 10000, and never grows back within a race; at
		// 4 points per tick, 2000 is reached after 500 playing ticks.
		case 0:

			// New obstacle
			if (gameScore > 10000) {
				tObsCreateInter = 0.55f;
			} else if (gameScore > 7000) {
				tObsCreateInter = 0.65f;
			} else if (gameScore > 5000) {
				tObsCreateInter = 0.75f;
			} else if (gameScore > 2000) {
				tObsCreateInter = 0.8f;
			}

			if (tStart >= tObsCreateInter) {
				// (int)(Math.random() * 100) is 0 to 99, so % 2 picks each colour half the time.
				int rand = ((int) (Math.random() * 100)) % 2;
				Obstacle car;
				if (rand == 0) {
					car = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.YELLOW_CAR);
				} else {
					car = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.RED_CAR);
				}
				aObstacle.add(car);
				addChild(car.mSprite, 3);

				tStart = 0.0f;

				// Above 3500 points about a third of cars (34 of 100 values) carry an active ice
				// cream 50 units beside them on the center side, moving at the same speed and
				// drawn at z 2 under the car.
				if (gameScore > 3500) {
					if (((int) (Math.random() * 100)) % 3 == 0) {
						Obstacle icecream = Obstacle
								.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_4);
						icecream.m_bActiveIcecream = true;
						icecream.m_fSpeedX = car.m_fSpeedX;
						icecream.m_fSpeedY = car.m_fSpeedY;
						if (car.mSprite.getPosition().x >= m_winSize.width / 2) {
							icecream.mSprite.setPosition(car.mSprite
									.getPosition().x - 50 * scale_x * rate_x,
									car.mSprite.getPosition().y);
						} else {
							icecream.mSprite.setPosition(car.mSprite
									.getPosition().x + 50 * scale_x * rate_x,
									car.mSprite.getPosition().y);
						}

						aObstacle.add(icecream);
						addChild(icecream.mSprite, 2);

						// Then either a second yellow car is added, kept only if it spawned more
						// than 130 scaled units away horizontally, or above 10000 points the first
						// car is set to steer.
						if (((int) (Math.random() * 100)) % 2 == 0) {
							Obstacle secondObstacle = Obstacle
									.createObstacleWithKind(OBSTACLE_KIND.YELLOW_CAR);
							if (Math.abs(car.mSprite.getPosition().x
									- secondObstacle.mSprite.getPosition().x) > 130 * scale_x) {
								aObstacle.add(secondObstacle);
								addChild(secondObstacle.mSprite, 3);
							}
						} else {
							if (Global.shared().gamescore > 10000) {
								car.moveEnable = true;
							}
						}
					}
				}
			}

			// Above 1500 points, once 0.5 has elapsed, each tick has 16 in 100 chances (values 4,
			// 10, up to 94) to spawn one of four ice creams; tIceStart resets only on a spawn, so
			// the roll repeats every tick until one appears.
			if (gameScore > 1500) {
				if (tIceStart > tIceCreateInter) {
					if (((int) (Math.random() * 100)) % 6 == 4) {
						int tmp = ((int) (Math.random() * 100)) % 4;
						if (tmp == 0) {
							temp = Obstacle
									.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_1);
						} else if (tmp == 1) {
							temp = Obstacle
									.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_2);
						} else if (tmp == 2) {
							temp = Obstacle
									.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_3);
						} else if (tmp == 3) {
							temp = Obstacle
									.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_4);
						}
						aObstacle.add(temp);
						addChild(temp.mSprite, 3);
						tIceStart = 0.0f;
					}
				}
			}

			break;

		// Timed cone levels: one cone every 0.75.
		case 1:
		case 2:
			tObsCreateInter = 0.75f;
			if (tStart >= tObsCreateInter) {
				temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.TRAFFIC_CONE);
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}
			break;

		// Collection level: one random ice cream every 0.75.
		case 3:
			tObsCreateInter = 0.75f;
			if (tStart >= tObsCreateInter) {
				int tmp = ((int) (Math.random() * 100)) % 4;
				if (tmp == 0) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_1);
				} else if (tmp == 1) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_2);
				} else if (tmp == 2) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_3);
				} else if (tmp == 3) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_4);
				}
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}
			break;

		// Cones plus a bonus ice cream on 2 in 100 ticks (values 4 and 84); that spawn also resets
		// tStart, delaying the next cone.
		case 4:
		case 5:
			tObsCreateInter = 0.75f;
			if (tStart >= tObsCreateInter) {
				temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.TRAFFIC_CONE);
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}

			if (((int) (Math.random() * 100)) % 80 == 4) {
				int tmp = ((int) (Math.random() * 100)) % 4;
				if (tmp == 0) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_1);
				} else if (tmp == 1) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_2);
				} else if (tmp == 2) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_3);
				} else if (tmp == 3) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_4);
				}
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}
			break;

		// Cars every 0.75; once the remaining time drops below 25 a second yellow car may join if
		// it is more than 130 units away.
		case 6:
			tObsCreateInter = 0.75f;
			if (tStart >= tObsCreateInter) {
				Obstacle car;
				if (((int) (Math.random() * 100)) % 2 == 0) {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.YELLOW_CAR);
				} else {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.RED_CAR);
				}
				aObstacle.add(car);
				addChild(car.mSprite, 3);

				tStart = 0.0f;

				if (timeLimit < 25) {
					if (((int) (Math.random() * 100)) % 2 == 0) {
						Obstacle secondObstacle = Obstacle
								.createObstacleWithKind(OBSTACLE_KIND.YELLOW_CAR);
						if (Math.abs(car.mSprite.getPosition().x
								- secondObstacle.mSprite.getPosition().x) > 130 * scale_x) {
							aObstacle.add(secondObstacle);
							addChild(secondObstacle.mSprite, 3);
						}
					}
				}
			}
			break;

		// Cars with an optional second yellow car, plus the 2-in-100 ice cream.
		case 7:
		case 8:
			tObsCreateInter = 0.75f;
			if (tStart >= tObsCreateInter) {
				Obstacle car;
				if (((int) (Math.random() * 100)) % 2 == 0) {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.YELLOW_CAR);
				} else {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.RED_CAR);
				}
				aObstacle.add(car);
				addChild(car.mSprite, 3);

				tStart = 0.0f;

				if (((int) (Math.random() * 100)) % 2 == 0) {
					Obstacle secondObstacle = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.YELLOW_CAR);
					if (Math.abs(car.mSprite.getPosition().x
							- secondObstacle.mSprite.getPosition().x) > 130 * scale_x) {
						aObstacle.add(secondObstacle);
						addChild(secondObstacle.mSprite, 3);
					}
				}
			}

			if (((int) (Math.random() * 100)) % 80 == 4) {
				int tmp = ((int) (Math.random() * 100)) % 4;
				if (tmp == 0) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_1);
				} else if (tmp == 1) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_2);
				} else if (tmp == 2) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_3);
				} else if (tmp == 3) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_4);
				}
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}
			break;

		// Every car has moveEnable set, which selects the turn frames and leads to the reversal
		// after three frame cycles below.
		case 9:
			tObsCreateInter = 0.75f;
			if (tStart >= tObsCreateInter) {
				Obstacle car;
				if (((int) (Math.random() * 100)) % 2 == 0) {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.YELLOW_CAR);
				} else {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.RED_CAR);
				}
				aObstacle.add(car);
				addChild(car.mSprite, 3);
				tStart = 0.0f;
				car.moveEnable = true;
			}
			break;

		// Steering cars plus the rare ice cream.
		case 10:
			tObsCreateInter = 0.75f;
			if (tStart >= tObsCreateInter) {
				Obstacle car;
				if (((int) (Math.random() * 100)) % 2 == 0) {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.YELLOW_CAR);
				} else {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.RED_CAR);
				}
				aObstacle.add(car);
				addChild(car.mSprite, 3);
				tStart = 0.0f;
				car.moveEnable = true;
			}

			if (((int) (Math.random() * 100)) % 80 == 4) {
				int tmp = ((int) (Math.random() * 100)) % 4;
				if (tmp == 0) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_1);
				} else if (tmp == 1) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_2);
				} else if (tmp == 2) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_3);
				} else if (tmp == 3) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_4);
				}
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}
			break;

		// Oil slicks only.
		case 11:
			tObsCreateInter = 0.75f;
			if (tStart >= tObsCreateInter) {
				temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.OIL_SLICK);
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}
			break;

		// Cars with a 50% chance of an oil slick, kept only if it lies more than 130 units away
		// horizontally.
		case 12:
		case 13:
			tObsCreateInter = 0.75f;
			if (tStart >= tObsCreateInter) {
				Obstacle car;
				if (((int) (Math.random() * 100)) % 2 == 0) {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.YELLOW_CAR);
				} else {
					car = Obstacle.createObstacleWithKind(OBSTACLE_KIND.RED_CAR);
				}
				aObstacle.add(car);
				addChild(car.mSprite, 3);

				tStart = 0.0f;

				if (((int) (Math.random() * 100)) % 2 == 0) {
					Obstacle secondObstacle = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.OIL_SLICK);
					if (Math.abs(car.mSprite.getPosition().x
							- secondObstacle.mSprite.getPosition().x) > 130 * scale_x) {
						aObstacle.add(secondObstacle);
						addChild(secondObstacle.mSprite, 3);
					}
				}
			}
			break;

		// Arrows every 0.6; % 3 over 0 to 99 gives the first kind 34 chances and the others 33
		// each.
		case 14:
			tObsCreateInter = 0.6f;
			if (tStart >= tObsCreateInter) {
				int tmp = ((int) (Math.random() * 100)) % 3;
				if (tmp == 0) {
					temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.ARROW_1);
				} else if (tmp == 1) {
					temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.ARROW_2);
				} else {
					temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.ARROW_3);
				}
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}
			break;
		// Arrows plus rare ice creams; on this level arrows do not count, and ice creams move the
		// count toward the target.
		case 15:
			tObsCreateInter = 0.6f;
			if (tStart >= tObsCreateInter) {
				int tmp = ((int) (Math.random() * 100)) % 3;
				if (tmp == 0) {
					temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.ARROW_1);
				} else if (tmp == 1) {
					temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.ARROW_2);
				} else {
					temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.ARROW_3);
				}
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}

			if (((int) (Math.random() * 100)) % 80 == 4) {
				int tmp = ((int) (Math.random() * 100)) % 4;
				if (tmp == 0) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_1);
				} else if (tmp == 1) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_2);
				} else if (tmp == 2) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_3);
				} else if (tmp == 3) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_4);
				}
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}
			break;

		// As level 15, but arrows every 0.7.
		case 16:
			tObsCreateInter = 0.7f;
			if (tStart >= tObsCreateInter) {
				int tmp = ((int) (Math.random() * 100)) % 3;
				if (tmp == 0) {
					temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.ARROW_1);
				} else if (tmp == 1) {
					temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.ARROW_2);
				} else {
					temp = Obstacle.createObstacleWithKind(OBSTACLE_KIND.ARROW_3);
				}
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}

			if (((int) (Math.random() * 100)) % 80 == 4) {
				int tmp = ((int) (Math.random() * 100)) % 4;
				if (tmp == 0) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_1);
				} else if (tmp == 1) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_2);
				} else if (tmp == 2) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_3);
				} else if (tmp == 3) {
					temp = Obstacle
							.createObstacleWithKind(OBSTACLE_KIND.ICECREAM_4);
				}
				aObstacle.add(temp);
				addChild(temp.mSprite, 3);
				tStart = 0.0f;
			}
			break;
		}

		// Cleared when the player touches a car in endless mode, which keeps the powered state
		// from expiring on that tick.
		boolean nothingColFlag = true;

		for (int i = 0; i < aObstacle.size(); i++) {
			temp = aObstacle.get(i);
			// stepCount drives the 8-step frame cycle of each car.
			temp.stepCount++;
			// After three full frame cycles of steering a car stops steering and reverses
			// horizontally at double speed, e.g. an m_fSpeedX of 1.5 becomes -3.
			if (temp.m_nAttentionCount >= 3) {
				temp.moveEnable = false;
				temp.m_nAttentionCount = 0;
				temp.m_fSpeedX *= -2;
			}

			// Under an arrow boost obstacles move twice as far and each obstacle pass raises the
			// road speed to 55; speedUpFlag is cleared only by the tick's blink timer.
			if (speedUpFlag == false) {
				temp.mSprite.setPosition(temp.mSprite.getPosition().x
						+ temp.m_fSpeedX, temp.mSprite.getPosition().y
						- temp.m_fSpeedY);
			} else {
				temp.mSprite.setPosition(temp.mSprite.getPosition().x
						+ temp.m_fSpeedX * 2.0f, temp.mSprite.getPosition().y
						- temp.m_fSpeedY * 2.0f);
				moveSpeed = 55 * scale_y * rate_y;
			}

			// Obstacles grow as they descend: at rate and scale 1, cars and active ice creams go
			// from 0.75 at y 1024 to 1.25 at y 170.7, cones from 0.35 to 0.70 and everything else
			// from 0.5 to 1.0, with one factor for both axes.
			if (temp.obstacle_kind == OBSTACLE_KIND.RED_CAR
					|| temp.obstacle_kind == OBSTACLE_KIND.YELLOW_CAR
					|| temp.m_bActiveIcecream == true) {
				temp.mSprite.setScaleX(0.75f
						* scale_x
						+ 0.5f
						* (1024 * scale_y - temp.mSprite.getPosition().y)
						/ (853.3f * scale_y) * scale_x);
				temp.mSprite.setScaleY(0.75f
						* scale_x
						+ 0.5f
						* (1024 * scale_y - temp.mSprite.getPosition().y)
						/ (853.3f * scale_y) * scale_x);
			} else if (temp.obstacle_kind == OBSTACLE_KIND.TRAFFIC_CONE) {
				temp.mSprite.setScaleX(0.35f
						* scale_x
						+ 0.35f
						* (1024 * scale_y - temp.mSprite.getPosition().y)
						/ (853.3f * scale_y) * scale_x);
				temp.mSprite.setScaleY(0.35f
						* scale_x
						+ 0.35f
						* (1024 * scale_y - temp.mSprite.getPosition().y)
						/ (853.3f * scale_y) * scale_x);
			} else {
				temp.mSprite.setScaleX(0.5f
						* scale_x
						+ 0.5f
						* (1024 * scale_y - temp.mSprite.getPosition().y)
						/ (853.3f * scale_y) * scale_x);
				temp.mSprite.setScaleY(0.5f
						* scale_x
						+ 0.5f
						* (1024 * scale_y - temp.mSprite.getPosition().y)
						/ (853.3f * scale_y) * scale_x);
			}

			// Yellow car frames: steps 1 to 3 the base frame, steps 4 to 8 either the second frame
			// or, when steering, a turn frame chosen by which half of the road the car is in; each
			// completed cycle of a steering car adds one to m_nAttentionCount.
			if (temp.obstacle_kind == OBSTACLE_KIND.YELLOW_CAR) {
				if (temp.stepCount >= 4) {
					if (temp.moveEnable == true) {
						if (temp.mSprite.getPosition().x < 384 * rate_x
								* scale_x) {
							temp.mSprite.setTexture(textureYellowCarRight);
						} else {
							temp.mSprite.setTexture(textureYellowCarLeft);
						}
					} else {
						temp.mSprite.setTexture(textureYellowCar2);
					}
					if (temp.stepCount == 8) {
						temp.stepCount = 0;
						if (temp.moveEnable == true) {
							temp.m_nAttentionCount++;
						}
					}
				} else {
					temp.mSprite.setTexture(textureYellowCar1);
				}

				// A hit car keeps spinning 45 degrees per tick once its rotation is non-zero.
				if (temp.mSprite.getRotation() != 0) {
					temp.mSprite.setRotation(temp.mSprite.getRotation() + 45);
				}
			}

			if (temp.obstacle_kind == OBSTACLE_KIND.RED_CAR) {
				if (temp.stepCount >= 4) {
					if (temp.moveEnable == true) {
						if (temp.mSprite.getPosition().x < 384 * rate_x
								* scale_x) {
							temp.mSprite.setTexture(textureRedCarRight);
						} else {
							temp.mSprite.setTexture(textureRedCarLeft);
						}
					} else {
						temp.mSprite.setTexture(textureRedCar2);
					}
					if (temp.stepCount == 8) {
						temp.stepCount = 0;
						if (temp.moveEnable == true) {
							temp.m_nAttentionCount++;
						}
					}
				} else {
					temp.mSprite.setTexture(textureRedCar1);
				}

				// Red cars spin 60 degrees per tick after a hit, and a rotation of exactly 60
				// triples the horizontal speed.
				if (temp.mSprite.getRotation() != 0) {
					if (temp.mSprite.getRotation() == 60) {
						temp.m_fSpeedX *= 3.0f;
					}
					temp.mSprite.setRotation(temp.mSprite.getRotation() + 60);
				}
			}

			// Collisions are ignored during the grace window and the arrow boost; both boxes use
			// the flipped coordinates of getRectOfSprite.
			if (CGRect.intersects(myCarRect, getRectOfSprite(temp.mSprite))
					&& myCarDelayFlag == false && speedUpFlag == false) {
				if (temp.obstacle_kind == OBSTACLE_KIND.RED_CAR
						|| temp.obstacle_kind == OBSTACLE_KIND.YELLOW_CAR) {
					// Sound choice only, except that in endless mode any car contact also marks
					// this tick as not collision-free.
					if (Global.shared().gameLevel == 0) {
						if (temp.mSprite.getRotation() == 0) {
							soundPlay(R.raw.ohbrothe);
						}
						nothingColFlag = false;
					} else if (Global.shared().gameLevel == 9) {
						soundPlay(R.raw.watchout);
					} else {
						soundPlay(R.raw.ohbrothe);
					}

					// The crash sound plays only for a car that is not yet spinning.
					if (temp.mSprite.getRotation() == 0) {
						soundPlay(R.raw.cartakefff);
					}

					// Normal state: lose one life, start the grace window and set the car
					// spinning; losing the last heart ends the race at once.
					if (myCarActiveState == false) {
						myCarDelayFlag = true;
						lifeNum--;
						if (lifeNum == 0) {
							unschedule("moveRoadBackground");
							goEvalScreen();
							return;
						} else {
							removeChild(lifes[lifeNum], true);
							temp.mSprite.setRotation(temp.mSprite
									.getRotation() + 30);
						}
					} else {
						// Powered state: the first contact with a car adds 100 points and a fading
						// bonus sprite, and every contact turns it 30 more degrees, costing no
						// life.
						if (temp.mSprite.getRotation() == 0) {
							// Bonus sprite
							CCSprite bonus = CCSprite.sprite("gfx/bonus.png");
							bonus.setScaleX(0.75f * scale_x);
							bonus.setScaleY(0.75f * scale_y);
							bonus.setPosition(
									temp.mSprite.getPosition().x,
									temp.mSprite.getPosition().y);
							bonus.setOpacity(0);
							addChild(bonus, 6);
							bonus.runAction(CCSequence.actions(CCFadeIn.action(0.3f),
									CCFadeOut.action(0.4f)));

							Global.shared().gamescore += 100;
						}

						temp.mSprite.setRotation(temp.mSprite.getRotation() + 30);
					}
				} else {

					// Ice cream: hidden, marked with a fading bonus, then scored; in endless mode
					// +100 and an active ice cream starts the powered state, on other levels it
					// counts toward icecreamNum and reaching it wins.
					if (temp.obstacle_kind == OBSTACLE_KIND.ICECREAM_1
							|| temp.obstacle_kind == OBSTACLE_KIND.ICECREAM_2
							|| temp.obstacle_kind == OBSTACLE_KIND.ICECREAM_3
							|| temp.obstacle_kind == OBSTACLE_KIND.ICECREAM_4) {
						soundPlay(R.raw.coingrab);

						temp.mSprite.setVisible(false);

						// Bonus sprite
						CCSprite bonus = CCSprite.sprite("gfx/bonus.png");
						bonus.setScaleX(0.75f * scale_x);
						bonus.setScaleY(0.75f * scale_y);
						bonus.setPosition(temp.mSprite.getPosition().x,
								temp.mSprite.getPosition().y);
						bonus.setOpacity(0);
						addChild(bonus, 6);
						bonus.runAction(CCSequence.actions(CCFadeIn.action(0.3f),
								CCFadeOut.action(0.4f)));

						if (gameLevel == 0) {
							Global.shared().gamescore += 100;

							if (temp.m_bActiveIcecream == true) {
								myCarActiveState = true;
							}
						} else {
							collectIceNum++;
							scoreLabel.setString(String.format("%d",
									collectIceNum));
							if (collectIceNum == icecreamNum) {
								Global.shared().isWin = true;
								Global.shared().levelWinFlg[gameLevel - 1] = true;
								unschedule("moveRoadBackground");
								goEvalScreen();
								return;
							}
						}

						// Removal with i-- keeps the loop on the next obstacle.
						removeChild(temp.mSprite, true);
						aObstacle.remove(i);
						i--;
					} else if (temp.obstacle_kind == OBSTACLE_KIND.ARROW_1
							|| temp.obstacle_kind == OBSTACLE_KIND.ARROW_2
							|| temp.obstacle_kind == OBSTACLE_KIND.ARROW_3) {
						// Arrow: starts both the grace window and the boost, so the boost ends
						// with the blink timer after 40 counts; only level 14 counts arrows toward
						// the target.
						soundPlay(R.raw.cartakefff);
						myCarDelayFlag = true;
						speedUpFlag = true;
						if (gameLevel == 14) {
							collectIceNum++;
						}
						scoreLabel.setString(String.format("%d", collectIceNum));

						if (collectIceNum == icecreamNum) {
							Global.shared().isWin = true;
							Global.shared().levelWinFlg[gameLevel - 1] = true;
							unschedule("moveRoadBackground");
							goEvalScreen();
							return;
						}
					} else {
						// Any other kind, such as cones and oil slicks, costs a life and starts
						// the grace window.
						soundPlay(R.raw.cartakefff);
						myCarDelayFlag = true;
						lifeNum--;
						if (lifeNum == 0) {
							unschedule("moveRoadBackground");
							goEvalScreen();
							return;
						} else {
							removeChild(lifes[lifeNum], true);
						}
					}
				}
			}

			// Obstacles more than 426.7 scaled units below the bottom are discarded.
			if (temp.mSprite.getPosition().y < -426.7 * rate_y * scale_y) {
				removeChild(temp.mSprite, true);
				aObstacle.remove(i);
				i--;
			}
		}

		// The powered state lasts at least 200 ticks and ends on the first later tick without car
		// contact, resetting the blink counter as well.
		if (myCarActiveState == true) {
			myCarActiveDelayCount++;
			if (myCarActiveDelayCount > 200 && nothingColFlag == true) {
				myCarActiveDelayCount = 0;
				myCarDelayCount = 0;
				myCarActiveState = false;
			}
		}
	}

	// Touching the screen speeds up the game loop
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// While paused, touches are ignored so they cannot restart the tick.
		if (pauseMenu != null) {
			return true;
		}
		// Holding a finger reruns the tick every 0.02 s instead of 0.05 s, so everything, gameTime
		// and the spawn timers included, advances 2.5 times faster.
		unschedule("moveRoadBackground");
		schedule("moveRoadBackground", 0.02f);
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Releasing restores the 0.05 s interval, except while paused.
		if (pauseMenu != null) {
			return false;
		}
		unschedule("moveRoadBackground");
		schedule("moveRoadBackground", 0.05f);
		return false;
	}

	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		// Tilt becomes a horizontal step of 5.04 × accelX scaled units, subtracted from x, so a
		// positive accelX moves the car left; e.g. accelX 2 at rate and scale 1 moves it about 10
		// units.
		float accel = 168 * accelX * rate_x * scale_x * 0.03f;
		if (myCarMoveable == true) {
			// Inside 50 to 718 the car moves and leans up to 10 degrees by its offset from the
			// center at 384, e.g. x 192 gives 5 degrees; the collision box is refreshed to match.
			if (myCar.getPosition().x + accel > rate_x * 50 * scale_x
					&& myCar.getPosition().x + accel < 718 * rate_x * scale_x) {
				CGPoint pt = CGPoint.ccpSub(myCar.getPosition(), CGPoint.ccp(accel, 0));
				myCar.setPosition(pt.x, pt.y);
				myCar
						.setRotation((rate_x * 384 * scale_x - myCar
								.getPosition().x)
								/ (rate_x * 384 * scale_x) * 10);
				myCarRect = getRectOfSprite(myCar);
			} else {
				// Past an edge the car is put back at 72 or 696 and, unless already in the grace
				// window, an edge crash is flagged for the next tick.
				if (myCar.getPosition().x + accel < rate_x * 50 * scale_x) {
					myCar.setPosition(72 * rate_x * scale_x, myCar
							.getPosition().y);
				} else {
					myCar.setPosition(696 * rate_x * scale_x, myCar
							.getPosition().y);
				}
				if (myCarDelayFlag == false && myCarKillFlag == false) {
					myCarDelayFlag = true;
					myCarKillFlag = true;
				}
			}
		}
	}

	/**
	 * Axis-aligned box from texture size times scale, centered on the sprite, with y flipped
	 * against 1024 × rate_y × scale_y so the top is 0; rotation is not considered. E.g. a 100-high
	 * sprite at y 256 (rate and scale 1) gets a box starting at y 1024 - 256 - 50 = 718.
	 */
	private CGRect getRectOfSprite(CCSprite aSprite) {
		return CGRect.make(aSprite.getPosition().x
				- aSprite.getTexture().getWidth() * aSprite.getScaleX() / 2,
				1024 * rate_y * scale_y - aSprite.getPosition().y
						- aSprite.getTexture().getHeight()
						* aSprite.getScaleY() / 2, aSprite.getTexture()
						.getWidth()
						* aSprite.getScaleX(), aSprite.getTexture().getHeight()
						* aSprite.getScaleY());
	}

	/**
	 * Every sound effect in this layer goes through Global.g_Music.
	 */
	private void soundPlay(int resid) {
		Global.g_Music.playSoundEffect(resid);
	}

	private void musicPlay() {
	}
}
