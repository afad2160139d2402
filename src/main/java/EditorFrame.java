/*
 * Base frame that ignores the close box and paints its background black.
 */
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public abstract class EditorFrame extends JFrame{
	public EditorFrame( ){
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		setBackground( Color.black );
	}
}
