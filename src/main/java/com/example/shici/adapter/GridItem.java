package com.example.shici.adapter;

/**
 * One cell of GridAdapter: a show with its image URL, title, subtitle and page URL.
 */
public class GridItem {
	public String image;
	public String title;
	public String subtitle;
	public String showURL;

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setShowURL(String showURL) {
		this.showURL = showURL;
	}
}
