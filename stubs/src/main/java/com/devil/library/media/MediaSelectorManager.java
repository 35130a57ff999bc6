// Stand-in for DVMediaSelector's MediaSelectorManager, which no registry serves: in place of its
// own camera screens, opening the camera hands on to the device's camera app for one picture
// (written to a file in the app's own Pictures folder, handed out by the app's FileProvider,
// authority <package>.fileprovider) and gives the listener its path once a shot is taken; a
// camera left without a shot calls nothing. With no selector screens, the image loader is not
// needed.
package com.devil.library.media;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.devil.library.media.config.DVCameraConfig;
import com.devil.library.media.listener.ImageLoader;
import com.devil.library.media.listener.OnSelectMediaListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaSelectorManager {

    private static final MediaSelectorManager INSTANCE = new MediaSelectorManager();

    private MediaSelectorManager() {
    }

    public static MediaSelectorManager getInstance() {
        return INSTANCE;
    }

    public void initImageLoader(ImageLoader imageLoader) {
    }

    public static DVCameraConfig.Builder getDefaultCameraConfigBuilder() {
        return new DVCameraConfig.Builder();
    }

    public static void openCameraWithConfig(Activity activity, DVCameraConfig config, OnSelectMediaListener listener) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File shot = new File(dir, "DV_" + System.currentTimeMillis() + ".jpg");
        List<ActivityResultLauncher<Uri>> camera = new ArrayList<>(1);
        camera.add(((ComponentActivity) activity).getActivityResultRegistry().register("dv_camera_" + shot.getName(),
                new ActivityResultContracts.TakePicture(), taken -> {
                    camera.get(0).unregister();
                    if (Boolean.TRUE.equals(taken) && shot.length() > 0) {
                        listener.onSelectMedia(Collections.singletonList(shot.getPath()));
                    }
                }));
        camera.get(0).launch(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", shot));
    }
}
