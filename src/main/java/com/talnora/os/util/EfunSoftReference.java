/*
 * Loads small icon bitmaps for a list in the background. It keeps a static in-memory map of soft
 * references, a file cache on external storage and a cap on how many loads run at once. loadImage
 * either shows a bitmap already in the map, starts an EfunAsyn task, or parks the key in a queue
 * when too many tasks are running. Each task reads the file cache first; otherwise it downloads
 * and decodes a scaled bitmap and saves it to the cache. Its onPostExecute stores the result,
 * refreshes the adapter and view, and starts one queued key through doNextTask. The map, queue and
 * counter are static and shared by every instance.
 */
package com.talnora.os.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EfunSoftReference {
    private static final String TAG = "efun";
    /**
     * A key mapped to null is a placeholder for a load that has been started or that produced no
     * bitmap; loadImage treats it as still to be loaded.
     */
    private static volatile Map<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();
    private Map<String, ImageView> imageViews;
    private BaseAdapter adapte;
    private int ivWidth;
    /**
     * Pending key to url; being a TreeMap, doNextTask always takes the greatest key first, not the
     * oldest.
     */
    private static volatile TreeMap<String,String> reqQueue=new TreeMap<String,String>();
    private static volatile int runningTask = 0;
    /**
     * Twice the processor count, at least 4: e.g. 8 cores give 16 tasks, but the pool has 5
     * threads, so tasks past five wait inside the pool.
     */
    private static int maxTaskNum = (Runtime.getRuntime().availableProcessors()>=2?Runtime.getRuntime().availableProcessors():2)*2;
    private static String defSuffix=".tmp";
    private static final ExecutorService pool = Executors.newFixedThreadPool(5);
    
    /**
     * Derives the icon width from the screen: a 1080x1920 display gives 1920/0.75 = 2560, capped
     * to 1080, then 1080/15 = 72 pixels.
     */
    public EfunSoftReference(Context c,BaseAdapter adapte, Map<String, ImageView> imageViews) {
        this.adapte = adapte;
        this.imageViews = imageViews;
        float f = 0.75f;
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        int i_w = wm.getDefaultDisplay().getWidth();
        int i_h = wm.getDefaultDisplay().getHeight();
        int b_w = (int)(i_h/f);
        b_w=b_w>i_w?i_w:b_w;
        ivWidth = (int)(b_w/15f);
    }

    public void loadImage(String url,String key) {
        String[] strs={url,key};
        // Starts a load when the key is neither cached nor queued, when it holds a null
        // placeholder, or when the soft reference has been cleared by the garbage collector;
        // anything else means a live bitmap is at hand.
        if (((!map.containsKey(key)&&!reqQueue.containsKey(key))||(map.containsKey(key)&&map.get(key)==null))
                ||(map.get(key)!=null&&map.get(key).get()==null)) {
            if(runningTask<maxTaskNum){
                // Puts in a null placeholder so the key counts as known while the download runs.
                map.put(key, null);//将占位信息放入map
                runningTask++;
                new EfunAsyn(new String[][]{strs});//下载后会自动放到map里面
            }else{
                reqQueue.put(key, url);
            }

        } else {
            if (adapte != null) {
                adapte.notifyDataSetChanged();
            }
            if (imageViews != null) {
                try {
                    // A missing view for this key throws here, and the catch below only prints it.
                    imageViews.get(key).setImageBitmap(map.get(key).get());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Uses <= against the cap, so it can start a task even when runningTask already equals
     * maxTaskNum.
     */
    private void doNextTask(){
        if(runningTask<=maxTaskNum&&reqQueue.size()>0){
            try {
                String key=reqQueue.lastKey();
                String url=reqQueue.remove(key);
                String[] strs={url,key};
                map.put(key, null);
                runningTask++;
                new EfunAsyn(new String[][]{strs});
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, e.getLocalizedMessage());
            }
        }
    }
    
    
    public Map<String, SoftReference<Bitmap>> getMap() {
        return map;
    }

    class EfunAsyn extends AsyncTask<String[], String, SoftReference<Bitmap>> {
        private String key;

        private EfunAsyn() {
            throw new RuntimeException("请使用有参构造方法！");
        }
        

        /**
         * Starts itself from the constructor on the shared pool; if that throws an Exception or an
         * Error, it falls back to execute on AsyncTask's default executor.
         */
        public EfunAsyn(String[]... urls) {
            try {
                try {
                    this.executeOnExecutor(pool,
                            urls);
                } catch (Exception e) {
                    this.execute(urls);
                    e.printStackTrace();
                }
            } catch (Error e) {
                this.execute(urls);
                e.printStackTrace();
            }
        }

        @Override
        protected SoftReference<Bitmap> doInBackground(String[]... urls) {
            // Each task gets one {url, key} pair, and the key doubles as the cache file name.
            String urldisplay = urls[0][0];
            SoftReference sbit = null;
            key = urls[0][1];
            Bitmap bitmap = null;
            // A disk hit returns at once, without downloading or writing the file again.
            bitmap=getBitmap(key);//先读本地缓存
            if(bitmap != null){
              return new SoftReference<Bitmap>(bitmap);
            }
            InputStream in = null;
            if (urldisplay != null && !"".equals(urldisplay.trim())) {
                try {
                    in = new java.net.URL(urldisplay).openStream();

                    // 先只读取尺寸，按图标宽度计算采样率
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The bounds-only pass returns no bitmap and only fills outWidth and
                    // outHeight; it uses up the stream, which is why a second stream is opened
                    // below.
                    options.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    int i_w = options.outWidth > options.outHeight ? options.outWidth
                            : options.outHeight;
                    int b_w = i_w > ivWidth ? i_w : i_w;
                    options = new BitmapFactory.Options();
                    // The sample size is the larger side divided by ivWidth, e.g. 600 / 72 = 8; a
                    // side smaller than ivWidth gives 0, which BitmapFactory treats as 1.
                    options.inSampleSize = b_w / ivWidth;
                    options.inJustDecodeBounds = false;
                    in.close();
                    in = new java.net.URL(urldisplay).openStream();
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally{
                    if(in!=null){
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Only a decoded bitmap is saved and returned; otherwise null is returned, the key
                // keeps its null placeholder and loadImage will try it again.
                if(bitmap != null){
                    saveBitmap(bitmap, key);
                    sbit=new SoftReference<Bitmap>(bitmap);
                }
            }
            return sbit;
        }

        @Override
        public void onPostExecute(SoftReference<Bitmap> bitmapRef) {
            // Runs on the UI thread and lowers the counter whether or not a bitmap came back, then
            // always tries one queued key, so the queue keeps draining.
            runningTask--;
            if (bitmapRef != null) {
                map.put(key, bitmapRef);
                if (adapte != null) {
                    adapte.notifyDataSetChanged();
                }
                if (imageViews != null) {
                    imageViews.get(key).setImageBitmap(bitmapRef.get());
                }
            }
            doNextTask();
        }
    }

    /**
     * 图片加载结束
     *
     */
    public interface LoadFinish {
        void callBack();
    }
    
    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value 90; an existing file is
     * deleted first and then rewritten.
     */
    public void saveBitmap(Bitmap bm,String picName){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist)
            return;
        String path = Environment.getExternalStorageDirectory().getPath() + "/efunKakao/icon/";
        File p=new File(path);
        if(!p.exists()||!p.isDirectory()){
            p.mkdirs();
        }
        File f=new File(path,picName+defSuffix);
        if(f.exists()){
            f.delete();
        }
        try (FileOutputStream out=new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null when external storage is not mounted or when no cached file exists for the
     * name; otherwise it returns whatever decodeFile gives.
     */
    public Bitmap getBitmap(String picName){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        Bitmap bit=null;
        if (!sdCardExist){
            return bit;
        }
        String path = Environment.getExternalStorageDirectory().getPath() + "/efunKakao/icon/"+picName+defSuffix;
        File f=new File(path);
        if(f.exists()){
           bit = BitmapFactory.decodeFile(path);
        }
        return bit;
    }
}
