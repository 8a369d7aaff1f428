/*
 * Holds one downloadable game. It has display fields, the package URL that identifies it, and the
 * local path, progress and state that DownloadUtil and the download table update.
 */
package com.brivafen.android.gamehelper.entity;

import java.io.Serializable;

public class Game implements Serializable {
	private String name;
	private String icon;
	private String downUrl;
	private String path;
	private int progress;
	/** 1 not downloaded, 2 downloading, 3 downloaded */
	private int state;

	/**
	 * Only the URL is set here. Name and icon are filled only when Gson parses a Subject, so games
	 * built here carry just the URL.
	 */
	public Game(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses only downUrl, so two games with the same URL are equal whatever their
		// progress or state. downUrl must not be null.
		return o instanceof Game && downUrl.equals(((Game) o).downUrl);
	}

	@Override
	public int hashCode() {
		return downUrl.hashCode();
	}
}
