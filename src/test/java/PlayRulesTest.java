/*
 * Builds small one-stage maps from three row strings and steps MapD.drawImage frame by frame with
 * chosen keys held. It then checks the tiles, the item counts, the character's position and the
 * frame result. All maps share one static KeyDungeon as their owner, and the drawing goes to a
 * throwaway image.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

// The tile rules play rests on, through MapD.drawImage as the game calls it each frame.
class PlayRulesTest {
	static final KeyDungeon OWNER = new KeyDungeon();
	Graphics g = new BufferedImage(600, 330, BufferedImage.TYPE_INT_RGB).getGraphics();
	MapD map;

	// Rows 0 to 6 empty; rows 7 and 8 as given; the floor row 9 as given, then "0".
	MapD map(String row7, String row8, String row9) {
		// Row 9 is padded with "0" and cut to 20 cells, so "4" becomes "4" followed by nineteen
		// "0".
		String floor = (row9 + "0".repeat(20)).substring(0, 20);
		return map = new MapD(Fixtures.stage("T", "", "", "", "", "", "", "", row7, row8, floor), OWNER);
	}

	// Runs n frames with the keys held; returns the last frame's result.
	int frames(int n, boolean jump, boolean right, boolean left, boolean up, boolean down) {
		int result = 0;
		// The loop stops at the first nonzero result, so a stage end is returned on the frame
		// where it happens.
		for (int i = 0; i < n && result == 0; i++) result = map.drawImage(g, jump, right, left, up, down);
		return result;
	}

	int walkRight(int n) {
		return frames(n, false, true, false, false, false);
	}

	@Test
	void keyOpensOneLockedBlockAndGoalClearsTheStage() {
		map("", "136 5", "0");
		// With the "3" cell present, walking right returns 1, empties both cells and leaves no
		// key; without it, the "6" cell stays and the character stays at x 0.
		assertEquals(1, walkRight(60));
		assertEquals(" ", map.getMapData(1, 8));
		assertEquals(" ", map.getMapData(2, 8));
		assertEquals(0, map.getKey());

		map("", "16 5", "0");
		assertEquals(0, walkRight(60));
		assertEquals("6", map.getMapData(1, 8));
		assertEquals(0, map.chara.x);
	}

	@Test
	void featherRaisesTheJumpAndCannonTakesOneBack() {
		map("", "177", "0");
		walkRight(12);
		assertEquals(2, map.getHane());
		int y = map.chara.y, top = y;
		frames(1, true, false, false, false, false);
		for (int i = 0; i < 30; i++) {
			frames(1, false, false, false, false, false);
			top = Math.min(top, map.chara.y);
		}
		// The highest point after the jump is 12 + 6 × 14 = 96 pixels above the start.
		assertEquals(y - 12 - 6 * 14, top, "jump power 5 + 5 per feather: 15 frames up");

		map("", "17d", "0");
		walkRight(12);
		assertEquals(0, map.getHane());
		// Reaching the "d" cell empties it and takes the feather back, so the count is 0 and the
		// jump power returns to 5.
		assertEquals(5, map.chara.jpower);
		assertEquals(" ", map.getMapData(2, 8));
	}

	@Test
	void ladderClimbsUpAndDown() {
		map(" 2", "12", "0");
		walkRight(6);
		int y = map.chara.y;
		frames(6, false, false, false, true, false);
		// Six frames up climb 30 pixels, one cell; six frames down come back, and six more stop at
		// the floor.
		assertEquals(y - 30, map.chara.y);
		frames(6, false, false, false, false, true);
		assertEquals(y, map.chara.y);
		frames(6, false, false, false, false, true);
		assertEquals(y, map.chara.y, "floor below the ladder");
	}

	@Test
	void floorCrumblesThenBounces() {
		map("", "1", "4");
		int y = map.chara.y;
		frames(1, false, false, false, false, false);
		assertEquals(",", map.getMapData(0, 9));
		frames(3, false, false, false, false, false);
		assertEquals("4", map.getMapData(0, 9));
		// After one frame the floor cell shows ","; three frames later it is "4" again and the
		// character has been given an upward jump.
		assertTrue(map.chara.jump > 0);
		frames(3, false, false, false, false, false);
		assertTrue(map.chara.y < y);
	}

	@Test
	void conveyorsCarryAndSpringKeepsTheFirstDirection() {
		map("", " 1", "0b");
		frames(3, false, false, false, false, false);
		// The character starts at x 30 in column 1 and moves 5 pixels a frame for 3 frames: right
		// on "b" to 45, left on "c" to 15.
		assertEquals(45, map.chara.x);
		map("", " 1", "0c");
		frames(3, false, false, false, false, false);
		assertEquals(15, map.chara.x);

		map("", "  1", "0eee");
		frames(1, false, false, true, false, false);
		frames(2, false, true, false, false, false);
		// Starting at x 60 in column 2, one frame of left and then two of right still end at 45,
		// 15 pixels to the left.
		assertEquals(45, map.chara.x, "left latched, right ignored");
	}

	@Test
	void bossAndBothFlamesEndTheStageAtTheSameStage() {
		map("", "18", "0");
		assertEquals(2, walkRight(10));
		assertEquals(0, map.getStage());
		map("", "9 1", "0");
		assertEquals(2, frames(20, false, false, false, false, false));
		map("a", "1", "0");
		// With the "a" cell above, the first 40 frames end nothing and the next 80 return 2; with
		// no such cell, 120 frames end nothing.
		assertEquals(0, frames(40, false, false, false, false, false), "rises first");
		assertEquals(2, frames(80, false, false, false, false, false));
		map("", "1", "0");
		assertEquals(0, frames(120, false, false, false, false, false));
	}

	@Test
	void nextStageStopsAfterTheLastAndResetsItems() {
		map = new MapD(Fixtures.stage("A", "13") + Fixtures.stage("B", "", "  1"), OWNER);
		walkRight(6);
		assertEquals(1, map.getKey());
		assertTrue(map.nextstage());
		assertEquals("B", map.getTitle());
		assertEquals(0, map.getKey());
		// Stage B puts the character in column 2, which is x 60; past the last stage, nextstage
		// returns false and the map stays on stage 2.
		assertEquals(60, map.chara.x);
		assertFalse(map.nextstage());
		assertEquals(2, map.getStage());
	}
}
