/*
 * Activity base for a WebView page that can ask the app to pick an image and upload it. A
 * WebChromeClient advances a progress bar and turns page alerts, confirms and prompts into native
 * dialogs. Page script passes a JSON string through getSdkImage. requestPermissionsResult then
 * reads the key and callback from that string and opens a document picker. onActivityResult hands
 * the chosen Uri to MyAsync, which POSTs the bytes and, on success, calls the saved JavaScript
 * function with the returned image URL. jsValue, KEFU_callback and KEFU_imageUrl carry state
 * between these steps. Subclasses must point wv, and optionally pb, at their own views.
 */
package com.talnora.krui.base;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.callback.KrUiCallbackManager;
import com.talnora.krui.util.EfunAsyncTaskKRBean;
import com.talnora.krui.util.EfunAsyncTaskOfKRUI;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.platform.login.comm.bean.LoginParameters;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsInterface extends BaseActivity {

    protected final String JAVASCRIPTINTERFACE_KEFU = "ESDK";//JavaScript通讯对象的key值。
    /**
     * Name of the JavaScript function that receives the upload result. It is set in
     * requestPermissionsResult and read in MyAsync.onPostExecute, and while it is empty no call is
     * made.
     */
    private String KEFU_callback = "";//KEFU中的回调函数
    /**
     * JSON text of the form {"imageUrl": ...}, built from a successful upload reply and passed as
     * the callback's argument.
     */
    private String KEFU_imageUrl = "";//KEFU中的IMAGEURL

    protected WebView wv;//可能为空值，请查看具体继承情况
    protected ProgressBar pb;//可能为空值，请查看具体继承情况
    /**
     * The one dialog currently tracked for page alerts; a new alert dismisses the previous dialog
     * before replacing it.
     */
    protected AlertDialog dialog;
    protected WebChromeClient webChromeClient = new WebChromeClient() {

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (pb != null) {
                if (pb.getVisibility() == View.VISIBLE) {
                    // Progress only moves forward while the bar is visible: after 60, a report of
                    // 40 leaves the bar at 60.
                    if (newProgress > pb.getProgress()) {
                        pb.setProgress(newProgress);
                    }
                }
            }
        }

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i("jsbridge", "onJsAlert");
            // Returning true tells the WebView that the alert is handled here, so showDialog must
            // settle result with confirm or cancel on every path, or the page's script call stays
            // blocked.
            showDialog(message, result);
            return true;
        }

        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            Log.i("jsbridge", "onJsConfirm");
            showDialog(message, result);
            return true;
        }

        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            Log.i("jsbridge", "onJsPrompt");
            showDialog(message, result);
            return true;
        }

        private void showDialog(String message, final JsResult result) {
            AlertDialog.Builder builder = null;
            try {
                // Tries the device-default dialog theme first and falls back to a plain builder if
                // that throws. If both fail, the script call is cancelled so the page is not left
                // waiting.
                builder = new AlertDialog.Builder(BaseJsInterface.this, android.R.style.Theme_DeviceDefault_Dialog);
            } catch (Exception | Error e) {
                try {
                    builder = new AlertDialog.Builder(BaseJsInterface.this);
                } catch (Exception e1) {
                    result.cancel();
                    return;
                }
            }
            try {
                builder.setTitle("Notification")
                        .setMessage(message)
                        .setNeutralButton("OK",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        result.confirm();
                                    }
                                }).setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                result.cancel();
                                arg0.dismiss();
                            }
                        });
                // Not cancelable, so back or an outside tap cannot close the dialog without a
                // button settling result.
                builder.setCancelable(false);
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                        dialog = null;
                    } catch (Exception e) {
                    }
                }
                // If create or show throws, the catch below cancels result for the same reason.
                dialog = builder.create();
                dialog.show();
            } catch (Exception e2) {
                result.cancel();
            }
        }

    };
    /**
     * Raw JSON string last passed from page script to getSdkImage; it is parsed later in
     * requestPermissionsResult.
     */
    private String jsValue = "";//从JS中取得的字符串值


    //隐藏SystemUI伴随导致的键盘关闭
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //获得焦点时关闭软键盘
        if (hasFocus) {
            // Together with onResume and the system UI listener, this keeps the keyboard closed
            // after focus or system bar changes.
            EfunViewConstant.closeSoftwarKeyboard(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The FULLSCREEN bit is clear when the system bars become visible, and at that
                // moment the keyboard is closed.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    EfunViewConstant.closeSoftwarKeyboard(BaseJsInterface.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        EfunViewConstant.closeSoftwarKeyboard(this);
    }

    /**
     * 开放此Java对象给JS调用
     */
    protected Object openForJava() {
        Log.i("jsbridge", "----------------openForJava--------Looper:" + Looper.myLooper());
        // Only methods marked @JavascriptInterface on the returned object are callable from page
        // script, so getSdkImage is the single entry point.
        return new Object() {
            @JavascriptInterface
            public void getSdkImage(String value) {
                // Page script calls this on the WebView's bridge thread, not the main thread. The
                // string is only stored here and is parsed later in requestPermissionsResult.
                jsValue = value;
                requestPermissions(60);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the picker started in requestPermissionsResult; cancelled picks
        // and other codes are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                Log.i("efun", "Uri: " + uri.toString());
                MyBean bean = new MyBean();
                bean.setUri(uri);
                // Hands the Uri to MyAsync, whose doInBackground uploads it and whose
                // onPostExecute reports the outcome.
                MyAsync async = new MyAsync(this, bean);
                async.asyncExcute();
            }
        }
    }

    /**
     * Reads the display name from the provider's first row. It returns null when there is no
     * cursor, no row, or any Throwable; the size column is only logged. The finally block closes
     * the cursor on every path, including the early return.
     */
    public String getImageName(Uri uri) {
        String fileName = null;
        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null, null);
        try {
            if (returnCursor != null && returnCursor.moveToFirst()) {
                fileName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                Log.i("efun", "Display Name: " + fileName);
                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                String size = null;
                if (!returnCursor.isNull(sizeIndex)) {
                    size = returnCursor.getString(sizeIndex);
                } else {
                    size = "Unknown";
                }
                Log.i("efun", "Size: " + size);
            }
        } catch (Throwable throwable) {
            return fileName;
        } finally {
            if (returnCursor != null) {
                returnCursor.close();
            }
        }
        return fileName;
    }

    /**
     * Decodes the whole image from a read-only descriptor only to read its dimensions, which it
     * returns as width_height, for example "640_480".
     */
    private String getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image.getWidth() + "_" + image.getHeight();
    }

    /**
     * Carries the picked image Uri into MyAsync; the result string and cancel flag come from
     * EfunAsyncTaskKRBean.
     */
    class MyBean extends EfunAsyncTaskKRBean {

        private Uri uri;

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

    }

    class MyAsync extends EfunAsyncTaskOfKRUI {
        private MyBean bean;
        private Context context;

        public MyAsync(Context context, MyBean m) {
            super(context, m);
            bean = m;
            this.context = context;
        }

        @Override
        public String doInBackground(String... params) {
            Log.i("efun", "开始上传图片");
            //获取图片名字
            String imageName = getImageName(bean.getUri());
            String suffix = "png";
            // Splits the name at its last dot: "a.b.jpg" gives the name "a.b" and the suffix
            // "jpg". A name with no dot keeps the suffix "png", and a null or empty name becomes
            // "unknow" with "png".
            if (imageName == null || "".equals(imageName)) {
                imageName = "unknow";
            } else {
                if (imageName.contains(".")) {//判断是否包含点
                    suffix = imageName.substring(imageName.lastIndexOf(".") + 1);//从后向前查询点，截取到第一个点
                    imageName = imageName.substring(0, imageName.lastIndexOf("."));//从后向前查询点，截取到第一个点
                }
            }
            String response = null;
            HttpURLConnection con = null;//http连接
            InputStream inputStream = null;//读取服务器数据流
            ByteArrayOutputStream baos = null;//从流中读取数据
            // getUser must return non-null here, because the lines below dereference the user
            // without a check.
            LoginParameters user = KrUiCallbackManager.getInstands().getUser(BaseJsInterface.this);
            //拼接url
            StringBuffer url = new StringBuffer();
            url.append("https://img.upload.example/image_uploadBybytes.shtml?");
            url.append("&group=pfkr");
            // Name and suffix are Uri-encoded because they come from the file name and may contain
            // spaces or reserved characters.
            url.append("&suffix=" + Uri.encode(suffix));
            url.append("&imgName=" + Uri.encode(imageName));
            url.append("&typeNo=img001");
            url.append("&gameCode=" + EfunResConfiguration.getGameCode(BaseJsInterface.this));
            url.append("&userid=" + user.getUserId());
            url.append("&timestamp=" + user.getTimestamp());
            // The signature is toMd5 of the efunAppKey string resource followed by the same user
            // id and timestamp sent above.
            url.append("&signature=" + EfunStringUtil.toMd5(EfunResourceUtil.findStringByName(BaseJsInterface.this, "efunAppKey") + user.getUserId() + user.getTimestamp(), false));
            //头信息等
            try {
                URL con_url = new URL(url.toString());// 创建一个URL对象
                con = (HttpURLConnection) con_url.openConnection();//建立网络连接
                Log.i("efun", "上传图片地址" + con.getURL().toString());
                con.setRequestProperty("accept", "*/*");//设置请求头信息
                con.setRequestProperty("connection", "Keep-Alive");
                con.setRequestProperty("content-type", "text/html;charset=utf-8");
                // setDoOutput must be true before getOutputStream below can send a request body.
                con.setDoOutput(true);//设置使用输出流
                con.setDoInput(true);//设置使用输入流
                con.setRequestMethod("POST");//设置使用POST方式提交
                con.connect();

                ContentResolver cr = BaseJsInterface.this.getContentResolver();
                // The whole image is buffered in memory in 1 KB reads and then written to the
                // request body in one piece, so memory use grows with the file size.
                InputStream is = cr.openInputStream(bean.getUri());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                bos.flush();
                OutputStream os = con.getOutputStream();// 获取输出流
                os.write(bos.toByteArray());
                os.close();
                bos.close();
                is.close();

                int read = 0;
                // getInputStream waits for the server reply. An HTTP error status raises an
                // IOException here, and the catch turns it into an "error:" result.
                inputStream = con.getInputStream();//获得输入流
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while ((read = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, read);
                }
                response = new String(baos.toByteArray(), "utf-8");
                baos.close();
                inputStream.close();
                Log.i("efun", response + "");
                bean.setResult(response);
            } catch (Exception e) {
                e.printStackTrace();
                // The "error:" prefix is how onPostExecute tells a local failure apart from a
                // server reply.
                bean.setResult("error:" + e.getMessage());
                Log.e("efun", "上传图片失败:" + e.getMessage());
            } catch (Throwable throwable) {
                //忽略其他错误
            } finally {
                // Disconnects on every path, including failures.
                if (con != null) {
                    con.disconnect();
                }
            }
            // Returns the response body, an "error:" string, or, after a Throwable that is not an
            // Exception, whatever the bean held before.
            return bean.getResult();
        }

        /**
         * Formats each byte as two lowercase hex digits, with negative bytes printed unsigned, so
         * {0x0a, (byte)0xff} gives "0aff".
         */
        public String byte2hex(byte[] bytes) {
            StringBuffer sign = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                sign.append(String.format("%02x", bytes[i]));
            }
            return sign.toString();
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // A cancelled task reports nothing.
            if (!bean.isCancled()) {
                if (result != null && !result.startsWith("error:")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        // Code "1000" marks success. With KEFU_callback set to "cb", the reply
                        // {"code":"1000","imgUrl":"u"} leads to the page call
                        // cb({"imageUrl":"u"}). Any other code shows the reply's message as a
                        // toast.
                        if (code != null && code.equals("1000")) {
                            String imgUrl = jsonObject.getString("imgUrl");
                            KEFU_imageUrl = new JSONObject().put("imageUrl", imgUrl).toString();

                            if (wv != null) {
                                if (KEFU_callback != null && !KEFU_callback.equals("")) {
                                    // post queues the script on the WebView's UI thread.
                                    wv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("efun", "javascript:" + KEFU_callback + "(" + KEFU_imageUrl + ")");
                                            // evaluateJavascript exists from KitKat on. Older
                                            // versions run the script through a javascript: URL,
                                            // with the JSON argument Uri-encoded for that form.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                wv.evaluateJavascript(KEFU_callback + "(" + KEFU_imageUrl + ")", null);
                                            } else {
                                                wv.loadUrl("javascript:" + KEFU_callback + "(" + Uri.encode(KEFU_imageUrl) + ")");
                                            }
                                        }
                                    });
                                }
                            } else {
                                Log.e("jsbridge", "WebView不存在，请确认EfunBaseJsInterface中的Wv是否指向继承他的之类WebView实例");
                            }
                        } else {
                            try {
                                Toast.makeText(BaseJsInterface.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {//防止异常
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks code or imgUrl, lands here, and
                        // the parse message is shown.
                        try {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {//防止异常
                        }
                        e.printStackTrace();
                    }
                } else if (result == null) {
                    try {
                        Toast.makeText(context, "Service Error!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {//防止异常
                    }
                } else if (result != null && result.startsWith("error:")) {
                    try {
                        // substring(6) drops the six-character "error:" prefix, leaving only the
                        // exception message.
                        Toast.makeText(context, result.substring(6), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {//防止异常
                    }
                } else {
                    try {
                        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {//防止异常
                    }
                }
            }
        }
    }

    @Override
    protected void requestPermissionsResult(boolean isApply, int requestCode, String[] permissions, int[] grantResults) {
        // requestCode and isApply are not consulted, so this flow depends only on the JSON last
        // stored in jsValue.
        Log.i("jsbridge", jsValue + " Looper:" + Looper.myLooper());
        try {
            // Expects jsValue in the form {"key":"imageInfo","callback":"onImg"}. A missing key or
            // callback field throws JSONException, which is only logged, and any other key does
            // nothing.
            JSONObject jsonObject = new JSONObject(jsValue);
            String key = jsonObject.getString("key");//获取键值
            if (key != null && !key.equals("")) {
                if (key.equals("imageInfo")) {//获得键值的情况
                    String callback = jsonObject.getString("callback");//获得回调函数：用于JS回调。
                    if (callback != null && !callback.equals("")) {//有回调情况下，处理SDK的相应方法，反之不进行处理
                        KEFU_callback = callback;
                        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to images
                        // that can be opened as a stream, which openInputStream in MyAsync relies
                        // on. Request code 1 is the code onActivityResult checks.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(intent, 1);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("jsbridge", "json exception:" + e.getMessage());
        }
    }
}
