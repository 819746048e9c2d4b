/*
 * Groups the images of one folder under folderName; MorePicActivity merges each bucket's images
 * into its grid.
 */
package pic;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description: 一个文件夹bean
 * 
 */
public class ImageBucket
{
	public int imageCount = 0;
	public String folderName = "";

	public List<ImageItem> images = new ArrayList<ImageItem>();

	public List<ImageItem> getImages()
	{
		return images;
	}
}
