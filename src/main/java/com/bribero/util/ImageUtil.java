/*
 * Static helpers for bitmaps: writing them to files, decoding with less memory, scaling, stacking
 * or overlaying two bitmaps, making pixels transparent, and fetching images from local paths or
 * over HTTP. No instance state is kept. getSmallBitmap decodes in two passes, and
 * calculateInSampleSize reads the size filled in by the first pass. Gallery downloads go through
 * MyHttpUtil callbacks. On success they call updatePhoto so the media scanner indexes the file,
 * and network downloads also report the URL through saveDownloadInfo. downloadToTemp and
 * setMessageBg both work in the "bribero/temp/" folder, and setMessageBg reuses a cached file
 * found there.
 */
package com.bribero.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.bribero.config.URLConfig;
import com.qq.e.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class ImageUtil {

    /**
     * 保存图片到指定文件
     *@param bitmap
     *@param path
     */
    public static void savePicToPath(Bitmap bitmap, String path) {
        // The stream stays null if opening the path throws, so closeQuietly skips it. A null
        // bitmap still creates or truncates the file at path but writes no bytes to it.
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(path);
            if (bitmap != null) {
                // JPEG has no alpha channel, so transparent areas are not kept in the saved file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, b);
                b.flush();
                b.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(b);
        }
    }
    
    /**
     * 保存图片到指定文件
     *@param bitmap
     *@param path
     *@param format 压缩方式
     *@param quality 100不压缩
     */
    public static void savePicToPath(Bitmap bitmap, String path,Bitmap.CompressFormat format,int quality) {
        // Works like the two-argument form, but the caller picks the format and quality. Quality
        // runs from 0 to 100, and lossless formats such as PNG ignore it.
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(path);
            if (bitmap != null) {
                bitmap.compress(format, quality, b);
                b.flush();
                b.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(b);
        }
    }
    
    /** 
    * 缩放图片到指定宽高 
    * 
    * @param origin 原图 
    * @param w 目标宽度 
    * @param h 目标高度 
    * @return 新的bitmap 
    */  
   public static Bitmap zoomBitmap(Bitmap origin, int w, int h) {  
	   int width = origin.getWidth();  
	   int height = origin.getHeight();  
	   Matrix matrix = new Matrix();  
	   // The casts to float avoid integer division, which would give 0 for 100/200. The two axes
	   // scale independently, so the aspect ratio is not kept: a 200x100 origin with w=100 and
	   // h=100 gives factors 0.5 and 1.0 and a 100x100 result.
	   float scaleWidht = ((float) w / width);  
	   float scaleHeight = ((float) h / height);  
	   matrix.postScale(scaleWidht, scaleHeight);
	   Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,  
	   true);  
	   return newBM;  
   }  
   
   /**
    * 获取一个View的缓存视图
    *@param view
    *@return
    */
   public static  Bitmap takeScreenShot(View view){  
       // 设置是否可以进行绘图缓存  
       view.setDrawingCacheEnabled(true);  
       // 构建绘图缓存  
       view.buildDrawingCache();  
       // 返回这个缓存视图  
       return view.getDrawingCache();  
    }  
   
   /** 
    * 将两个bitmap上下拼接成一个bitmap 
    * 
    * @param a 
    * @param b 
    * @return 
    */ 
    public static Bitmap createShare(Bitmap a, Bitmap b) { 
        // 先创建一个空的bitmap，之后往里面画上别的bitmap 
        Bitmap newBitmap = Bitmap.createBitmap(a.getWidth(), a.getHeight() + b.getHeight(), a.getConfig()); 
        // The canvas above takes a's width and config and the sum of both heights, so any part of
        // b wider than a is cut off at the right edge.
        Canvas cv = new Canvas(newBitmap); 
        // 先画上主图 
        cv.drawBitmap(a, 0, 0, null); 
        // 再在主图下方画上第二张图 
        cv.drawBitmap(b, 0, a.getHeight(), null); 
        return newBitmap; 
    } 

    /** 
     * 将两个bitmap合起来变成一个bitmap 
     * 
     * @param a 
     * @param b 
     * @return 
     */ 
     public static Bitmap createShareForIcon(Bitmap a, Bitmap b,int dx) { 
         // 先创建一个空的bitmap，之后往里面画上别的bitmap 
         Bitmap newBitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig()); 
         // The output has b's size and config, so parts of icon a drawn at (dx, 15) that run past
         // b's bounds are clipped.
         Canvas cv = new Canvas(newBitmap); 
         // 先画上底图 
         cv.drawBitmap(b, 0, 0, null); 
         // 再在(dx, 15)处画上图标 
         cv.drawBitmap(a, dx, 15, null); 
         return newBitmap; 
     } 
	
	 
    
    /**
	 * 以最省内存的方式读取本地图片
	 * @param path
	 * @return
	 */
	public static Bitmap zoomBitmap(String path) {
	    // RGB_565 stores 2 bytes per pixel instead of 4, which halves memory but drops alpha. The
	    // full resolution is still decoded. The result is null when the file cannot be decoded.
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inPreferredConfig = Bitmap.Config.RGB_565; 
	    Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		return bitmap;
     }
	 
	/**
	 * 以最省内存的方式读取本地图片
	 * @param path
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static Bitmap getSmallBitmap(String path,int reqWidth,int reqHeight) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
	    // outHeight for calculateInSampleSize. The flag must be cleared before the second pass, or
	    // that pass would also return null.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * Returns 1 when the image already fits within the requested size. Otherwise it returns the
	 * smaller of the two rounded ratios. For example, a 4000x3000 image with a 1000x1000 request
	 * gives a height ratio of 3 and a width ratio of 4, so the result is 3. The decoder then uses
	 * the nearest lower power of two, so 3 acts as 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // 计算出实际宽高和目标宽高的比率
        if(height > reqHeight || width > reqWidth){
        	final int heightRatio = Math.round((float) height/ (float) reqHeight);
        	final int widthRatio = Math.round((float) width / (float) reqWidth);
        	// Because of rounding, a ratio of 1.4 becomes 1 and a ratio of 1.6 becomes 2.
        	inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
	
	/**
	 * 压缩保存图片
	 * @param bitmap
	 * @param file
	 */
	public static void sizeCompress(Bitmap bitmap,File file) {
		// The output is always 256x256, whatever the input size. The source is drawn at an eighth
		// of its size at the top-left, so a 1024x768 bitmap fills 128x96 of the canvas and
		// anything beyond 2048 pixels on a side falls outside it.
		Bitmap outBitmap = Bitmap.createBitmap(256, 256,
				Bitmap.Config.ARGB_8888);// 设置保存新图片的尺寸
		Canvas canvas = new Canvas(outBitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,// 不清除任何标志
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿并过滤位图
		Rect rect = new Rect(0, 0, bitmap.getWidth() / 8,
				bitmap.getHeight() / 8);// 规定图片在画布上的大小。
		canvas.drawBitmap(bitmap, null, rect, null);// 将图片画到画布上
		// The JPEG is encoded into memory at quality 100 first, then written to the file in one
		// call.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		outBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 将画布上的图片压缩为jpg
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(out.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
		}
	}
	
	/**
	 * 根据输入流返回图片
	 * @param is
	 * @return
	 */
	public static Bitmap createByInput(InputStream is){
		// decodeStream returns null for data it cannot decode. The stream is closed here after
		// decoding, so the caller should not read from it again.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(is);
			if(is != null){
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	

	/**
	 * 将绿色分量不低于250的像素设为透明
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap getImageToChange(Bitmap bitmap) {
		// A new ARGB_8888 bitmap receives the copy. Each pixel keeps its RGB values, and its alpha
		// becomes 0 when green is 250 or more, so both white (g=255) and pure green turn
		// transparent while pure red stays opaque.
		Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			for (int i = 0; i < h; i++) {
				for (int j = 0; j <w; j++) {

					int a = bitmap.getPixel(j, i);
					int g = Color.green(a);
					int r = Color.red(a);
					int b1 = Color.blue(a);
					int a1 = Color.alpha(a);
					if(g>=250){
						a1 = 0;
					}
					b.setPixel(j, i, Color.argb(a1, r, g, b1));
				}
			}
		}
		return b;
	}

	/**
	 * 去掉指定颜色的背景，该颜色的像素变为透明
	 * 
	 * @param bitmap
	 * @param mColor 要去掉的颜色
	 * @return
	 */
	public static Bitmap clearImageBgColor(final Bitmap bitmap,final int mColor) {

		// 生成一份缓存
		final Bitmap mAlphaBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		/** 得到图片的宽高 */
		final int mBitmapWidth = mAlphaBitmap.getWidth();
		final int mBitmapHeight = mAlphaBitmap.getHeight();

		// 计算中间分割处
		final int middleHeight = mBitmapHeight / 2;

		// Rows are split at middleHeight between two threads. For 5 rows, middleHeight is 2, so
		// thread1 handles rows 0–1 and thread2 handles rows 2–4. The latch counts 2 and is
		// released only after both workers call countDown.
		final CountDownLatch countDownLatch = new CountDownLatch(2);

		Thread thread1 = new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < middleHeight; i++) {
					for (int j = 0; j < mBitmapWidth; j++) {
						int color = bitmap.getPixel(j, i);
						// The match is exact ARGB equality, alpha included. Matching pixels are
						// skipped and keep the new bitmap's initial transparent value.
						if (color != mColor) {
							mAlphaBitmap.setPixel(j, i, color);
						}
						
					}
				}

				countDownLatch.countDown();
			};
		};
		Thread thread2 = new Thread() {
			@Override
			public void run() {

				for (int i = middleHeight; i < mBitmapHeight; i++) {
					for (int j = 0; j < mBitmapWidth; j++) {
						int color = bitmap.getPixel(j, i);
						if (color != mColor) {
							mAlphaBitmap.setPixel(j, i, color);
						}
					}
				}

				countDownLatch.countDown();

			};
		};

		thread1.start();
		thread2.start();

		try {
			// await blocks the calling thread until both halves are done. If that thread is
			// interrupted, the exception is printed and the bitmap is returned without waiting
			// further.
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return mAlphaBitmap;
	}
	
	
	/**
	 * 获取图片的缩放比
	 * @param context
	 * @param imagePath
	 * @return
	 */
	public static float getImageScale(Context context,String imagePath){
		// The method returns 2 for an empty path, and also when decoding yields null or runs out
		// of memory (see the check below).
		if(TextUtils.isEmpty(imagePath)){
			return 2f;
		}
		Bitmap bit = null;
		try{
			 bit = BitmapFactory.decodeFile(imagePath);
		 }catch(OutOfMemoryError e){
			 e.printStackTrace();
		 }
		if(bit == null){
			return	2f;
		}
		float scale = 1;
		int w = bit.getWidth();
		int h = bit.getHeight();
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		WindowManager wm = ((Activity) context).getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
	
		// Every branch computes the same screen-width to image-width ratio. An image whose width
		// equals the screen width and whose height is at most the screen height matches no branch
		// and keeps 1.
		// For example, a 540-wide image on a 1080-wide screen gives 2.0.
		if(w > screenWidth && h > screenHeight){
			scale = (screenWidth * 1.0F) / w;
		}else if(w < screenWidth && h <= screenHeight){
			scale = (screenWidth * 1.0F) / w;
		}else if(w<=screenWidth && h > screenHeight){
			scale = (screenWidth * 1.0F) / w;
		}else if(w>screenWidth && h <= screenHeight){
			scale = (screenWidth * 1.0F) / w;
		}
		// The bitmap is decoded only to read its size, so its pixel memory is freed before
		// returning.
		bit.recycle();
		return scale;
	}
	
	
	/**
	 * Reads the whole image over a blocking HTTP connection, so it must not run on the main
	 * thread. Any exception, including a malformed URL, yields null.
	 */
	public static Bitmap urlToBitmap(String path) {
        BufferedInputStream bis = null;
        InputStream in = null;
        Bitmap bitmap = null;
        int len = 0;

        try {
            URL imgUrl = new URL(path);
            HttpURLConnection httpConn = null;
            httpConn = (HttpURLConnection) imgUrl.openConnection();
            httpConn.setDoInput(true);
            len = httpConn.getContentLength();
            httpConn.connect();
            in = httpConn.getInputStream();
            // 未知长度时使用默认缓冲区大小
            bis = len > 0 ? new BufferedInputStream(in, len) : new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(bis);

            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            // Both the raw stream and the buffered wrapper are closed. Each close error is printed
            // on its own, so a failure closing one stream does not skip the other.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
	
	public static void download(Context context, String url){
		// A null name makes the overload below take the file name from the URL's last path
		// segment.
		download(context, url, null);
	}
	
	public static void download(final Context context, final String url, String name) {
    	// The target folder is built from FileUtils.OUT_SDPATH, Content.PICTURES and the app_name
    	// string, and ends with a separator.
    	String flodName = FileUtils.OUT_SDPATH+Content.PICTURES+File.separator+StringUtil.getValueById(context, R.string.app_name)+File.separator;
    	
    	// With no name, the last path segment is used. Otherwise the name gets the extension after
    	// the last dot in that segment, if any, so "x" with ".../b.png" becomes "x.png".
    	String imageName = StringUtil.isEmpty(name) ? url.substring(url.lastIndexOf("/")+1):name+getExtension(url);
    	
    	File file = new File(flodName+imageName);
        // An existing file with the same name counts as already downloaded. The success toast is
        // shown without copying, fetching or reporting again.
        if(file.exists()){
            AlertUtil.toast(context, com.bribero.activity.R.string.download_image_success);
            return;
        }
        // Any url not starting with "http" is treated as a local file path and copied. "https"
        // URLs also start with "http" and go to the network branch. A copy failure is only
        // printed, so the user sees no toast, and local copies are never reported to the server.
        if(!url.startsWith("http")){
            try {
                FileUtils.copyFile(new File(url),file);
                updatePhoto(context, file);
                AlertUtil.toast(context, com.bribero.activity.R.string.download_image_success);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Progress and failure callbacks are empty, so a failed network download gives the
            // user no feedback. Only success scans the file, shows the toast and reports the URL.
            MyHttpUtil.download(url, flodName, imageName,new MyHttpUtil.HttpDownloadBack() {
                
                @Override
                public void success(File file) {
                    updatePhoto(context, file);
                    AlertUtil.toast(context, com.bribero.activity.R.string.download_image_success);
                    saveDownloadInfo(context, url);
                }
                
                @Override
                public void process(float percentage, long fileSize, int state) {
                    
                }
                
                @Override
                public void fail(String errorMsg) {
                    
                }
            });
        }
	}
	
	/**
	 * 不弹提示
	 * @param context
	 * @param url
	 * @param downloadEvent
	 */
	public static void downloadToTemp(final Context context, final String url, final DownloadEvent downloadEvent) {
        String flodName = FileUtils.SDPATH+"bribero/temp/"+File.separator;
        // A random UUID keeps temp names unique. The extension is whatever follows the last dot in
        // the URL's last path segment, or nothing if it has none.
        String imageName = UUID.randomUUID().toString()+ getExtension(url);
        
        File file = new File(flodName+imageName);
        // Results go only to downloadEvent; with a null listener the download still runs but
        // nobody is told. Unlike download, this method does no media scan and no server report.
        MyHttpUtil.download(url, flodName, imageName,new MyHttpUtil.HttpDownloadBack() {
            
            @Override
            public void success(File file) {
                if(downloadEvent != null){
                    downloadEvent.success(file);
                }
            }
            
            @Override
            public void process(float percentage, long fileSize, int state) {
                
            }
            
            @Override
            public void fail(String errorMsg) {
                if(downloadEvent != null){
                    downloadEvent.error();
                }
            }
        });
    }
	
	/**
	 * Callback for downloadToTemp: success receives the downloaded file, and error gets no
	 * details.
	 */
	public static interface DownloadEvent{
	    void success(File file);
	    void error();
	}
	
	
	public static void updatePhoto(Context context,File file){
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+file.getPath())));
	}
	
	public static void setMessageBg(final Context context, final String imageUrl,final View view){
	    // The cache key is only the URL's last path segment, so two URLs ending in the same
	    // segment share one cached file.
	    String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
	    final StringBuilder builder = new StringBuilder();
	    builder.append(FileUtils.SDPATH).append("bribero/temp/");
	    
	    File file = new File(builder.toString() + imageName);
	    if(file.exists()){
	        // A cached file is decoded and applied at once. If decoding fails,
	        // getNinePatchDrawable returns null and the view's background is cleared.
	        view.setBackground(getNinePatchDrawable(context, BitmapFactory.decodeFile(file.getPath())));
	        return;
	    }
	    
	    // Without a cached file, the background is applied only in the success callback. A failed
	    // download leaves the view unchanged.
	    MyHttpUtil.download(imageUrl, builder.toString(), imageName,new MyHttpUtil.HttpDownloadBack() {
            
            @Override
            public void success(File file) {
                Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
                view.setBackground(getNinePatchDrawable(context, bmp));
            }
            
            @Override
            public void process(float percentage, long fileSize, int state) {
                
            }
            
            @Override
            public void fail(String errorMsg) {
                
            }
        });
	}
	
	public static Drawable getNinePatchDrawable(Context context,Bitmap patchBmp) {
        if (patchBmp == null) {
            return null;
        }
        Drawable returnDrawable = null;
        // A chunk exists only when the bitmap was decoded from a compiled nine-patch image.
        // Otherwise isNinePatchChunk rejects it and a plain BitmapDrawable is built. The empty
        // Rect gives the nine-patch zero padding.
        byte[] chunk = patchBmp.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
            returnDrawable = new NinePatchDrawable(context.getResources(), patchBmp, chunk, new Rect(), null);
        } else {
            returnDrawable = new BitmapDrawable(context.getResources(), patchBmp);
        }
        return returnDrawable;
    }
	
	public static String getQRCode(Context context, View view, String path, QRCodeCallBack qrCodeCallBack ){
	    // The method only installs a long-click listener. Each long press decodes the image at
	    // path with CodeUtils.analyzeBitmap and passes the text or the failure to qrCodeCallBack.
	    // The method itself returns null.
	    view.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                try{
                    CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                        
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            if(qrCodeCallBack != null){
                                qrCodeCallBack.success(result);
                            }
                            
                        }
                        
                        @Override
                        public void onAnalyzeFailed() {
                            if(qrCodeCallBack != null){
                                qrCodeCallBack.error();
                            }
                           
                        }
                    });
                }catch(Exception e){
                    try{
                        e.printStackTrace();
                    }catch(Exception exx){
                        exx.printStackTrace();
                    }
                }
                // Returning false leaves the long click unconsumed, so the view's other touch
                // handling still runs.
                return false;
            }
        });
	    return null;
	}
	
	public static interface QRCodeCallBack{
	    void success(String result);
	    void error();
	}
	
	/**
	 * Sends the login cid, the URL and an MD5 of the URL's UTF-8 bytes to
	 * URLConfig.URL_IMAGEDOWNLOAD_SAVE. It is called only after a successful network download in
	 * download.
	 */
	private static void saveDownloadInfo(Context context, String url){
	    Map<String,String> params = new HashMap<String,String>();
        params.put("cid", LoginUtil.getCidForString(context));
        params.put("url", url);
        params.put("code", Md5Util.MD5Encode(url, "utf-8"));
        MyHttpUtil.post(DialogUtil.scanForActivity(context), URLConfig.URL_IMAGEDOWNLOAD_SAVE, params);
	}

	/**
	 * Does nothing for null, and only prints close errors. Closing a stream that is already closed
	 * has no effect, so calling this after an explicit close is harmless.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String getExtension(String url) {
		// Only the text after the last "/" is searched, so dots in the host or folders are
		// ignored. For example, ".../a/b.png" gives ".png", while ".../a/b" gives "".
		String segment = url.substring(url.lastIndexOf("/") + 1);
		int dot = segment.lastIndexOf(".");
		return dot < 0 ? "" : segment.substring(dot);
	}
}
