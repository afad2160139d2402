/*
 * Abstract double-buffered animation window: init runs the subclass hook initAnimator, which
 * registers images through getImage under MediaTracker ID 0, then builds a w×h offscreen image and
 * starts a thread. That thread waits for ID 0 and then repaints every sleepTimer milliseconds
 * forever. Until the images are ready, paint shows a loading or error message; after that it lets
 * paintAnimator draw into the buffer and copies the buffer to the screen.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

import javax.swing.JFrame;

public abstract class AnimatorFrame	extends JFrame implements Runnable {
	Thread kicker = null;
	MediaTracker mt = null;
	Image offs;//ダブルバッファ
	Graphics grf;
	int sleepTimer = 20;

	int w = 600;
	int h = 330;


	public AnimatorFrame()
	{
		mt = new MediaTracker(this);
	}

	public final void init()
	{
		initAnimator();
		
		// Sized after initAnimator runs, so any w or h it sets applies to the buffer.
		offs = createImage(w,h);
		grf = offs.getGraphics();

		kicker = new Thread(this);
		kicker.start();

	}

	public final void run()
	{
		Thread.currentThread().setPriority(2);

		try{
			mt.waitForID(0);
		}catch (InterruptedException e){
			System.out.println("Wait Error");
			return;
		}

		runLoop();
	}

	/**
	 * Skips the default clear-then-paint so the buffered frame is drawn without flicker.
	 */
	public final void update(Graphics g)
	{
		paint(g);
	}

	public final void paint(Graphics g)
	{
		setBackground(Color.black);

		//もしimageがまだ1度も呼ばれていなければここでダブルバッファー作る
		if(grf==null) init();

		//描画

		if(mt.isErrorID(0)){// 描画エラー判定？
			g.setColor(Color.white);
			loadErrorMessage(g,"Image Load Error......",50,20);
			return;
		}else if(!mt.checkID(0)){
			g.setColor(Color.white);
			loadingMessage(g,"Loading......",(w/2-30),100);
			return;
		}

		paintAnimator(grf);//サブクラスの描画処理へ
		g.drawImage(offs,0,0,this);
	}

	public final Image getImage(URL url)
	{
		Image im = getToolkit().getImage(url);
		// Registered under ID 0, the same ID run waits on and paint checks, so no frame is drawn
		// until every image added here has loaded.
		mt.addImage(im,0);

		return im;
	}

	protected void loadErrorMessage(Graphics g,String mes,int x,int y)
	{
		g.drawString(mes,x,y);
	}

	protected void loadingMessage(Graphics g,String mes,int x,int y)
	{
		g.drawString(mes,x,y);
	}

	protected void setSleepTimer(int t)
	{
		sleepTimer = t;
	}

	protected void runLoop()
	{
		while(true){
			repaint();
			try{
				Thread.sleep(sleepTimer);
			}catch (InterruptedException e){
			}
		}
	}

	abstract protected void initAnimator();
	abstract protected void paintAnimator(Graphics g);
	protected void setHeightWidth()
	{
		w=600;
		h=330;
	}
}
