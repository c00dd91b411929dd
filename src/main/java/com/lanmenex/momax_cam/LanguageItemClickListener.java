/*
 * Handles a tap in the camera screen's language list. Positions 0 to 5 select English, Chinese,
 * China, Korea, PRC and Japan; any other position does nothing. Each selection dismisses the
 * popup, sets the locale on the configuration CameraAty keeps, pushes it to the base context's
 * resources and relaunches the app's launch activity with CLEAR_TOP, so the screens come back
 * built from the new locale's strings. The order of the language string array therefore has to
 * match these positions.
 */
package com.lanmenex.momax_cam;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

   class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Gives access to the popup and the shared configuration.
     */
    final CameraAty  cameraAty; 
    LanguageItemClickListener(CameraAty aty) {
        this.cameraAty = aty;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
			// Each branch differs only in the Locale it sets.
			if (position == 0) {
				if(cameraAty.languagePopup.isShowing()){
				   
				 	cameraAty.languagePopup.dismiss();
				  
				  }

				cameraAty.configuration.locale = Locale.ENGLISH;

				// Updating resources alone does not redraw views that already exist, hence the
				// relaunch below.
				cameraAty.getBaseContext().getResources().updateConfiguration(cameraAty.configuration,
						null);

				Intent intent = cameraAty.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(cameraAty.getBaseContext().getPackageName());
				// CLEAR_TOP closes the activities above an existing launch activity, so the
				// rebuilt screens replace the old ones.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				cameraAty.startActivity(intent);

			} else if (position == 1) {
				if(cameraAty.languagePopup.isShowing()){
				   
					cameraAty.languagePopup.dismiss();
					  
					  }
				
				// Locale.CHINESE names only the language, with no country.
				cameraAty.configuration.locale = Locale.CHINESE;
				
			   
				cameraAty.getBaseContext().getResources().updateConfiguration(cameraAty.configuration,
						null);
				
				Intent intent = cameraAty.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(cameraAty.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				cameraAty.startActivity(intent);
			} else if (position == 2) {
				if(cameraAty.languagePopup.isShowing()){
					   
					cameraAty.languagePopup.dismiss();
					  
					  }
				
				// Locale.CHINA sets Chinese with the China country code.
				cameraAty.configuration.locale = Locale.CHINA;
				cameraAty.getBaseContext().getResources().updateConfiguration(cameraAty.configuration,
						null);
				Intent intent = cameraAty.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(cameraAty.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				cameraAty.startActivity(intent);

			} else if (position == 3) {
				if(cameraAty.languagePopup.isShowing()){
					   
					cameraAty.languagePopup.dismiss();
					  
				}
				
				cameraAty.configuration.locale = Locale.KOREA;
				cameraAty.getBaseContext().getResources().updateConfiguration(cameraAty.configuration,
						null);

				Intent intent = cameraAty.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(cameraAty.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				cameraAty.startActivity(intent);
			} else if (position == 4) {
				if(cameraAty.languagePopup.isShowing()){
					   
					cameraAty.languagePopup.dismiss();
					  
					  }
				
				// Locale.PRC holds the same language and country as Locale.CHINA.
				cameraAty.configuration.locale = Locale.PRC;
				
				cameraAty.getBaseContext().getResources().updateConfiguration(cameraAty.configuration,
						null);

				Intent intent = cameraAty.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(cameraAty.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				cameraAty.startActivity(intent);
			} else if (position == 5) {
				if(cameraAty.languagePopup.isShowing()){
					   
					cameraAty.languagePopup.dismiss();
					  
					  }
				
				// Position 5 is the last handled; a longer list would do nothing for the rest.
				cameraAty.configuration.locale = Locale.JAPAN;
				
				cameraAty.getBaseContext().getResources().updateConfiguration(cameraAty.configuration,
						null);

				Intent intent = cameraAty.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(cameraAty.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				cameraAty.startActivity(intent);
				
			}
			}
   
}
