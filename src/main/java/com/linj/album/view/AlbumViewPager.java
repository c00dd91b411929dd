/*
 * Pages through a list of album paths, building each page as a MatrixImageView plus, for a video
 * thumbnail, a play mark. The listeners and display options are fields read by the adapter, and
 * the play mark turns the thumbnail's path into the video's through FileHelper.getPairPath.
 */
package com.linj.album.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanmenex.momax_cam.R;
import com.linj.FileHelper;
import com.linj.imageloader.PhotoDisplayOptions;
import com.linj.imageloader.PhotoLoader;

import java.io.File;
import java.util.List;

/**
 * Pages through the album's photos and video thumbnails. A video's page carries a play mark that
 * hands the video's path to the OnPlayVideoListener.
 */
public class AlbumViewPager extends ViewPager {

    public interface OnPlayVideoListener {
        void playVideo(String path);
    }

    /**
     * Read when the play mark is clicked, so it may be set after pages exist.
     */
    private OnPlayVideoListener onPlayVideoListener;
    /**
     * Passed to each image when its page is built; pages built earlier keep the old one.
     */
    private MatrixImageView.OnSingleTapListener onSingleTapListener;
    private PhotoDisplayOptions displayOptions;

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayVideoListener(OnPlayVideoListener listener) {
        onPlayVideoListener = listener;
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        onSingleTapListener = listener;
    }

    public void setDisplayOptions(PhotoDisplayOptions options) {
        displayOptions = options;
    }

    public class AlbumPagerAdapter extends PagerAdapter {
        private final List<String> paths;

        public AlbumPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        public String getPath(int position) {
            return paths.get(position);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String path = paths.get(position);
            FrameLayout page = new FrameLayout(getContext());
            MatrixImageView image = new MatrixImageView(getContext());
            image.setOnSingleTapListener(onSingleTapListener);
            // Loads through the shared PhotoLoader with the options set on the pager, which must
            // be set before pages are built.
            PhotoLoader.getInstance(getContext()).displayImage(path, image, displayOptions);
            page.addView(image);
            // A name containing "video" marks a video thumbnail; getPairPath turns "X
            // Thumbnail/video123.jpg" into "X Video/video123.3gp".
            if (new File(path).getName().contains("video")) {
                // Computed once when the page is built and captured by the click handler.
                final String videoPath = FileHelper.getPairPath(path, getContext());
                ImageView playMark = new ImageView(getContext());
                playMark.setImageResource(R.drawable.ic_play);
                playMark.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        onPlayVideoListener.playVideo(videoPath);
                    }
                });
                page.addView(playMark, new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // The page itself is the key object, which isViewFromObject matches by identity and
            // destroyItem removes.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object page) {
            container.removeView((View) page);
        }

        @Override
        public boolean isViewFromObject(View view, Object page) {
            return view == page;
        }
    }
}
