import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * A menu title that shows rollover borders and keeps a lowered border while its menu is open.
 */
public class RolloverMenu extends JMenu {

	private UIDefaults defaults = UIManager.getLookAndFeelDefaults();

	public static class RolloverMenuUI extends BasicMenuUI {
		/**
		 * Constructs a new instance of RolloverMenuUI.
		 */
		public RolloverMenuUI() {
			super();
		}

		/**
		 * @see javax.swing.plaf.ComponentUI#createUI(JComponent)
		 */
		public static ComponentUI createUI(JComponent x) {
			return new RolloverMenuUI();
		}

		/**
		 * @see javax.swing.plaf.basic.BasicMenuUI#installDefaults()
		 */
		protected void installDefaults() {
			super.installDefaults();
			// The selected title uses the plain button background, so the border alone shows the
			// open state.
			selectionBackground = UIManager.getLookAndFeelDefaults().getColor("Button.background");
		}

	}

	private boolean selected;
	private Border rolloverBorder;
	private Border raisedBorder;
	private Border loweredBorder;

	/**
	 * Constructs a new instance of RolloverMenu.
	 */
	public RolloverMenu(String text) {
		super(text);
		// This replaces the look-and-feel UI; a later updateUI call would install the default menu
		// UI again.
		this.setUI(RolloverMenuUI.createUI(this));
		rolloverBorder = this.createRolloverBorder();
		raisedBorder = this.createRaisedBevelBorder();
		loweredBorder = this.createLoweredBevelBorder();
		this.setBorder(createRolloverBorder());
		// Makes sure mouse events reach processMouseEvent below.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Calls super and checks for mouse movement in the title area.
	 * If it rolled over the title area then set the border based
	 * upon whether or not the menu has been selected. 
	 * 
	 * @see javax.swing.JMenu#processMouseEvent(MouseEvent)
	 */
	public void processMouseEvent(MouseEvent event) {
		//if title area
		if (contains(event.getX(), event.getY())) {
			// Inside the title, the border is lowered while open and raised on hover.
			if (selected) {
				this.setBorder(loweredBorder);
			}
			else {
				this.setBorder(raisedBorder);
			}
		}
		// outside the title area
		else if (!selected) {
			this.setBorder(rolloverBorder);
		}
		// The border is set before super runs, so a selection fired by super sets the lowered
		// border last.
		super.processMouseEvent(event);
	}

	/**
	 * @see javax.swing.JMenu#fireMenuSelected()
	 */
	public void fireMenuSelected() {
		// This flag keeps later mouse events from replacing the lowered border.
		selected = true;
		this.setBorder(loweredBorder);
		super.fireMenuSelected();
	}

	/**
	 * @see javax.swing.JMenu#fireMenuCanceled()
	 */
	public void fireMenuCanceled() {
		// Cancel and deselect both return the title to the flat border.
		deselected();
		super.fireMenuCanceled();

	}

	/**
	 * @see javax.swing.JMenu#fireMenuDeselected()
	 */
	public void fireMenuDeselected() {
		deselected();
		super.fireMenuDeselected();

	}
	/**
	 * Deselect the menu and set its border to the rollover border.
	 */
	private void deselected() {
		selected = false;
		this.setBorder(rolloverBorder);
	}

	/**
	 * The RolloverBorder creates the border for when a menu initially rolls over.
	 */
	private Border createRolloverBorder() {
		return new CompoundBorder(
			new EmptyBorder(2, 2, 3, 2),
			new EmptyBorder(3, 3, 3, 3));
	}
	/**
	 *  Creates the border for a lowered menu.
	 */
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
	/**
	 *  Creates the border for a rolled over menu
	 */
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

}
