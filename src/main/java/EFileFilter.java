/*
 * Filters a Swing file chooser down to files with one lowercase extension, set by addExtension,
 * plus directories that have no extension. getDescription gives the chooser its label.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

class EFileFilter extends FileFilter {
	String extension = "";
	String description = "";
	// 受理する拡張子を設定
	public void addExtension( String ext ) {
		extension = ext.toLowerCase();
	}
	// 拡張子の説明文を設定
	public void setDescription( String desc ) {
		description = desc;
	}
	// ファイルを受理するか
	public boolean accept( File f ) {
		String ext = "";
		// A dot at index 0, as in ".dat", does not count, so such a name is treated as having no
		// extension.
		if( f.getName().lastIndexOf( "." ) > 0 ){
			ext = f.getName().substring( f.getName().lastIndexOf( '.' )+ 1 ).toLowerCase();
		}
		
		if( !ext.isEmpty() ){
			return ext.equals( extension );
		} else{
			return f.isDirectory();
		}
	}
	// 拡張子の説明文
	public String getDescription() {
		return description;
	}
	
}
