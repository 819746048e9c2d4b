/*
 * Serializable record of one picture with its paths, added time and a selection flag;
 * MorePicActivity sorts items newest first by dateAdded and returns the selected ones inside an
 * Intent bundle.
 */
package pic;

import java.io.Serializable;

/**
 * 
 * Description: 一个item,一个文件，一个图片
 * 
 */
public class ImageItem implements Serializable
{
	/** 图片标题 */
	public String title = "";

	/** 图片添加时间 */
	public long dateAdded = 1;

	/** 图片点击次数 */
	public int clickCount = 0;

	/** 缩略图的路径 */
	public String thumbPath = "";

	/** 原图的路径 */
	public String originalPath = "";
	
	/**
	 * Cleared for every item when the grid is built.
	 */
	public boolean selected = false;

	private String sortKey = "0";

	public String getThumbPath()
	{
		return thumbPath;
	}
	
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public String getOriginalPath()
	{
		return originalPath;
	}

	public boolean isSelected()
	{
		return selected;
	}

}
