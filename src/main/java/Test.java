/*
 * Plays test.mid by its registered title after opening an empty Frame.
 */
import java.awt.Frame;

import saw.MidiData;

public class Test {

	public static void main(String[] args) {
		MidiData md = new MidiData(1);
		md.addMidi("テストッス","test.mid"); //曲名とファイル名を登録
		Frame frame = new Frame();
		frame.setVisible(true);
		md.play("テストッス"); //再生
	}

}
