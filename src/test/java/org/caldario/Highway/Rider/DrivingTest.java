/*
 * Drives the game as a player would, through GameTest's helpers: each test starts the endless game
 * or a numbered level, then advances the main looper in 0.05 s steps while drive() puts chosen
 * obstacle kinds on the car and moves the rest off the road. Assertions read private fields of the
 * running layer by reflection, along with the shared Global's score, level and win flags, the
 * SoundEngine log, and which textures are shown. Tests write Global's fields before or during play
 * to reach the behaviour that depends on score.
 */
package org.caldario.Highway.Rider;

import static org.caldario.Highway.Rider.Global.OBSTACLE_KIND.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.junit.Test;

public class DrivingTest extends GameTest {
	/**
	 * Looked up on every call, so after a new GameScreen starts it returns that screen's car.
	 */
	private static CCSprite car() {
		return field(screen(), "myCar");
	}

	@Test
	public void countdownRunsBeforeTheCarMoves() {
		startGame(0);
		CCSprite go = field(screen(), "go");
		// Each picture is checked half a second into its one-second slot, so the four of them span
		// four seconds.
		String[] numbers = { "number_start_03", "number_start_02", "number_start_01", "number_start" };
		for (String number : numbers) {
			idle(0.5);
			assertSame(texture(number), go.getTexture());
			tilt(5);
			// A tilt during the countdown must leave the car at its starting x of 160.
			assertEquals(160, car().getPosition().x, 0.01);
			idle(0.5);
		}
		idle(0.5);
		// Half a second after the last picture, the countdown sprite has left the running scene.
		assertFalse(go.isRunning());
		List<String> sounds = logs("SoundEngine");
		String beep = "effect " + R.raw.timerbeep, horn = "effect " + R.raw.airhorn;
		assertEquals(3, Collections.frequency(sounds, beep));
		// There are three beeps, and the horn comes after the last of them.
		assertTrue(sounds.indexOf(horn) > sounds.lastIndexOf(beep));
		tilt(5);
		// Once play has begun, a positive x tilt moves the car left.
		assertTrue(car().getPosition().x < 160);
	}

	@Test
	public void endlessGameScoresUntilTheHeartsRunOut() {
		startGame(0);
		// A low best of 100 lets the check after the game over prove that the final score replaced
		// it.
		Global.shared().bestScore = 100;
		drive(5);
		int score = Global.shared().gamescore;
		drive(1);
		// Plain driving earns about 80 points a second, within 4.
		assertEquals(80, Global.shared().gamescore - score, 4);
		assertEquals("" + Global.shared().gamescore, ((CCLabel) field(screen(), "scoreLabel")).getString());

		score = Global.shared().gamescore = 1500;
		// score is refreshed before each step, so the difference measures one 0.05 s step with ice
		// creams on the car; the loop ends once such a step gains at least 100 points, or after
		// 400 steps.
		for (int i = 0; i < 400 && Global.shared().gamescore - score < 100; i++) {
			score = Global.shared().gamescore;
			drive(0.05, ICECREAM_1, ICECREAM_2, ICECREAM_3, ICECREAM_4);
		}
		assertTrue(Global.shared().gamescore - score >= 100);
		for (CCNode child : screen().getChildren())
			assertTrue(child.getVisible() || child == car()); // a taken ice cream leaves the screen

		int hearts = hearts();
		// Cars are put on the car until the game leaves GameScreen, and no single step may cost
		// more than one heart; hearts keeps the last count seen in play.
		for (int i = 0; i < 600 && screen() instanceof GameScreen; i++) {
			drive(0.05, YELLOW_CAR, RED_CAR);
			if (screen() instanceof GameScreen) {
				assertTrue(hearts() >= hearts - 1);
				hearts = hearts();
			}
		}
		// The last count seen in play is 1, so the final hit took the last heart and opened
		// EvalScreen.
		assertEquals(1, hearts);
		assertTrue(screen() instanceof EvalScreen);
		assertEquals(1, shown("icecream_gameover").size());
		assertEquals(Global.shared().gamescore, Global.shared().bestScore);
		assertEquals(View.VISIBLE, banner().getVisibility());

		// Tapping the result of the endless game replays it from level 0 and a score of 0.
		tap(160, 200);
		assertTrue(screen() instanceof GameScreen);
		assertEquals(0, Global.shared().gameLevel);
		assertEquals(0, Global.shared().gamescore);
	}

	// Above 3500 points an ice cream may ride beside a car: taking it lets the truck ram cars for 200 frames, however many are on the road.
	@Test
	public void activeIceCreamProtectsTheCarFor200Frames() {
		GameScreen game = startGame(0);
		drive(4.5);
		// 3600 lies above the 3500 threshold, and the drive(4.5) before it lets the countdown
		// finish.
		Global.shared().gamescore = 3600;
		for (int i = 0; i < 600 && !(boolean) field(game, "myCarActiveState"); i++)
			drive(0.05, ICECREAM_4);
		// For 9 s the test moves no obstacle; the car keeps all 3 hearts while the state stays on.
		idle(9);
		assertEquals(3, hearts());
		assertTrue(field(game, "myCarActiveState"));
		drive(1.5);
		assertFalse(field(game, "myCarActiveState"));
	}

	// Above 10000 points a car that brings an ice cream swerves only on one side of a coin toss.
	@Test
	public void iceCreamCarsAbove10000SwerveOnATossOnly() {
		GameScreen game = startGame(0);
		drive(4.5);
		Global.shared().gamescore = 10001;
		boolean steady = false;
		// steady needs an active ice cream in the same frame as at least one yellow or red car
		// whose moveEnable is false; with no such car, swerving stays true and the frame does not
		// count.
		for (int i = 0; i < 1200 && !steady; i++) {
			drive(0.05);
			boolean active = false, swerving = true;
			for (Obstacle obstacle : GameTest.<List<Obstacle>>field(game, "aObstacle")) {
				active |= obstacle.m_bActiveIcecream;
				if (obstacle.obstacle_kind == YELLOW_CAR || obstacle.obstacle_kind == RED_CAR)
					swerving &= obstacle.moveEnable;
			}
			steady = active && !swerving;
		}
		assertTrue(steady);
	}

	@Test
	public void timedLevelIsWonByLastingItsTime() {
		startGame(11);
		drive(10);
		// Level 11's label counts down from its goal of 20 seconds, so after 10 s it reads below
		// 20.
		assertTrue(Integer.parseInt(((CCLabel) field(screen(), "scoreLabel")).getString()) < 20);
		drive(20);
		assertTrue(screen() instanceof EvalScreen);
		assertTrue(Global.shared().isWin);
		// levelWinFlg is indexed by level minus 1.
		assertTrue(Global.shared().levelWinFlg[10]);
		assertEquals(1, shown("win").size());
	}

	@Test
	public void iceCreamLevelIsWonByCollecting() {
		startGame(3);
		drive(30, ICECREAM_1, ICECREAM_2, ICECREAM_3, ICECREAM_4);
		assertTrue(screen() instanceof EvalScreen);
		assertTrue(Global.shared().isWin);
		assertTrue(Global.shared().levelWinFlg[2]);
		// Level 3 asks for 5 ice creams, and each one taken logs one coingrab effect.
		assertEquals(5, Collections.frequency(logs("SoundEngine"), "effect " + R.raw.coingrab));
	}

	@Test
	public void arrowLevelIsWonByFollowingArrowsThatSpeedUpTheRoad() {
		GameScreen game = startGame(14);
		float speed = field(game, "moveSpeed");
		boolean spedUp = false;
		for (int i = 0; i < 1000 && screen() instanceof GameScreen; i++) {
			drive(0.05, ARROW_1, ARROW_2, ARROW_3);
			// Set if any frame's road speed exceeds the speed at the start.
			spedUp |= (float) field(game, "moveSpeed") > speed;
		}
		assertTrue(spedUp);
		assertTrue(Global.shared().isWin);
		assertTrue(Global.shared().levelWinFlg[13]);
	}

	@Test
	public void tiltingSteersAndTheRoadsEdgeCostsAHeart() {
		startGame(0);
		drive(4.5);
		float x = car().getPosition().x;
		tilt(5);
		// With a rate of 1, a tilt of 5 moves the car left by 168 × 5 × 0.03 = 25.2 units.
		assertEquals(x - 168 * 5 * Global.shared().getRate_x() * 0.03f, car().getPosition().x, 0.01);
		assertTrue(car().getRotation() > 0);
		tilt(-5);
		// The first -5 cancels the earlier move, and the second carries the car right of x.
		tilt(-5);
		assertTrue(car().getPosition().x > x);
		assertTrue(car().getRotation() < 0);

		// A tilt of 100 moves the car 504 units at rate 1, which puts it past the road's edge.
		tilt(100);
		drive(0.1);
		assertEquals(2, hearts());
	}

	@Test
	public void obstacleCostsOneHeartAndTheCarBlinksMeanwhile() {
		startGame(1);
		CGRect box = field(screen(), "myCarRect"); // the car's hitbox, y down from the top, is centred on the car
		float height = CCDirector.sharedDirector().winSize().height;
		// The hitbox counts y down from the top, so its centre's y equals the height minus the
		// car's y.
		assertEquals(height - car().getPosition().y, box.origin.y + box.size.height / 2, 0.01);
		for (int i = 0; i < 400 && hearts() == 3; i++)
			drive(0.05, TRAFFIC_CONE);
		assertEquals(2, hearts());
		boolean blinked = false;
		// The cone stays on the car for 10 steps, yet no further heart is lost and the car is
		// hidden in at least one of them.
		for (int i = 0; i < 10; i++) {
			drive(0.05, TRAFFIC_CONE);
			blinked |= !car().getVisible();
			assertEquals(2, hearts());
		}
		assertTrue(blinked);
		// After 2.5 s more, the blinking has ended and the cone costs another heart.
		drive(2.5, TRAFFIC_CONE);
		assertEquals(1, hearts());
	}

	@Test
	public void obstaclesThatLeaveTheRoadAreRemoved() {
		GameScreen game = startGame(11);
		drive(10);
		// Obstacles sent to -1000 must be removed, so at most 2 remain and no node lies below
		// -900.
		assertTrue(GameTest.<List<Obstacle>>field(game, "aObstacle").size() <= 2);
		for (CCNode child : game.getChildren())
			assertTrue(child.getPosition().y > -900);
	}

	@Test
	public void holdingTheScreenSpeedsUpTheGameLoop() {
		startGame(0);
		drive(4.5);
		float time = gameTime();
		drive(1);
		assertEquals(1.0, gameTime() - time, 0.1);
		touch(MotionEvent.ACTION_DOWN, 160, 235);
		time = gameTime();
		drive(1);
		// Holding the screen makes game time run about 2.5 times as fast, and letting go restores
		// normal speed.
		assertEquals(2.5, gameTime() - time, 0.2);
		touch(MotionEvent.ACTION_UP, 160, 235);
		time = gameTime();
		drive(1);
		assertEquals(1.0, gameTime() - time, 0.1);
	}

	@Test
	public void pauseStopsTheGameUntilContinue() {
		startGame(0);
		drive(5);
		tap("button_stop");
		assertNotNull(where("btn_continu"));
		float time = gameTime();
		idle(2);
		// While paused, game time is frozen; neither holding the screen nor a second tap on stop
		// resumes it.
		assertEquals(time, gameTime(), 0);
		touch(MotionEvent.ACTION_DOWN, 160, 235);
		idle(1);
		touch(MotionEvent.ACTION_UP, 160, 235);
		idle(1);
		tap("button_stop");
		assertEquals(time, gameTime(), 0);

		tap("btn_continu");
		assertNull(where("btn_continu"));
		drive(1);
		assertEquals(time + 1, gameTime(), 0.1);
	}

	// The result screen of a level: a win leads to the next level (16 stays 16), a loss replays the level.
	@Test
	public void resultTouchStartsTheNextLevelOrReplays() {
		launch();
		// Each case is {level, won (1) or lost (0), level expected after the tap}.
		int[][] cases = { { 5, 1, 6 }, { 16, 1, 16 }, { 5, 0, 5 } };
		for (int[] c : cases) {
			Global.shared().gameLevel = c[0];
			Global.shared().isWin = c[1] == 1;
			show(new EvalScreen());
			assertEquals(1, shown(c[1] == 1 ? "win" : "lose").size());
			assertEquals(1, shown(c[1] == 1 ? "btn_nextlevel" : "btn_replay").size());
			tap(160, 200);
			assertTrue(screen() instanceof GameScreen);
			assertEquals(c[2], Global.shared().gameLevel);
		}
	}

	@Test
	public void bestScoreIsRaisedOnlyWhenBeaten() {
		launch();
		Global.shared().gameLevel = 0;
		Global.shared().bestScore = 500;
		Global.shared().gamescore = 300;
		show(new EvalScreen());
		// 300 does not beat the best of 500, so the best stays at 500.
		assertEquals(500, Global.shared().bestScore);
		Global.shared().gamescore = 800;
		show(new EvalScreen());
		assertEquals(800, Global.shared().bestScore);
	}
}
