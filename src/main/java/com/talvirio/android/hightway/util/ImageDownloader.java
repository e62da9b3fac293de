/*
 * Loads drawables by file name from three places in turn: a map of soft references in memory, a
 * folder on external storage, then the network. loadDrawable answers a memory hit at once;
 * otherwise it queues a LoadTask on a five-thread pool, which reads the stored file or downloads
 * and saves it, caches the result and posts the callback through the Handler. The key is the URL's
 * last path segment, so URLs ending in the same file name share one entry and one file.
 */
package com.talvirio.android.hightway.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {

	private static final String FORDLE_NAME="/yuexingzhe/";
	/**
	 * Soft references let the system reclaim cached drawables under memory pressure, so a key that
	 * is present can still yield null.
	 */
	private Map<String, SoftReference<Drawable>> imageCache;
    private ExecutorService executorService;//线程池
    private final Handler handler;

    /**
     * 构造方法，初始化对象
     */
    public ImageDownloader(){
        this.imageCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();
        this.executorService = Executors.newFixedThreadPool(5);//固定五个线程来执行任务
        // The Handler binds to the looper of the thread that constructs this object, so it must be
        // built on a thread with a looper, normally the UI thread, for callbacks to land there.
        this.handler = new Handler();
    }

    /*回调接口*/
    public interface ImageCallback {
    	
        public void imageLoaded(Drawable imageDrawable);
        
    }

    /**
     * loadDrawable表示加载Drawable
     * 加载图片，先检查，如果有直接加载，如果没有，从网络上下载
     * @param imageUrl
     * @param callback
     * @param quality
     * @return
     */
    public Drawable loadDrawable(final String imageUrl,final ImageCallback callback,int quality) {
        // For example, a URL ending in /img/b.png gives the key b.png; a URL with no slash is used
        // whole.
        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
        if (imageCache.containsKey(fileName)) {
            SoftReference<Drawable> softReference = imageCache.get(fileName);
            Drawable drawable = softReference.get();
            if (drawable != null) {
               
                // A hit calls the callback on the caller's thread and also returns the drawable,
                // so both paths deliver the same image.
                callback.imageLoaded(drawable);
                return drawable;
            }
        }
        // A miss or a cleared reference returns null and the callback comes later; repeat calls
        // for one file before it finishes each queue their own task.
        executorService.submit(new LoadTask(fileName,imageUrl, callback,quality));
        return null;
    }
    
    class LoadTask implements Runnable {
    	
        String fileName;
        String imageUrl;
        ImageCallback callback;
        int quality;
        Drawable drawable = null;
        

        public LoadTask(String fileName,String imageUrl, ImageCallback callback,int quality) {
            this.fileName = fileName;
            this.imageUrl = imageUrl;
            this.callback = callback;
            this.quality = quality;
        }

        @Override
        public void run(){
            try {
                
                
                String foldlename = Environment.getExternalStorageDirectory()+FORDLE_NAME;
                File dir = new File(foldlename);
                if(!dir.exists())
                    dir.mkdirs();
                File file = new File(dir, fileName);
                // A zero-length file counts as absent and is downloaded again.
                if(file.exists()&&file.length() > 0) {//判断是否存在图片
                    drawable = readFromSdcard(file);
                } else {//进行下载
                    drawable = loadImageFromUrl(imageUrl, fileName, dir,quality);
                }
                // A null drawable from an unreadable file or stream is cached too, so a later
                // loadDrawable finds the key with an empty reference and queues a new task.
                imageCache.put(fileName, new SoftReference<Drawable>(drawable));
                //在当前的UI线程中运行
                handler.post(new Runnable(){

                    @Override
                    public void run() {
                        callback.imageLoaded(drawable);
                    }
                });
                
            } catch (Exception e) {
            	handler.post(new Runnable(){

                    @Override
                    public void run() {
                        callback.imageLoaded(null);
                    }
                });
            	Log.e("imageDownloader", e.getMessage());
            	// The task was passed to submit, so this exception is held in the discarded Future
            	// rather than reaching any caller. The callback is still called, with null.
            	throw new RuntimeException(e);
            }
        }
    }
    
    /**
     * read from sdcard
     * @param file
     * @return
     */
    private Drawable  readFromSdcard(File file) {
        Drawable drawable  =  null;
        // Any IOException yields null, and the finally block closes the stream even when decoding
        // throws.
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                drawable = Drawable.createFromStream(in, file.getName());
            } finally {
                in.close();
            }
        } catch (IOException e) {
           
        } 
        return drawable;
    }

    /**
     * second way of download image
     * @param imageUrl
     * @param filename
     * @param dir
     * @param quality
     * @return
     */
    protected Drawable loadImageFromUrl(String imageUrl,String filename,File dir,int quality) {
       
    	// 声明一个Drawable对象
    	Drawable drawable=null;
    	// The stream is decoded fully before the file is written, then the Bitmap is re-encoded as
    	// JPEG at the given quality, 0 to 100, so the stored file can differ from the server's
    	// bytes.
    	try {
    			// 初始化一个url对象
    			URL m = new URL(imageUrl);
    			// 初始化一个URLConnection对象
    			URLConnection conn=m.openConnection();
    			// 设置网络连接的超时时间
    			conn.setConnectTimeout(10000);
    			conn.setReadTimeout(10000);
    			// 连接网络
    			conn.connect();
    			// 接受服务器的响应信息（图片数据）并转换成流
    			InputStream is=conn.getInputStream();
    			try {
    				// 把输入流转换成Drawable对象
    				drawable=Drawable.createFromStream(is, "image.jpg");
    			} finally {
    				is.close();
    			}
    			// 声明一个文件对象
    			File imageFile = new File(dir,filename);
    			// Errors while writing the file are dropped; the decoded drawable is still
    			// returned, and only the disk copy is missing.
    			try { 
    				imageFile.createNewFile(); 
    				FileOutputStream fos = new FileOutputStream(imageFile); 
    				try {
    				// 把Drawable对象转换成Bitmap对象，并将其压缩成jpg格式
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
    				bitmap.compress(Bitmap.CompressFormat.JPEG,quality, fos); 
    				fos.flush(); 
    				} finally {
    				fos.close();
    				}
    			}catch (FileNotFoundException e) { 
    			}catch (IOException e) { 
    			} 
    		} catch (Exception e) {
    			// Other failures are logged and rethrown, which sends LoadTask into its catch
    			// block, and that block posts a null callback.
    			Log.e("imageDownloader168", e.getMessage());
    			throw new RuntimeException(e);
    		}
    		// 返回一个Drawable对象
    		return drawable;
    }
}
