/*
 * Checks MapData's stage moves on a three-stage map titled A, B and C, built with no panel or
 * chooser, and checks EFileFilter against file names and real folders.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The editor's stage rules in MapData, and the .dat filter both choosers use.
class MapDataTest {
	MapData md = new MapData(Fixtures.stage("A") + Fixtures.stage("B") + Fixtures.stage("C"), null, null, null, null, "");

	@Test
	void deleteRemovesTheCurrentStageAndStepsBackOnlyFromTheLast() {
		// Deleting stage 2 of three leaves C as the current stage, still numbered 2; deleting
		// again, now on the last stage, steps back to stage 1.
		md.sstage(2);
		md.delete();
		assertEquals(2, md.getMaxStage());
		assertEquals("C", md.getTitle());
		md.delete();
		assertEquals(1, md.getStage());
		assertEquals("A", md.getTitle());
		md.delete();
		assertEquals(1, md.getMaxStage());
	}

	@Test
	void stageMovesStayInRangeAndNextPastTheLastAddsOne() {
		md.backstage();
		assertEquals(1, md.getStage());
		md.sstage(0);
		// Stages 0 and 4 fall outside 1 to 3 and are ignored.
		md.sstage(4);
		assertEquals(1, md.getStage());
		md.sstage(3);
		md.nextstage();
		assertEquals(4, md.getMaxStage());
		assertEquals(4, md.getStage());
		// The appended stage carries the default title.
		assertEquals("基本マップ", md.getTitle());
	}

	@Test
	void filterAcceptsOnlyItsExtensionAndFolders(@TempDir File dir) {
		EFileFilter f = new EFileFilter();
		f.addExtension("dat");
		assertTrue(f.accept(new File("a.DAT")));
		assertFalse(f.accept(new File("a.txt")));
		assertFalse(f.accept(new File("no-extension")));
		assertTrue(f.accept(new File("src")));
		File sub = new File(dir, "x.y/sub");
		sub.mkdirs();
		// Only the last name part, "sub", is checked for a dot, so the dot in the parent folder's
		// name does not count.
		assertTrue(f.accept(sub), "a folder inside a folder with a dot in its name");
	}
}
