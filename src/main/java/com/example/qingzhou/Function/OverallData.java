/*
 * Holds the process-wide cache directory path, which BufferHandle fills lazily.
 */
package com.example.qingzhou.Function;

/**
 * 存储的全局变量，例如APP的路径
 */
public class OverallData {

	
	
	public static String CachePath = null;
	
}
