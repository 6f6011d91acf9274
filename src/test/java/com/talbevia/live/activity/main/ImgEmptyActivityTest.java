/*
 * A Robolectric test of the screen reached by the /main/Test route, which shows a live model's
 * cover and closes when tapped. A backend is started only to serve the image. The test navigates
 * through ARouter with the model as a parcelable extra, launches the intent that the navigation
 * started, and waits until the fetched bitmap replaces the placeholder.
 */
package com.talbevia.live.activity.main;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.galmeto.base.bean.LiveModel;
import com.talbevia.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The room's cover shown alone (route /main/Test); a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImgEmptyActivityTest {

    /** Whether the image view shows a fetched picture (not the placeholder). */
    private static boolean showsTheCover(ImageView image) {
        Drawable shown = image.getDrawable();
        // When the drawable is a TransitionDrawable, its layer at index 1 holds the incoming
        // image, so that layer is checked instead of the wrapper.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable;
    }

    @Test
    public void showsTheCoverAndClosesOnTap() {
        BackendServer server = BackendServer.start();
        try {
            LiveModel liveModel = new LiveModel();
            liveModel.setCover(server.url() + "/webview/start.bmp");
            ARouter.getInstance().build("/main/Test").withParcelable("liveModel", liveModel)
                    .navigation(RuntimeEnvironment.getApplication());
            // Under Robolectric, starting an activity only records the intent, so Robo.launch
            // builds the activity from the recorded intent.
            Activity activity = Robo.launch(Robo.nextStarted(5000));

            ImageView image = activity.findViewById(R.id.imageView11);
            Robo.waitFor(() -> showsTheCover(image), 10000);
            // The image's transition name is set to the cover URL.
            assertEquals(liveModel.getCover(), image.getTransitionName());
            image.performClick();
            assertTrue(activity.isFinishing());
        } finally {
            // The server is stopped in finally, so it stops even when an assertion fails.
            server.stop();
        }
    }
}
