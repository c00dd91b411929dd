package com.lanmenex.momax_cam;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.linj.FileHelper;

import java.io.File;

class AlbumPageChangeListener implements ViewPager.OnPageChangeListener {

    final AlbumItemAty itemAty;
    
    AlbumPageChangeListener(AlbumItemAty aty) {
        this.itemAty = aty;
    }
    
    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The counter is 1-based: position 0 of 5 pages shows "1/5". A page counts as a favorite when
     * a file with the same name exists in folder type 4 of the album; then the filled heart shows
     * and isFavorite is set; otherwise the empty heart shows and isFavorite is cleared. With no
     * adapter the counter reads "0/0".
     */
    public void onPageSelected(int position) {
        if (itemAty.viewPager.getAdapter() != null) {
            String count = String.valueOf(position + 1) + "/" + itemAty.viewPager.getAdapter().getCount();
            itemAty.photoCountView.setText(count);
            String path = itemAty.pagerAdapter.getPath(position);
            File file = new File(path);
             itemAty.favoriteFile = new File(FileHelper.getFolderPath(itemAty, 4, itemAty.albumFolder) + File.separator
                    + file.getName());
            itemAty.filePath= path;
            itemAty.fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
            Log.i("album", "yyy:"+path);
            if(FileHelper.fileExists(itemAty.favoriteFile.getAbsolutePath())){
            	 itemAty.favoriteButton.setImageResource(R.drawable.momax_love_click);
            	  itemAty.isFavorite=true;
            } else {
                itemAty.favoriteButton.setImageResource(R.drawable.momax_love_nomal);
                itemAty.isFavorite = false;
            }
        } else {
            itemAty.photoCountView.setText("0/0");
        }
    }
}
