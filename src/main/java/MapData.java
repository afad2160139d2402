/*
 * Holds every stage of a tile map as one text. Stages are joined by "###", and within each stage
 * the title and the map are joined by "asdfghjkl". The current stage is kept split out into title
 * and mapData, each map being a 20 by 10 grid of single characters. The navigation and edit
 * methods change stage and then call stageload to reparse it. Edits to title or mapData reach
 * stages and mapText only through SaveStage, and Save and NameSave write mapText as it stands to a
 * file. The draw methods paint each map character as a 30-pixel tile.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

//マップ表示用のマップデータ
class MapData {
	String mapData;			//一ステージ分のマップデータ(文字列) ex 12345678(20X10=200文字)
	int stage = 1;			//現在のステージ
	Image[] img;			//マップに使う画像の配列
	/**
	 * imga and imgb are drawn for the cells '9' and 'a'; the other tiles come from img.
	 */
	Image imga;
	Image imgb;
	String[] stages;			//ステージごとのデータ("タイトルasdfghjklマップ")
	String mapText;				//全ステージのデータ("###"区切り)
	String title = "KeyDungeon";
	/**
	 * Passed as the image observer to every drawImage call.
	 */
	DrawMap observer;
	/**
	 * True while the map has no file, which sends Save through NameSave's chooser.
	 */
	boolean sinki = false;
	
	// ファイルの保存先を取得するためのオブジェクト
	JFileChooser fc = new JFileChooser();
	
	/**
	 * Target of Save. It is empty for a new map and set by NameSave only when a write succeeds.
	 */
	String filename = "";
	
	//ステージの設定(最初に決まっているもの)
	static final String NORMAL =
	"基本マップasdfghjkl000000000000000000000                  00                  00                  00                  00                  00                  00                  00                  000000000000000000000"
	+"###";
	
	//読み込むマップデータの文字列をセットする
	public MapData(String mapText,DrawMap observer,Image[] img,Image imga,Image imgb,String filename) {
		this.imga = imga;
		this.filename = filename;
		this.imgb = imgb;
		this.observer = observer;
		this.mapText = mapText;
		// String.split drops the trailing empty piece, so "A###B###" gives two stages and
		// stages.length is the stage count.
		stages = mapText.split("###");	
		this.img = img;
		// stages must be set before this, and stage starts at 1, so the first stage is shown.
		stageload();
		// Limits the save chooser to ".dat" files and directories.
		EFileFilter filter = new EFileFilter();
		filter.addExtension("dat");
		filter.setDescription("Map Data");
		fc.setFileFilter(filter);		

	}
	
	//基本マップで新規作成する
	public MapData(DrawMap observer,Image[] img,Image imga,Image imgb) {
		this(
		NORMAL,
		observer,
		img,
		imga,
		imgb,
		"");
		// The map starts without a file, so the first Save asks for a name.
		sinki = true;
	}
	//新しいステージを作成する
	public void newstage() {
		// mapText from NORMAL or SaveStage ends with "###", so appending NORMAL adds one whole
		// stage. stage++ lands on that stage only when the current stage was the last, as it is
		// when called from nextstage.
		mapText += NORMAL;
		stage++;
		stages = mapText.split("###");
		stageload();
	}
	
	//ステージを消す
	public void delete() {
		// The only stage is never removed, so stages keeps at least one entry for stageload to
		// read.
		if(stages.length == 1) {
			return;
		}
		// Writes the current title and map into mapText first, so the stage text removed below is
		// exactly target.
		SaveStage();
		String target;
		StringBuffer sb = new StringBuffer(mapText);
		target = title+"asdfghjkl"+mapData+"###";
		// The current stage's own text is removed, found by its place, not an earlier identical stage.
		int start = 0;//対象文字列の開始位置
		// Example: at stage 3 with stages of lengths 5 and 7, start = 5+3+7+3 = 18.
		for(int i=0;i<stage-1;i++) start += stages[i].length() + "###".length();
		
		sb.delete(start, start+target.length());
		// When the last stage is removed, step back so stage stays within 1..stages.length;
		// otherwise the same number now shows the following stage.
		if(stage == stages.length) {
			stage--;
		}
		mapText = sb.toString();
		stages = mapText.split("###");
		stageload();
		return ;
	}
	//現在のステージを上書きする
	public void SaveStage() {
		// Any stage switch before this call discards the edits in mapData, because stageload
		// overwrites it.
		stages[stage-1] = title + "asdfghjkl" + mapData;
		mapText = "";
		for(int i=0;i<stages.length;i++) {
			// Every stage, the last one included, gets "###" after it; for example, stages {A,B}
			// give "A###B###".
			mapText += stages[i] + "###";
		}
	}
	
	//すべてのステージを保存する
	public void Save() {
		if(sinki) {
			NameSave();
		} else {
			try(FileOutputStream out = new FileOutputStream(filename)) {
				OutputStreamWriter writer = new OutputStreamWriter(out);
				// OutputStreamWriter without a charset writes in the platform default encoding.
				writer.write(mapText,0,mapText.length());
				// Closing the writer flushes its buffered characters into out; the
				// try-with-resources then closes out again.
				writer.close();
			} catch(IOException e) {
				// On failure only a dialog appears; filename and sinki stay as they were.
				saveFailed(filename);
			}
		}
	}
	
	public void NameSave() {
		int returnVal = fc.showSaveDialog(null);
		// Read before the result is checked, but used only after an approval.
		File dfile = fc.getSelectedFile();
		if (returnVal != JFileChooser.APPROVE_OPTION) {		// ファイルが選択されなかった場合
		    return;					
		}
		// An existing file that can't be written is left alone.
		if (dfile.exists() && !dfile.canWrite()) {
			saveFailed(dfile.getPath());
			return;
		}
		String path = dfile.getPath();
		// Example: choosing "map" writes "map.dat".
		if(!path.endsWith(".dat")) {
			path += ".dat";
		}
		try(FileOutputStream out = new FileOutputStream(path)) {
			OutputStreamWriter writer = new OutputStreamWriter(out);
			writer.write(mapText,0,mapText.length());
			writer.close();
			// From here on, Save writes straight to this path without asking.
			sinki = false;
			filename = path;
		} catch(IOException e) {
			// sinki stays true, so the next Save asks for a name again.
			saveFailed(path);
		}
	}
	
	// 保存できなかったことを知らせる
	void saveFailed(String path) {
		JOptionPane.showMessageDialog(null, "保存に失敗しました！\n" + path, "ERROR!", JOptionPane.ERROR_MESSAGE);
	}
	
	//現在のステージを返す
	public int getStage() {
		return stage;
	}
	//すべてのステージ数を返す
	public int getMaxStage() {
		return stages.length;
	}

	//ステージを読み込む
	public void stageload() {
		// stage counts from 1, while stages is indexed from 0.
		// Element 0 is the title and element 1 is the map.
		String[] stageData = stages[stage - 1].split("asdfghjkl");        
		// Every stage switch passes through here and replaces title and mapData, so unsaved edits
		// to the previous stage are dropped.
		title = stageData[0];
		mapData = stageData[1];
	}
	

	public String getTitle() {
		return title;
	}
	public void setTitle(String s) {
		// The new title reaches stages and mapText only through SaveStage.
		title = s;
	}
	//次のステージへ
	public void nextstage() {
		// Going past the last stage appends a new basic stage and shows it.
		if(stages.length>stage) {
			stage++;
			stageload();
		} else {
			newstage();
		}
	}
	//一つ前のステージへ
	public void backstage() {
		if(stage == 1) {
			return;
		} else {
			stage--;
			stageload();
		}
	}
	//引数で指定したステージ数へ
	public void sstage(int n) {
		// Only 1..stages.length is accepted; anything else leaves the stage unchanged.
		if(n > stages.length) {
			return;
		}
		if(n < 1) {
			return;
		}
		stage = n;
		stageload();
	}
	//指定した座標の文字を取得する
	public String getMapData(int xi,int yi) {
		// Row-major index on 20 columns: x=3, y=2 gives 43. An x above 19 reads into the next row,
		// and an index past the string throws StringIndexOutOfBoundsException.
		int index = (yi * 20) + xi;
		return mapData.substring(index,index+1);
	}
	//指定した座標に文字を設定する
	public void setMapData(int x,int y,String m) {
		// m should be one character; any other length shifts every later cell out of the 20-column
		// layout.
		int at = y * 20 + x;
		StringBuffer sb = new StringBuffer(mapData);
		//指定の位置の文字をなくし、新しい文字を挿入する
		sb.delete(at,at+1);
		sb.insert(at,m);
		mapData = sb.toString();
	}
	/**
	 * Paints all 10 rows by 20 columns at 30-pixel steps. Characters without a case, such as a
	 * space, draw nothing here.
	 */
	public void drawImageAll(Graphics g) {
		g.setColor(Color.black);
			for(int yi=0;yi<10;yi++){
				for(int i=0;i<20;i++){
				if(getMapData(i,yi).equalsIgnoreCase("0")) {
					g.drawImage(img[0], i * 30, yi * 30,observer);
				 } else if(getMapData(i,yi).equalsIgnoreCase("1")) {
					g.drawImage(img[10], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("2")) {
					g.drawImage(img[4], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("3")) {
					g.drawImage(img[2], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("4")) {
					g.drawImage(img[1], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("5")) {
					g.drawImage(img[5], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("6")) {
					g.drawImage(img[3], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("7")) {
					g.drawImage(img[12], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("8")) {
					g.drawImage(img[14], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("9")) {
					// '9' and 'a' use the two separate images rather than entries of img.
					g.drawImage(imga, i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("a")) {
					g.drawImage(imgb, i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("b")) {
					g.drawImage(img[17], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("c")) {
					g.drawImage(img[18], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("d")) {
					g.drawImage(img[16], i * 30, yi * 30,observer);
				} else if(getMapData(i,yi).equalsIgnoreCase("e")) {
					g.drawImage(img[19], i * 30, yi * 30,observer);
				}
			}
			}
	}
	/**
	 * Uses the same mapping as drawImageAll for one cell, and also fills a space cell with black,
	 * which paints over the square's old tile.
	 */
	public void drawImage(Graphics g,int i,int yi) {
		g.setColor(Color.black);
			if(getMapData(i,yi).equalsIgnoreCase("0")) {
				g.drawImage(img[0], i * 30, yi * 30,observer);
			 } else if(getMapData(i,yi).equalsIgnoreCase("1")) {
				g.drawImage(img[10], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("2")) {
				g.drawImage(img[4], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("3")) {
				g.drawImage(img[2], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("4")) {
				g.drawImage(img[1], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("5")) {
				g.drawImage(img[5], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("6")) {
				g.drawImage(img[3], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("7")) {
				g.drawImage(img[12], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("8")) {
				g.drawImage(img[14], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("9")) {
				g.drawImage(imga, i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("a")) {
				g.drawImage(imgb, i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("b")) {
				g.drawImage(img[17], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("c")) {
				g.drawImage(img[18], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("d")) {
				g.drawImage(img[16], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase("e")) {
				g.drawImage(img[19], i * 30, yi * 30,observer);
			} else if(getMapData(i,yi).equalsIgnoreCase(" ")) {
				g.fillRect(i * 30, yi * 30,30,30);
			}
			
	}
}
