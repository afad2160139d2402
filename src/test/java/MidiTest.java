import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

// Test.main registers test.mid and plays it: the JDK sequencer's thread must be pumping the song.
class MidiTest {

	@org.junit.jupiter.api.Test
	void testMidStartsPlaying() throws Exception {
		Test.main(new String[0]);
		Thread sequencer = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("Java Sound Sequencer")) sequencer = t;
		assertTrue(sequencer != null, "a sequencer was opened");
		// Stopped, it waits on its lock; playing, it sleeps between pumps.
		Thread.State state = sequencer.getState();
		for (int i = 0; i < 20 && state == Thread.State.WAITING; i++) {
			Thread.sleep(20);
			state = sequencer.getState();
		}
		assertNotEquals(Thread.State.WAITING, state);
		for (Frame f : Frame.getFrames()) f.dispose();
	}
}
