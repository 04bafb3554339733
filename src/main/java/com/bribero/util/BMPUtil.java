/*
 * Writes Android Bitmaps to disk as uncompressed BMP files and fills a bitmap with one colour.
 * create reads all pixels into an int array, turns them with addBMP_RGB_888 into 24-bit rows
 * stored bottom-up and padded to 4 bytes, builds the 14-byte file header and 40-byte info header,
 * then writes the three pieces as one buffer. saveBmp writes a 32-bit form instead, streaming
 * header fields one at a time through the little-endian helpers writeWord, writeDword and
 * writeLong before the pixel block. Neither method reports failure to the caller; I/O errors are
 * only printed.
 */
package com.bribero.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * 位图帮助
 * </p>
 * 
 */
public class BMPUtil {

	/**
	 * 将位图保存为24位BMP文件
	 * 
	 * @param bm
	 * @param file
	 */
	public static void create(Bitmap bm, String file) {
		// A null bitmap writes nothing and creates no file.
		if (bm != null) {
			int w = bm.getWidth();
			int h = bm.getHeight();

			int[] pixels = new int[w * h];
			// With stride w the array is filled row-major, top row first, one packed ARGB int per
			// pixel.
			bm.getPixels(pixels, 0, w, 0, 0, w, h);

			byte[] rgb = addBMP_RGB_888(pixels, w, h);
			byte[] header = addBMPImageHeader(rgb.length);
			byte[] infos = addBMPImageInfosHeader(w, h);

			// Layout is file header at offset 0, info header at 14, pixel rows at 54, matching the
			// offset stored in the file header.
			byte[] buff = new byte[14 + 40 + rgb.length];

			System.arraycopy(header, 0, buff, 0, header.length);
			System.arraycopy(infos, 0, buff, 14, infos.length);
			System.arraycopy(rgb, 0, buff, 14 + 40, rgb.length);

			// try-with-resources closes the stream even when write fails.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(buff);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	// 转换成RGB 三个通道数组
	private static byte[] addBMP_RGB_888(int[] b, int w, int h) {
		int len = b.length;

		// 每行按4字节对齐
		byte[] buffer = new byte[(w * 3 + 3) / 4 * 4 * h];

		// cur is the index of the last pixel of the row being copied, and n is the write position
		// in the output.
		int cur = len - 1, rs, n = 0;

		// 从最后一行开始，逐行向上写入（包括第一行）
		while (cur >= 0) {
			// rs is the index just before the row's first pixel; for w=2, h=2 the first pass
			// copies pixels 2..3 (bottom row), the second copies 0..1, then cur becomes -1 and the
			// loop ends.
			rs = cur - w;
			int m = rs + 1;
			while (m <= cur) {
				// The low byte of an ARGB int is blue, so each pixel is stored as B, G, R and
				// alpha is dropped.
				buffer[n] = (byte) (b[m] >> 0);
				buffer[n + 1] = (byte) (b[m] >> 8);
				buffer[n + 2] = (byte) (b[m] >> 16);
				n += 3;
				m++;
			}
			// Rounds n up to a multiple of 4, leaving the pad bytes zero; for w=5 a row holds 15
			// bytes and n jumps to 16.
			n = (n + 3) / 4 * 4;
			cur = rs;
		}

		return buffer;

	}

	// 根据RGB三个字节数组 拼接文件头

	private static byte[] addBMPImageHeader(int size) {
		byte[] buffer = new byte[14];

		buffer[0] = 0x42;
		buffer[1] = 0x4D;
		// size
		buffer[2] = (byte) ((size + 54) >> 0);
		buffer[3] = (byte) ((size + 54) >> 8);
		buffer[4] = (byte) ((size + 54) >> 16);
		buffer[5] = (byte) ((size + 54) >> 24);
		//
		buffer[6] = buffer[7] = buffer[8] = buffer[9] = 0x00;
		// 前面空字节的长度(14 + 40)
		// 文件头 （14） + 信息头 （40）
		buffer[10] = 0x36;
		buffer[11] = 0x00;
		buffer[12] = 0x00;
		buffer[13] = 0x00;
		return buffer;
	}

	// 信息头
	private static byte[] addBMPImageInfosHeader(int w, int h) {
		byte[] buffer = new byte[40];
		// 图片头的长度
		buffer[0] = 0x28;
		buffer[1] = 0x00; // 2
		buffer[2] = buffer[3] = 0x00;// 4
		// 图片的宽度（4）
		buffer[4] = (byte) (w >> 0);
		buffer[5] = (byte) (w >> 8);
		buffer[6] = (byte) (w >> 16);
		buffer[7] = (byte) (w >> 24);
		// 高度（4）
		buffer[8] = (byte) (h >> 0);
		buffer[9] = (byte) (h >> 8);
		buffer[10] = (byte) (h >> 16);
		buffer[11] = (byte) (h >> 24);
		// 图片的 数量2必须是一个固定的 字节0x01 0x00
		buffer[12] = (byte) (0x01);
		buffer[13] = (byte) (0x00);
		// 位图深度（2）表示该图片每个像素点占用的BIT大小：
		// 0x18 表示24，即3个字节（RGB），当然也有可能是32位，也就是4个字节，多出来的一个字节就是透明度A了
		buffer[14] = (byte) 0x18;
		buffer[15] = (byte) 0x00;

		// 位图压缩说明 （4）则是 表示是否有压缩，如果不开启，一般都是没有压缩的
		buffer[16] = buffer[17] = buffer[18] = buffer[19] = 0x00;
		// 位图数据的大小（4）表示真实位图数据的大小（用字节表示，每个文件都是4的倍数。如果不是则以0补充）。
		buffer[20] = buffer[21] = buffer[22] = buffer[23] = 0x00;
		// 水平分辨率（每米像素点），往往设置为 0
		buffer[24] = buffer[25] = buffer[26] = buffer[27] = 0x00;
		// 每米下的像素点
		buffer[28] = buffer[29] = buffer[30] = buffer[31] = 0x00;
		// 剩余字节为图片的颜色信息
		// 下面四个字节指定位图使用的颜色数，如果为0，说明使用所有颜色
		buffer[32] = buffer[33] = buffer[34] = buffer[35] = 0x00;

		// 最后是0x00 0x00 0x00 0x00
		buffer[36] = buffer[37] = buffer[38] = buffer[39] = 0x00;
		return buffer;
	}

	public static void saveBmp(Bitmap bm, String picName) {

		if (bm == null) {
			return;
		}
		// At 4 bytes per pixel every row is already a multiple of 4 bytes, so no padding is
		// needed.
		int nBytesPerLine = bm.getWidth() * 4;

		int nBitmapSize = nBytesPerLine * bm.getHeight();

		int nHeaderSize = 0x36;

		int nFileSize = nBitmapSize + nHeaderSize;

		try {

			File fileBitmap = new File(picName);

			File bitmapDir = fileBitmap.getParentFile();
			// Missing parent directories are created before the file is opened.
			if (!bitmapDir.exists()) {
				bitmapDir.mkdirs();
			}
			if (fileBitmap.exists()) {
				fileBitmap.delete();
			}

			FileOutputStream bitmapWriter = new FileOutputStream(picName);

			// The word 0x4D42 written low byte first puts the bytes 0x42 0x4D at the start of the
			// file.
			writeWord(bitmapWriter, 0x4D42);
			writeDword(bitmapWriter, nFileSize);
			writeWord(bitmapWriter, 0);
			writeWord(bitmapWriter, 0);
			writeDword(bitmapWriter, nHeaderSize);

			writeDword(bitmapWriter, 0x28);

			writeLong(bitmapWriter, bm.getWidth());
			writeLong(bitmapWriter, bm.getHeight());
			writeWord(bitmapWriter, 1);
			writeWord(bitmapWriter, 32);
			writeDword(bitmapWriter, 0);
			writeDword(bitmapWriter, 0);

			writeLong(bitmapWriter, 0);
			writeLong(bitmapWriter, 0);
			writeDword(bitmapWriter, 0);
			writeDword(bitmapWriter, 0);

			byte[] bmpData = new byte[bm.getHeight() * bm.getWidth() * 4];
			int pos = 0;
			// BMP 行数据自下而上存放
			int nRow = bm.getHeight() - 1;
			for (int y = 0; y < bm.getHeight(); y++) {
				for (int nCol = 0; nCol < bm.getWidth(); nCol++) {
					int pixel = bm.getPixel(nCol, y);
					// Source row y lands in output row nRow, counting down from the last, so y=0
					// fills the final row of the block.
					bmpData[nRow * nBytesPerLine + pos] = (byte) Color.blue(pixel);
					bmpData[nRow * nBytesPerLine + pos + 1] = (byte) Color.green(pixel);
					bmpData[nRow * nBytesPerLine + pos + 2] = (byte) Color.red(pixel);
					bmpData[nRow * nBytesPerLine + pos + 3] = (byte) Color.alpha(255);
					pos += 4;
				}
				pos = 0;
				nRow--;
			}
			bitmapWriter.write(bmpData);
			bitmapWriter.flush();
			bitmapWriter.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置位图的背景颜色
	 * 
	 * @param bm
	 * @param bgColor
	 */
	public static void setBitmapBGColor(Bitmap bm, int bgColor) {
		// Every pixel is overwritten, so the whole bitmap becomes bgColor; Android throws
		// IllegalStateException if the bitmap is immutable.
		for (int width = 0; width < bm.getWidth(); width++) {
			for (int height = 0; height < bm.getHeight(); height++) {
				bm.setPixel(width, height, bgColor);
			}
		}
	}

	private static void writeWord(FileOutputStream stream, int value) throws IOException {

		byte[] b = new byte[2];

		// Only the low 16 bits are written, low byte first.
		b[1] = (byte) ((value & 0xFF00) >> 8);

		b[0] = (byte) ((value & 0x00FF));

		stream.write(b);

	}

	private static void writeDword(FileOutputStream stream, long value) throws IOException {

		byte[] b = new byte[4];

		// The low 32 bits are written little-endian; higher bits of the long are dropped.
		b[3] = (byte) ((value & 0xFF000000L) >> 24);

		b[2] = (byte) ((value & 0x00FF0000L) >> 16);

		b[1] = (byte) ((value & 0x0000FF00L) >> 8);

		b[0] = (byte) ((value & 0x000000FFL));

		stream.write(b);
	}

	/**
	 * Produces the same bytes as writeDword.
	 */
	private static void writeLong(FileOutputStream stream, long value) throws IOException {

		byte[] b = new byte[4];

		b[3] = (byte) ((value & 0xFF000000L) >> 24);

		b[2] = (byte) ((value & 0x00FF0000L) >> 16);

		b[1] = (byte) ((value & 0x0000FF00L) >> 8);

		b[0] = (byte) ((value & 0x000000FFL));

		stream.write(b);
	}

}
