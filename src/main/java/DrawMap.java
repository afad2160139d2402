/*
 * Mouse-driven map editor for a 20×10 grid of 30-pixel cells. The constructor loads 22 tile images
 * under MediaTracker ID 0, builds a MapData with them and starts a thread that repaints until they
 * finish loading. paint then clears kicker, which ends that loop, and later redraws go through
 * update into a 600×300 offscreen buffer. Presses, clicks and drags write the current draw string
 * into the cell under the pointer, while plain moves only shift the red frame. open, NewMap and
 * the save methods act on or replace md.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class DrawMap extends JComponent implements MouseListener,MouseMotionListener,Runnable {

	//カーソルを囲う枠の座標（ドラッグ後）
    private int x = 0;
    private int y = 0;
	//カーソルを囲う枠の座標（ドラッグ前）
    private int xx = 0;
    private int yy = 0;

    MapData md;

    Thread kicker = null;
    MediaTracker mt = null;
    int sleepTimer = 20;

	Image img[];
	Image imga;
	Image imgb;

	boolean firstPaint = true;

	Graphics grf;

	Image offs;
	/**
	 * Cell value that replaceCell writes; set through setDraw and starts as a single space.
	 */
	String draw = " ";

	JFileChooser fc;

	public void setDraw(String s) {
		this.draw = s;
	}

	public void SaveStage() {
		md.SaveStage();
	}

	public void Save() {
		md.Save();
	}

	//名前を付けて保存
	public void NameSave() {
		md.NameSave();
	}

	public DrawMap() {
		fc = new JFileChooser();

		EFileFilter filter = new EFileFilter();
		//使用のファイルの拡張子
		filter.addExtension("dat");
		filter.setDescription("Map Data");
		//アクティブ化
		fc.setFileFilter(filter);

		mt = new MediaTracker(this);
		img = new Image[20];

		for(int i = 0;i < 20;i++) {
			// Loads img/1.png to img/20.png from the class's resource path into img[0] to img[19].
			img[i] = getToolkit().getImage(getClass().getResource("img/" + (i+1) + ".png"));
			mt.addImage(img[i],0);
		}
		imga = getToolkit().getImage(getClass().getResource("img/a.png"));
		mt.addImage(imga,0);
		imgb = getToolkit().getImage(getClass().getResource("img/b.png"));
		mt.addImage(imgb,0);

		md = new MapData(this,img,imga,imgb);


		addMouseListener(this);
		addMouseMotionListener(this);

		//これからマップを提示させる前に、スレッドが起動し、
		//その時paintEditorでマップを描く。
		kicker = new Thread(this);
		kicker.start();
	}
    // これより下 MouseListnerのメソッド
	public void mouseClicked(MouseEvent e) {
		replaceCell(e);
	}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {
    	replaceCell(e);
    }
    public void mouseReleased(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {
    	replaceCell(e);
    }
    //マウスが動いてるときに反応
    public void mouseMoved(MouseEvent e) {
    	moveCursor(e);
    }
    //カーソルの座標をとって赤い枠の動作をする
    public void moveCursor(MouseEvent e) {
    	boolean moved = false;
    	// Integer division truncates toward zero, so x from -29 to -1 also maps to column 0;
    	// pointer positions past column 19 or row 9 are ignored.
    	if(e.getX()/30 >=0 && e.getX()/30 <= 19 && e.getY()/30 >=0 && e.getY()/30 <= 9) {
    		if(e.getX()/30 != x || e.getY()/30 != y) {
    			moved = true;
    		}
    		xx = x;
    		yy = y;
    		x = e.getX()/30;
    		y = e.getY()/30;

    		if(moved == true) {
    			repaint();
    		}
    	}
    }

    //ファイルを開く
    public void open() {
    	int returnVal = fc.showOpenDialog(this);
	        File file = fc.getSelectedFile();
	        // file is read before the result check but is used only on approval.
	        if (returnVal == JFileChooser.APPROVE_OPTION) {
	        	try {
	        		BufferedReader br = new BufferedReader(
	    			    new FileReader(file.getPath()));
	        		String line;
	        		String mapfile = "";

				    // Lines are joined with no separator, so line breaks in the file are dropped
				    // before the text reaches MapData.
				    while ((line = br.readLine()) != null) {
				       mapfile = mapfile+line;
				    }
				    br.close();
				    // Replaces the whole map. Any read error leaves the previous map in place.
				    md = new MapData(mapfile,this,img,imga,imgb,file.getPath());
	        	}catch(Exception e) {
	        		JOptionPane.showMessageDialog(this, "マップデータの読み込みに失敗しました！\n" + file.getPath(), "ERROR!", JOptionPane.ERROR_MESSAGE);
	        	}
	        }
    }

    //新規
    public void NewMap() {
    	md = new MapData(this,img,imga,imgb);
    }

    //すべてのグラフィックを提示する
    public void paintEditor(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, 600, 330);

		md.drawImageAll(g);

		g.setColor(Color.white);
		// Draws row lines at y=0 to 270 and column lines at x=0 to 570 over the 600×300 map area.
		for(int i = 0; i < 10; i++) {
			g.drawLine(0, i*30, 600, i*30);
		}
		for(int i = 0; i < 20; i++) {
			g.drawLine(i*30, 0, i*30, 300);
		}

		g.setColor(Color.red);
		g.drawRect( x*30,	y*30,	30,		30);
    }

    //画像置き換え
    public void replaceCell(MouseEvent e) {
		// An event outside the grid keeps the previous cell, and draw is still written to that
		// cell below.
		if(e.getX()/30 >=0 && e.getX()/30 <= 19 && e.getY()/30 >=0 && e.getY()/30 <= 9) {
			xx = x;
			yy = y;
			x = e.getX()/30;
			y = e.getY()/30;
    	}
		md.setMapData(x, y, draw);
		repaint();
    }

    // これより下   実行中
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

	public final void update(Graphics g)
	{
		//もしimageがまだ1度も呼ばれていなければここでダブルバッファー作る
		if(grf==null) {
			// Created on the first update at the grid's 600×300 size, smaller than the 600×330
			// area that paint and paintEditor clear.
			offs = createImage(600,300);
			grf = offs.getGraphics();
		}

		//描画
		if(kicker == null) {
			paintEditor(grf);
		}else {
			paint(grf);
		}
		g.drawImage(offs,0,0,this);
	}


	public final void paint(Graphics g)
	{
		if(firstPaint) {
			g.setColor(Color.black);
			g.fillRect(0, 0, 600, 330);
			firstPaint = false;
		}

		if(mt.isErrorID(0)){// 描画エラー判定？
			g.setColor(Color.blue);
			loadErrorMessage(g,"Image Load Error......",50,20);
			return;
		}else if(!mt.checkID(0)){
			g.setColor(Color.blue);
			loadingMessage(g,"Loading......",270,100);
			return;
		}

		// Images are loaded at this point, so clearing kicker stops runLoop; after that the screen
		// changes only when the mouse handlers call repaint.
		if(kicker != null) {
			kicker = null;
		}

		paintEditor(g);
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
		// Exits once paint sets kicker to null after loading completes.
		while(kicker != null){
			repaint();
			try{
				Thread.sleep(sleepTimer);
			}catch (InterruptedException e){
			}
		}
	}
}
