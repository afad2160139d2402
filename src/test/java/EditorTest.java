/*
 * Builds a fresh Editor before each test, takes its DrawMap from the content pane, and drives it
 * by clicking menu items and part buttons and by calling the mouse handlers directly. Dialogs and
 * file choosers are answered by Fixtures watchers, each started before the click that opens its
 * dialog. Clicks that open a modal dialog run through Fixtures.onEdt. After each test both the
 * editor and its separate parts window are disposed, and saved files go to a JUnit temporary
 * folder.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The editor driven through its own menu items, part buttons and DrawMap's mouse handlers.
class EditorTest {
	Editor ed;
	DrawMap dm;
	@TempDir
	File dir;

	@BeforeEach
	void open() {
		ed = new Editor();
		// The map panel is taken as the first child of the content pane; the cast fails if that
		// layout changes.
		dm = (DrawMap) ed.getContentPane().getComponent(0);
	}

	@AfterEach
	void close() {
		// The parts window is a frame of its own, so disposing the editor alone would leave it
		// open for the next test.
		ed.partFrame.dispose();
		ed.dispose();
	}

	void mouse(int id, int x, int y) {
		// The event has click count 1 and goes straight to the handler on the calling thread, not
		// through the event queue; any id but pressed or dragged goes to mouseMoved.
		MouseEvent e = new MouseEvent(dm, id, 0, 0, x, y, 1, false);
		if (id == MouseEvent.MOUSE_PRESSED) dm.mousePressed(e);
		else if (id == MouseEvent.MOUSE_DRAGGED) dm.mouseDragged(e);
		else dm.mouseMoved(e);
	}

	// Paints the chosen part at cell (x, y).
	void paint(RolloverButton part, int x, int y) {
		part.doClick();
		// Cells are 30 pixels square here, so cell (1, 1) is hit at pixel (40, 40).
		mouse(MouseEvent.MOUSE_PRESSED, x * 30 + 10, y * 30 + 10);
	}

	// Answers the next input dialog with text, or cancels it when text is null.
	void input(String text) {
		Fixtures.answer(p -> {
			if (text != null) p.setInputValue(text);
			// On cancel no input value is set and the pane closes with CANCEL_OPTION.
			p.setValue(text == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
		});
	}

	@Test
	void partButtonsPickCodesAndMousePaintsTheGrid() {
		RolloverButton[] parts = {ed.partButton0, ed.partButton1, ed.partButton2, ed.partButton3,
				ed.partButton4, ed.partButton5, ed.partButton6, ed.partButton7, ed.partButton8,
				ed.partButton9, ed.partButton10, ed.partButton11, ed.partButton12, ed.partButton13,
				ed.partButton14, ed.partButton15};
		// Index i holds the code that button i selects, so button 7 picks "1", button 3 "3",
		// button 4 "6" and button 6 "5", as the later tests rely on.
		String codes = " 043625178dbce9a";
		for (int i = 0; i < 16; i++) {
			parts[i].doClick();
			assertEquals(codes.substring(i, i + 1), dm.draw, "button " + i);
		}
		paint(ed.partButton7, 1, 1);
		// Dragging to pixel (75, 45) reaches cell (2, 1), so the stroke paints a second cell with
		// the same code.
		mouse(MouseEvent.MOUSE_DRAGGED, 75, 45);
		assertEquals("1", dm.md.getMapData(1, 1));
		assertEquals("1", dm.md.getMapData(2, 1));

		mouse(MouseEvent.MOUSE_MOVED, 100, 100);
		BufferedImage img = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
		dm.paintEditor(img.getGraphics());
		// The move to (100, 100) lands in cell (3, 3), which starts at pixel 90, so (105, 90) lies
		// on that cell's top edge.
		assertEquals(Color.red.getRGB(), img.getRGB(105, 90), "red frame on cell (3,3)");
	}

	@Test
	void newGivesAFreshOneStageMap() {
		paint(ed.partButton3, 1, 1);
		ed.nextStageItem.doClick();
		ed.newItem.doClick();
		assertEquals(1, dm.md.getMaxStage());
		assertEquals(1, dm.md.getStage());
		assertEquals(" ", dm.md.getMapData(1, 1));
	}

	@Test
	void openReplacesTheMapWithTheChosenDatFile() {
		assertTrue(dm.fc.getFileFilter().accept(new File("map.dat")));
		// The watcher must start before the click, because the click does not return until the
		// chooser closes.
		Fixtures.choose(dm.fc, new File("map.dat"));
		Fixtures.onEdt(ed.openItem::doClick);
		assertEquals(2, dm.md.getMaxStage());
		assertEquals("First Steps", dm.md.getTitle());
		assertEquals("1", dm.md.getMapData(2, 8));
	}

	@Test
	void saveAsksANameForANewMapThenWritesThatFile() throws Exception {
		File file = new File(dir, "saved.dat");
		paint(ed.partButton6, 3, 2);
		Fixtures.choose(dm.md.fc, file);
		Fixtures.onEdt(ed.saveItem::doClick);
		// The map is new, so this first save shows md.fc to ask for a name.
		assertTrue(Files.readString(file.toPath()).contains("asdfghjkl"));

		paint(ed.partButton7, 4, 2);
		// This second save runs off the event thread with no chooser answered, so it is expected
		// to write straight to the file named before.
		ed.saveItem.doClick();
		String saved = Files.readString(file.toPath());
		// the tiles after the separator: the default title is lost where the platform charset lacks it
		String tiles = saved.substring(saved.indexOf("asdfghjkl") + 9);
		assertEquals(dm.md.mapText.substring(dm.md.mapText.indexOf("asdfghjkl") + 9), tiles);
		assertTrue(tiles.endsWith("###"));
		// With 20 cells to a row, cell (3, 2) is index 2 × 20 + 3 = 43 and cell (4, 2) is 44,
		// holding "5" from button 6 and "1" from button 7.
		assertEquals("51", tiles.substring(43, 45));
	}

	@Test
	void saveAsAddsDatAndTheGameReadsTheFile() throws Exception {
		paint(ed.partButton7, 1, 8);
		paint(ed.partButton6, 3, 8);
		// The chosen name has no extension; save as is expected to add .dat.
		Fixtures.choose(dm.md.fc, new File(dir, "made"));
		Fixtures.onEdt(ed.saveAsItem::doClick);
		File made = new File(dir, "made.dat");
		assertTrue(made.exists());

		KeyDungeon kd = new KeyDungeon();
		// Reading the saved text with the game's MapD checks that the game can load the editor's
		// format.
		MapD map = new MapD(Files.readString(made.toPath()), kd);
		assertEquals("1", map.getMapData(1, 8));
		assertEquals("5", map.getMapData(3, 8));
	}

	@Test
	void exitEndsTheProgram() {
		Fixtures.assertExits(ed.exitItem::doClick);
	}

	@Test
	void titleIsSetButCancelOrEmptyKeepsIt() {
		input("Cave");
		Fixtures.onEdt(ed.titleItem::doClick);
		assertEquals("Cave", dm.md.getTitle());
		// A cancelled dialog and an empty answer both leave the title as it was.
		input(null);
		Fixtures.onEdt(ed.titleItem::doClick);
		input("");
		Fixtures.onEdt(ed.titleItem::doClick);
		assertEquals("Cave", dm.md.getTitle());
	}

	@Test
	void stagesMoveAddJumpAndDeleteKeepingEdits() {
		ed.nextStageItem.doClick();
		assertEquals(2, dm.md.getMaxStage());
		assertEquals(2, dm.md.getStage());
		paint(ed.partButton3, 5, 5);
		ed.prevStageItem.doClick();
		// Stage 1 does not show the code painted on stage 2.
		assertEquals(" ", dm.md.getMapData(5, 5));
		paint(ed.partButton4, 6, 6);

		input("2");
		Fixtures.onEdt(ed.editSpecifiedItem::doClick);
		assertEquals("3", dm.md.getMapData(5, 5));
		input("1");
		Fixtures.onEdt(ed.editSpecifiedItem::doClick);
		assertEquals("6", dm.md.getMapData(6, 6), "edits kept across Edit stage N");

		int[] type = new int[1];
		Fixtures.answer(p -> {
			p.setInputValue("x2");
			p.setValue(JOptionPane.OK_OPTION);
			// The error dialog shows only after the input dialog closes, so its watcher starts
			// inside the first answer; started earlier, it would find the input dialog again.
			Fixtures.answer(error -> {
				type[0] = error.getMessageType();
				error.setValue(JOptionPane.OK_OPTION);
			});
		});
		Fixtures.onEdt(ed.editSpecifiedItem::doClick);
		assertEquals(JOptionPane.ERROR_MESSAGE, type[0]);
		input("3");
		// Stage 3 does not exist, so the editor stays on stage 1.
		Fixtures.onEdt(ed.editSpecifiedItem::doClick);
		assertEquals(1, dm.md.getStage());

		ed.deleteStageItem.doClick();
		assertEquals(1, dm.md.getMaxStage());
		// Deleting when only one stage is left keeps that stage.
		ed.deleteStageItem.doClick();
		assertEquals(1, dm.md.getMaxStage());
	}

	@Test
	void stageCountDialogAndPartsWindow() {
		Object[] message = new Object[1];
		Fixtures.answer(p -> {
			message[0] = p.getMessage();
			p.setValue(JOptionPane.OK_OPTION);
		});
		Fixtures.onEdt(ed.stageCountItem::doClick);
		// The message is a two-line String array: the total stage count, then the stage being
		// edited.
		assertArrayEquals(new String[] {"全ステージ数：1", "編集中のステージ：ステージ1"}, (String[]) message[0]);

		ed.partFrame.setVisible(false);
		ed.showPartsItem.doClick();
		assertTrue(ed.partFrame.isVisible());
	}
}
