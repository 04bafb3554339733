/*
 * Converts between strings and GZIP bytes. compress encodes a string in a given charset and gzips
 * it, and uncompressToString reverses that. unCompress takes gzip bytes carried in an ISO-8859-1
 * string, and isGzip checks the two-byte gzip header. compress and uncompressToString return null
 * for null or empty input and print IOExceptions, while unCompress returns empty input unchanged
 * and passes IOExceptions on to the caller.
 */
package com.bribero.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 类名：GZIPUtil
 */
public class GZIPUtil {

	public static final String GZIP_ENCODE_UTF_8 = "UTF-8";
	public static final String GZIP_ENCODE_ISO_8859_1 = "ISO-8859-1";

	/**
	 * 方法名：compress(压缩字符串)
	 * @param src
	 * @param encoding
	 * @return 
	 * 返回类型：byte[]
	 */
	public static byte[] compress(String src, String encoding) {
		if (src == null || src.length() == 0) {
			return null;
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try {
			// If the encoding is unknown, the exception is printed and the returned array holds
			// only what was written before the failure.
			GZIPOutputStream gzout = new GZIPOutputStream(out);
			gzout.write(src.getBytes(encoding));
			// Closing writes the gzip trailer, so it must come before toByteArray, or the output
			// is cut short.
			gzout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return out.toByteArray();
	}

	/**
	 * 方法名：unCompressToString
	 * @param bytes
	 * @return 
	 * 返回类型：String
	 */
	public static String uncompressToString(byte[] bytes) {
		return uncompressToString(bytes, GZIP_ENCODE_UTF_8);
	}

	/**
	 * 方法名：unCompressToString(将压缩数组转换成字符串)
	 * @param bytes
	 * @param encoding
	 * @return 
	 * 返回类型：String
	 */
	public static String uncompressToString(byte[] bytes, String encoding) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(bytes);
		
		try {
			GZIPInputStream ungzip = new GZIPInputStream(in);
			byte[] buffer = new byte[256];
			int n;
			// read returns -1 only at end of stream, and a read of 0 bytes does not end the loop.
			// Input that is not gzip or is corrupt is printed and gives null.
			while ((n = ungzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			return out.toString(encoding);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

   /**
	* 读取压缩内容
	*
	* @param zipStr 以ISO-8859-1编码的压缩内容
	* @throws IOException
	*/
	public static String unCompress(String zipStr) throws IOException {
		 if(zipStr!=null&&zipStr.length()>0){
		        ByteArrayOutputStream out = new ByteArrayOutputStream();
		        // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the string
		        // carries the raw gzip bytes unchanged. The unpacked text is then decoded as
		        // UTF-8.
		        ByteArrayInputStream in = new ByteArrayInputStream(zipStr.getBytes(GZIP_ENCODE_ISO_8859_1));
		        GZIPInputStream gunzip = new GZIPInputStream(in);
		        byte[] buffer = new byte[256];
		        int n;
		        while ((n = gunzip.read(buffer)) >= 0) {
		            out.write(buffer, 0, n);
		        }
		        return out.toString("utf-8");
			 }
			 return zipStr;
		  }
	
	/**
	 *检查判断是否为压缩类型
	** 两个字节的魔数,第一个字节为0x1f，是GZIP文件的 ID1   
	** 第二个字节为 0x8b，是 GZIP 文件的ID2  
	 * 
	*/public static boolean isGzip(byte[] bs){
		  // Requires at least two bytes. bs[0] is sign-extended, but 0x1f is positive, so the
		  // header bytes 1f 8b give 0x1f8b.
		  int head = ((bs[0] << 8) | (bs[1] & 0xFF));
		//两个字节的魔数,第一个字节为0x1f，是GZIP文件的 ID1   
		//第二个字节为 0x8b，是 GZIP 文件的ID2  
	    if (head == 0x1f8b){
	     	return true;
	     }else{
	     	return false;
	    }
	}
}
