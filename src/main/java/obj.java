/*
 * A sprite that walks sideways over a MapD grid of 30-pixel cells, 5 pixels per drawImage call,
 * and turns around when isMove finds a blocking cell ahead. drawImage only moves the sprite and
 * paints nothing. setXY fixes the start point that reset returns to.
 */
import java.awt.Graphics;

public class obj {
	int x = 0;
	int y = 0;
	int startX = 0;
	int startY = 0;
	//true = 右向き、false = 左向き
	boolean facingRight = true;
	MapD m;
	public obj(MapD m) {
		this.m = m;
		x = 0;
		y = 0;
		
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public void setXY(int x,int y){
		this.x = x;
		// The given y is stored 30 px lower. startX and startY keep it for reset.
		this.y = y + 30;
		startX = x;
		startY = y + 30;
	}
	public void reset() {
		x = startX;
		y = startY;
	}
	public void drawImage(Graphics g){
		if(!facingRight) {
			// Case 3 tests the cell under the left edge and case 4 the cell one tile to the right,
			// both in the row 15 px above y. For x=40, y=75 that is column 1 or 2 in row 2.
			if(isMove(3)) {
				x -= 5;
			} else {
				facingRight = !facingRight;
			}
		}
		//向きを変えた直後も同じ呼び出しで判定する
		if(facingRight) {
			if(isMove(4)) {
				x += 5;
			} else {
				facingRight = !facingRight;
			}
		}
	}
	boolean isMove(int j) {
		int xa = 1;
		int ya = 1;
		String sa = " ";
		// Any j other than 1, 3 or 4 leaves xa=ya=1, so cell (1,1) is tested.
		switch(j) {
			case 1:
				xa = (x + 15) / 30;
				ya = y / 30;
				break;
			case 3:
				xa = x / 30;
				ya = (y - 15) / 30;
				break;
			case 4:
				xa = (x + 30) / 30;
				ya = (y - 15) / 30;
				break;
		}
		sa = m.getMapData(xa,ya);
		if(sa.equalsIgnoreCase(" ")) {
			return true;
		} else if(sa.equalsIgnoreCase("7")) {
			return true;
		} else if(sa.equalsIgnoreCase("6")) {
			return false;
		} else if(sa.equalsIgnoreCase("3")) {
			return true;
		} else if(sa.equalsIgnoreCase("0")) {
			return false;
		} else if(sa.equalsIgnoreCase("4")) {
			return true;
		} else if(sa.equalsIgnoreCase(",")) {
			return true;
		} else if(sa.equalsIgnoreCase("+")) {
			return true;
		} else if(sa.equalsIgnoreCase("b")) {
			return false;
		} else if(sa.equalsIgnoreCase("c")) {
			return false;
		} else if(sa.equalsIgnoreCase("e")) {
			return false;
		} else if(m.getMapData((x+15)/30,(y - 15)/30).equalsIgnoreCase("2")) {
			if(j == 1) {
				return false;
			}
			return true;
		} else {
			return true;
		}
		
	}
}
