/*
 * Checks what lasts beyond the activity: after Global's shared instance is cleared, the best score
 * and a won level's star come back, and the activity's pause and resume freeze and restart game
 * time.
 */
package org.caldario.Highway.Rider;

import static org.caldario.Highway.Rider.Global.OBSTACLE_KIND.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.junit.Test;

public class LifecycleTest extends GameTest {
	@Test
	public void bestScoreAndStarsSurviveARestart() throws Exception {
		startGame(0);
		// Lose the endless game by putting cars on the car, which records a best score.
		for (int i = 0; i < 600 && screen() instanceof GameScreen; i++)
			drive(0.05, YELLOW_CAR, RED_CAR);
		int best = Global.shared().bestScore;
		assertTrue(best > 0);
		startGame(3);
		drive(30, ICECREAM_1, ICECREAM_2, ICECREAM_3, ICECREAM_4);
		assertTrue(Global.shared().levelWinFlg[2]);

		// a new process: a new Global, with only what was saved
		Field shared = Global.class.getDeclaredField("_shared");
		// Clearing the static field makes the next launch work from what was stored alone.
		shared.setAccessible(true);
		shared.set(null, null);
		startGame(0);
		// The endless game's hiScoreLabel shows the best from before the clearing.
		assertEquals("" + best, ((CCLabel) field(screen(), "hiScoreLabel")).getString());
		launch();
		tap("route_btn");
		// Level 3 was won before the clearing, so the route menu shows one star.
		assertEquals(1, shown("star_1").size());
	}

	@Test
	public void leavingTheAppPausesTheGameUntilItComesBack() {
		startGame(0);
		drive(5);
		controller.pause();
		// Pausing the activity releases the sound effects.
		assertTrue(logs("SoundEngine").contains("release effects"));
		float time = gameTime();
		idle(3);
		assertEquals(time, gameTime(), 0);

		controller.resume();
		drive(1);
		assertEquals(time + 1, gameTime(), 0.1);

		// After pause, stop and destroy, the director runs no scene.
		controller.pause().stop().destroy();
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}
}
