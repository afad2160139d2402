/*
 * A button with an icon whose border follows the mouse through RolloverAdapter. It shows a flat
 * padded border at rest, a raised bevel on hover and a lowered bevel while pressed. The bevel
 * colours come from the current look and feel's Button colours.
 */
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class RolloverButton extends JButton {
	/**
	 * Must come before the border fields, because field initialisers run in textual order and the
	 * bevel builders read defaults.
	 */
	private UIDefaults defaults = UIManager.getLookAndFeelDefaults();
	private Border rolloverBorder = this.createRolloverBorder();
	private Border raisedBorder = this.createRaisedBevelBorder();
	private Border loweredBorder = this.createLoweredBevelBorder();

	public RolloverButton(Icon icon) {
		super(icon);
		// The button starts with the flat border until the mouse first enters.
		this.setBorder(rolloverBorder);
		this.addMouseListener(
			new RolloverAdapter(rolloverBorder, raisedBorder, loweredBorder));
	}
	private Border createRolloverBorder() {
		// The outer and inner insets add up to 5 top, 5 left, 6 bottom and 5 right, with no
		// visible line.
		return new CompoundBorder(
			new EmptyBorder(2, 2, 3, 2),
			new EmptyBorder(3, 3, 3, 3));
	}
	private Border createRaisedBevelBorder() {
		return new CompoundBorder(
			new BevelBorder(
				BevelBorder.RAISED,
				defaults.getColor("Button.light"),
				defaults.getColor("Button.highlight"),
				defaults.getColor("Button.shadow"),
				defaults.getColor("Button.darkShadow")),
			new EmptyBorder(3, 3, 3, 3));
	}
	private Border createLoweredBevelBorder() {
		return new CompoundBorder(
			new BevelBorder(
				BevelBorder.LOWERED,
				defaults.getColor("Button.light"),
				defaults.getColor("Button.highlight"),
				defaults.getColor("Button.shadow"),
				defaults.getColor("Button.darkShadow")),
			new EmptyBorder(3, 3, 3, 3));
	}

}
