/*
 * Holds a video's path, byte size, duration, title and ID in public mutable fields with no
 * accessors.
 */
package com.cyrerex.supr.pojo;

public class VideoEntity {

	/**
	 * 文件路径,Separator为\,非File.separatorChar
	 */
	public String filePath;

	/**
	 * 文件大小B
	 */
	public int size;

	/**
	 * 视频时长
	 */
	public int duration;

	/**
	 * 视频名称
	 */
	public String title;
	/**
	 * 视频ID
	 */
	public int ID;

}
