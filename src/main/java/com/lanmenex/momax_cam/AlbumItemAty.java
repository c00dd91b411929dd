/*
 * Full-screen pager over an album's photos and video thumbnails that opens at the file named by
 * the "path" intent extra. onCreate reads that extra into filePath and fileName, then calls
 * loadPhotos, which merges and sorts two folder listings, picks the matching page, and sets the
 * favorite state from whether a copy already exists. filePath and fileName are the shared state
 * for later actions: toggling a favorite copies the file into or deletes it from a separate
 * folder, share sends it through ShareSDK's OnekeyShare, and delete removes it and finishes with
 * RESULT_OK. Single taps fade the header and bottom bars, and video pages play in
 * VideoPlayerContainer, which back and onStop halt.
 */
package com.lanmenex.momax_cam;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.whatsapp.WhatsApp;

import com.linj.FileHelper;
import com.linj.album.view.AlbumViewPager;
import com.linj.album.view.MatrixImageView;
import com.linj.imageloader.PhotoDisplayOptions;
import com.linj.imageloader.PhotoLoader;
import com.linj.imageloader.display.PhotoDisplayer;
import com.linj.video.view.VideoPlayerContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumItemAty extends Activity implements View.OnClickListener,
        ShareContentCustomizeCallback, AlbumViewPager.OnPlayVideoListener, MatrixImageView.OnSingleTapListener {

    /**
     * 显示相册照片的ViewPager
     */
    AlbumViewPager viewPager;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 为ViewPager设置滑动监听的对象
     */
    private ViewPager.OnPageChangeListener pageListener = new AlbumPageChangeListener(this);
    TextView photoCountView;
    private PhotoLoader imageLoader;
    private PhotoDisplayOptions displayOptions;
    private Button shareButton, deleteButton, editButton;
    private VideoPlayerContainer videoPlayer;
    String albumFolder;
    AlbumViewPager.AlbumPagerAdapter pagerAdapter;
    /**
     * isFavorite and the favoriteButton icon are changed together, so the heart shows whether
     * favoriteFile is believed to exist.
     */
    boolean isFavorite;
    ImageView favoriteButton;
    /**
     * The file that favorite, share and delete act on. It stays null when the activity is started
     * without extras, and each of those clicks checks for null first.
     */
    String filePath;
    File favoriteFile;
    private View headerBar, bottomBar;
    OnekeyShare oneKeyShare = null;
    String fileName;
    /**
     * sourceFile and targetFile are set and used only inside saveFavorite.
     */
    private File sourceFile, targetFile;
    private String pathSeparator;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.albumitem);

        imageLoader = PhotoLoader.getInstance(this);
        // Pages show ic_stub while loading and ic_error on failure; decoded images are cached in
        // memory but not on disk.
        displayOptions = new PhotoDisplayOptions.Builder().setLoadingImage(R.drawable.ic_stub)
                .setErrorImage(R.drawable.ic_error).setCacheInMemory(true).setCacheOnDisk(false)
                .setDisplayer(new PhotoDisplayer()).build();
        viewPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        videoPlayer = (VideoPlayerContainer) findViewById(R.id.videoview);
        viewPager.setOnPageChangeListener(pageListener);
        backButton = (ImageView) findViewById(R.id.header_bar_photo_back);
        favoriteButton = (ImageView) findViewById(R.id.header_bar_photo_to_camera);
        photoCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        headerBar = findViewById(R.id.album_item_header_bar);
        bottomBar = findViewById(R.id.album_item_bottom_bar);
        deleteButton = (Button) findViewById(R.id.delete);
        editButton = (Button) findViewById(R.id.edit);
        shareButton = (Button) findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        photoCountView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        initToast();
        albumFolder = "ACME";

        // Single taps reach toggleHeaderBar, and video pages call playVideo through these two
        // listeners.
        viewPager.setOnSingleTapListener(this);
        viewPager.setOnPlayVideoListener(this);
        viewPager.setDisplayOptions(displayOptions);
        fileName = null;
        // The "path" extra keeps its full path in filePath, until loadPhotos points filePath at the
        // page it opens on. fileName becomes the bare name without
        // its last extension, for example /x/IMG_1.jpg gives IMG_1. Because indexOf must be above
        // 0, a name that only starts with a dot, such as .hidden, is kept whole.
        if (getIntent().getExtras() != null) {
            fileName = getIntent().getExtras().getString("path");
            filePath = fileName;
        }
        Log.i("dev", "----:" + filePath);
        if (fileName != null) {
            fileName = new File(fileName).getName();
            if(fileName.indexOf(".")>0){
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
        }
        loadPhotos(albumFolder, fileName);
    }

    private void initToast() {
        toast = new Toast(this);
        View layout = getLayoutInflater().inflate(R.layout.toast_info, null);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
    }

    public void loadPhotos(String filePath, String fileName) {
        // The same album name is resolved twice, once with 1 for the photo listing and once with 2
        // for the listing that is additionally filtered with "video".
        final String albumDir = FileHelper.getFolderPath(this, 1, filePath);
        final String albumDirVideo = FileHelper.getFolderPath(this, 2, filePath);

        List<File> files = FileHelper.listFiles(albumDir, ".jpg");
        List<File> videoFiles = FileHelper
                .listFiles(albumDirVideo, ".jpg", "video");
        List<File> images = new ArrayList<File>();
        if (videoFiles != null && videoFiles.size() > 0) {
            images.addAll(videoFiles);
        }
        if (files != null && files.size() > 0) {
            images.addAll(files);
        }
        // The merged list is sorted before paths are collected, so adapter positions, fileIndex
        // and the "n/total" counter all follow this one order.
        FileHelper.sortFiles(images, false);
        if (images.size() > 0) {
            List<String> paths = new ArrayList<String>();
            int fileIndex = 0;
            for (File file : images) {
                // The match uses contains, not equality, so a fileName of IMG_1 also matches
                // IMG_10.jpg. The loop does not stop at a match, so the last matching file decides
                // fileIndex and filePath; with no match the pager opens at index 0.
                if (fileName != null
                        && file.getName().contains(fileName)) {
                    fileIndex = images.indexOf(file);
                    this.filePath = file.getAbsolutePath();
                }
                paths.add(file.getAbsolutePath());
            }
            pagerAdapter = viewPager.new AlbumPagerAdapter(paths);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(fileIndex);
            // Positions are shown from one: fileIndex 2 in a list of 5 paths reads "3/5".
            photoCountView.setText((fileIndex + 1) + "/" + paths.size());
            String path = pagerAdapter.getPath(fileIndex);
            File file = new File(path);
            // favoriteFile takes the opening page's own file name (extension kept) inside the
            // folder FileHelper gives for 4.
            favoriteFile = new File(FileHelper.getFolderPath(this, 4,
                    albumFolder)
                    + File.separator + file.getName());
            pathSeparator = File.pathSeparator;
            // isFavorite is only ever set to true here, so on a fresh activity it stays at its
            // default false when no copy exists.
            if (FileHelper.fileExists(favoriteFile.getAbsolutePath())) {
                isFavorite = true;
                favoriteButton.setImageResource(R.drawable.momax_love_click);
            }
        } else {
            // With no files, no adapter is set and the counter reads "0/0".
            photoCountView.setText("0/0");
        }
    }

    @Override
    public void toggleHeaderBar() {
        // A single AlphaAnimation drives both bars, so they fade out or in together over 300 ms.
        if (headerBar.getVisibility() == View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(300);
            headerBar.startAnimation(animation);
            bottomBar.startAnimation(animation);
            headerBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(300);
            headerBar.startAnimation(animation);
            bottomBar.startAnimation(animation);
            headerBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_photo_back:
                finish();
                break;
            case R.id.header_bar_photo_to_camera:
                if (filePath != null) {
                    // A second tap undoes the first. When isFavorite is set, the copy at
                    // favoriteFile is deleted; otherwise saveFavorite makes the copy and the toast
                    // from initToast is shown.
                    if (isFavorite) {
                        FileHelper.deleteFile(favoriteFile.getAbsolutePath(), this);
                        isFavorite = false;
                        favoriteButton
                                .setImageResource(R.drawable.momax_love_nomal);
                    } else {
                        toast.show();
                        saveFavorite();
                        isFavorite = true;
                        favoriteButton
                                .setImageResource(R.drawable.momax_love_click);
                        // favoriteFile is re-pointed at the same fileName + ".jpg" path that
                        // saveFavorite writes to, so the next tap deletes exactly that copy.
                        favoriteFile = new File(FileHelper.getFolderPath(this, 4,
                                albumFolder) + File.separator + fileName + ".jpg");
                    }
                }
                break;
            case R.id.share:
                if (filePath != null) {
                    shareItem();
                }
                break;
            case R.id.delete:
                if (filePath != null) {
                    FileHelper.deleteFile(filePath, this);
                    // RESULT_OK tells the caller the file was deleted.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.edit:
                // The edit button only makes the video player visible.
                videoPlayer.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    private void saveFavorite() {
        // Only paths without "video" in them are copied. The copy is named from fileName plus
        // ".jpg" inside the folder FileHelper gives for 4.
        if (!filePath.contains("video")) {
            Log.i("dev", "qiehua");
            if (filePath != null) {
                sourceFile = new File(filePath);
                targetFile = new File(FileHelper.getFolderPath(this, 4,
                        albumFolder) + File.separator + fileName + ".jpg");
            }
            FileHelper.copyFile(sourceFile, targetFile, true);
        }
    }

    @Override
    public void onBackPressed() {
        // While the player is showing, back stops playback instead of closing the activity.
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.stopPlayback();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // Playback is stopped whenever the activity leaves the screen, not only on back.
        if (videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.stopPlayback();
        }
        super.onStop();
    }

    @Override
    public void playVideo(String fileName) {
        // Any failure to start the video is shown as a short toast with the exception text, and
        // the pager stays open.
        try {
            videoPlayer.playVideo(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    private void shareItem() {
        // The SDK is initialised on every share, before OnekeyShare is built and configured.
        ShareSDK.initSDK(this);
        oneKeyShare = new OnekeyShare();
        // 关闭sso授权
        oneKeyShare.disableSSOWhenAuthorize();

        oneKeyShare.setTitle(getString(R.string.share));
        oneKeyShare.setTitleUrl("http://www.acme.example/");
        oneKeyShare.setText( "Acme Cam");
        Log.i("dev", "namewww:" );
        // videos are listed by their thumbnails; share the video file itself
        if(filePath.contains("video")){
            // String.replace swaps every ".jpg" for ".3gp" and the thumbnail folder segment for
            // the video one. filePath is overwritten, so favorite and delete later act on the
            // video path too.
            filePath = filePath.replace(".jpg", ".3gp");
            filePath = filePath.replace("ACME Thumbnail", "ACME Video");
        }
        oneKeyShare.setImagePath(filePath);
        oneKeyShare.setUrl("http://www.acme.example/");
        oneKeyShare.setComment("Acme Cam");
        oneKeyShare.setSite(getString(R.string.app_name));
        oneKeyShare.setSiteUrl("http://www.acme.example/");
        oneKeyShare.setShareContentCustomizeCallback(this);
        oneKeyShare.show(this);

    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // The text is cleared for WhatsApp only; every other platform keeps the text set in
        // shareItem.
        if (WhatsApp.NAME.equals(platform.getName())) {
            paramsToShare.setText("");
        }
    }

}
