import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// Shared helpers: map text, answering modal dialogs from another thread, catching System.exit.
class Fixtures {

	// One stage: the rows given (padded with spaces to 20), the rest of the 10 rows solid "0".
	static String stage(String title, String... rows) {
		StringBuilder sb = new StringBuilder(title + "asdfghjkl");
		for (String r : rows) sb.append(String.format("%-20s", r));
		while (sb.length() < title.length() + 9 + 200) sb.append('0');
		return sb + "###";
	}

	// Once a dialog shows, runs action on the event thread with the dialog's JOptionPane.
	static void answer(Consumer<JOptionPane> action) {
		whenShown(d -> action.accept(find(d, JOptionPane.class)));
	}

	// Once the chooser's dialog shows, approves the file, or cancels when file is null.
	static void choose(JFileChooser fc, java.io.File file) {
		whenShown(d -> {
			if (file == null) {
				fc.cancelSelection();
			} else {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
	}

	static void whenShown(Consumer<Dialog> action) {
		Thread t = new Thread(() -> {
			for (int i = 0; i < 2400; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing()) {
						SwingUtilities.invokeLater(() -> action.accept((Dialog) w));
						return;
					}
				}
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	// Runs r on the event thread and waits, as a click there would. A modal dialog that r shows is
	// then answered from inside its own event loop: answered from the test's thread, it could close
	// before show() entered that loop, which then never ended.
	static void onEdt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	// Runs r and checks that it calls System.exit.
	@SuppressWarnings("removal")
	static void assertExits(Runnable r) {
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertThrows(SecurityException.class, r::run);
		} finally {
			System.setSecurityManager(null);
		}
	}
}
