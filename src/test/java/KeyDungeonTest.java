/*
 * Starts a fresh KeyDungeon before each test, calls initAnimator, and then feeds it key events and
 * renders frames into an off-screen 600 by 330 image, so state and pixels can be checked without a
 * visible window. Menu choices are made by setting menuIndex and pressing Enter. The choice is
 * then carried out on the next frame, which runs on the event thread so that a Fixtures watcher
 * can answer any dialog it opens. Several tests play map.dat from the working directory.
 */
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The game driven as its window drives it: keyPressed / keyReleased, then paintAnimator per frame.
class KeyDungeonTest {
	KeyDungeon kd;
	BufferedImage screen = new BufferedImage(600, 330, BufferedImage.TYPE_INT_RGB);
	Graphics g = screen.getGraphics();

	@BeforeEach
	void start() {
		kd = new KeyDungeon();
		kd.initAnimator();
	}

	void press(int code, char ch) {
		// The handler is called directly on the test thread, with no event queue.
		kd.keyPressed(new KeyEvent(kd, KEY_PRESSED, 0, 0, code, ch));
	}

	void release(int code) {
		kd.keyReleased(new KeyEvent(kd, KEY_RELEASED, 0, 0, code, CHAR_UNDEFINED));
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) kd.paintAnimator(g);
	}

	// Plays from the stage text on, holding key until the frame where done holds.
	void holdUntil(int key, java.util.function.BooleanSupplier done) {
		press(VK_SPACE, ' ');
		frames(1);
		press(key, CHAR_UNDEFINED);
		// At most 300 frames run; if done never holds, the assertion after the release fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) frames(1);
		release(key);
		assertTrue(done.getAsBoolean());
	}

	void choose(int index) {
		kd.menuIndex = index;
		press(VK_ENTER, '\n');
		// The frame runs on the event thread because a choice may open a modal chooser or a
		// window.
		Fixtures.onEdt(() -> frames(1));
	}

	int yellowRow() {
		// Scans the left 300 columns from the top down and returns the first row holding a pure
		// yellow pixel, or -1 when there is none.
		for (int y = 0; y < 330; y++)
			for (int x = 0; x < 300; x++)
				if (screen.getRGB(x, y) == java.awt.Color.yellow.getRGB()) return y;
		return -1;
	}

	@Test
	void titleArrowWrapsOverFiveOptionsAndEnterChooses() {
		press(VK_UP, CHAR_UNDEFINED);
		// Up from the first option wraps to the last, index 4; down from there wraps back to 0.
		assertEquals(4, kd.menuIndex);
		frames(1);
		assertTrue(yellowRow() > 230 && yellowRow() < 260, "arrow on the last option");
		press(VK_DOWN, CHAR_UNDEFINED);
		assertEquals(0, kd.menuIndex);
		frames(1);
		assertTrue(yellowRow() > 110 && yellowRow() < 140, "arrow on the first option");
		press(VK_ENTER, '\n');
		// Enter only marks the choice; it is carried out on the next frame.
		assertTrue(kd.menuPressed);
	}

	@Test
	void playGoesThroughBothStagesOfMapDatToGameClear() {
		choose(0);
		assertFalse(kd.title);
		assertEquals("First Steps", kd.map.getTitle());
		holdUntil(VK_RIGHT, () -> kd.stageClear);
		// Fifty frames let the stage clear finish and the next stage's text come up.
		frames(50);
		assertEquals(2, kd.map.getStage());
		assertTrue(kd.showingStage);
		holdUntil(VK_LEFT, () -> kd.stageClear);
		frames(50);
		assertTrue(kd.clear);
	}

	@Test
	void missingMapDatPrintsOnceAndKeepsTheTitle() throws Exception {
		Path map = Paths.get("map.dat"), away = Paths.get("target/map.dat.away");
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream old = System.err;
		// map.dat is moved aside and put back in finally, so a failing test does not leave it
		// missing for the others.
		Files.move(map, away);
		try {
			System.setErr(new PrintStream(err, true, "UTF-8"));
			choose(0);
			frames(3);
			press(VK_DOWN, CHAR_UNDEFINED);
			frames(3);
		} finally {
			System.setErr(old);
			Files.move(away, map);
		}
		assertTrue(kd.title);
		assertFalse(kd.menuPressed, "the next option is not chosen without Enter");
		// Exactly one line naming map.dat must reach System.err, even though more frames ran after
		// the failed load.
		assertEquals(1, err.toString("UTF-8").lines().filter(l -> l.contains("map.dat")).count());
	}

	@Test
	void bossAndSelfDestructGiveGameOverThenTheSameStage() {
		// A two-stage map with row 8 set to "18" replaces map.dat, and setting title to false
		// skips the menu.
		kd.map = new MapD(Fixtures.stage("A", "", "", "", "", "", "", "", "", "18") + Fixtures.stage("B"), kd);
		kd.title = false;
		holdUntil(VK_RIGHT, () -> kd.gameOver);
		frames(50);
		assertFalse(kd.gameOver);
		assertEquals(1, kd.map.getStage());
		press(VK_SPACE, ' ');
		frames(1);
		// Z alone also ends the run in game over, and the run again goes back to stage 1.
		press(VK_Z, 'z');
		frames(1);
		assertTrue(kd.gameOver);
		frames(50);
		assertEquals(1, kd.map.getStage());
		assertTrue(kd.showingStage);
	}

	@Test
	void xReturnsToTitleAtStageOneAndDigitsSetTheSpeed() {
		choose(0);
		kd.map.nextstage();
		press(VK_X, 'x');
		assertTrue(kd.title);
		assertEquals(1, kd.map.getStage());
		int[] sleep = {20, 35, 50, 75, 100};
		for (int i = 0; i < 5; i++) {
			press(VK_1 + i, (char) ('1' + i));
			// Keys 1 to 5 set the frame sleep to 20, 35, 50, 75 and 100.
			assertEquals(sleep[i], kd.sleepTimer);
		}
	}

	@Test
	void stageEditorOpensBesideTheGame() {
		choose(1);
		Editor editor = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof Editor && f.isShowing()) editor = (Editor) f;
		assertNotNull(editor);
		assertTrue(editor.partFrame.isShowing());
		// The editor and its parts window are disposed so that they do not stay open for later
		// tests.
		editor.partFrame.dispose();
		editor.dispose();
	}

	@Test
	void createdMapPlaysFromStageOneCancelOrBrokenFileReturnsToTitle(@TempDir File dir) throws Exception {
		File made = new File(dir, "made.dat"), broken = new File(dir, "broken.dat");
		Files.writeString(made.toPath(), Fixtures.stage("Made", "", "", "", "", "", "", "", "", "1 5"));
		Files.writeString(broken.toPath(), "no separator here###");
		assertTrue(kd.fc.getFileFilter().accept(made));
		assertEquals("Map Data", kd.fc.getFileFilter().getDescription());

		Fixtures.choose(kd.fc, made);
		choose(2);
		assertFalse(kd.title);
		assertFalse(kd.loading);
		assertEquals("Made", kd.map.getTitle());
		assertEquals(1, kd.map.getStage());

		// The game is put back on the title screen so that the next Enter picks from the menu
		// again.
		kd.title = true;
		Fixtures.choose(kd.fc, null);
		choose(2);
		assertTrue(kd.title);

		Fixtures.choose(kd.fc, broken);
		choose(2);
		assertTrue(kd.title);
		// A file with no separator fails to load and leaves the previous map in place.
		assertEquals("Made", kd.map.getTitle());
	}

	@Test
	void controlsScreenAndXBack() {
		choose(3);
		assertTrue(kd.showingControls);
		frames(1);
		press(VK_X, 'x');
		assertFalse(kd.showingControls);
		assertTrue(kd.title);
	}

	@Test
	void exitEndsTheProgram() {
		kd.menuIndex = 4;
		press(VK_ENTER, '\n');
		// The exit happens when the frame handles the choice, not on the key press, so only the
		// frame runs under assertExits.
		Fixtures.assertExits(() -> frames(1));
	}
}
