/*
 * Runs the capture screen, turning button clicks and hardware keys into CameraContainer calls for
 * photo, recording, mode, camera, zoom and flash. CameraContainer answers through onShutterReady,
 * which re-enables the shutter, and onMediaSaved, which sets the thumbnail and currentPath. The
 * date and time read in onCreate are the baseline for onDestroy, which sends media-scanner
 * broadcasts for Image and Video files named with a later timestamp. Each click and key handler
 * first checks languagePopup, so onCreate must build it through showLanguageMenu before any input
 * arrives. The language list then changes the locale through the shared configuration and restarts
 * the app.
 */
package com.lanmenex.momax_cam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.linj.FileHelper;
import com.linj.album.view.FilterImageView;
import com.linj.album.view.GlobalState;
import com.linj.camera.view.CameraContainer;
import com.linj.camera.view.CameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Full-screen capture screen. Hardware keys mirror the on-screen buttons: ENTER takes a photo or
 * toggles recording, the volume keys zoom, 4 toggles photo/video mode and 3 switches camera;
 * MENU shows the language list.
 * CameraContainer reports back through the CaptureListener methods.
 */
public class CameraAty extends Activity implements View.OnClickListener,
		CameraContainer.CaptureListener {
	private CameraContainer cameraContainer;
	private FilterImageView thumbnailView;
	private ImageView videoIcon;
	/**
	 * Released and replaced on each shutter sound that plays, so at most one player is held at a
	 * time.
	 */
	MediaPlayer clickSound = new MediaPlayer();

	private ImageButton shutterButton, recordButton;
	private ImageView switchCameraButton, flashButton, logoView;
	private ImageButton modeButton;
	private View headerBar;
	/**
	 * Chooses what ENTER and the shutter do: false takes a photo, true starts or stops recording.
	 */
	private boolean videoMode = false;
	/**
	 * Set from startRecord's return value, so a failed start leaves the screen out of recording.
	 */
	private boolean recording = false;
	private boolean hasThumbnail = false;
	private int currentVolume;
	private String currentPath;
	/**
	 * Starts at 0, and the volume keys keep it between 0 and the zoom view's maximum.
	 */
	private int zoomLevel;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;
	private String  brand;
	private AudioManager audioManager;
	/**
	 * Created in showLanguageMenu during onCreate; the handlers call isShowing on it without a
	 * null check.
	 */
	PopupWindow languagePopup;
	 /**
	  * The same object LanguageItemClickListener changes the locale on before restarting the app.
	  */
	 Configuration configuration;
	  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
  	  // The window feature and flags are set before setContentView, as Android requires for
  	  // requestFeature.
  	  Window win=getWindow();   
	win.requestFeature(Window.FEATURE_NO_TITLE);
    win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
        this.setContentView(R.layout.camera);
		 Resources resources = getResources();
		 Configuration config = resources.getConfiguration();
		
		 	// A device set to Hong Kong gets Traditional Chinese resources, and only then is the
		 	// configuration pushed back.
		 	if(Locale.getDefault().getCountry().equals("HK")){	
		 	 config.locale = Locale.TRADITIONAL_CHINESE;
		
		    resources.updateConfiguration(config, null);
		 	}
		 	 audioManager= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// Makes sure the system stream is not left muted; the volume keys below set its volume
			// to 0 while zooming.
			audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		headerBar = findViewById(R.id.camera_header_bar);
		cameraContainer = (CameraContainer) findViewById(R.id.container);
		thumbnailView = (FilterImageView) findViewById(R.id.btn_thumbnail);
		videoIcon = (ImageView) findViewById(R.id.videoicon);
		shutterButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
		recordButton = (ImageButton) findViewById(R.id.btn_shutter_record);
		switchCameraButton = (ImageView) findViewById(R.id.btn_switch_camera);
		flashButton = (ImageView) findViewById(R.id.btn_flash_mode);
		modeButton = (ImageButton) findViewById(R.id.btn_switch_mode);
		logoView=(ImageView) findViewById(R.id.logonet);

		thumbnailView.setOnClickListener(this);
		shutterButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		modeButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		logoView.setOnClickListener(this);
	
		 brand="ACME";
		// Media folders resolved with FileHelper.getFolderPath use this brand as their root.
		cameraContainer.setRootFolder(brand);

		// Launch time, taken once. isNewerThanLaunch compares file-name timestamps against it.
		// Time.month is 0-based, so January is stored as 1 to match the two-digit month in file
		// names.
		Time t = new Time();
		t.setToNow();
		 year = t.year;
		 month = t.month + 1;
		 day=t.monthDay;
		 hour=t.hour;
		 minute=t.minute;
		 second=t.second;
		Log.i("ooo","t.year:"+year +"t.month:"+month+" t.date:"+day+ "t.hour:"+hour);

		// Runs after the views are bound, because it writes to thumbnailView and videoIcon.
		refreshThumbnail();

		Display display = getWindowManager().getDefaultDisplay();

		WindowManager windowManager  =  (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		
	int	height = windowManager.getDefaultDisplay().getHeight();
	DisplayMetrics metrics = new DisplayMetrics();   
    this.getWindowManager().getDefaultDisplay().getMetrics(metrics );   
    int screenWidth = metrics.widthPixels;   
    int screenHeight = metrics.heightPixels;   
   	// The popup has to exist before any key or click handler runs.
   	showLanguageMenu();
		// Display and height are shared through GlobalState for code outside this activity.
		GlobalState.display=display;
		GlobalState.screenHeight=height;
		Log.i("xxx", "display.getWidth():"+screenWidth);
		Log.i("xxx", "display.getHeight():"+screenHeight);
    }
    /**
     * Plays the system camera click sound from a fixed system path, but not when the notification
     * stream volume is 0.
     */
    public  void playShutterSound(){
		 int sound=((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		
		    if(sound!=0){
		 if(clickSound!=null){
			 // The previous player is released before a new one is created, so repeated shots do
			 // not pile up players.
			 clickSound.release();
		 }
		 clickSound = MediaPlayer.create(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
		 
			
		  // MediaPlayer.create returns null when the file cannot be opened, so the sound is then
		  // skipped.
		  if(clickSound!=null){
			  Log.i("xxx", "tt2");
			  clickSound.start(); 
		  }
		  
		    }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed;
		// Each case except MENU first dismisses an open language popup, so a key press never acts
		// behind it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
			
			if (!videoMode) { // 拍照模式
				playShutterSound();
				shutterButton.setClickable(false);
				// The shutter stays disabled until CameraContainer calls onShutterReady.
				cameraContainer.takePicture(this);
			} else { // 视频模式
				if (!recording) { // 开始录像
					recording = cameraContainer.startRecord();
					if (recording) {
						recordButton.setBackgroundResource(R.drawable.btn_shutter_recording);
					}
				} else { // 结束录像
					recording = false;
					resetRecordUi();
				}
			}
			isConsumed = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
			// Before each zoom step the system stream volume is forced to 0 when it is not already
			// silent.
			currentVolume =audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);  
	        if (currentVolume!=0) {  
	        	audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0,  
	                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);  
	        }
			if (zoomLevel <= cameraContainer.zoomView.getMaxZoom()) {
				
                // Each press adds an eighth of the maximum using integer division: with a maximum
                // of 60 the step is 7, so 56 becomes 63 and is clamped to 60.
                zoomLevel = zoomLevel + cameraContainer.zoomView.getMaxZoom()/8;
				if (zoomLevel > cameraContainer.zoomView.getMaxZoom()) {
					 
					zoomLevel = cameraContainer.zoomView.getMaxZoom();
				}
			} 
			cameraContainer.zoomView.setZoom(zoomLevel);
			isConsumed = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
			currentVolume =audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);  
	        if (currentVolume!=0) {  
	        	audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0,  
	                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);  
	        }
			if (zoomLevel >= 0) {
				// With a maximum of 60 the step is 7, so 5 becomes -2 and is clamped to 0.
				zoomLevel = zoomLevel - cameraContainer.zoomView.getMaxZoom()/8;
				if (zoomLevel < 0) {
					zoomLevel = 0;
				}
			}

		      
			cameraContainer.zoomView.setZoom(zoomLevel);
			isConsumed = true;
			break;
			
		case KeyEvent.KEYCODE_4:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
			// Mirrors the mode button in onClick: photo mode shows the shutter and header bar,
			// video mode shows the record button.
			if (videoMode) {
				modeButton.setImageResource(R.drawable.ic_switch_camera);
				shutterButton.setVisibility(View.VISIBLE);
				recordButton.setVisibility(View.GONE);
				headerBar.setVisibility(View.VISIBLE);

				videoMode = false;
				cameraContainer.switchMode(0);
				resetRecordUi();
			} else {
				modeButton.setImageResource(R.drawable.ic_switch_video);
				shutterButton.setVisibility(View.GONE);
				recordButton.setClickable(true);
				recordButton.setVisibility(View.VISIBLE);
				headerBar.setVisibility(View.GONE);
				videoMode = true;
			cameraContainer.switchMode(0); 
			}

			isConsumed = true;
			break;

		case KeyEvent.KEYCODE_3:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
			// GlobalState.frontCamera is read after the switch, so the flash button is hidden when
			// the front camera is active.
			cameraContainer.switchCamera();
			if(GlobalState.frontCamera){
				flashButton.setVisibility(View.GONE);
			}else{
				flashButton.setVisibility(View.VISIBLE);
			}
			isConsumed = true;
		break;
		case KeyEvent.KEYCODE_MENU:
			// Shows the language list in the middle of the camera view.
			languagePopup.showAtLocation(cameraContainer, Gravity.CENTER, 0, 0);
			isConsumed = true;
			break;
	default:
			// Other keys, BACK among them, keep the platform's default handling.
			isConsumed =super.onKeyDown(keyCode, event);
			break;
		}
		return isConsumed;
	}
	  /**
	   * Sends a media-scanner broadcast for one file so the system media index picks it up.
	   */
	  public void scanFile(String path){
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	    
		
	}
	
	/**
	 * Shows the first .jpg from folder type 2 as the thumbnail. If its path contains "video" it
	 * counts as a video and becomes currentPath; otherwise currentPath is the first .jpg of folder
	 * type 1, or null when that folder holds none. An empty or missing listing clears the thumbnail
	 * and currentPath; a file that fails to decode leaves everything as it was.
	 */
	private void refreshThumbnail() {
		List<File> files = FileHelper.listFiles(FileHelper.getFolderPath(
				this, 2, brand), ".jpg");
		if (files != null && files.size() > 0) {
			Bitmap bitmap = BitmapFactory.decodeFile(files.get(0)
					.getAbsolutePath());
			if (bitmap != null) {
				thumbnailView.setImageBitmap(bitmap);
				if(files.get(0).getAbsolutePath().contains("video")){
					videoIcon.setVisibility(View.VISIBLE);
					currentPath = files.get(0).getAbsolutePath();
				}else{
					videoIcon.setVisibility(View.GONE);
					List<File> photos = FileHelper.listFiles(FileHelper.getFolderPath(
							this, 1, brand), ".jpg");
					currentPath = photos != null && photos.size() > 0
							? photos.get(0).getAbsolutePath() : null;
				}
				
				
				Log.i("mediapath", "path="+currentPath);
			}
		} else {
			currentPath = null;
			thumbnailView.setImageBitmap(null);
			videoIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The thumbnail opens the album without asking for a result; onRestart reloads the
		// thumbnail on return.
		switch (v.getId()) {
		case R.id.btn_thumbnail:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
				Log.i("album", "tttt:"+currentPath);
				Intent intent = new Intent(this, AlbumAty.class);
				startActivity(intent);
				  
			break;
		case R.id.btn_shutter_record:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
			if (!recording) { // 开始录像
				// Same start and stop toggle as ENTER in video mode.
				recording = cameraContainer.startRecord();
				Log.i("isRecording", recording+"");
				if (recording) {
					recordButton.setBackgroundResource(R.drawable.btn_shutter_recording);
				}
			} else { // 结束录像
				recording = false;
				resetRecordUi();
			}
			break;
		case R.id.btn_shutter_camera:
			 Log.i("xxx", "ooooo");
			 if(languagePopup.isShowing()){
			   
				 	languagePopup.dismiss();
				  
				  }
			playShutterSound();
			// Both capture buttons are disabled; onShutterReady re-enables only the shutter.
			shutterButton.setClickable(false);
			recordButton.setClickable(false);
			cameraContainer.takePicture(this);
			break;
		case R.id.btn_switch_mode:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
			if (videoMode) {
				modeButton.setImageResource(R.drawable.ic_switch_camera);
				shutterButton.setVisibility(View.VISIBLE);
				recordButton.setVisibility(View.GONE);
				headerBar.setVisibility(View.VISIBLE);

				videoMode = false;
				cameraContainer.switchMode(0);
				resetRecordUi();
			} else {
				recordButton.setClickable(true);
				modeButton.setImageResource(R.drawable.ic_switch_video);
				shutterButton.setVisibility(View.GONE);
				recordButton.setVisibility(View.VISIBLE);
				headerBar.setVisibility(View.GONE);
				videoMode = true;
			cameraContainer.switchMode(0); 
			}
			break;
		case R.id.btn_flash_mode:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
			
			// Flash cycles ON, OFF, AUTO, TORCH, then ON again; any other mode is left as it is.
			if (cameraContainer.getFlashMode() == CameraView.FlashMode.ON) {
				cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
				 
				flashButton.setImageResource(R.drawable.btn_flash_off);
			} else if (cameraContainer.getFlashMode() == CameraView.FlashMode.OFF) {
				cameraContainer.setFlashMode(CameraView.FlashMode.AUTO);
				flashButton.setImageResource(R.drawable.btn_flash_auto);
			} else if (cameraContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
			   cameraContainer.setFlashMode(CameraView.FlashMode.TORCH);
			         flashButton.setImageResource(R.drawable.btn_flash_torch);
			}else if(cameraContainer.getFlashMode() == CameraView.FlashMode.TORCH){
				cameraContainer.setFlashMode(CameraView.FlashMode.ON);
				  flashButton.setImageResource(R.drawable.btn_flash_on);
			} 
			
			break;
		case R.id.btn_switch_camera:
			if(languagePopup.isShowing()){
				   
				 	languagePopup.dismiss();
				  
				  }
			cameraContainer.switchCamera();
			if(GlobalState.frontCamera){
				flashButton.setVisibility(View.GONE);
			}else{
				flashButton.setVisibility(View.VISIBLE);
			}
			
			break;
			case R.id.logonet:
				if(languagePopup.isShowing()){
					   
					 	languagePopup.dismiss();
					  
					  }
				// Opens the brand web page in whatever app handles ACTION_VIEW.
				intent=new Intent("android.intent.action.VIEW");
				 intent.setData(Uri.parse("http://www.acme.example/eng/"));
				 startActivity(intent);
                break;
		}
		
		
	}

	/**
	 * Stops recording through CameraContainer first, then puts the flag and the record button back
	 * to idle.
	 */
	private void resetRecordUi() {
		cameraContainer.stopRecord(this);
		recording = false;
		recordButton.setBackgroundResource(R.drawable.btn_shutter_record);
	}

	@Override
	public void onShutterReady(Bitmap lastThumbnail) {
		// The bitmap is not used; this only ends the shutter lock set when the photo was taken.
		shutterButton.setClickable(true);
	}

	@Override
	public void onMediaSaved(Bitmap bitmap,boolean isVideoThumb,String path) {
		// A null bitmap leaves the thumbnail and currentPath as they were.
		if (bitmap != null) {
			  // extractThumbnail scales and centre-crops to a THUMBNAIL_SIZE square.
			  Bitmap thumbnail =ThumbnailUtils.extractThumbnail(bitmap, CameraContainer.THUMBNAIL_SIZE,
					CameraContainer.THUMBNAIL_SIZE);
			
			thumbnailView.setImageBitmap(thumbnail);
		
			if(isVideoThumb){
				
				 videoIcon.setVisibility(View.VISIBLE);
				 // After a video is saved the record button becomes clickable again.
				 recordButton.setClickable(true);
			}else{
				videoIcon.setVisibility(View.GONE);
			}
			hasThumbnail = true;
			currentPath = path;
		}
		 Log.i("mediapath", "path="+path);
	}

	/**
	 * Sends scan broadcasts for the files in one folder, not its subfolders, whose names carry a
	 * timestamp later than launch.
	 */
	private void scanNewFiles(String folderPath) {
		File albumFolder = new File(folderPath);
		File[] files = albumFolder.listFiles();
		// A missing or unreadable folder makes listFiles return null, and then nothing is scanned.
		if (files == null)
			return;

		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			String path = folderPath + "/" + name;
			// Subfolders are skipped; files that match neither name pattern are ignored.
			if (files[i].isDirectory()) {
				continue;
			} else if (files[i].isFile() && name.length() == 18
					&& name.endsWith(".jpg")) {
				// The digits-only check keeps the parseInt calls in isNewerThanLaunch from throwing.
				String stamp = name.substring(0, 14);
				// A matching photo name is 14 timestamp digits plus ".jpg", 18 characters.
				if (isNumeric(stamp)) {
					// The whole name is passed; only its first 14 characters are read.
					if(isNewerThanLaunch(name)){
					scanFile(path);
					Log.i("ooo", "jjj:"+path);
					}
				}
			} else if (files[i].isFile() && name.length() == 23
					&& name.endsWith(".3gp")) {
				// A matching video name is a 5-character prefix, 14 timestamp digits and ".3gp",
				// 23 characters; dropping the prefix puts the timestamp first.
				String stamp = name.substring(5, name.length());
				if (isNumeric(stamp.substring(0, 14))) {
					if(isNewerThanLaunch(stamp)){
						scanFile(path);
						Log.i("ooo", "qqq:"+path);
					}
				}

			}

		}

	}

	/**
	 * True when every character of the string is a digit.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Reads yyyyMMddHHmmss from the first 14 characters and compares each field in turn with the
	 * launch time, from year to second.
	 */
	private boolean isNewerThanLaunch(String name) {

		int year1 = Integer.parseInt(name.substring(0, 4));
		int month1 = Integer.parseInt(name.substring(4, 6));
		int date1 = Integer.parseInt(name.substring(6, 8));
		int hour1 = Integer.parseInt(name.substring(8, 10));
		int minute1 = Integer.parseInt(name.substring(10, 12));
		int second1 = Integer.parseInt(name.substring(12, 14));
		Log.i("ooo", "wwww:"+year1+"mday:"+date1);
		// Strictly later only: launched at 10:15:30, a file at 10:16:00 that day passes on the
		// minute, and one at 10:15:30 fails.
		return (year1>year||((year1==year)&&(month1>month))||((year1==year)&&(month1==month)&&(date1>day))
				||((year1==year)&&(month1==month)&&(date1==day)&&(hour1>hour))
				||((year1==year)&&(month1==month)&&(date1==day)&&(hour1==hour)&&(minute1>minute))||((year1==year)&&(month1==month)&&(date1==day)&&(hour1==hour)&&(minute1==minute)&&(second1>second)));
	}

	
	
	/**
	 * Builds external storage root, the fixed folder, then the Image or Video subfolder; other
	 * types end at the separator.
	 */
	public static String getMediaDir(Context context, int type) {
		StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		sb.append(File.separator);

		sb.append("ACME Cam");

		sb.append(File.separator);
		switch (type) {
		case 1:

			// The subfolder name is a string resource, so it follows the current locale.
			sb.append(context.getString(R.string.Image));
			break;
		case 2:

			sb.append(context.getString(R.string.Video));

			break;
		default:
			break;
		}
		Log.i("yyy","www22:"+sb.toString());
		return sb.toString();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The album may have deleted media, and it returns no result, so the thumbnail is read again
	 * on the way back; onCreate has already read it for a fresh start.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		refreshThumbnail();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 1001 rereads the thumbnail.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			refreshThumbnail();
		}
	}

	  /**
	   * Builds the language popup from the string array without showing it; MENU shows it.
	   */
	  void showLanguageMenu() {
	LayoutInflater layoutInflater
            = LayoutInflater.from(this);
   View popupView = layoutInflater.inflate(R.layout.language, null);
   ListView itemlist=	(ListView) popupView.findViewById(R.id.language);
   ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, getLanguageList());
   itemlist.setAdapter(adapter);
   languagePopup = new PopupWindow(
           popupView,
           LayoutParams.WRAP_CONTENT,
           LayoutParams.WRAP_CONTENT); 
	    // Kept so the list's click listener can change its locale.
	    configuration= getResources().getConfiguration();
   itemlist.setOnItemClickListener(new LanguageItemClickListener(this));
	}
	
	/**
	 * Copies the language string array into a list for the adapter, keeping its order.
	 */
	private List getLanguageList() {
    String[] langue=getResources().getStringArray(R.array.langue);
		        List<String> list = new ArrayList<String>();
		       for(String s:langue){
		       list.add(s);
		       }
		        return  list;
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; it scans the Image and Video folders so media made since
		// launch gets indexed.
		scanNewFiles(getMediaDir(this, 1));
		scanNewFiles(getMediaDir(this, 2));
	}
}
