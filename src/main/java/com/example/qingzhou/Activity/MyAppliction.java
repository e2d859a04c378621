/*
 * An Application subclass that starts the X5 web kernel and installs a crash handler when the
 * process starts. It also holds process-wide static state that screens read and write directly,
 * such as the selected theme, media, POI, location, user and registered Handlers. Static helpers
 * cover the "config" SharedPreferences file, a one-shot socket round trip, JSON field lookup,
 * regex matching, downsampled and EXIF-rotated bitmap loading, and cache-size reporting. The
 * static fields live as long as the process and have no synchronization, so each screen sees
 * whatever value was last assigned.
 */
package com.example.qingzhou.Activity;

import CustomView.CacheClear;

import DataForm.MediaMessage;
import DataForm.TiXianMessage;
import DataForm.UserMessage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.example.qingzhou.BuildConfig;
import com.example.qingzhou.DataClass.FilmAnalyisiJK;
import com.example.qingzhou.DataClass.Film_Ini;
import com.example.qingzhou.Function.RabbitMQ;
import com.example.qingzhou.ThemeMessage;
import com.tencent.smtt.sdk.QbSdk;
import com.tuzhenlei.crashhandler.CrashHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppliction extends Application {

    public static String BROADCAST_Communication="android.intent.action.COMMUNICATION";

    /**
     * Source document for GetjsName; while it is null or not valid JSON, getJsonData swallows the
     * parse failure and lookups return "".
     */
    public static String Q_SaveJson=null;

    /**
     * Host that SendData connects to, always on port 3999.
     */
    public static  String ipSite="203.0.113.10";

    public static String[] Q_IndustryClass=new String[]{"\u4e0d\u9650","\u978b\u670d\u7bb1\u5305","\u4e94\u91d1\u673a\u7535","\u7535\u5b50\u79d1\u6280","\u7535\u5546\u7269\u6d41","\u7f51\u7edc\u79d1\u6280","\u96f6\u552e\u767e\u8d27","\u5de5\u5730\u5efa\u7b51","\u4fdd\u9669\u91d1\u878d","\u5176\u4ed6\u884c\u4e1a"};

    public static String[] Q_Formdata=new String[]{"\u4e0d\u9650","\u4f01\u4e1a\u62db\u8058","\u6284\u66f4\u56e2\u961f","\u8ba2\u5355\u8f6c\u8ba9","\u673a\u5668\u8f6c\u8ba9","\u623f\u5c4b\u51fa\u79df","\u4e2a\u4eba\u6c42\u804c"};

    /**
     * Three filter slots, each initialised to the same string as the first entry of
     * Q_IndustryClass and Q_Formdata.
     */
    public static String[] Q_ScreenMessage=new String[]{"\u4e0d\u9650","\u4e0d\u9650","\u4e0d\u9650"};

    public static String Q_SaveSite="https://media-storage.example/";

    public static String[] Q_MessageTitle=null;

    public static Map<String, String> Q_ThemeCompile=new HashMap<String, String>();

    public static String Q_UserCity="\u5168\u56fd";

    public static String Q_DingWCity=null;

    public static String Q_RecordCity=null;

    public static String Q_Writing="";

    public static String Q_encrypt=null;

    public static String Q_SeekContent="";

    public static ArrayList<PoiItem> Q_PoiItem=new ArrayList<>();

    public static PoiItem Q_SelectedPOI=null;

    public static List<MediaMessage> Q_ArrMedia=null;

    public static List<MediaMessage> Q_SelectedMedia=null;

    public static int Q_SelectedMediaForm=-1;

    public static UserMessage Q_UserMessage=new UserMessage();

    public static ThemeMessage Q_SelectedTheme=null;

    public static TiXianMessage Q_SelectedTiXi=null;

    public static ThemeMessage Q_UploadingTheme=null;

    /**
     * Must be assigned a JSONObject before AddThemeJson is called, otherwise the put calls
     * dereference null.
     */
    public static JSONObject Q_UploadingJson=null;

    /**
     * (0, 0) is the value held until a real location is assigned.
     */
    public static LatLng Q_UserLocation=new LatLng(0, 0);

    public static String Q_PayNumber="";

    /**
     * The Handler fields stay null until a screen stores one, so anyone posting to them has to
     * check for null first.
     */
    public static Handler Q_PayHandler=null;

    public static boolean Q_CreateUser=false;

    public static String Q_HintJson=null;

    public static boolean Q_ShowYQ_View=false;

    public static Handler Q_MainTabHandle=null;

    public static Handler Q_MineHandle=null;

    public static int Screet_Width=0;

    public static int Screet_heigth=0;

    public static String RandomPassword=null;

    /**
     * 推送标识
     * **/
    public static String UUID="";//我的手机识别标识

    public static String AndroidID="";//我的手机识别标识

    public static  Activity activity=null;//主APP上下文
    /**
     * 读取数据
     * **/
    public static String ReadData(Context context,String JieName){
        // Reads from the same private "config" file that SaveData and SaveData_Float write to, and
        // returns "" when the key is absent.
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        String ReturnText=prefs.getString(JieName, "");//读取android数据
        return ReturnText;
    }

    public static SQLiteDatabase sqLiteDatabase;//本地存储

    public static RabbitMQ rabbitMQ=new RabbitMQ();//RabbitMQ

    public static Film_Ini film_Ini=new Film_Ini();

    public static List<FilmAnalyisiJK> filmAnalyisiJKS=new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("myApplication"," 初始化 X5 内核");
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d("myApplication"," x5内核加载失败？");
                // 内核初始化完成，可能为系统内核，也可能为系统内核
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.d("myApplication"," x5内核加载成功？"+isX5Core);
                Log.d("myApplication"," x5内核加载成功？啊啊啊啊"+isX5Core);
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }
        };

        //x5內核异步初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

        // Registers the crash handler with the build's debug flag and passes MainActivity.class as
        // the activity the handler is given.
        CrashHandler
                .getInstance()
                .init(this,
                        BuildConfig.DEBUG,
                        false,
                        0,
                        MainActivity.class);

    }

    /****
     * 匹配
     *
     * ****/
    public static String PPString(String Message,String pattern){
        // Keeps overwriting the result on each find, so it returns the last match, or null when
        // nothing matches. For example, "a1b2" with "\\d" gives "2".
        String ReturnMessage=null;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(Message);
        while (m.find()){
            ReturnMessage=m.group();
        }
        return ReturnMessage;
    }

    /****
     * 正则匹配
     *
     * ****/
    public static List<String> ZhenZePiPe(String Message,String pattern){
        // Collects every match in order. An invalid pattern, or any other exception, is caught and
        // yields the list built so far, which is empty for a bad pattern.
        List<String> ReturnMessage=new ArrayList<>();
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(Message);
            while (m.find()){
                String mm=m.group();
                ReturnMessage.add(mm);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ReturnMessage;
    }


    public static String GetjsName(String Name){
        String ReturnText="";
        // The key is the name plus the suffix "jsName", so "home" looks up "homejsName".
        ReturnText=getJsonData(Q_SaveJson,Name+"jsName");
        return ReturnText;
    }


    /**
     * 存档的JSON
     * **/
    public static void AddThemeJson(String Name,Object o){
        // String values are sanitized before storing: a straight double quote becomes a curly
        // quote, and "&" and backslashes are removed. For example, a"b&c\d becomes a“bcd. Other
        // types are stored unchanged, and a JSONException is only printed.
        try {
            if(o instanceof String){
                String cc=("" + o).replace("\"", "“");
                cc=cc.replace("&","");
                cc=cc.replace("\\","");
                Q_UploadingJson.put(Name,cc);
            }else {
                Q_UploadingJson.put(Name,o);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 存储数据
     * **/
    public static void SaveData(Context context,String JieName,String Data){
        SharedPreferences Prefs=context.getSharedPreferences("config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=Prefs.edit();
        editor.putString(JieName,Data);//存储android数据
        // commit writes synchronously and its boolean result is ignored.
        editor.commit();
    }


    /**
     * 存储数字
     * **/
    public static void SaveData_Float(Context context,String JieName,float Data){
        SharedPreferences Prefs=context.getSharedPreferences("config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=Prefs.edit();
        editor.putFloat(JieName,Data);//存储android数据
        editor.commit();
    }


    /**
     *
     * 与服务器通信返回数据
     *
     * **/
    public static String SendData(String message){
        // "200" is what the method returns when connecting, writing or reading throws IOException.
        // Otherwise it returns the server's reply. The socket has no timeout set, so this blocks
        // until the server closes the stream or the buffer fills. Callers should keep it off the
        // UI thread.
        String ServerReturnData="200";
        try (Socket socket=new Socket(ipSite,3999)) {//ipSite是服务器ip,后面的数字是端口号
            OutputStream out=socket.getOutputStream();
            out.write(message.getBytes("utf-8"));
            InputStream is=socket.getInputStream();
            byte[] bytes=new byte[1024*100];
            int len=0;
            int count=0;
            // Reads at most 1024 bytes per call into a 102400-byte buffer and stops at end of
            // stream. Any reply longer than 102400 bytes is cut at that length.
            while(count<bytes.length){
                len=is.read(bytes,count,Math.min(1024,bytes.length-count));
                if(len<0) break;
                count+=len;
            }
            String returnFrom=new String(bytes,0,count,"utf-8");//服务器返回的数据
            ServerReturnData=returnFrom;
        } catch (IOException e) {
            Log.d("获取服务器数据","发送数据失败");
            e.printStackTrace();
        }
        return ServerReturnData;
    }

    /**
     * 返回Json内容;
     * **/
    public static String getJsonData(String Json,String ...getMessage){
        // Tries the keys in order and stops at the first present key whose value is non-empty. If
        // no key yields a value, the result is "" or the last empty value. For example,
        // {"a":"","b":"x"} with keys "a","b" returns "x". Any exception, including bad JSON,
        // returns whatever was found so far.
        String Message="";
        try {
            JSONObject jsonObject=new JSONObject(Json);
            // 按顺序取第一个非空的值
            for (String name : getMessage) {
                if (jsonObject.has(name)) {
                    Message = jsonObject.getString(name);
                    if (!Message.equals("")) {
                        break;
                    }
                }
            }
        }catch (Exception e){}
        return Message;
    }

    /**
     * Returns 0 when the JSON is invalid, the key is missing, or the value is not numeric.
     */
    public static int getJsonData_Int(String Json, String getMessage){
        int Message=0;
        try {
            JSONObject jsonObject=new JSONObject(Json);
            Message=jsonObject.getInt(getMessage);
        }catch (Exception e){
        }
        return Message;
    }

    // 缩放图片
    public static Bitmap getSmallBitmap(String filePath, int Width, int Height) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, Width, Height);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap compressBMP=BitmapFactory.decodeFile(filePath, options);
        if(compressBMP==null) return null;   //不是能读的图片
        // The EXIF angle is applied to the downsampled bitmap so portrait photos come out upright;
        // an angle of 0 leaves the orientation unchanged.
        int DuQu=getPicRotate(filePath);

        Matrix matrix=new Matrix();
        matrix.setRotate(DuQu);
        Bitmap rotatedBitmap=Bitmap.createBitmap(compressBMP,0,0,compressBMP.getWidth(),compressBMP.getHeight(),matrix,true);
        return rotatedBitmap;
    }

    //计算图片的缩放值
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Uses the smaller of the two rounded ratios so neither side drops far below the request.
        // For example, 4000x3000 requested at 800x600 gives ratios 5 and 5, so 5. 1000x500 at
        // 800x600 gives round(0.83)=1 and round(1.25)=1, so 1. BitmapFactory rounds
        // non-power-of-two values down to a power of two.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height/ (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    // 读取图片的旋转角度
    public static int getPicRotate(String path){
        // Returns 0 for normal orientation, for the flipped or transposed EXIF orientations, and
        // when the file cannot be read.
        int degree=0;
        try {
            ExifInterface exifInterface=new ExifInterface(path);
            int orientation=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree=90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree=180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree=270;
                    break;
            }

        }catch (IOException e){
            e.printStackTrace();
        }
        return degree;
    }

    public static InputStream bitmapToInputStream(Bitmap myBitmap){
        //将Bitmap转换成InputStream
        ByteArrayOutputStream baos= new ByteArrayOutputStream();
        // Encodes the whole image as JPEG at quality 100 in memory, so the stream holds the full
        // compressed bytes.
        myBitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
        InputStream is= new ByteArrayInputStream(baos.toByteArray());
        return is;
    }


    // 计算缓存大小，不足约2MB时返回"0"
    public static String getDataSize(Context context){
        // Adds up the app's files and cache directories. A total below 2,000,000 bytes reports
        // "0", so small caches display as empty. For example, 1,500,000 bytes gives "0", while
        // 3,000,000 bytes gives CacheClear's formatted size.
        File filesFile=context.getFilesDir();
        File cacheFile=context.getCacheDir();

        long TempDataSize= CacheClear.getDirSize(filesFile);
        TempDataSize+=CacheClear.getDirSize(cacheFile);
        String DaXiao="0";

        if(TempDataSize<2000000){
            DaXiao="0";
        }else {
            String ZhuanHuan= CacheClear.getFormatSize(TempDataSize);
            DaXiao=ZhuanHuan;
        }
        Log.d("\u6e05\u7406\u7f13\u5b58","\u7f13\u5b58\u5927\u5c0f\uff1a"+DaXiao+"---"+TempDataSize);
        return DaXiao;
    }


    public static ThemeMessage ResolverTheme(String JsonData){
        ThemeMessage themeMessage=new ThemeMessage();
        return themeMessage;
    }
}
