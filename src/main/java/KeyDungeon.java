/*
 * A Swing game frame whose paintAnimator both draws the screen and moves a state machine forward
 * once per frame. The screens are loading, controls, title menu, all-clear, stage clear, game
 * over, stage intro, self-destruct, and then live play through MapD.drawImage. The key handlers
 * only set flags and the menu index, which paintAnimator reads and clears, so the order of its
 * checks decides which screen wins when several flags are set. Stage data comes from map.dat, from
 * a chosen .dat file, or from a built-in one-stage map. The countdown field times the moves
 * between screens.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFileChooser;

public class KeyDungeon extends AnimatorFrame implements KeyListener{

	
	MapD map; //マップデータ
	
	boolean stageClear = false; //ステージクリア中か
	
	boolean gameOver = false; //ゲームオーバー中か

	/**
	 * jumpkey is a one-shot flag that is set on press and cleared after each play frame, while the
	 * four direction flags stay true until their key is released.
	 */
	boolean jumpkey = false; //キーの押下状況
	boolean rightkey = false;
	boolean leftkey = false;
	boolean upkey = false;
	boolean downkey = false;
	
	boolean showingStage = true; //ステージテキスト表示中か
	
	boolean clear = false; //全ステージクリアしたか
	
	boolean start = true; //開始時（プレイ前）か

	boolean title = true; //タイトル画面表示中か

	boolean showingControls = false; //操作説明画面を表示するか

	boolean selfDestruct = false; //自爆

	boolean gameOverHandled = false; //ゲームオーバーを実行したか（タイミングの関係で2回実行されないように）

	boolean loading = false; //マップデーター読み込み中か

	int menuIndex = 0; //タイトル画面での選択中のメニュー

	boolean menuPressed = false; //決定ボタンを押したか
	
	/**
	 * Decremented once per painted frame on the stage clear and game over screens, so 50 frames
	 * pass before nextstage runs; on the stage intro only Space changes it, by setting it to 0.
	 */
	int countdown = 50; //画面切り替えまでのカウントダウン
	
	//ファイル選択
    JFileChooser fc = new JFileChooser();

    //フォントの定義
    Font font = new Font("",Font.PLAIN,12);
	
	public static void main(String[] args) {
		
		KeyDungeon game = new KeyDungeon();
		
		game.setUndecorated(true); //ウィンドウの装飾をなくす
		game.setVisible(true); //ウィンドウを表示する
		game.setBackground(Color.black); //ウィンドウの背景色
		
		game.setSize(600, 330); //ウィンドウのサイズを設定

		game.setLocation(100, 80);

	}
	/**
	 * Limits the file chooser to files with the dat extension, which the 作成したのをプレイ menu entry
	 * opens.
	 */
	public KeyDungeon() {

		//ファイル選択のフィルタ設定
        EFileFilter filter = new EFileFilter();
        filter.addExtension("dat");
        filter.setDescription("Map Data");
    	
        fc.setFileFilter(filter);
	
	}
	public void loadfile() { //ファイル読み込み

		// Blocks the calling thread until the user closes the dialog.
		int returnVal = fc.showOpenDialog(this); //ファイル選択

		File file = fc.getSelectedFile(); //ファイル取得

		if(returnVal == JFileChooser.APPROVE_OPTION) { //ファイルが選択された場合



			
			try {

				BufferedReader br = new BufferedReader(new FileReader(file.getPath())); 
				// Lines are joined with no separator, so line breaks in a map file never become
				// tiles.
				String mapfile = ""; //マップデータ格納
				String line;  //行取得
				while ((line = br.readLine()) != null) mapfile += line; //マップデータ読み込み
				
				br.close();
				
				// The current map is replaced only after the whole file has been read; the MapD
				// constructor splits the text into stages and loads stage 1.
				map = new MapD(mapfile, this); //マップデータを割り当て
		
			}
		
			catch(Exception e) { //マップデータ読み込み失敗（フォーマットがおかしい）
				
		    	// Any exception, whether from reading or from parsing in MapD, returns to the
		    	// title and keeps the previous map.
		    	System.err.println("マップデータの読み込みに失敗しました！\n" + file.getPath());
		    	title = true; //タイトル画面へ
		    	loading = false; //読み込み中終了

		    	return; //復帰

				
			}
			

		}
		else { //読み込んでない
			
			title = true; //タイトル画面へ
			
		}
		// Reached both on success and on cancel; on success title stays false as the caller set
		// it, so play starts on the new map.
		loading = false; //読み込み中終了
		
		
	}
	
	
	/**
	 * Builds a one-stage default map, then registers this frame for its own key events and for
	 * window closing, which exits the program.
	 */
	public void initAnimator() {
		
		//マップデーター読み込み
		
		map = new MapD("基本マップasdfghjkl000000000000000000000                  00                  00                  00                  00                  00                  00                  00                  000000000000000000000###", this);
	
		//キーリスナー（キー入力用）
		this.addKeyListener(this);
		
		//ウィンドウリスナー（ウィンドウクローズ監視用）
		this.addWindowListener( new WindowAdapter() {public void windowClosing(WindowEvent e) {System.exit(0);}});
		
	}
	/**
	 * Each branch draws one screen and returns, so only the first true flag is handled, in the
	 * order loading, showingControls, title, clear, stageClear, gameOver, showingStage,
	 * selfDestruct; play is reached only when all of them are false.
	 */
	public void paintAnimator(Graphics g) {
		
		//背景塗りつぶし
		g.setColor(Color.black);
		// w x h, 600 x 330, is 20 columns of 30 px, and a 30 px status row plus 10 rows of 30 px.
		g.fillRect(0, 0, w, h);
		
		//さっさと読み込み中へ
		if(loading) {
			
				g.setColor(Color.white);
			
				g.setFont(new Font("",Font.BOLD,20));
			g.drawString("Now Loading...", 50, 180);

			return;
			
		}
		//操作説明画面
		if(showingControls) {
			
			g.setColor(Color.white);
			g.setFont(new Font("",Font.PLAIN,20));
			g.drawString("スペースキー", 10, 40);
			g.drawString("Enterキー", 10, 70);
			g.drawString("十字キー", 10, 100);
			g.drawString("Zキー", 10, 130);
			g.drawString("Xキー", 10, 160);
			g.drawString("1～5キー", 10, 190);
			
			g.drawString("ジャンプ、ステージスタート", 140, 40);
			g.drawString("決定", 140, 70);
			g.drawString("移動", 140, 100);
			g.drawString("自爆", 140, 130);
			g.drawString("メニューに戻る", 140, 160);
			g.drawString("ゲームスピード調節", 140, 190);
			
			g.setFont(new Font("",Font.BOLD,20));
			
			g.drawString("Xキーでメニューに戻ります", 20, 240);
			return;
			
		}
		//タイトル画面の場合
		if(title) {
			
			//タイトル
			g.setColor(Color.white);
			g.setFont(new Font("",Font.BOLD,40));
			// x is 300 minus half the text width, which centres the text on the 600-pixel-wide
			// window.
			g.drawString("Key Dungeon", 300 - getFontMetrics(new Font("",Font.BOLD,40)).stringWidth("Key Dungeon") / 2, 80);
			
			//説明文
			g.setFont(new Font("",Font.PLAIN,18));
			
			g.drawString("Enterキーで決定です", 30, 260);
			
			//選択肢
			int wid = getFontMetrics(new Font("",Font.PLAIN,18)).stringWidth("プレイ開始"); //文字幅
		
			
			// All five entries share one left edge, computed by centring the width of one label at
			// 300, so the arrow lines up with every entry.
			g.drawString("プレイする", 300 - wid / 2, 140);
			g.drawString("ステージ作成", 300 - wid / 2, 170);
			g.drawString("作成したのをプレイ", 300 - wid / 2, 200);
			g.drawString("操作説明", 300 - wid / 2, 230);
			g.drawString("終了", 300 - wid / 2, 260);
			
			// Rows sit 30 pixels apart starting at 140, so menuIndex 3 puts the arrow at 230, next
			// to 操作説明.
			int y = 140; //矢印の出現位置
			
			if(menuIndex == 1) y = 170;
			if(menuIndex == 2) y = 200;
			if(menuIndex == 3) y = 230;
			if(menuIndex == 4) y = 260;
			
			g.setColor(Color.yellow);
			g.drawString("→", 300 - wid / 2 - 22, y);
			
			
			
			//決定ボタンが押されたら
			if(menuIndex == 0 && menuPressed) {
				
				
				//マップデーター読み込み
				
				try {

					// map.dat is read again on every choice of プレイする, which restarts the game from
					// its first stage.
					BufferedReader br = new BufferedReader(new FileReader("map.dat"));
					String mapfile = ""; //マップデータ格納
					String line;  //行取得
					while ((line = br.readLine()) != null) mapfile += line; //マップデータ読み込み
					
					br.close();
					
					map = new MapD(mapfile, this); //マップデータを割り当て
			
				}
			
				catch(Exception e) { //マップデータ読み込み失敗（フォーマットがおかしい）
			    	System.err.println("マップデータの読み込みに失敗しました！map.dat");
					
			    	// title stays set; the read is tried again on the next Enter.
			    	menuPressed = false;
			    	return;
					
				}
				
				title = false; //ゲーム開始状態にする
				menuPressed = false;
				
			}
			else if(menuIndex == 1 && menuPressed) { //ステージ作成
				
				menuPressed = false;
				// menuPressed is cleared before the call so that one Enter press opens the editor
				// once.
				Editor.main(new String[] {""});
				
				
			}
			else if(menuIndex == 2 && menuPressed) { //作成したのをプレイ
				
				// loading and title are set before the blocking dialog; loadfile sets title back
				// to true on cancel or failure.
				loading = true; //読み込み中状態へ
				clear = false;
				
				menuPressed = false;
				
				title = false;
				
				//読み込み後はタイトルに戻る
				
				loadfile(); //ファイル読み込み
				return;
						
			}
			else if(menuIndex == 3 && menuPressed) { //操作説明
				
				showingControls = true;
				
				menuPressed = false;
								
				
			}
			else if(menuIndex == 4 && menuPressed) { //終了
				
				System.exit(0);
				
			}
			
						
								
			return;
			
		}
		
		
		//ゲームクリア時
		if(clear) {
			
			g.setColor(Color.white);
			g.setFont(new Font("",Font.BOLD,30));
			int wid = getFontMetrics(new Font("",Font.BOLD,30)).stringWidth("Game Clear!");
			g.drawString("Game Clear!", 300 - wid / 2, 220);
			
			return;
			
		}
		//ステージクリア時
		if(stageClear) {
			
			g.setColor(Color.white);
			g.setFont(new Font("",Font.BOLD,30));
			int wid = getFontMetrics(new Font("",Font.BOLD,30)).stringWidth("Stage Clear!");
			g.drawString("Stage Clear!", 300 - wid / 2, 220);
			
			countdown--; //カウントダウン
			
			if(countdown != 0) return; //カウントダウンが終わってない場合はまだ
			
			// When no stage is left, clear switches to the Game Clear screen instead.
			showingStage = map.nextstage(); //次のステージ
			
			if(showingStage) stageClear = false;
			else clear = true; //次ステージあったかどうか
			
			countdown = 50; //カウントダウン再設定
			
			return;
			
		}
		//ゲームオーバー時
		if(gameOver) {
			
			g.setColor(Color.white);
			g.setFont(new Font("",Font.BOLD,30));
			int wid = getFontMetrics(new Font("",Font.BOLD,30)).stringWidth("Game Over");
			g.drawString("Game Over", 300 - wid / 2, 220);
			
			countdown--; //カウントダウン
			
			if(countdown != 0) return; //カウントダウンが終わってない場合はまだ
			
			// drawImage or the self-destruct branch lowered map.stage before setting gameOver, so
			// the increment here rebuilds the same stage; a death on stage 3 sets it to 2, and
			// nextstage brings it back to 3.
			showingStage = map.nextstage(); //同じステージ
			
			if(showingStage) gameOver = false;
			else clear = true; //次ステージあったかどうか
			
			countdown = 50; 
			
			gameOverHandled = false;
			
			return;
			
		}
		
		
		
		//ステージ表示中
		if(showingStage) {
			
			// Discards any jump or self-destruct requested before the stage text appeared.
			jumpkey = false;
			selfDestruct = false;
			
			g.setColor(Color.white);
			g.setFont(new Font("",Font.BOLD,30));
			int wid = getFontMetrics(new Font("",Font.BOLD,30)).stringWidth("Stage " + map.getStage());
			g.drawString("Stage " + map.getStage(), 300 - wid / 2, 130);
				
			wid = getFontMetrics(new Font("",Font.BOLD,30)).stringWidth(map.getTitle());
			g.drawString(map.getTitle(), 300 - wid / 2, 230);
			g.setFont(new Font("",Font.PLAIN,20));
			g.drawString("スペースキーでスタートします", 50, 300);
			
			
			// After any transition countdown is 50, so play starts only when Space sets it to 0.
			if(countdown == 0) showingStage = false;
			
			return;
			
		}
		
		//自爆の処理
		if(selfDestruct && !gameOverHandled) {
			
			// The guard makes sure one self-destruct is handled once before the Game Over screen
			// takes over.
			gameOverHandled = true;
			
			map.stage--;
			gameOver = true;
			countdown = 50;
			selfDestruct = false;
			return;
			
			
		}
		
		g.setFont(font); //既定フォント設定
		
		int result = map.drawImage(g, jumpkey, rightkey, leftkey, upkey, downkey); //マップ描画
										   //ステージクリア = 1  ゲームオーバー = 2
		
		if(result == 1) {
			
			stageClear = true;
			countdown = 50;
		
		}
		else if(result == 2) {
			
			gameOver = true;
			countdown = 50;

		}
		
		// Cleared here so that one Space press gives a single frame of jump input.
		jumpkey = false;
		
		g.setColor(Color.white);
		
		// Drawn after the map, in the 30-pixel status row that drawImage leaves free by shifting
		// the tiles down.
		g.drawImage(map.img[12], 85, 0, this); //羽根画像描画
		g.drawImage(map.img[2], 35, 0, this); //鍵画像描画
		
		g.drawString("" + map.getKey(), 70, 20); //鍵の数
		g.drawString("" + map.getHane(), 120, 20); //羽根数
		
	
		
	}
	/**
	 * On the title screen the Up and Down keys move the menu selection and wrap around, so Up from
	 * index 0 goes to 4 and Down from 4 goes to 0; they also set the held-key flags.
	 */
	public void keyPressed(KeyEvent e) {
		
		switch(e.getKeyCode()) {
		
		case KeyEvent.VK_UP:
			if(title) {
				
				menuIndex--;
				if(menuIndex < 0) menuIndex = 4;
				
			}
			upkey = true;
			break;
		case KeyEvent.VK_DOWN:
			if(title) {
				
				menuIndex++;
				if(menuIndex > 4) menuIndex = 0;
				
			}
			downkey = true;
			break;
		case KeyEvent.VK_RIGHT:
			rightkey = true;
			break;
		case KeyEvent.VK_LEFT:
			leftkey = true;
			break;
		case KeyEvent.VK_SPACE:
			// During the stage intro Space starts play; anywhere else, including the title, it
			// sets jumpkey.
			if(showingStage && !title) countdown = 0;
			else jumpkey = true;
			break;
		case KeyEvent.VK_ENTER:
			if(title) menuPressed = true;
			break;
			
		}
		
		// These checks use the typed character, so they run after the switch for every key; keys 1
		// to 5 pass rising values from 20 to 100, which the controls screen labels as game speed.
		String key = Character.toString(e.getKeyChar());
		
		if(key.equalsIgnoreCase("1")) {
			
			this.setSleepTimer(20);
			return;
			
		}
		if(key.equalsIgnoreCase("2")) {
			
			this.setSleepTimer(35);
			return;
			
		}
		if(key.equalsIgnoreCase("3")) {
			
			this.setSleepTimer(50);
			return;
			
		}
		if(key.equalsIgnoreCase("4")) {
			
			this.setSleepTimer(75);
			return;
			
		}
		if(key.equalsIgnoreCase("5")) {
			
			this.setSleepTimer(100);
			return;
			
		}
		
		if(key.equalsIgnoreCase("z")) {
			
			// Acted on by paintAnimator only during play, after the intro and transition screens
			// have passed.
			selfDestruct = true;
			
		}
		if(key.equalsIgnoreCase("x")) { //Xボタンでメニューに戻る
			
			if(showingControls) {
				
				showingControls = false;
				return;
				
			}
			
			if(title) {
				
				return;
				
			}
			
			// Resets to stage 1: setting stage to 0 lets nextstage raise it to 1 and rebuild that
			// stage, and showingStage ends up true whenever at least one stage exists.
			title = true;
			clear = false;
			stageClear = false;
			gameOver = false;
			showingStage = true;
			map.stage = 0;
			
			showingStage = map.nextstage();
			countdown = 50;
			
			
			
		}
			
	}
	
	/**
	 * Only the held direction flags are cleared on release; jumpkey is cleared by paintAnimator.
	 */
	public void keyReleased(KeyEvent e) {
		
		switch(e.getKeyCode()) {
		
		case KeyEvent.VK_UP:
			upkey = false;
			break;
		case KeyEvent.VK_DOWN:
			downkey = false;
			break;
		case KeyEvent.VK_RIGHT:
			rightkey = false;
			break;
		case KeyEvent.VK_LEFT:
			leftkey = false;
			break;
			
		}
	}
	public void keyTyped(KeyEvent e) {}
	}
