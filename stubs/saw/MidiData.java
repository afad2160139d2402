/*
 * Stand-in for the saw.MidiData library, which no registry serves: only the members that Test
 * calls, playing the registered MIDI files through the JDK's javax.sound.midi.
 */
package saw;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;

public class MidiData {
	int times;
	Map<String, String> songs = new HashMap<String, String>();

	// times: how many times play plays a song
	public MidiData(int times) {
		this.times = times;
	}

	// 曲名とファイル名を登録
	public void addMidi(String name, String file) {
		songs.put(name, file);
	}

	// 再生を始めてすぐに戻る
	public void play(String name) {
		try {
			Sequencer sequencer = MidiSystem.getSequencer();
			sequencer.open();
			sequencer.setSequence(MidiSystem.getSequence(new File(songs.get(name))));
			sequencer.setLoopCount(times - 1);
			sequencer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
