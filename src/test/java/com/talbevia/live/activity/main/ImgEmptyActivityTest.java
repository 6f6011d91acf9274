package com.talbevia.live.activity.main;

import android.app.Activity;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.LiveModel;
import com.talbevia.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job A14: the room's cover shown alone (route /main/Test); a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImgEmptyActivityTest {

    @Test
    public void showsTheCoverAndClosesOnTap() {
        LiveModel liveModel = new LiveModel();
        liveModel.setCover("http://127.0.0.1/cover.png");
        ARouter.getInstance().build("/main/Test").withParcelable("liveModel", liveModel)
                .navigation(RuntimeEnvironment.getApplication());
        Activity activity = Robo.launch(Robo.nextStarted(5000));

        ImageView image = activity.findViewById(R.id.imageView11);
        assertEquals(liveModel.getCover(), image.getTransitionName());
        image.performClick();
        assertTrue(activity.isFinishing());
    }
}
