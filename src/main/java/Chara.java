/*
 * Player character on a 30-pixel tile grid read from MapD. drawImage is called once per frame with
 * the key states. Tiles b, c and e under the character can push it sideways; otherwise falling,
 * jumping, walking and ladder climbing apply in turn, each gated by isMove. A sprite from m.img is
 * then picked by state. isMove probes one neighbouring tile per call and may collect items, spend
 * keys or rewrite cells, so the order and number of its calls in drawImage matter.
 */
import java.awt.Graphics;

public class Chara {
	int x = 0;
	int y = 0;
	int jump = 0;

	MapD m;
	int key = 0;
	boolean right = true;
	boolean normal = true;
	boolean hasigo = false;

	boolean R = false;
	boolean L = false;

	int plus = 0;
	int jpower = 5;

	int hane = 0;

	public Chara(MapD m) {
		this.m = m;

	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}

	public void setXY(int x, int y) {
		this.x = x;
		// Stores y 30 px lower: setXY(60,90) gives y=120, so the downward probe reads row 4 and
		// the upward probe row 3.
		this.y = y+30;
	}
	public int getKey() {
		return key;
	}
	public int getHane() {
		return hane;
	}

	public void reset() {
		jump = 0;
		jpower = 5;
		key = 0;
		hane = 0;
		hasigo = false;
		right = true;
		normal = true;
	}
	//座標、キーで自キャラの操作をしつつグラフィックの描画をする
	public void drawImage(Graphics g,boolean jumpkey,
			boolean rightkey,boolean leftkey,
			boolean upkey,boolean downkey) {
		//当たり判定
    	int xx = (x+15)/30;
    	int yy = (y)/30;
    	String s = m.getMapData(xx,yy);

    	//左入力の記録
    	if(leftkey && !R) {
    		// Only one of L and R can be latched at a time. Both stay set while the character
    		// stands on an e tile and clear only in the else branch below, so e keeps moving it
    		// the way it was last steered.
    		L = true;
    	}
    	//右入力の記録
    	if(rightkey && !L) {
    		R = true;
    	}

    	if(s.equalsIgnoreCase("e") && R && isMove(4)) {
			x += 5;
			normal = true;
		}else if(s.equalsIgnoreCase("e") && L && isMove(3)) {
			x -= 5;
			normal = true;
		}else if(s.equalsIgnoreCase("b") && isMove(4)) {
			x += 5;
			normal = true;
    	}else if(s.equalsIgnoreCase("c") && isMove(3)) {
    		x -= 5;
			normal = true;
		}else {
			R = false;
			L = false;

			//操作していなければnormalをON
			if(!jumpkey && !rightkey && !leftkey && !upkey && !downkey) {
				normal = true;
			}

	    	if(isMove(1)) {
	    		y = y+6;
	    	}
	//上ボタン
	    	if(jumpkey && jump == 0 && isMove(1) == false) {
	    		jump = jpower;
				hasigo = false;
	    	}
	//左ボタン
			if(leftkey && isMove(3)) {
				x = x-5;
				if(jump == 0) {
					right = false;

					plus++;
					// plus runs 0 to 9, so plus/5 flips between 0 and 1 every five steps to
					// alternate the walking frames 6/7 or 8/9.
					if(plus/5==2) {
						plus = 0;
					}
				}
				hasigo = false;
				normal = false;
			}
	//右ボタン
			if(rightkey && isMove(4)) {
				x = x+5;
				if(jump == 0) {
					right = true;

					plus++;
					if(plus/5==2) {
						plus = 0;
					}
					}
				hasigo = false;
				normal = false;
			}
	//ジャンプでの上昇
			if(jump > 0) {
				jump--;
				if(isMove(2)) {
					y = y-12;
				}else {
					jump = 0;
				}
			}
	//はしご上昇
			if(upkey && isMove(5)) {
				y = y-5;
				hasigo = true;
				normal = false;
			}
	//はしご下降
			if(downkey && isMove(6)) {
				y = y+5;
				hasigo = true;
				normal = false;
			}
		}

	//状態に応じたキャラ画像の描画
		if(hasigo) {
			g.drawImage(m.img[11],x,y,m.getOwner());
		}else if(normal) {
			g.drawImage(m.img[10],x,y,m.getOwner());
		}else if(right == true && jump == 0) {
			g.drawImage(m.img[6+plus/5],x,y,m.getOwner());
	//ジャンプ時の画像処理もする
		}else if(right == false && jump == 0) {
			g.drawImage(m.img[8+plus/5],x,y,m.getOwner());
		}else if(right == true) {
			g.drawImage(m.img[6],x,y,m.getOwner());
		}else if(right == false) {
			g.drawImage(m.img[8],x,y,m.getOwner());
		}else {
			g.drawImage(m.img[10],x,y,m.getOwner());
		}
	}

	//四方向の当たり判定をしつつ、特殊処理（っぽいの）もする
	//下(1)or左(3)or右(4)or
	//上(2)or→はしご上(5)or→→はしご下(6)
	//次がスペースならtrueを返し、何かブロックがあればfalseを返す
	boolean isMove(int n) {

		// Not a pure test. Probing a tile can pick up items, spend keys and rewrite map cells.
		// jpower always equals 5 plus 5 per hane until reset.
		int xx = 1;
		int yy = 1;
		String s = " ";

		// Probe points: with x=45 and y=90, left (n=3) reads column 1 row 2 and right (n=4) reads
		// column 2 row 2.
		switch(n) {
		case 1:
			xx = (x+15)/30;
			yy = y/30;
			break;
		case 2:
			xx = (x+15)/30;
			yy = (y-30)/30;
			break;
		case 3:
			xx = (x)/30;
			yy = (y-15)/30;
			break;
		case 4:
			xx = (x+30)/30;
			yy = (y-15)/30;
			break;
		case 5:
			xx = (x+15)/30;
			yy = (y-30)/30;
			break;
		case 6:
			xx = (x+15)/30;
			yy = (y)/30;
			break;
		}
		s = m.getMapData(xx, yy);

		//はしごの判定（はしごの上にいなければ上下移動できない）
		if((n==5 || n==6) &&
				!m.getMapData((x+15)/30,(y-15)/30).equalsIgnoreCase("2")) {
			return false;
		}else {

		if(s.equalsIgnoreCase(" ")) {
			return true;
		}else if(s.equalsIgnoreCase("7")) {
			hane++;
			if(jump != 0) {
			jump = jump+5;
			}
			jpower = jpower+5;
			m.setMapData(xx, yy, " ");
			return true;
		}else if(s.equalsIgnoreCase("d")) {
			if(hane > 0) {
				hane--;
				jpower = jpower-5;
			}
			m.setMapData(xx, yy, " ");
			return true;
		}else if(s.equalsIgnoreCase("6") && key >= 1) {
			m.setMapData(xx, yy, " ");
			key--;
			return true;
		}else if(s.equalsIgnoreCase("6") && key < 1) {
			return false;
		}else if(s.equalsIgnoreCase("3")) {
			key++;
			m.setMapData(xx, yy, " ");
			return true;
		}else if(s.equalsIgnoreCase("0")) {
			return false;
		}else if((n==3 || n==4 || n==2) && s.equalsIgnoreCase("4")) {
			return false;
		}else if(n==1 && s.equalsIgnoreCase("4")) {
			// A 4 tile lets the character drop through it once, then becomes a comma, which blocks
			// every direction.
			m.setMapData(xx, yy, ",");
			return true;
		}else if((n==3 || n==4 || n==2) && s.equalsIgnoreCase(",")) {
			return false;
		}else if(n==1 && s.equalsIgnoreCase(",")) {
			return false;
		}else if((n==3 || n==4 || n==2) && s.equalsIgnoreCase("+")) {
			return false;
		}else if(n==1 && s.equalsIgnoreCase("+")) {
			// Landing on + launches a jump without the jump key: jpower 5 gives 11 frames of rise,
			// and the tile turns into 4.
			jump = jpower*2+1;
			m.setMapData(xx, yy, "4");
			return false;
		} else if(m.getMapData((x+15)/30,(y-15)/30).equalsIgnoreCase("2")) {
			if(n==1) {
				return false;
			}else if(n==2) {
				return false;
			}else {
				return true;
			}
		} else if(s.equalsIgnoreCase("b")) {
			return false;
		} else if (s.equalsIgnoreCase("c")) {
			return false;
		} else if(s.equalsIgnoreCase("e")) {
			return false;
		}else {
			return true;
			}
		}
	}
}
