/*
 * Serializable bean holding one picture's id, name, path, several size-variant addresses, pixel
 * dimensions, image type and a location flag. The constructor sets every String to an empty string
 * and both dimensions to 300, so a new object returns no null until a setter stores one. Accessors
 * read and write fields directly, and setResourcePic is the only one that touches two fields: it
 * also copies a non-empty value into sourcePic.
 */
package model;

import java.io.Serializable;

public class Photos implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String path;
	private String smallPic;
	private String middlePic;
	private String bigPic;
	private String sourcePic;// 图片原始地址
	private String resourcePic;// 图片原始地址
	private String smallSquarePic;// 小的方形图片
	private int width;
	private int height;
	private String imageType;
	private boolean location;

	public Photos() {
		id = "";
		name = "";
		path = "";
		smallPic = "";
		middlePic = "";
		bigPic = "";
		sourcePic = "";
		resourcePic = "";
		smallSquarePic = "";
		// Width and height start at 300 rather than 0, so an object whose size was never set still
		// reports 300 by 300.
		width = 300;
		height = 300;
		imageType = "";
		location = false;
	}

	/**
	 * Returns the literal 1, which is the same value as serialVersionUID.
	 */
	public static long getSerialversionuid() {
		return 1;
	}

	public String getBigPic() {
		return bigPic;
	}

	public int getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getImageType() {
		return imageType;
	}

	public String getMiddlePic() {
		return middlePic;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getResourcePic() {
		return resourcePic;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public String getSmallSquarePic() {
		return smallSquarePic;
	}

	public String getSourcePic() {
		return sourcePic;
	}

	public int getWidth() {
		return width;
	}

	public boolean isLocation() {
		return location;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public void setLocation(boolean location) {
		this.location = location;
	}

	public void setMiddlePic(String middlePic) {
		this.middlePic = middlePic;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Call order matters: setResourcePic with a.jpg sets both resourcePic and sourcePic to a.jpg,
	 * and a later setSourcePic then overrides only sourcePic.
	 */
	public void setResourcePic(String resourcePic) {
		this.resourcePic = resourcePic;
		// A null or empty value is still stored in resourcePic, but sourcePic keeps its previous
		// value.
		if (resourcePic != null && resourcePic.length() > 0) {
			sourcePic = resourcePic;
		}
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public void setSmallSquarePic(String smallSquarePic) {
		this.smallSquarePic = smallSquarePic;
	}

	public void setSourcePic(String sourcePic) {
		this.sourcePic = sourcePic;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
