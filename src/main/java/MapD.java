/*
 * Holds the stages of one map text and runs the current stage. The text is split into stages on
 * ###, and each stage into a title and a tile string read as 20 columns by 10 rows. The character
 * and the fire objects are built from marker tiles in that string. KeyDungeon calls drawImage once
 * per frame: it checks goal, boss and fire contact, draws the tiles, wears down crumbling floors,
 * then draws the fire and the character. nextstage raises stage and rebuilds everything, and
 * callers lower stage first when they want to replay the current one.
 */
import java.awt.Graphics;
import java.awt.Image;

public class MapD {
		
	
		String mapData; //マップデータ
		KeyDungeon owner;
		Image img[];	//マップチップ画像
		Chara chara; //プレイヤーキャラ
		Honoo honoo[]; //炎
		Honoo2 honoo2[]; //新しい炎
		
		/**
		 * One-based, because stageload reads stages[stage - 1].
		 */
		int stage = 1; //ステージ数
		
		/**
		 * Shared by every crumbling tile drawn in a frame; drawImage uses it.
		 */
		int crumbleCounter = 3;
		
		String stages[]; //ステージデータの読み込み
		
		String title = "Key Dungeon";
		
		int honooCount = 0; //炎数カウント
		int honoo2Count = 0;
		
		//マップ読み込み
		public MapD(String mapdata, KeyDungeon owner) {
			
			// Map text that contains no ### gives a single stage.
			stages = mapdata.split("###");
			
			stageload();
			
			this.owner = owner;
			
			//マップチップ画像ゲット
			img = new Image[20];
			
			for(int i = 0; i < 20; i++) {
			
				// img[i] holds img/(i + 1).png, so img[12] is loaded from 13.png.
				img[i] = owner.getImage(getClass().getResource("img/" + (i + 1) + ".png"));
			}
			
			//キャラゲット
			chara = new Chara(this);
			// Fallback position for a stage with no 1 tile; when there are several, the scan below
			// leaves the last one in row-major order.
			chara.setXY(1, 1);
		
			//一応P位置を取得
			for(int y = 0; y < 10; y++) {
				
				for(int x = 0; x < 20; x++) {
					
					String chip = getMapData(x, y); //チップ取得
					
					if(chip.equalsIgnoreCase("1")) { //自機
								
						chara.setXY(x * 30, y * 30); //キャラの位置をセット
							
					}
			
					
				}
				
			}
			
			honooset(); //炎チェック、セット
			
			
		}
		
		/**
		 * Each fire kind is found in two row-major passes, one to count and one to fill, so array
		 * order matches tile order; the array is null when a stage has none of that tile, and
		 * drawImage checks for that.
		 */
		public void honooset() {
			
			honooCount = 0;
			
			for(int y = 0; y < 10; y++) {
				
				for(int x = 0; x < 20; x++) {
					
					String chip = getMapData(x, y); //チップ取得
					
					if(chip.equalsIgnoreCase("9")) { //炎
						
						honooCount++;
																
					}
					
				}
				
			}
			
			if(honooCount != 0) {
				
				honoo = new Honoo[honooCount];
			
				//一応Honooの位置を取得
				int counter = 0;
				for(int y = 0; y < 10; y++) {
					
					for(int x = 0; x < 20; x++) {
						
						String chip = getMapData(x, y); //チップ取得
						
						if(chip.equalsIgnoreCase("9")) { //炎
							
							honoo[counter] = new Honoo(this);
							honoo[counter].setXY(x * 30, y * 30); //honooの位置をセット
							
							counter++;
																	
						}
						
					}
					
				}
				
			}
			else {
				
				honoo = null;
				
			}
			
			honoo2Count = 0;
			
			for(int y = 0; y < 10; y++) {
				
				for(int x = 0; x < 20; x++) {
					
					String chip = getMapData(x, y); //チップ取得
					
					if(chip.equalsIgnoreCase("a")) { //炎
						
						honoo2Count++;
																
					}
					
				}
				
			}
			
			if(honoo2Count != 0) {
				
				honoo2 = new Honoo2[honoo2Count];
			
				//一応Honooの位置を取得
				int counter = 0;
				for(int y = 0; y < 10; y++) {
					
					for(int x = 0; x < 20; x++) {
						
						String chip = getMapData(x, y); //チップ取得
						
						if(chip.equalsIgnoreCase("a")) { //炎
							
							honoo2[counter] = new Honoo2(this);
							honoo2[counter].setXY(x * 30, y * 30); //honooの位置をセット
							
							counter++;
																	
						}
						
					}
					
				}
				
			}
			else {
				
				honoo2 = null;
				
			}
			
			
			
		}
		
		public void stageload() { //ステージデータの解析
		
			// Splits the current stage on the separator string; the first part becomes the title
			// and the second the tile string.
			String stageData[] = stages[stage - 1].split("asdfghjkl"); //マップデータより取得
		
			//1個目がタイトル
			title = stageData[0];
			
			//2個目がマップデータ
			mapData = stageData[1];

		
		}
		public String getTitle() {
		
			return title;
			
		}
		public boolean nextstage() { //次のステージへ
		
			// stage is one-based, so with 3 stages, stage 2 moves on to 3, and stage 3 returns
			// false.
			if(stages.length > stage) {
				
				stage++; //ステージ番号アップ
				
				chara.reset();
				
				chara.setXY(1, 1);
				
				stageload(); //マップロード
				
				honooset(); //炎チェック、セット
				
				//一応P位置を取得
				for(int y = 0; y < 10; y++) {
					
					for(int x = 0; x < 20; x++) {
						
						String chip = getMapData(x, y); //チップ取得
						
						if(chip.equalsIgnoreCase("1")) { //自機
									
							chara.setXY(x * 30, y * 30); //キャラの位置をセット
								
						}
				
						
					}
					
				}
				
					 
				
				return true; //次のステージもある
			}
			else {		//次のステージないよ
				
				return false;
			}
			
		}
		public int getStage() { 
			
			return stage;
		
		}
		public String getMapData(int x, int y) { //マップ上のx, yの値を取得
								
			// Tiles outside the grid read as 0, the air tile, so callers can test neighbours at
			// the edges without bounds checks.
			if(x < 0 || x >= 20) return "0";
			if(y < 0 || y >= 10) return "0";
			
			// Tile (3, 2) is character 2 * 20 + 3 = 43. mapData needs at least 200 characters.
			return mapData.substring(y * 20 + x, y * 20 + x + 1);
		
		}
		public void setMapData(int x, int y, String v) { //マップ上のx, yの値を設定
	
			int index = y * 20 + x;
			
			// Replaces a single character; a one-character v keeps the string 200 characters long
			// and leaves every later tile at its index.
			StringBuffer mapDataBuffer = new StringBuffer(mapData);
		
			mapDataBuffer.delete(index, index + 1);
			
			mapDataBuffer.insert(index, v);
		
			mapData = mapDataBuffer.toString();
		
		}
				
		public int drawImage(Graphics g, boolean jumpkey, boolean rightkey, boolean leftkey, boolean upkey, boolean downkey) {
		
			// Contact is tested at tile ((x + 15) / 30, (y - 15) / 30); for x 45 and y 75 that is
			// tile (2, 2).
			if(getMapData((chara.x + 15) / 30, (chara.y - 15) / 30).equalsIgnoreCase("5")) return 1; //ゴールに触れたら
			
			if(getMapData((chara.x + 15) / 30, (chara.y - 15) / 30).equalsIgnoreCase("8")) { //ボスに触れたら
				
				// Lowered so that the caller's nextstage reloads this same stage.
				stage--; //同じステージから
				
				return 2;
				
			}
			
			if(honoo != null) {
				
				for(int i = 0; i < honoo.length; i++) {
					
					if(honoo[i].isAt((chara.getX() + 15) / 30, (chara.getY() - 15) / 30)) {
				
						stage--; //同じステージから
						
						return 2;
						
					}
					
				}
				
			}
			
			if(honoo2 != null) {
				
				for(int i = 0; i < honoo2.length; i++) {
					
					if(honoo2[i].isAt((chara.getX() + 15) / 30, (chara.getY() - 15) / 30)) {
				
						stage--; //同じステージから
						
						return 2;
						
					}
					
				}
				
			}
			
			
			//読み込んだマップデータを画像に変換
			for(int y = 0; y < 10; y++) {
				
				for(int x = 0; x < 20; x++) {
					
					String chip = getMapData(x, y); //チップ取得
					
					
					if(chip.equalsIgnoreCase("0")) { //空気
					
						// Each tile is drawn 30 pixels below its map row, which keeps the top
						// strip free for the status bar.
						g.drawImage(img[0], x * 30, y * 30 + 30, owner);
							
					}
					else if(chip.equalsIgnoreCase("2")) { //レンガ
								
						g.drawImage(img[4], x * 30, y * 30 + 30, owner);
										
					}
					else if(chip.equalsIgnoreCase("3")) { //鍵
						
						g.drawImage(img[2], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase("4")) { //床
						
						g.drawImage(img[1], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase("5")) { //ゴール
					
						g.drawImage(img[5], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase("6")) { //トゲブロ
					
						g.drawImage(img[3], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase("7")) { //羽根
					
						g.drawImage(img[12], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase("8")) { //ボス
					
						g.drawImage(img[14], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase("b")) { //ブロック
					
						g.drawImage(img[17], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase("c")) { //トゲ上
					
						g.drawImage(img[18], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase("d")) { //砲台
					
						g.drawImage(img[16], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase("e")) { //バネ
					
						g.drawImage(img[19], x * 30, y * 30 + 30, owner);
				
					}
					else if(chip.equalsIgnoreCase(",")) { //崩れる床
						
						g.drawImage(img[13], x * 30, y * 30 + 30, owner);
						
						// With one crumbling tile, the counter drops from 3 to 0 over three
						// frames, the tile turns to + and the counter resets to 3; three more
						// frames turn + into the floor tile 4. Every , and + tile takes a
						// decrement each frame, so several such tiles change sooner.
						crumbleCounter--;
						
						if(crumbleCounter == 0) {
							
							crumbleCounter = 3;
							
							setMapData(x, y, "+");
							
						}
			
					}
					else if(chip.equalsIgnoreCase("+")) { //普通の床に変える
						
						g.drawImage(img[1], x * 30, y * 30 + 30, owner);
						
						crumbleCounter--;
						
						if(crumbleCounter == 0) {
							
							crumbleCounter = 1;
							
							setMapData(x, y, "4");
							
						}
			
					}
					
				}
			}
			
			//炎の描画
			if(honoo != null) {
				
				for(int i = 0; i < honoo.length; i++) {
					
					honoo[i].drawImage(g);
					
				}
				
			}
			
			if(honoo2 != null) {
				
				for(int i = 0; i < honoo2.length; i++) {
					
					honoo2[i].drawImage(g);
					
				}
				
			}
			
			//キャラの描画
			chara.drawImage(g, jumpkey, rightkey, leftkey, upkey, downkey);
			
			return 0;

		}
		
		public KeyDungeon getOwner() {
			
			return owner;
		
		}
			
		public int getKey() {
			
			return chara.getKey();
		
		}
		public int getHane() {
			
			return chara.getHane();
		
		}

		
		
}
