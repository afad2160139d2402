/*
 * A mouse listener that changes a JButton's border: lowered on press, raised on enter, and the
 * rollover border on exit, using the three borders passed in. The event source is cast to JButton,
 * so any other source throws ClassCastException.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.Border;

class RolloverAdapter
	extends MouseAdapter {
	private Border rolloverBorder;
	private Border raisedBorder;
	private Border loweredBorder;

	public RolloverAdapter(
		Border rolloverBorder,
		Border raisedBorder,
		Border loweredBorder
	) {
		this.rolloverBorder = rolloverBorder;
		this.raisedBorder = raisedBorder;
		this.loweredBorder = loweredBorder;
	}

	/**
	 * @see java.awt.event.MouseAdapter#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		JButton button = (JButton) e.getSource();
		button.setBorder(loweredBorder);
	}

	/**
	 * @see java.awt.event.MouseAdapter#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		JButton button = (JButton) e.getSource();
		// No release is handled, so after a click the lowered border stays until the pointer
		// leaves.
		button.setBorder(raisedBorder);
	}

	/**
	 * @see java.awt.event.MouseAdapter#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		JButton button = (JButton) e.getSource();
		button.setBorder(rolloverBorder);
	}
}
