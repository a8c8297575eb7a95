/*
 * Lets directories pass unless they are named .svn*, and lets existing files pass when no
 * extensions are set or the name contains one.
 */
package org.dorbero.xak.composer;

import java.io.File;
import java.io.FileFilter;

public class MyFileFilter implements FileFilter {

	
	private String[] ext;
	
	public MyFileFilter(String[] ext) {
		this.ext = ext;
	}
 
	public boolean accept(File file) {
		if (file.isDirectory()) {
            if(file.getName().startsWith(".svn")){
                return false;
            }else{
                return true;
            }
		}
	
		if (ext==null && file.exists()){
			return true;
		}
		
		for (int i = 0; i<ext.length;i++){
			// A match at index 0 fails, so a file named .xml fails for .xml.
			if (file!=null && file.exists() && file.getName().indexOf(ext[i])>0){
				return true;
			}
		}
		
		return false;
	}
}
