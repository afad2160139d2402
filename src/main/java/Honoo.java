/*
 * Draws img[14] and img[15] in turn, five frames each, and matches grid cell (x/30, (y-10)/30).
 */
import java.awt.Graphics;

public class Honoo extends obj{
	
	public Honoo( MapD m ){
		super( m );
	}

	int plus=0;
	
	public void drawImage( Graphics g ){
		super.drawImage( g );
		plus++;
		if( (plus/5) == 2 )plus=0;
		g.drawImage( m.img[14+(plus/5)] , x , y , m.getOwner());
	}
	
	public boolean isAt( int X , int Y ){
		if( x/30==X && (y-10)/30 == Y )return true;
		return false;
	}

	//スーパークラスのメソッドをオーバーライド
	public void reset(){
		super.reset();
	}
}
