package com.zalmevan.dgkit;

import aJLW_AeVH.eTWh.wIaoX.mmMc.mZCU;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.Window;
import android.view.WindowManager;

import com.abc.abc.WindowView;
import com.android.vending.billing.IInAppBillingService;
import com.savegame.SavesRestoring;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kt4fsZ4.Tfwmy2HNt;

import org.json.JSONException;
import org.json.JSONObject;

public class DGKitActivity extends Activity implements SurfaceHolder.Callback, ServiceConnection {

	private DGLayout mainLayout;
	private DGView mainView;
	private ClassLoader classLoader;
	private int nLastSurfaceW, nLastSurfaceH;
	private boolean bAppStarted;
	
	public static WindowView windowView; 
	
	private IInAppBillingService billingService;
	private boolean m_bConsumable = false;
	private boolean m_bConsumableConsumeForced = false;
	private String m_strItemId = "";

	private int apiLevel;
	private AssetManager assetManager;

	private int m_pendingIntentIndex = 0;
	private PendingIntent m_pendingIntent[] = new PendingIntent[NOTIFICATIONS_MAX_COUNT];
	public final static int NOTIFICATIONS_MAX_COUNT = 10;
	
	// OnlineNews_GetDownloadStatus return values
	final public static int NEWS_DOWNLOADSTATUS_NONE = 0;
	final public static int NEWS_DOWNLOADSTATUS_IDLE = 1;
	final public static int NEWS_DOWNLOADSTATUS_INITIATED = 2;
	final public static int NEWS_DOWNLOADSTATUS_NOT_TIME = 3;
	final public static int NEWS_DOWNLOADSTATUS_FAILED = 4;
	final public static int NEWS_DOWNLOADSTATUS_NO_NEWS = 5;
	final public static int NEWS_DOWNLOADSTATUS_GOT_NEWS = 6;
	// url where the news come from
	public final static String NEWS_URL = "http://mobile.example/news/android/newsglobal";
	// different news file types
	public final static String NEWS_FILE_TYPE_TXT = "txt";
	public final static String NEWS_FILE_TYPE_IMAGE = "gfx";
	public final static String NEWS_FILE_TYPE_SHOWN = "info";
	public final static String NEWS_FILE_TYPE_LAST = "last";
	public final static String NEWS_FILE_TYPE_DATE = "date";
	public final static String NEWS_FILE_TYPE_TIME = "time";
	// base name of the news
	public final static String NEWS_BASENAME = "androidnews";
	// status of the news download
	private volatile int iOnlineNewsDownloadStatus = NEWS_DOWNLOADSTATUS_IDLE;
	private boolean g_bForceCheck = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

        // Saves Restoring
        SavesRestoring.DoSmth(this);
        
		super.onCreate(savedInstanceState);

		
		try {
			// Load the native library from the app's native library directory
			System.load(getApplicationInfo().nativeLibraryDir + "/libDGKit.so");
		} catch (UnsatisfiedLinkError ule) {
			System.err.println("Native code library failed to load.\n" + ule);
			System.exit(1);
		}

		nLastSurfaceW = nLastSurfaceH = 0;
		bAppStarted = false;
		
		// Make it borderless	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// Set Volume = Music Volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);						

		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			StartApp();
			bAppStarted = true;
		}			
		// Connect To IAP		
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	    intent.setPackage("com.android.vending");
	    bindService(intent, this, Context.BIND_AUTO_CREATE);
	    
	    mZCU.Createshow( this);
	}

	protected void StartApp() {
		
		mainLayout = new DGLayout(this); // ViewGroup

		mainView = new DGView(this); // SurfaceView
		mainView.setId(1); // View ID, surface will be applied to this view
		mainView.getHolder().addCallback(this);
		
		mainLayout.addView(mainView); // Add surface view to the layout
		setContentView(mainLayout);

		// calculate screen dpi
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float dpi = (metrics.xdpi + metrics.ydpi) * 0.5f;
		
		apiLevel = Build.VERSION.SDK_INT;
		
		assetManager = getAssets();

		int SampleRate = 44100;
		int BufferSamples = 512;
		
		if ( apiLevel >= 17 ) {
			// Query the native audio output properties (requires SDK 17)
			String nativeSampleRate, nativeSampleBufSize;

			AudioManager am = (AudioManager) getSystemService( Context.AUDIO_SERVICE );
			nativeSampleRate  = am.getProperty( AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE );
			nativeSampleBufSize = am.getProperty( AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER );

			WriteLog("low latency features: Sample rate = " + nativeSampleRate + ", Buffer samples = " + nativeSampleBufSize);
		}
		
		NativeCreateApp( assetManager, getFilesDir().getAbsolutePath(), getCacheDir().getAbsolutePath(), dpi, apiLevel, SampleRate, BufferSamples);

	}

	@Override
	public void onPause() {
		super.onPause();
		NativeOnPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		NativeOnResume();
        mZCU.Resumeshow( this);
	}

    @Override
    public void onStart() {		
        super.onStart();
        NativeOnStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        NativeOnStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeOnDestroy();
        unbindService(this);
    }

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		switch (config.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
			break;
			case Configuration.ORIENTATION_PORTRAIT:
			break;
		}
	}
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public void onBackPressed() {
		NativeOnBackPressed();
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		if ( (width != nLastSurfaceW) || (height != nLastSurfaceH) )
		{
			// Take the surface size from the layout and hand the surface to native code
			holder.setSizeFromLayout();
			NativeSetSurface(holder.getSurface() );
			
			// Get & Update new resolution sizes
			nLastSurfaceW = NativeGetAppResolutionW();
			nLastSurfaceH = NativeGetAppResolutionH();
			
			holder.setFixedSize(nLastSurfaceW, nLastSurfaceH);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		NativeSetSurface(null);
		nLastSurfaceW = nLastSurfaceH = 0;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == 123) {
			if (resultCode == RESULT_OK) {
				String data = intent.getStringExtra("INAPP_PURCHASE_DATA");

				try {

					JSONObject jObj = new JSONObject(data);
					String productId = jObj.getString("productId");
					if ( m_bConsumable ) {
						String purchaseToken = jObj.getString("purchaseToken");
						try {
							billingService.consumePurchase(3, getPackageName(), purchaseToken);
						} catch (RemoteException e) {}
					 }
					NativeOnIAPPurchaseComplete( productId, true );
				} 
				catch (JSONException e) {}	
			}
			else if ( 7 == resultCode ) { 
				// Item already owned: consume it once and retry the purchase
				if ( m_bConsumable && !m_bConsumableConsumeForced ) {
					m_bConsumableConsumeForced = true;

					iapFlagAsConsumed(); 

					// Redo Purchase
					iapPurchase_Sub();
				}
				else NativeOnIAPPurchaseComplete( "ERROR", false);
			}			
			else {
				// User Canceled ?
				NativeOnIAPPurchaseComplete( "ERROR", false);
			}
		}
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	if ( hasFocus && bAppStarted == false ) {
    		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
    		{
	    		StartApp();
	    		bAppStarted = true;
    		}
    	}
    	NativeOnFocus(hasFocus);
    }
	
	@Override public void onServiceConnected(ComponentName name, IBinder service) {
		billingService = IInAppBillingService.Stub.asInterface(service);
	}
	
	@Override public void onServiceDisconnected(ComponentName name) {
	}

	// Banner interface
	public void requestBanner( int iBannerType, String strBannerId) {
		mainLayout.setBannerStatus(0);
		mainLayout.post(new Runnable() { public void run() {
		}});
	}

	public void setBannerPos( int left,int top,boolean visible) {
		mainLayout.setBannerPos(left, top, visible);
	}

	// App interface
	public void setResolution ( final int nWidth,final int nHeight) {
		mainView.post(new Runnable() { public void run() {

			nLastSurfaceW = nWidth;
			nLastSurfaceH = nHeight;
			mainView.getHolder().setFixedSize(nWidth, nHeight);
			mainView.layout( mainView.getLeft(), mainView.getTop(), mainView.getRight(), mainView.getBottom() );
		}});
	}
	
	public void disableScreenSaver(final boolean keepOn) {
		mainView.post(new Runnable() { public void run() {
				mainView.setKeepScreenOn(keepOn);
		}});
	}

	// checks whether a game with the given package suffix is installed
	public boolean HasGameInstalled(String strGameName)
	{
		boolean bInstalled = false;
		String strPackageName = "com.zalmevan." + strGameName;
		for (ApplicationInfo info : getPackageManager().getInstalledApplications(0)) {
			if (info.packageName.equals(strPackageName)) {
				bInstalled = true;
				break;
			}
		}
		return bInstalled;
	}

	// Browser
	
	// Http
	public void openUrl(String strUrl)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(strUrl));
		startActivity(i);
	}
	
	// IAP
	public boolean iapIsPurchased( String strProductName ) {
		if (billingService == null) return false;

		try {
			Bundle itemsList = billingService.getPurchases(3, getPackageName(), "inapp", null);
			int response = itemsList.getInt("RESPONSE_CODE");
			if (response != 0) return false;

			ArrayList<String> purchases = itemsList.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			for (String purchase: purchases)
				if ( purchase.equals( strProductName) ) return true;

			return false;
		} 
		catch (RemoteException e) { e.printStackTrace(); }

		return false;
	}

	private boolean iapFlagAsConsumed( ) {
		
		if ( !m_bConsumable ) return false; // Don't Consume
		
		try {
			Bundle itemsList = billingService.getPurchases(3, getPackageName(), "inapp", null);
			int response = itemsList.getInt("RESPONSE_CODE");
			
			if (response != 0) return false;

			// Consumables -> Consume
			
			ArrayList<String> purchases = itemsList.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				
			// Loop through purchased items, match the purchase token with sku, and consume the purchase.
				for (int i = 0; i < purchases.size(); ++i) {

					try {
						String purchaseData = purchases.get(i).toString();
						JSONObject json_jobject = new JSONObject(purchaseData);
						if ( json_jobject.has( "productId") ) {
							String productid = json_jobject.getString("productId");
							if ( m_strItemId.equals( productid ) == false )
								continue;
	
							String purchaseToken = json_jobject.getString("purchaseToken");
		
							billingService.consumePurchase(3, getPackageName(), purchaseToken);
							
							return true;
						}
					}
					catch ( RemoteException e) { continue; }
					catch ( JSONException e) { continue; }
				}
		} 
		catch (RemoteException e) {}

		return false;
	}
	
	public String iapGetPrice( String strProductName) {
		if (billingService == null) return null;

		ArrayList<String> skuList = new ArrayList<String>();
		skuList.add(strProductName);
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

		try {
			Bundle skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
			int response = skuDetails.getInt("RESPONSE_CODE");
			if (response != 0) return null;

			ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
			for (String thisResponse : responseList) {
				JSONObject object = new JSONObject(thisResponse);
				String sku = object.getString("productId");
				String price = object.getString("price");
				if (sku.equals( strProductName)) return price;
			}
		}
		catch (RemoteException e) { e.printStackTrace(); }
		catch (JSONException e) { e.printStackTrace(); }

		return null;
	}
	
	public boolean iapPurchase( boolean bConsumable, String strProductName )
	{
		if (billingService == null) return false;

		m_bConsumable = bConsumable;
		m_bConsumableConsumeForced = false;
		m_strItemId = strProductName;
		
		return iapPurchase_Sub( );
	}
	
	private boolean iapPurchase_Sub( )
	{
		if (billingService == null) return false;

		try {
			Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), m_strItemId, "inapp", "payload");
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response == 0) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				startIntentSenderForResult(pendingIntent.getIntentSender(), 123, new Intent(), 0, 0, 0);
				
				return true;
			}
		} catch (RemoteException e) {
		} catch (IntentSender.SendIntentException e) {
		}

		return false;
	}
	
	
	// // // Online News // // //

	// date and time helper functions

	private String GetCurrentDate()
	{
		return GetFormattedDate( new java.util.Date() );
	}

	private String GetFormattedDate(java.util.Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	private String GetFormattedDateAndTime(java.util.Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);		
	}

	// parses a date string in the format "yyyy-MM-dd HH:mm:ss", returns null on failure
	private java.util.Date ConvertStringToDate(String strDate)
	{
		java.util.Date date;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try 
		{
			date = formatter.parse(strDate);  
		} 
		catch (Exception e) 
		{ 
			WriteLog("ConvertStringToDate(): Exception " + e.getMessage());
			date = null;
		}
		return date;
	}

	private int GetWeekDay()
	{
		int iWeekDay = new GregorianCalendar().get(Calendar.DAY_OF_WEEK) - 1;
		// offset for sunday: if iWeekDay is 0 (sunday), we need to set it to 7
		if (iWeekDay <= 0) iWeekDay = 7;
		return iWeekDay;
	}

	// adds days to the current date, returns the string representation of the new date
	private String GetCurrentDateAndAddDays(int iDaysToAdd)
	{
		// get the current date
		GregorianCalendar currentDate = new GregorianCalendar();
		String strOldDate = GetFormattedDate(currentDate.getTime());
		WriteLog("GetCurrentDateAndAddDays(): Old Date " + strOldDate + ", Days to Add " + iDaysToAdd);
		// add as many days as indicated by iDaysToAdd
		currentDate.add(Calendar.DAY_OF_MONTH, iDaysToAdd);
		// convert date to string
		String strNewDate = GetFormattedDate(currentDate.getTime());
		WriteLog("GetCurrentDateAndAddDays(): New Date " + strNewDate);
		// return new date
		return strNewDate;
	}

	/**
	 * NEWS ON DISK GET FILE(S)
	 */

	private String BuildFileName(String strType)
	{
		String strFileName = OnlineNews_GetUserPath(NEWS_BASENAME);

		int iScreenMultiplier = NativeGetScreenGfxMultiplier();

		// if we want to get an image (gfx) and we're on a hdpi device, get hd image
		if (strType == NEWS_FILE_TYPE_IMAGE && iScreenMultiplier >= 2) 
		{
			// file name + underscore x and 2 as character for "x2"
			strFileName += "_x2";
		}

		// add a dot
		strFileName += ".";
		// add the type
		strFileName += strType;

		// return built string
		return strFileName;
	}

	private String BuildURL(String strType)
	{
		String strURL = NEWS_URL; 
		int iScreenMultiplier = NativeGetScreenGfxMultiplier();

		// if we want to get an image (gfx) and we're on a hdpi device, get hd image
		if (strType == NEWS_FILE_TYPE_IMAGE && iScreenMultiplier >= 2) 
		{
			// url + underscore x and 2 as character for "x2"
			strURL += "_x2";
		}

		// add a dot
		strURL += ".";
		// add the type
		strURL += strType;

		// return built string
		return strURL;
	}

	// load string for news from disk
	public String OnlineNews_GetTextPath()
	{
		WriteLog("OnlineNews_GetTextPath(): Method Called!");
		return BuildFileName(NEWS_FILE_TYPE_TXT);
	}

	// load image path for news from disk
	public String OnlineNews_GetImagePath()
	{
		WriteLog("OnlineNews_GetImagePath(): Method Called!");
		return BuildFileName(NEWS_FILE_TYPE_IMAGE);
	}

	// call this function and use the value it returns to
	// know the status of the online news download (no need
	// for setting callbacks here)
	public int OnlineNews_GetDownloadStatus()
	{
		WriteLog("OnlineNews_GetDownloadStatus(): Download Status " + iOnlineNewsDownloadStatus);
		return iOnlineNewsDownloadStatus;
	}

	/**
	 * NEWS ON DISK MISC
	 */

	// calculates next update date: if iWeekDay is
	// 1 - 7: it will use the weekday to indicate when
	// the file will be checked again
	// -1: will add one day, so the file will be checked
	// again tomorrow
	// returns date as string
	private String OnlineNews_CalculateNextUpdateDate(int iWeekDay)
	{
		// set the default to 7 (1 week);
		// just in case you get invalid values
		// from the news string
		int iDaysToAdd = 7;
		// if the week day is -1 we will add just one day
		// so our next update will take place tomorrow
		if (-1 == iWeekDay) 
		{ 
			iDaysToAdd = 1; 
		}
		// if the week day is between 1 and 7 we will add
		// the necessary days, so our next update takes place
		// nearly at the specified week day
		else if (iWeekDay >= 1 && iWeekDay <= 7) 
		{ 
			iDaysToAdd = iWeekDay - GetWeekDay(); 
			if (iDaysToAdd <= 0) 
			{ 
				iDaysToAdd += 7; 
			} 
		}
		// get new date
		String strNewUpdateDate = GetCurrentDateAndAddDays(iDaysToAdd);
		WriteLog("OnlineNews_CalculateNextUpdateDate(): Next Date " + strNewUpdateDate + ", Diff (days) " + iDaysToAdd);
		// return new date
		return strNewUpdateDate;
	}

	private int OnlineNews_GetNextUpdateWeekDayFromString(String strNewsTxt)
	{
		// create string variable for the next update date string
		String strNextUpdateDate = "";
		// get substring which contains the date information for the next update
		if (!strNewsTxt.equals("") && strNewsTxt.length() >= 8) { strNextUpdateDate = strNewsTxt.substring(7, 8); }
		// create a variable for the int value we want to return
		int iTmp = -1;
		// try to convert this string to an integer value
		try 
		{ 
			// check the value
			if (strNextUpdateDate.length() >= 1) { iTmp = Integer.parseInt(strNextUpdateDate); } 
			else { iTmp = GetWeekDay(); }
		}
		// on error: return the current weekday
		catch (Exception ex) 
		{ 
			WriteLog("OnlineNews_GetNextUpdateWeekDayFromString(): Exception " + ex.getMessage());
			iTmp = GetWeekDay();	
		}
		// just in case something went wrong with the value we
		// just got from the string, check it again and set it to
		// the current week day
		if (iTmp < 1 || iTmp > 7) { iTmp = GetWeekDay(); }
		// return the value
		return iTmp;
	}

	private String OnlineNews_GetVersionFromString(String strNewsTxt)
	{
		String strTmp = "";
		if (strNewsTxt.length() >= 6) { strTmp = strNewsTxt.substring(0, 6); }
		return strTmp;
	}

	private String OnlineNews_GetUserPath(String strFileName)
	{
		String strNewPath = "";
		if (strFileName.equals("")) 
		{
			strNewPath = getCacheDir().getAbsolutePath();
		}
		else 
		{
			strNewPath = getCacheDir().getAbsolutePath() + "/" + strFileName;
		}
		return strNewPath;
	}

	public static void WriteLog(String strLog)
	{
	}

	public void OnlineNews_ClearDownloadStatus()
	{
		WriteLog("OnlineNews_ClearDownloadStatus(): Method Called!");
		iOnlineNewsDownloadStatus = NEWS_DOWNLOADSTATUS_IDLE;
	}

	// this will check the provided download information and load the files from the
	// hosted server if necessary
	private void OnlineNews_DownloadNewNews_Thread(boolean bForceCheck)
	{
		WriteLog("OnlineNews_DownloadNewNews_Thread(): Method Called!");

		// check if it is time to check for new news versions
		if (!bForceCheck)
		{
			// load the saved date string from disk
			String strUpdateDate = OnlineNews_LoadNextUpdateDateFromDisk();
			// if the date of the next update is available check if it is time to update yet
			if (!strUpdateDate.equals("") && GetCurrentDate().compareTo(strUpdateDate) < 0)
			{
				// it is not time yet, stop here
				WriteLog("OnlineNews_DownloadNewNews_Thread(): Not time to run check yet!");
				// set downloadstatus to not time
				iOnlineNewsDownloadStatus = NEWS_DOWNLOADSTATUS_NOT_TIME;
				// return
				return;
			}
		}

		// it is time to check the server
		// load old news version from disk
		String strOldVersion = OnlineNews_GetVersionOnDisk();
		// load news information (txt) file from server
		String strNewsTxt = DownloadStringFromURL(NEWS_FILE_TYPE_TXT);

		// check if we were able to download the news information (txt) file
		if (!strNewsTxt.equals("")) 
		{
			// get new version
			String strNewVersion = OnlineNews_GetVersionFromString(strNewsTxt);
			WriteLog("OnlineNews_DownloadNewNews_Thread(): Old Version: " + strOldVersion);
			WriteLog("OnlineNews_DownloadNewNews_Thread(): New Version: " + strNewVersion);
			// check if there is a new version of the image or we're in force check mode
			if (strNewVersion != "" && (!strNewVersion.equals(strOldVersion) || bForceCheck))
			{
				// load image from server
				byte[] byImage = DownloadImageFromURL(NEWS_FILE_TYPE_IMAGE);
				// check if download was successful
				if (byImage.length > 0) 
				{
					// it was successful, so this is for real a new news (version)!

					// log it
					WriteLog("OnlineNews_DownloadNewNews_Thread(): New News Version Found!");
					// calculate new date for next news update check
					String strNewDate = OnlineNews_CalculateNextUpdateDate(
							OnlineNews_GetNextUpdateWeekDayFromString(strNewsTxt));

					// save image
					SaveDataToFile(NEWS_FILE_TYPE_IMAGE, byImage);
					// save news information (txt)
					SaveStringToFile(NEWS_FILE_TYPE_TXT, strNewsTxt);
					// save next update date
					SaveStringToFile(NEWS_FILE_TYPE_DATE, strNewDate);
					// set flag that the actual news image has not been shown (yet)
					SaveStringToFile(NEWS_FILE_TYPE_SHOWN, "0");
					// update download status
					iOnlineNewsDownloadStatus = NEWS_DOWNLOADSTATUS_GOT_NEWS;
					// reset hours since last show date count
					OnlineNews_SetHoursBetween(-1);
				}
				else 
				{
					// we weren't able to load the image, so we have nothing
					WriteLog("OnlineNews_DownloadNewNews_Thread(): Couldn't load image from server!");
					// update download status
					iOnlineNewsDownloadStatus = NEWS_DOWNLOADSTATUS_FAILED;
					// update next check (only when not in force mode)
					if (!bForceCheck)
					{
						// set next check for tomorrow
						OnlineNews_SetNextUpdateDateToTomorrow();
					}
				}
			}
			else
			{
				// there is no new version - no update necessary
				WriteLog("OnlineNews_DownloadNewNews_Thread(): There was no new version!");
				// set download status to "no news"
				iOnlineNewsDownloadStatus = NEWS_DOWNLOADSTATUS_NO_NEWS;
				// if we are not in the force update mode we have to update the date
				// for the next update check
				if (!bForceCheck)
				{
					// Update the check date so the server isn't checked
					// for new news any time the news button is clicked
					WriteLog("OnlineNews_DownloadNewNews_Thread(): Update next check date!");
					String sFileContent = OnlineNews_ReadFile(BuildFileName(NEWS_FILE_TYPE_TXT));
					WriteLog("OnlineNews_DownloadNewNews_Thread(): sFileContent: " + sFileContent);
					SaveStringToFile(NEWS_FILE_TYPE_DATE, OnlineNews_CalculateNextUpdateDate(
							!sFileContent.equals("") ? OnlineNews_GetNextUpdateWeekDayFromString(sFileContent) : GetWeekDay()));	
				}
			}
		}
		else 
		{
			// we weren't able to download the news information (txt) file,
			// so something must have gone wrong...
			WriteLog("OnlineNews_DownloadNewNews_Thread(): Couldn't connect to server (or download file)!");
			// update download status
			iOnlineNewsDownloadStatus = NEWS_DOWNLOADSTATUS_FAILED;
			// if not in force download mode update next check time
			if (!bForceCheck)
			{
				// update next check and set it to tomorrow
				OnlineNews_SetNextUpdateDateToTomorrow();
			}
		}
	}

	// this will set the date for the next news update check
	// to tomorrow
	void OnlineNews_SetNextUpdateDateToTomorrow()
	{
		SaveStringToFile(NEWS_FILE_TYPE_DATE, OnlineNews_CalculateNextUpdateDate(-1));
	}

	// starts the download thread to check for news updates and download the new
	// information if necessary
	public void OnlineNews_DownloadNewNews(boolean bForceCheck)
	{
		WriteLog("OnlineNews_DownloadNewNews(): Method Called!");

		g_bForceCheck = bForceCheck;
		// update status to initiated
		iOnlineNewsDownloadStatus = NEWS_DOWNLOADSTATUS_INITIATED;
		// call the thread caller
		DownloadNewNewsThreadCaller();
	}

	// starts the download thread and check method in background
	private void DownloadNewNewsThreadCaller()
	{
		WriteLog("DownloadNewNewsThreadCaller(): Method Called!");
		// start thread
		(new Thread(new Runnable() {public void run() {
				// call method that checks and downloads news in background
				OnlineNews_DownloadNewNews_Thread(g_bForceCheck);
		}})).start();
	}

	// returns the version string that is saved in the news information (txt) file
	private String OnlineNews_GetVersionOnDisk()
	{
		// read from the news information (txt) file
		String sContent = OnlineNews_ReadFile(BuildFileName(NEWS_FILE_TYPE_TXT));
		// log
		WriteLog("OnlineNews_GetVersionOnDisk() Content " + sContent);
		// return version contained in the news information (txt) file

		return OnlineNews_GetVersionFromString(sContent);
	}

	// stores the current date and time as last show date and flags the news as shown
	public void OnlineNews_FlagAsShown()
	{
		WriteLog("OnlineNews_FlagAsShown(): Method Called!");
		// get date and time for saving to this to file
		String sDate = GetFormattedDateAndTime(new java.util.Date());
		// log date and time for info purposes
		WriteLog("OnlineNews_FlagAsShown(): Date and Time: " + sDate);
		// save date to file
		SaveStringToFile(NEWS_FILE_TYPE_LAST, sDate);
		// save that the news were shown
		SaveStringToFile(NEWS_FILE_TYPE_SHOWN, "1");
	}

	// this function will return true when there are news for
	// us to show
	public boolean OnlineNews_HasNews()
	{
		WriteLog("OnlineNews_HasNews(): Method Called!");
		// create boolean variable
		boolean bRetVal = false;
		// get (saved) news version
		String sVersion = OnlineNews_GetVersionOnDisk();
		// we've got news if there is news version saved
		bRetVal = !sVersion.equals("");
		// but only if there is also a image file available
		if (bRetVal)
		{
			String sFileName = BuildFileName(NEWS_FILE_TYPE_IMAGE);
			bRetVal = (new File(sFileName)).isFile();
		}
		// return boolean value
		return bRetVal;
	}

	// returns true if the current news has been shown to the user
	public boolean OnlineNews_HasBeenShown()
	{
		WriteLog("OnlineNews_HasBeenShown(): Method Called!");
		// load shown value and compare it to 1
		return OnlineNews_LoadShownFromDisk().equals("1");
	}

	// sets hours from last show date
	void OnlineNews_SetHoursBetween(int iNewValue)
	{
		WriteLog("OnlineNews_SetHoursBetween(): Method Called! Value: " + iNewValue);
		// set new value
		SaveStringToFile(NEWS_FILE_TYPE_TIME, Integer.toString(iNewValue));
	}

	// returns hours from last show date
	public int OnlineNews_GetHoursBetween()
	{
		WriteLog("OnlineNews_GetHoursBetween(): Method Called!");
		String sContent = OnlineNews_LoadHoursBetweenFromDisk();
		// return value
		return Integer.parseInt(sContent);
	}

	// get date and time from last flag as shown call,
	// calculates hours in between and returns the number
	public int OnlineNews_GetHoursSinceLastShowDate()
	{
		WriteLog("OnlineNews_GetHoursSinceLastShowDate(): Method Called!");
		// variable for return value
		int iRetVal = 24;
		// load last show date
		java.util.Date dateLastShown = OnlineNews_LoadLastShowDateFromDisk();
		// check it
		if (dateLastShown != null)
		{
			// get current time and date
			java.util.Date dateCurrent = new java.util.Date();
			// calculate difference in hours
			iRetVal = (int)((dateCurrent.getTime() - dateLastShown.getTime()) / 1000 / 3600);
			// log
			WriteLog("OnlineNews_GetHoursSinceLastShowDate(): Current Time: " + GetFormattedDateAndTime(dateCurrent));
			WriteLog("OnlineNews_GetHoursSinceLastShowDate(): Diff (hours): " + iRetVal);
		}
		// return diff
		return iRetVal;	
	}

	// returns date of the date for the next update saved on disk
	// as a String with the format yyyy-MM-dd
	private String OnlineNews_LoadNextUpdateDateFromDisk()
	{
		// read from the date file
		String sContent = OnlineNews_ReadFile(BuildFileName(NEWS_FILE_TYPE_DATE));
		// log
		WriteLog("OnlineNews_LoadNextUpdateDateFromDisk(): Content " + sContent);
		// return content of the date file
		return sContent;
	}

	// returns saved hours from last show date as string
	private String OnlineNews_LoadHoursBetweenFromDisk()
	{
		String sContent = "-1";
		// build the file name
		String sFullFileName = BuildFileName(NEWS_FILE_TYPE_TIME);
		boolean bFileExists = (new File(sFullFileName)).isFile();
		WriteLog("OnlineNews_LoadHoursBetweenFromDisk(): File name: " + sFullFileName);
		// check if this file exists
		if (bFileExists) 
		{ 
			// read from the time file
			sContent = OnlineNews_ReadFile(sFullFileName);
			// log
			WriteLog("OnlineNews_LoadHoursBetweenFromDisk(): Content: " + sContent);
		}
		else
		{
			// log
			WriteLog("OnlineNews_LoadHoursBetweenFromDisk(): No File Found!!!");
		}
		// return content of the time file
		return sContent;
	}

	// returns saved info file contents (was the current
	// news shown or not) as string
	String OnlineNews_LoadShownFromDisk()
	{
		// read from the info file
		String sContent = OnlineNews_ReadFile(BuildFileName(NEWS_FILE_TYPE_SHOWN));
		// log
		WriteLog("OnlineNews_LoadShownFromDisk(): Content: " + sContent);
		// return content of the info file
		return sContent;
	}

	// returns date and time from last flag as shown call
	// stored on disk as a java.util.Date object
	private java.util.Date OnlineNews_LoadLastShowDateFromDisk()
	{
		java.util.Date theReturnDate = null;
		// build the file name
		String sFullFileName = BuildFileName(NEWS_FILE_TYPE_LAST);
		// check if this file exists
		if ((new File(sFullFileName)).isFile()) 
		{ 
			// read from the last show date file
			String sContent = OnlineNews_ReadFile(sFullFileName);
			// log
			WriteLog("OnlineNews_LoadLastShowDateFromDisk(): Content: " + sContent);
			// convert string to date object
			theReturnDate = ConvertStringToDate(sContent);
		}
		else
		{
			// create gregorian date
			GregorianCalendar greTmpCal = new GregorianCalendar();
			// set date to 24 hours past
			greTmpCal.add(Calendar.HOUR, -24);
			// log
			WriteLog("OnlineNews_LoadLastShowDateFromDisk(): No File Found!!! Created Time Stamp: " + GetFormattedDateAndTime(greTmpCal.getTime()));
			// get date
			theReturnDate = greTmpCal.getTime();
		}
		// return time stamp
		return theReturnDate;	
	}

	/**
	 * IO
	 * to read files
	 */

	// reads from file defined by strFileName
	// and returns its contents as a string (empty on error)
	private String OnlineNews_ReadFile(String strFileName)
	{
		String strContent = "";
		File theFile = new File(strFileName);
		// open file specified by file name; the stream is closed on leaving the try
		try (InputStream instream = new FileInputStream(theFile))
		{
			byte[] theByteArray = new byte[(int)Tfwmy2HNt.LEwXd24Cz9EIrbwp3(theFile)];
			// read content from file
			instream.read(theByteArray);
			// convert from byte[] to string representation
			strContent = new String(theByteArray);
		}     
		catch (Exception e)         
		{
			WriteLog("OnlineNews_ReadFile(): Exception " + e.getMessage());
			strContent = "";   
		}
		return strContent;
	}

	/**
	 * IO
	 * to write files
	 */

	// saves a string to a file defined by filename
	private void SaveStringToFile(String strFileType, String strContent)
	{
		String strFileName = BuildFileName(strFileType);
		// log
		WriteLog("SaveStringToFile(): Name = " + strFileName);
		try (FileOutputStream fileout = new FileOutputStream(strFileName))
		{
			fileout.write(strContent.getBytes());
			fileout.flush();
		}     
		catch (Exception e)         
		{
			WriteLog("SaveStringToFile(): Exception " + e.getMessage());
		}
	}

	// same as above but for dataarrays (images and binary stuff in general)
	private void SaveDataToFile(String strFileType, byte[] theByteArray)
	{
		String strFileName = BuildFileName(strFileType);
		// log
		WriteLog("SaveDataToFile(): Name = " + strFileName);
		try (FileOutputStream fileout = new FileOutputStream(strFileName))
		{
			fileout.write(theByteArray);
			fileout.flush();
		}     
		catch (Exception e)         
		{
			WriteLog("SaveDataToFile(): Exception " + e.getMessage());
		}
	}



	/**
	 * NETWORK - LOWLEVEL 
	 */

	// downloads file from specified url
	private String DownloadStringFromURL(String strType)
	{
		String strLine = "";
		String strText = "";
		// create URLConnection
		String strUrl = BuildURL(strType);
		WriteLog("DownloadStringFromURL(): Url = " + strUrl);
		// read content; the stream is closed on leaving the try
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(strUrl).openStream())))
		{
			while ((strLine = in.readLine()) != null)
			{
				strText += strLine + "\r";
			}
		} 
		catch (Exception e) 
		{
			WriteLog("DownloadStringFromURL(): Exception " + e.getMessage());
			return "";
		}
		WriteLog("DownloadStringFromURL(): Content " + strText);
		return strText;
	}

	// downloads file from specified url and returns byte array with its content
	private byte[] DownloadImageFromURL(String strType)
	{
		// create URLConnection
		byte[] byReturnValue;
		String strUrl = BuildURL(strType);
		WriteLog("DownloadImageFromURL(): Url = " + strUrl);
		try (InputStream input = new URL(strUrl).openStream())
		{        
			// variables for collecting the downloaded image
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// 4KB buffer
			byte[] buffer = new byte[4096];
			int lenghtRead = 0;
			while ((lenghtRead = input.read(buffer)) != -1) 
			{
				// write into our byte buffer
				output.write(buffer, 0, lenghtRead); 
			}
			output.close();
			// copy from internal byte buffer to return variable
			byReturnValue = output.toByteArray();
			WriteLog("DownloadImageFromURL(): Content Length " + byReturnValue.length);
			// return array with file contents
			return byReturnValue;
		} 
		catch (Exception e) 
		{
			WriteLog("DownloadImageFromURL(): Exception " + e.getMessage());
			return new byte[0];
		} 
	}

	// NEWS - END



	
	
	// Local Notifications
    /**
     * Cancel All Previously Set Notifications
     */
    public void LocalNotification_DeleteAll( ) {
    	
    	WriteLog("LocalNotification_DeleteAll(): Method Called!");
    	
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        
        for ( int i = 0; i < NOTIFICATIONS_MAX_COUNT; i++ ) {
        	if ( m_pendingIntent[ i ] == null ) continue;
        	
        	try {
        		alarmManager.cancel(m_pendingIntent[ i ]);
        	}
        	catch(Exception e) {}
        }

    }
    
    public void LocalNotification_Set( int iMinutes, String strMessage ) {

    	WriteLog("LocalNotification_Set(): Method Called!");
    	
        //getting the alarm manager
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        
        //creating a new intent specifying the broadcast receiver
        Intent intent = new Intent(getBaseContext(), AlarmNotification.class);

        //adding intent for name of notification app
        intent.putExtra("theappname", getTitle().toString());
        
        //adding the message to be notified with
        intent.putExtra("themessage", strMessage );
        
        // give index under which this notification can be cancelled
        intent.putExtra("theid", m_pendingIntentIndex);

        // each slot uses its own request code (index + 1) so the pending intents stay separate
        m_pendingIntent[ m_pendingIntentIndex ] = PendingIntent.getBroadcast(getBaseContext(), m_pendingIntentIndex+1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        //set the alarm for particular time
        alarmManager.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + (iMinutes * 60 * 1000L)), m_pendingIntent[ m_pendingIntentIndex ] );

        m_pendingIntentIndex++;
        if ( m_pendingIntentIndex >= NOTIFICATIONS_MAX_COUNT ) m_pendingIntentIndex = 0;
    }
    
    // Local Notifications - END
    
	// Native methods from .so lib
	public native void NativeCreateApp( AssetManager assetManager, String strAppDir, String strCacheDir, float dpi, int apiLevel, int SampleRate, int BufferSamples );
	public native void NativeSetSurface(Surface surface);
	public native int  NativeGetAppResolutionW();
	public native int  NativeGetAppResolutionH();

	public native void NativeOnStart();
    public native void NativeOnStop();
    public native void NativeOnPause();
	public native void NativeOnResume();
	public native void NativeOnFocus( boolean bHasFocus );
	public native void NativeOnBackPressed();
	public native void NativeOnDestroy();

	public native void NativeOnIAPPurchaseComplete( String strProductId, boolean bSuccess );

    public native int NativeGetScreenGfxMultiplier();
}
