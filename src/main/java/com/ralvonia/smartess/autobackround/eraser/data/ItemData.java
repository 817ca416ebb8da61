package com.ralvonia.smartess.autobackround.eraser.data;

import java.util.ArrayList;

public final class ItemData {
    /**
     * Static lists shared by every caller. setRecentItems swaps in the given list reference; it
     * does not copy the elements.
     */
    public static ArrayList items = new ArrayList();	
	public static ArrayList recentItems = new ArrayList();
	public static void setRecentItems(ArrayList recentItems) {
		ItemData.recentItems = recentItems;
		
	}
	/**
	 * Start as empty strings, so getters return null only after a setter stores null.
	 */
	String name="";
	String description="";
	String thumbnailPath="";
	
	/**
	 * @return the thumbnailPath
	 */
	public final String getThumbnailPath() {
		return thumbnailPath;
	}
	/**
	 * @param thumbnailPath the thumbnailPath to set
	 */
	public final void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

}
