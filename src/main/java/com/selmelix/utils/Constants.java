/*
 * App-wide values: a settable path, a network flag and the photo folder.
 */
package com.selmelix.utils;

/**
 * 常量
 */
public class Constants {
	public static String path;
	public static final boolean isNet = true;
	// 拍照后图片保存路径
	public static final String IMG_PATH = "/DCIM/CameraRH/";
}
