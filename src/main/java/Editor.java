/*
 * Runs a map editor: one frame holds a DrawMap canvas under a File/Edit/View menu bar, and a
 * second frame shows a 2x8 palette of sixteen tile buttons. This object is the only listener for
 * every menu item and palette button, and actionPerformed tells them apart by comparing the event
 * source. A palette click hands a one-character code to drawMap.setDraw. Commands that switch
 * stage or write to disk call drawMap.SaveStage first and then act, and commands that change what
 * is shown end with repaint.
 */
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class Editor extends EditorFrame implements ActionListener {

	/**
	 * Canvas that every command below ends up calling, directly or through its md field.
	 */
	private DrawMap drawMap;
	/**
	 * Separate top-level palette window; a JFrame hides on close by default, so the show-parts
	 * menu item can bring it back.
	 */
	JFrame partFrame = new JFrame("パーツ選択ウィンドウ");
	/**
	 * Kept as fields, not locals, because actionPerformed identifies each button by reference.
	 */
	RolloverButton partButton0;
	RolloverButton partButton1;
	RolloverButton partButton2;
	RolloverButton partButton3;
	RolloverButton partButton4;
	RolloverButton partButton5;
	RolloverButton partButton6;
	RolloverButton partButton7;
	RolloverButton partButton8;
	RolloverButton partButton9;
	RolloverButton partButton10;
	RolloverButton partButton11;
	RolloverButton partButton12;
	RolloverButton partButton13;
	RolloverButton partButton14;
	RolloverButton partButton15;

	/**
	 * Each item is matched by identity in actionPerformed, so a new item needs both an
	 * addActionListener call and a branch there.
	 */
	JMenuItem newItem, openItem, saveItem, saveAsItem, exitItem,
			titleItem, nextStageItem, prevStageItem, stageCountItem,
			showPartsItem, deleteStageItem,editSpecifiedItem;

	public Editor() {
		JMenuBar menuBar = new JMenuBar();
		newItem = new JMenuItem("新規作成");
		openItem = new JMenuItem("開く");
		saveItem = new JMenuItem("上書き保存");
		saveAsItem = new JMenuItem("名前を付けて保存");
		exitItem = new JMenuItem("終了");
		titleItem = new JMenuItem("タイトルの設定");
		nextStageItem = new JMenuItem("次のステージを編集");
		prevStageItem = new JMenuItem("前のステージを編集");
		stageCountItem = new JMenuItem("ステージ数の表示");
		showPartsItem = new JMenuItem("パーツ選択ウィンドウの表示");
		deleteStageItem = new JMenuItem("ステージの削除");
		editSpecifiedItem = new JMenuItem("指定したステージの編集");
		
		RolloverMenu fileMenu = new RolloverMenu("ファイル");
		fileMenu.add(newItem);
		fileMenu.add(openItem);
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		menuBar.add(fileMenu);
				
		RolloverMenu editMenu = new RolloverMenu("編集");
		editMenu.add(titleItem);
		editMenu.addSeparator();
		editMenu.add(nextStageItem);
		editMenu.add(prevStageItem);
		editMenu.add(editSpecifiedItem);
		editMenu.addSeparator();
		editMenu.add(deleteStageItem);
		menuBar.add(editMenu);
		
		RolloverMenu viewMenu = new RolloverMenu("表示");
		viewMenu.add(stageCountItem);
		viewMenu.add(showPartsItem);
		menuBar.add(viewMenu);

		newItem.addActionListener(this);
		openItem.addActionListener(this);
		saveItem.addActionListener(this);
		saveAsItem.addActionListener(this);
		titleItem.addActionListener(this);
		nextStageItem.addActionListener(this);
		prevStageItem.addActionListener(this);
		stageCountItem.addActionListener(this);
		exitItem.addActionListener(this);
		showPartsItem.addActionListener(this);
		deleteStageItem.addActionListener(this);
		editSpecifiedItem.addActionListener(this);

		// Two rows of eight cells hold exactly the sixteen buttons, filled in add order: buttons 0
		// to 7 on top, 8 to 15 below.
		partFrame.setLayout(new GridLayout(2, 8));
		partFrame.setLocation(300, 50);

		// File names are not consecutive after 6.png: tile7 to tile13 load 11, 13, 15, 17, 18, 19
		// and 20, then tile14 and tile15 load a and b; getResource resolves each name relative to
		// this class.
		ImageIcon tile0 = new ImageIcon(getClass().getResource("img/0.png")), 
		tile1 = new ImageIcon(getClass().getResource("img/1.png")),
		tile2 = new ImageIcon(getClass().getResource("img/2.png")),
		tile3 = new ImageIcon(getClass().getResource("img/3.png")),
		tile4 = new ImageIcon(getClass().getResource("img/4.png")),
		tile5 = new ImageIcon(getClass().getResource("img/5.png")),
		tile6 = new ImageIcon(getClass().getResource("img/6.png")),
		tile7 = new ImageIcon(getClass().getResource("img/11.png")),
		tile8 = new ImageIcon(getClass().getResource("img/13.png")),
		tile9 = new ImageIcon(getClass().getResource("img/15.png")),
		tile10 = new ImageIcon(getClass().getResource("img/17.png")),
		tile11 = new ImageIcon(getClass().getResource("img/18.png")),
		tile12 = new ImageIcon(getClass().getResource("img/19.png")),
		tile13 = new ImageIcon(getClass().getResource("img/20.png")),
		tile14 = new ImageIcon(getClass().getResource("img/a.png")),
		tile15 = new ImageIcon(getClass().getResource("img/b.png"));
		
		partButton0 = new RolloverButton( tile0 );
		partButton1 = new RolloverButton( tile1 );
		partButton2 = new RolloverButton( tile2 );
		partButton3 = new RolloverButton( tile3 );
		partButton4 = new RolloverButton( tile4 );
		partButton5 = new RolloverButton( tile5 );
		partButton6 = new RolloverButton( tile6 );
		partButton7 = new RolloverButton( tile7 );
		partButton8 = new RolloverButton( tile8 );
		partButton9 = new RolloverButton( tile9 );
		partButton10 = new RolloverButton( tile10 );
		partButton11 = new RolloverButton( tile11 );
		partButton12 = new RolloverButton( tile12 );
		partButton13 = new RolloverButton( tile13 );
		partButton14 = new RolloverButton( tile14 );
		partButton15 = new RolloverButton( tile15);
		
		partFrame.getContentPane().add(partButton0);
		partFrame.getContentPane().add(partButton1);
		partFrame.getContentPane().add(partButton2);
		partFrame.getContentPane().add(partButton3);
		partFrame.getContentPane().add(partButton4);
		partFrame.getContentPane().add(partButton5);
		partFrame.getContentPane().add(partButton6);
		partFrame.getContentPane().add(partButton7);
		partFrame.getContentPane().add(partButton8);
		partFrame.getContentPane().add(partButton9);
		partFrame.getContentPane().add(partButton10);
		partFrame.getContentPane().add(partButton11);
		partFrame.getContentPane().add(partButton12);
		partFrame.getContentPane().add(partButton13);
		partFrame.getContentPane().add(partButton14);
		partFrame.getContentPane().add(partButton15);
		// Packing after all sixteen buttons are added sizes the palette to their icons, and it is
		// then locked against resizing.
		partFrame.pack();
		partFrame.setResizable(false);

		partButton0.addActionListener(this);
		partButton1.addActionListener(this);
		partButton2.addActionListener(this);
		partButton3.addActionListener(this);
		partButton4.addActionListener(this);
		partButton5.addActionListener(this);
		partButton6.addActionListener(this);
		partButton7.addActionListener(this);
		partButton8.addActionListener(this);
		partButton9.addActionListener(this);
		partButton10.addActionListener(this);
		partButton11.addActionListener(this);
		partButton12.addActionListener(this);
		partButton13.addActionListener(this);
		partButton14.addActionListener(this);
		partButton15.addActionListener(this);
		
		setLocation(100, 260);

		drawMap = new DrawMap();


		// The canvas gets its 600x300 size before it is added and before the frame's own size is
		// set.
		drawMap.setSize(600, 300);

		getContentPane().add(drawMap);

		setJMenuBar(menuBar);

		setSize(608, 355);
		drawMap.setBackground(Color.black);

		setVisible(true);
		partFrame.setVisible(true);

		setResizable(false);
		setBackground(Color.black);

		// EditorFrame sets DO_NOTHING_ON_CLOSE, so this listener is the only thing the close box
		// triggers; it hides and disposes both frames but, unlike the exit item, does not call
		// System.exit.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				partFrame.setVisible(false);
				setVisible(false);
				partFrame.dispose();
				dispose();
			}
		});
	}

	public static void main(String[] args) {
		new Editor();
	}

	/**
	 * Tests the event source against each component in turn and runs the first branch that
	 * matches; a source with no branch is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		// Button index and the code sent to setDraw do not follow the same order: button 0 sends a
		// space, 1 sends "0", 2 sends "4", 7 sends "1", 14 sends "9" and 15 sends "a". This chain
		// is the only place that pairs each button with its code.
		if (e.getSource() == partButton0) {// 0ボタン押下
			drawMap.setDraw(" ");
		} else if (e.getSource() == partButton1) {// 1ボタン押下
			drawMap.setDraw("0");
		} else if (e.getSource() == partButton2) {// 2ボタン押下
			drawMap.setDraw("4");
		} else if (e.getSource() == partButton3) {// 3ボタン押下
			drawMap.setDraw("3");
		} else if (e.getSource() == partButton4) {// 4ボタン押下
			drawMap.setDraw("6");
		} else if (e.getSource() == partButton5) {// 5ボタン押下
			drawMap.setDraw("2");
		} else if (e.getSource() == partButton6) {// 6ボタン押下
			drawMap.setDraw("5");
		} else if (e.getSource() == partButton7) {// 7ボタン押下
			drawMap.setDraw("1");
		} else if (e.getSource() == partButton8) {// 8ボタン押下
			drawMap.setDraw("7");
		} else if (e.getSource() == partButton9) {// 9ボタン押下
			drawMap.setDraw("8");
		} else if (e.getSource() == partButton10) {// 10ボタン押下
			drawMap.setDraw("d");
		} else if (e.getSource() == partButton11) {// 11ボタン押下
			drawMap.setDraw("b");
		} else if (e.getSource() == partButton12) {// 12ボタン押下
			drawMap.setDraw("c");
		} else if (e.getSource() == partButton13) {// 13ボタン押下
			drawMap.setDraw("e");
		} else if (e.getSource() == partButton14) {// 14ボタン押下
			drawMap.setDraw("9");
		} else if (e.getSource() == partButton15) {// 15ボタン押下
			drawMap.setDraw("a");
		}else if (e.getSource() == showPartsItem) {// 表示→パーツ選択ウィンドウの表示
			partFrame.setVisible(true);
		} else if (e.getSource() == exitItem) {// 終了処理
			// Ends the program at once, with no SaveStage or Save call first.
			System.exit(0);
		} else if (e.getSource() == stageCountItem) {// 表示→ステージ数の表示
			// Passing an array makes JOptionPane show each string on its own line.
			String[] stageMessage = new String[2];
			stageMessage[0] = "全ステージ数：" + drawMap.md.getMaxStage();
			stageMessage[1] = "編集中のステージ：ステージ" + drawMap.md.getStage();
			JOptionPane.showMessageDialog(null, stageMessage, "ステージ数",
					JOptionPane.INFORMATION_MESSAGE);
		} else if (e.getSource() == nextStageItem) {//次のステージへ
			// SaveStage runs while the current stage is still selected, before nextstage changes
			// it; repaint then redraws the canvas.
			drawMap.SaveStage();
			drawMap.md.nextstage();
			drawMap.repaint();
		} else if (e.getSource() == prevStageItem) {//前のステージへ
			drawMap.SaveStage();
			drawMap.md.backstage();
			drawMap.repaint();
		} else if (e.getSource() == titleItem) {
			String message = "現在のタイトル：" + drawMap.md.getTitle();
			String title = JOptionPane.showInputDialog(null, message);
			// Cancel gives null and empty input is skipped, so the title cannot be cleared here;
			// input made only of spaces is stored as typed.
			if (title != null && !title.equalsIgnoreCase("")) {
				drawMap.md.setTitle(title);
			}
		} else if (e.getSource() == openItem) {// 開く
			// Unlike stage navigation, opening calls no SaveStage first.
			drawMap.open();
			drawMap.repaint();
		} else if (e.getSource() == saveItem) {// 上書き保存
			// Both save commands run SaveStage first, so the stage being edited is included in
			// what is written.
			drawMap.SaveStage();
			drawMap.Save();
		} else if (e.getSource() == saveAsItem) {// 名前を付けて保存
			drawMap.SaveStage();//一旦ステージを保存してから
			drawMap.NameSave();
		} else if (e.getSource() == newItem) {//新規作成
			drawMap.NewMap();
			drawMap.repaint();
		} else if (e.getSource() == deleteStageItem) {//ステージの削除
			// Deletion calls no SaveStage before md.delete.
			drawMap.md.delete();
			drawMap.repaint();
		} else if (e.getSource() == editSpecifiedItem) {//指定したステージの編集
			String message = "数字で入力して下さい";
			String input = JOptionPane.showInputDialog(null, message);
			// キャンセルまたは未入力なら何もしない
			if (input == null || input.equalsIgnoreCase("")) {
				return;
			}
			int stageNumber = 0;
			
			try{
				// parseInt accepts a leading sign, so "-2" gives -2 and "+3" gives 3, and no range
				// is checked here; text with a space, such as " 3", throws.
				stageNumber = Integer.parseInt(input);
			}catch(NumberFormatException ex){
				// Reports the bad input and returns before SaveStage, so the stage being edited
				// stays selected.
				message = "数値以外の文字が入力されました";
				JOptionPane.showMessageDialog(null, message, "ERROR!", JOptionPane.ERROR_MESSAGE);
				return; 
			}
			
			if (input != null && !input.equalsIgnoreCase("")) {
				// Stores the current stage before sstage jumps to the parsed number, then redraws.
				drawMap.SaveStage();
				drawMap.md.sstage(stageNumber);
				drawMap.repaint();
			}
		} 
	}
}
