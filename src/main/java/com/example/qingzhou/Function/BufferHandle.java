/*
 * Persists app data in two places: files under the app cache directory, and key-value entries in
 * the private SharedPreferences file "config". Every file method first fills the shared
 * OverallData.CachePath from the context's cache directory if it is still null. Whichever method
 * runs first therefore sets the path for all later calls and for any other code reading that
 * field. Text is written with the platform default charset and read back line by line. Bitmaps are
 * encoded through Function_Gather and decoded with BitmapFactory.
 */
package com.example.qingzhou.Function;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BufferHandle {

	String CahePath = null;

	/**
	 * 调用该方法读取文本
	 * @param filename 文件名字
	 * @return 文件内容，读取失败返回null
	 */
	public static String readFile(Context context, String filename) {

		if (OverallData.CachePath == null) {
			OverallData.CachePath = context.getCacheDir().getPath();
		}
		if (OverallData.CachePath == null) {
			return null;
		}

		// The filename is appended after a "/", so a name such as "a/b.txt" reads from a subfolder
		// of the cache directory.
		File file = new File(OverallData.CachePath + "/" + filename);
		if (file.isDirectory()) {
			
			return null;
		} else {

			try {

				InputStream instream = new FileInputStream(file);

				InputStreamReader inputreader = new InputStreamReader(
						instream);

				BufferedReader buffreader = new BufferedReader(inputreader);
				String content = "";
				String line;

				// readLine strips line endings and the loop adds "\n" after every line, so a file
				// holding "a\r\nb" comes back as "a\nb\n". An empty file returns "" rather than
				// null.
				while ((line = buffreader.readLine()) != null) {
					content += line + "\n";
				}
				instream.close();

				return content;
			} catch (FileNotFoundException e) {

			} catch (IOException e) {
			}
		}

		// Reached when the path is a directory, the file is missing, or reading fails.
		return null;
	}

	/**
	 * 写文件
	 * @param context
	 * @param filename
	 * @param text
	 */
	public static void writeFile(Context context,String filename,String text)
	{
		
		if (OverallData.CachePath == null) {
			OverallData.CachePath = context.getCacheDir().getPath();
		}
		if (OverallData.CachePath == null) {
			return;
		}
		
		File file = new File(OverallData.CachePath + "/" + filename);
		try {
				// Opening the stream truncates any existing file, so each call replaces the whole
				// content rather than appending to it.
				FileOutputStream fos = new FileOutputStream(file);

				//                  写文件时必须是byte[]类型或String类型
				byte[] fileData = text.getBytes();
				fos.write(fileData, 0, fileData.length);
				fos.close();
		} catch (Exception e) {
				Log.d("保存数据", "失败");
				e.printStackTrace();
		}
	}
	
	/**
	 * Returns true for any existing path, whether file or directory. A null path makes File throw,
	 * which is caught and reported as false.
	 */
	public static boolean fileIsExists(String strFile) {
	     try {
	          File f = new File(strFile);
	          if (!f.exists()) 
	        	  return false;
	     } catch (Exception e) {
	          return false;
	     } 
	     return true;
	}
	
	public static boolean fileIsExists(Context context, String filename) {
		 if (OverallData.CachePath == null) {
				OverallData.CachePath = context.getCacheDir().getPath();
			}
			if (OverallData.CachePath == null) {
				return false;
			}

		    // Delegates to the one-argument overload with the full cache path, so a directory of
		    // that name also counts as existing.
		    if (fileIsExists(OverallData.CachePath+"/"+filename) != false)
			return true;
		 return false;
	}

	/**
	 * 存储数据
	 * @param context
	 * @param JieName
	 * @param Data
	 */
	public static void saveData(Context context,String JieName,String Data)
	{
		SharedPreferences sharedPre=context.getSharedPreferences("config", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString(JieName, Data);
		// commit writes to disk synchronously on the calling thread, and its boolean result is
		// ignored.
		editor.commit();
	}

	/**
	 * 读取数据
	 * @param context
	 * @param JieName
	 * @return
	 */
	public static String readData(Context context,String JieName)
	{
		SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
		// A key that was never saved yields "", so callers cannot tell a missing key from a saved
		// empty string.
		String ReturnText= sp.getString(JieName, "");
		return ReturnText;
	}
	/**
	 * 保持float类型的数据
	 * @param context
	 * @param JieName
	 * @param Data
	 */
	public static void saveData_Float(Context context,String JieName,float Data)
	{
		SharedPreferences sharedPre=context.getSharedPreferences("config", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putFloat(JieName, Data);
		editor.commit();
	}
	public static float readData_float(Context context,String JieName)
	{
		SharedPreferences sp = context.getSharedPreferences("config", context.MODE_PRIVATE);
		// A key that was never saved reads as 0.
		float ReturnText= sp.getFloat(JieName, 0);
		return ReturnText;
	}

	/**
	 * 保存图片到内存
	 * @param context
	 * @param fileName
	 * @param bitmap
	 */
	public static void saveData_Bitmap(Context context,String fileName,Bitmap bitmap)
	{
		if (OverallData.CachePath == null) {
			OverallData.CachePath = context.getCacheDir().getPath();
		}
		if (OverallData.CachePath == null) {
			return;
		}

		File file = new File(OverallData.CachePath + "/" + fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);

			//                  写文件时必须是byte[]类型或String类型
			byte[] fileData = Function_Gather.getBytesFromBitmap(bitmap);
			fos.write(fileData, 0, fileData.length);
			fos.close();
		} catch (Exception e) {
			Log.d("保存数据", "失败");
			e.printStackTrace();
		}
	}

	/**
	 * 从内存中读取图片
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Bitmap readData_Bitmap(Context context,String fileName)
	{

		if (OverallData.CachePath == null) {
			OverallData.CachePath = context.getCacheDir().getPath();
		}
		if (OverallData.CachePath == null) {
			// The bundled ico256 drawable is returned only when no cache path is available. A
			// missing or undecodable file instead makes decodeFile return null.
			return BitmapFactory.decodeResource(context.getResources(),R.drawable.ico256);
		}

		Bitmap bitmap = BitmapFactory.decodeFile(OverallData.CachePath +
				"/" +fileName);

		return bitmap;
	}
}
