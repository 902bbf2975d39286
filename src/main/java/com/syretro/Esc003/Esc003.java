/*
 * Runs the Cocos2d-x game activity and offers static methods for banner and interstitial ads,
 * opening links, sharing a composed picture and sending analytics hits. onCreate builds both
 * hidden banners, the interstitial and the analytics tracker, and stores the activity in static
 * fields, so each static method needs onCreate to have run first. The share methods call
 * makePicture, which draws a title image and a footer image onto a background and has save write
 * the result to Pictures/ad_sea2/ad_sea2.jpg. They then send an ACTION_SEND intent that points at
 * that file. itInterCnt is shared by showInterstitial and hideAdView to limit interstitial loads.
 */
package com.syretro.Esc003;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Esc003 extends Cocos2dxActivity{
	static {
        // Runs once when the class is initialised, so the native game library is loaded before any
        // instance is created.
        System.loadLibrary("cocos2dcpp");
    }
	/**
	 * The running activity, set in onCreate; the static UI and share methods use it to post work
	 * to the UI thread and to start intents.
	 */
	private static Cocos2dxActivity me = null; 
	private static AdView adViewHeader;
	private static AdView adViewFooter;
	
	private static final String LOG_TAG = "interstitial";
	private static final String GAD_HEADER_BANNER_ID = "ca-app-pub-0000000000000000/0000000001";
	private static final String GAD_FOOTER_BANNER_ID = "ca-app-pub-0000000000000000/0000000002";
	private static final String GAD_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000003";
	private final int wrapContent = FrameLayout.LayoutParams.WRAP_CONTENT;
	private static Context context = null;
	static  InterstitialAd iad;
	/**
	 * Interstitial load gate: 0 lets the next showInterstitial start a load, 1 blocks further
	 * loads until hideAdView puts it back to 0.
	 */
	static int itInterCnt;
	
	private static GoogleAnalytics mGaInstance;
	private static Tracker mGaTracker;
	private static final String GA_TRACKING_ID = "UA-00000000-0";
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //ヘッダーを表示
        adViewHeader = new AdView(Esc003.this);
        adViewHeader.setAdUnitId(GAD_HEADER_BANNER_ID);
        adViewHeader.setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams adParamsHeader
        = new FrameLayout.LayoutParams(wrapContent, wrapContent);
        adParamsHeader.gravity = Gravity.CENTER_HORIZONTAL 
        | Gravity.TOP;
        addContentView(adViewHeader, adParamsHeader);
        
        AdRequest adRequestHeader = new AdRequest.Builder().build();
        adViewHeader.loadAd(adRequestHeader);
        // The banner starts loading at once but stays hidden until showAdView makes it visible, so
        // it can appear without waiting for a load.
        adViewHeader.setVisibility(View.INVISIBLE);
        
        //広告を表示
        adViewFooter = new AdView(Esc003.this);
        adViewFooter.setAdUnitId(GAD_FOOTER_BANNER_ID);
        adViewFooter.setAdSize(AdSize.BANNER);
        FrameLayout.LayoutParams adParamsFooter
        = new FrameLayout.LayoutParams(wrapContent, wrapContent);
        adParamsFooter.gravity = Gravity.CENTER_HORIZONTAL 
        | Gravity.BOTTOM;
        addContentView(adViewFooter, adParamsFooter);
        
        AdRequest adRequestFooter = new AdRequest.Builder().build();
        adViewFooter.loadAd(adRequestFooter);
        // Loaded but hidden in the same way; showAd0View is what makes this footer visible.
        adViewFooter.setVisibility(View.INVISIBLE);
        
		// context and me both hold this activity; showInterstitial and makePicture cast context
		// back to Activity.
		Esc003.context = this;
		iad = new  InterstitialAd(this);
		iad.setAdUnitId(GAD_INTERSTITIAL_ID);
		
		
		me = this;
				
		// Google Analytics
		mGaInstance = GoogleAnalytics.getInstance(this);
		// The tracker is configured from the analytics XML resource; sendScreen and sendEvent send
		// their hits through it.
		mGaTracker = mGaInstance.newTracker(R.xml.analytics);
		mGaTracker.enableAdvertisingIdCollection(true);
		
		
    }
	

    public static int adHeight(){
    	// AdSize.getHeight gives the banner height in density-independent pixels, not screen
    	// pixels.
    	return AdSize.BANNER.getHeight();
    }
    
    
	public static void showAd0View(){
	    // Visibility changes have to run on the UI thread, so the change is posted there, and the
	    // null check covers a call made before onCreate set the view.
	    me.runOnUiThread(new Runnable(){
	      public void run(){
	        if (adViewFooter != null)
	        {
	          adViewFooter.setVisibility(View.VISIBLE);
	        }
	      }
	    });
	  }
	    
	public static void hideAdView()
	{
		me.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (adViewHeader != null)
				{
					adViewHeader.setVisibility(View.INVISIBLE);
					// The counter is reset only when the header exists, and that reset is what
					// lets the next showInterstitial request a fresh ad.
					itInterCnt = 0;
				}
			}
		});
	  }

    public static void showAdView()
    {
      me.runOnUiThread(new Runnable(){
        public void run()
        {
          if (adViewHeader != null)
          {
            adViewHeader.setVisibility(View.VISIBLE);
          }
        }
      });
    }

	public static void showInterstitial() {
		
		Log.d(LOG_TAG, "interstitial trying.");

		/* Cocos2d-x向けコード */
	    Activity activity = (Activity)context;
	    // The listener is replaced on every call, but loadAd runs only while itInterCnt is 0.
	    // After one load, later calls just swap the listener until hideAdView resets the counter.
	    activity.runOnUiThread(new Runnable() { // Show the ad.
	    	@Override
	    	public void run() {
				iad.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// The ad is shown from the load callback, so it appears as soon as loading
						// finishes rather than at the moment showInterstitial was called.
						if (iad.isLoaded()) {
							iad.show();
						} else {
							Log.d(LOG_TAG, "interstitial isn't loaded.");
						}
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.d(LOG_TAG, getErrorReason(errorCode));
					}
				});

				AdRequest interRequest = new AdRequest.Builder().build();
				if (itInterCnt == 0){
					iad.loadAd(interRequest);
					itInterCnt = 1;
				}
	    	}
	    });
		/* Cocos2d-x向けコードここまで */	

	}
	/**
	 * Maps the four known AdRequest error codes to text for the log; any other code gives an empty
	 * string.
	 */
	static String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}
    
	
	// **********************************************************
	// ** Sub routine
	// **********************************************************
	
	// *** openUrl ***
	public static void openUrl(String url){
		
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		me.startActivity(i);		
	}
		

	public static void showWeb(String url, String text){

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		me.startActivity(intent);					
		
	}	

	
	/**
	 * makePicture must finish first, because the intent points at the file that save writes. If it
	 * throws, the method exits before any intent is sent. The text extra is the text and the URL
	 * joined by a space.
	 */
	public static void sendTweet(String url, String text, String img, String lang) throws IOException{

		makePicture(img, lang);
		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(picturesDir, "ad_sea2");
		File mediaFile = new File(file, "ad_sea2" + ".jpg");	

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		//インテントの内容指定（文字＋画像）
		intent.putExtra(Intent.EXTRA_TEXT, text +  " " + url);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(mediaFile));
		me.startActivity(intent);					
		
	}

	public static void sendWeibo(String url, String text, String img, String lang) throws IOException{

		makePicture(img, lang);
		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(picturesDir, "ad_sea2");
		File mediaFile = new File(file, "ad_sea2" + ".jpg");	

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(mediaFile));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		me.startActivity(intent);					
		
	}

	public static void sendFacebook(String url, String text, String img, String lang) throws IOException{

		makePicture(img, lang);
		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(picturesDir, "ad_sea2");
		File mediaFile = new File(file, "ad_sea2" + ".jpg");	

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(mediaFile));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_TEXT, url);
		me.startActivity(intent);					
	}

	public static void sendLine(String img, String lang) throws IOException{
		makePicture(img, lang);
		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(picturesDir, "ad_sea2");
		File mediaFile = new File(file, "ad_sea2" + ".jpg");	

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(mediaFile));
		me.startActivity(intent);					
	}



	
	// *** 合成したファイルを投稿画像の保存先に作成する ***
	public static void makePicture(String img, String lang) throws IOException{

		
		Activity activity = (Activity)context;

		// Names longer than 36 characters are read as a file path on storage; shorter ones are
		// opened as an asset.
		if (img.length() > 36){
			// 背景画像がuuidの場合（スクリーンショットの場合）
			
			//背景画像を読み込み
			byte[] data;
			
		 	try{
		 		data = readFileToByte(img);
		 	}catch (Exception e){
		 		// On a read failure nothing is saved, and the caller shares nothing.
		 		throw new IOException(e);
		 	}
			// The bytes are first written to Pictures/screenshot.jpeg and then decoded back from
			// that file; the folder is created before the stream opens, because the write fails
			// without it.
			File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		    File screenshot = new File(sdCard,"screenshot.jpeg");

		    if (!sdCard.exists())
		        sdCard.mkdir();

		    FileOutputStream fos = new FileOutputStream(screenshot);
		    fos.write(data);
		    fos.close();
					
			Bitmap baseBitmap = decodeAndClose(new FileInputStream(screenshot));	
			
			// A decoded bitmap cannot back a Canvas unless it is mutable, so a mutable RGB_565
			// copy is drawn on instead; that format has no alpha.
			baseBitmap = baseBitmap.copy(Bitmap.Config.RGB_565, true); 

			Bitmap bitmapTitle = decodeAndClose(activity.getResources().getAssets().open(lang));
			Bitmap bitmapAd = decodeAndClose(activity.getResources().getAssets().open("footerAp.png"));
			
			Canvas canvas = new Canvas(baseBitmap);

			// 指定された座標（ｘ，ｙ）からImageを描画
			
			// 画像のリサイズ
			float scale = (float)baseBitmap.getWidth() / bitmapTitle.getWidth();
	        
	        System.out.println("baseBitmap.getWidth()" + baseBitmap.getWidth());
	        System.out.println("bitmapTitle.getWidth()" + bitmapTitle.getWidth());	        
	        System.out.println("scale" + scale);	        

			// The footer's top edge sits 1.2 scaled footer heights above the bottom. With a
			// 1280-pixel background, a 100-pixel footer and scale 1.5, that is 1280 - 180 = 1100,
			// so the 150-pixel footer ends 30 pixels above the edge.
			float yFloat = baseBitmap.getHeight() - bitmapAd.getHeight() * scale * 1.2f ;

			Matrix mtxT = new Matrix();
			mtxT.postScale(scale, scale);
			// The title is moved down by a fifth of its scaled height; a 100-pixel title at scale
			// 1.5 starts at y = 30.
			mtxT.postTranslate(0, bitmapTitle.getHeight() * scale * 0.2f); // この値が画像を描画する位置

			Matrix mtxO = new Matrix();
			mtxO.postScale(scale, scale);
			mtxO.postTranslate(0, yFloat);
			
			canvas.drawBitmap(bitmapTitle, mtxT, null);
			canvas.drawBitmap(bitmapAd, mtxO, null);
			
			save(baseBitmap);
			
		}else{
		
			// 背景画像がファイル名の場合（アセットの場合）

			Bitmap baseBitmap = decodeAndClose(activity.getResources().getAssets().open(img));	
			
			baseBitmap = baseBitmap.copy(Bitmap.Config.RGB_565, true); 

			Bitmap bitmapTitle = decodeAndClose(activity.getResources().getAssets().open(lang));
			Bitmap bitmapAd = decodeAndClose(activity.getResources().getAssets().open("footerAp.png"));
			
			Canvas canvas = new Canvas(baseBitmap);

			// 指定された座標（ｘ，ｙ）からImageを描画
			float xFloat = (float)(baseBitmap.getWidth() - bitmapTitle.getWidth()) / 2;
			float yFloat = baseBitmap.getHeight() - bitmapAd.getHeight();
						
			canvas.drawBitmap(bitmapTitle, xFloat, 0, null); // この値が画像を描画する位置
			canvas.drawBitmap(bitmapAd, 0, yFloat, null);
			
			save(baseBitmap);			
		}

	}
	
	
	 private static byte[] readFileToByte(String filePath) throws Exception{  
		 
		 	byte[] b = new byte[1];  
		 	FileInputStream fis = new FileInputStream(filePath);  
		 	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		   
		 	// Reads one byte per call and stops when read returns -1 at end of file.
		 	while(fis.read(b) > 0){  
		 		baos.write(b);  
		 	}  
		   
		 	baos.close();  
		 	fis.close();   
		   
		 	return baos.toByteArray();  
	 }

	// Decodes a picture and closes the stream it was read from.
	private static Bitmap decodeAndClose(InputStream in) throws IOException{
		try{
			// The finally block closes the stream even when decoding throws.
			return BitmapFactory.decodeStream(in);
		}finally{
			in.close();
		}
	}
	
	

	
	private static void save(Bitmap bitmap) throws IOException{// 保存
		//パスの生成
		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// If mkdirs fails the write is still attempted, and the resulting IOException is logged
		// and thrown to the caller, which then shares nothing.
		File file = new File(picturesDir, "ad_sea2");
		if(!file.exists()){
			//ディレクトリ作成
			if(!file.mkdirs()){
				Log.d(LOG_TAG,"SDカードにディレクトリが作成できませんでした。");
			}
		}
		File mediaFile = new File(file, "ad_sea2" + ".jpg");		
		try {
			//JPEGで保存。100％品質。
			FileOutputStream outputStream = new FileOutputStream(mediaFile);
			// Quality 100 is the top JPEG setting. The stream is closed before the failure check,
			// so a false result still releases the file before the IOException is thrown.
			boolean isSuccess = bitmap.compress(CompressFormat.JPEG, 100, outputStream);
			if(isSuccess){
				Log.d(LOG_TAG,"SDカードに保存しました。" + mediaFile.getAbsolutePath());
			}else{
				Log.d(LOG_TAG,"ファイルが保存できませんでした。");
			}
			outputStream.close();
			if(!isSuccess){
				throw new IOException("JPEG not written: " + mediaFile.getAbsolutePath());
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(LOG_TAG,"ファイルが保存できませんでした。");
			throw e;
		}
	}
	
	
	//Google Analytics設定
	public static void setupAnalytics(){
	}

	/*
	 * Googleアナリティクス スクリーンビュー手動送信
	 *
	 * 引数1. スクリーン名
	 * 戻り値 無し
	 */
	public static void sendScreen(String screen){
		mGaTracker.setScreenName(screen);
		mGaTracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/**
	 * 
	 * sendEvent(String category, String action, String label, int value)
	 * 引数1.	category	String	イベントのカテゴリを指定します。
	 * 引数2.	action	String	イベントのアクションを指定します。
	 * 引数3.	label	String	イベントの詳細情報を指定します。
	 * 引数4.	value	int	未使用
	 */
	public static void sendEvent(String category, String action, String label, int value){
		// Every event is filed under the screen name "main screen", replacing any name set earlier
		// by sendScreen.
		mGaTracker.setScreenName("main screen");
		mGaTracker.send(new HitBuilders.EventBuilder()
		  .setCategory(category)
		  .setAction(action)
		  .setLabel(label).build());
	}
	
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// Passes red 5, green 6, blue 5, alpha 0, depth 16 and stencil 8 bits to the EGL config
		// chooser, so the surface has an 8-bit stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Esc003 should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
}
