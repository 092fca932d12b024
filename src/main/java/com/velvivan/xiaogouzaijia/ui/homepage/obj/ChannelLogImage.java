/*
 * Groups a list of ChanelImageAlbum items under one dairyId; unlike the neighbouring model classes
 * it does not implement Serializable.
 */
package com.velvivan.xiaogouzaijia.ui.homepage.obj;

import com.velvivan.xiaogouzaijia.ui.channel.ChanelImageAlbum;

import java.util.List;

public class ChannelLogImage {
	List<ChanelImageAlbum> photos;
	int dairyId;

	/**
	 * Reads the field photos despite the accessor name.
	 */
	public List<ChanelImageAlbum> getAlbumsList() {
		return photos;
	}

	public void setAlbumsList(List<ChanelImageAlbum> photos) {
		this.photos = photos;
	}

	public int getDairyId() {
		return dairyId;
	}

	public void setDairyId(int dairyId) {
		this.dairyId = dairyId;
	}
	
	
	
	
	

}
