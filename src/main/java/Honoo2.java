/*
 * Moves an object vertically by five pixels per frame and reverses it whenever isMove reports the
 * next cell blocked. It animates with the same two-image, five-frame cycle as Honoo. sakadouri
 * starts true, so the first step is upward.
 */
import java.awt.Graphics;

public class Honoo2 extends obj{
	int plus=0;
	boolean sakadouri=true;

	public Honoo2( MapD m ){
		super( m );
	}

	public void drawImage( Graphics g ){
		// When one direction is blocked, the flag flips and the opposite direction is tried in the
		// same call, so a turn costs no frame.
		if( sakadouri==false && isMove( 1 ) ==true )y+=5;
		else if( sakadouri==false )sakadouri=!sakadouri;
		if( sakadouri==true && isMove( 2 ) ==true )y-=5;
		else if( sakadouri==true )sakadouri=!sakadouri;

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

	//スーパークラスのメソッドをオーバーライド
	boolean isMove( int num ){
		// Case 1 samples the cell at row y/30 and case 2 samples the row above it; with x=45 and
		// y=60, case 2 gives X=2, Y=1. Only "6", "0", "b", "c" and "e" block, and any other code
		// allows movement.
		int X = 1 , Y = 1;
		String s = " ";
		switch( num ){
			case 1 : X = (x+15) / 30 ; Y = (y) / 30 ;
						break;
			case 2 : X = (x+15) / 30 ; Y = (y-30) / 30 ;
						break;
		}
		s=m.getMapData( X , Y );

		if( s.equalsIgnoreCase( " " ) )return true;
		if( s.equalsIgnoreCase( "7" ) )return true;
		if( s.equalsIgnoreCase( "6" ) )return false;
		if( s.equalsIgnoreCase( "3" ) )return true;
		if( s.equalsIgnoreCase( "0" ) )return false;
		if( s.equalsIgnoreCase( "4" ) )return true;
		if( s.equalsIgnoreCase( "," ) )return true;
		if( s.equalsIgnoreCase( "+" ) )return true;
		if( s.equalsIgnoreCase( "b" ) )return false;
		if( s.equalsIgnoreCase( "c" ) )return false;
		if( s.equalsIgnoreCase( "e" ) )return false;

		if( s.equalsIgnoreCase( "2" ) )return true;
		return true;
	}
}
