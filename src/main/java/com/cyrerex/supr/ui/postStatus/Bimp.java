/*
 * Holds the photos chosen for a post as static state shared between screens: a path set that stops
 * duplicates and an ordered list of PostPhoto entries, each with a small thumbnail. The methods
 * keep at most one entry flagged as cover. Whenever the list is non-empty after an add or a
 * delete, they make sure one entry is flagged, falling back to the first. clear empties both
 * collections together so they stay in step.
 */
package com.cyrerex.supr.ui.postStatus;

import android.graphics.Bitmap;

import com.cyrerex.supr.bitmap.helper.BitmapCreate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Bimp {
	public static List<PostPhoto> postPhotoList = new ArrayList<PostPhoto>();
	private static Set<String> photoList = new HashSet<String>();

	public static int max = 10;
	public static boolean act_bool = true;
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();

	public static void addPhoto(String photoPath) {
		// Set.add returns false for a path already present, so re-adding a photo skips the decode
		// and the list entry but still runs the cover check.
		if (photoList.add(photoPath)) {
			PostPhoto pp = new PostPhoto();
			pp.setPath(photoPath);
			pp.setBitmap(BitmapCreate.bitmapFromFile(photoPath, 200, 150));
			postPhotoList.add(pp);
		}
		if (!hasCover()) {
			postPhotoList.get(0).setCover(true);
		}
	}

	public static void set2Cover(String path) {
		Iterator<PostPhoto> iter = postPhotoList.iterator();
		// Every entry is unflagged before the match is flagged, so a path not in the list leaves
		// no cover at all; a null path changes nothing.
		if (path != null) {
			while (iter.hasNext()) {
				PostPhoto pp = iter.next();
				pp.setCover(false);
				if (pp.getPath().equals(path)) {
					pp.setCover(true);
				}
			}
		}
	}

	private static boolean hasCover() {
		Iterator<PostPhoto> iter = postPhotoList.iterator();
		boolean hasCover = false;
		while (iter.hasNext()) {
			PostPhoto pp = iter.next();
			if (pp.isCover()) {
				hasCover = true;
			}
		}
		return hasCover;
	}

	public static void deletePhoto(String path) {
		for (int i = 0; i < postPhotoList.size(); i++) {
			PostPhoto pp = postPhotoList.get(i);
			if (pp.getPath().equals(path)) {
				postPhotoList.remove(i);
			}
		}
		photoList.remove(path);
		// If the removed entry was the cover, the first remaining entry takes over; an emptied
		// list is left with no cover.
		if (postPhotoList.size() > 0 && !hasCover()) {
			postPhotoList.get(0).setCover(true);
		}
	}

	public static void clear() {
		photoList.clear();
		postPhotoList.clear();
	}

	public static class PostPhoto {
		private String path;
		private Bitmap bitmap;
		private boolean isCover = false;
		
		public boolean isCover() {
			return isCover;
		}

		public void setCover(boolean isCover) {
			this.isCover = isCover;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}
}
