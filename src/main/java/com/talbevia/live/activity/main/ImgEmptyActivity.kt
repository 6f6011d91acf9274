/*
 * Shows one live room's cover image full screen and closes when the image is tapped. On every
 * start it reads a LiveModel parcelable from the launching intent under "liveModel", loads its
 * cover URL into the image view with a placeholder, and sets that same URL as the view's
 * shared-element transition name. Views are found through a lazy per-id cache. Each lifecycle
 * callback wraps the superclass call in NBS tracing calls.
 */
package com.talbevia.live.activity.main

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pince.imageloader.ImageLoader
import com.galmeto.base.bean.LiveModel

import java.util.HashMap

@Route(path = "/main/Test")
@NBSInstrumented
class ImgEmptyActivity : AppCompatActivity() {
    /**
     * Map from view id to the view found for it. It is created on first lookup and emptied by
     * clearCachedViews.
     */
    private var cachedViews: HashMap<Int, View?>? = null
    var liveModel: LiveModel? = null
    lateinit var traceUnit: NBSTraceUnit

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(ImgEmptyActivity::class.java.name)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_img_empty)

        // The click listener is attached once in onCreate and stays in place across restarts, so
        // tapping the image always finishes the activity.
        findCachedViewById(R.id.imageView11)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ImgEmptyActivity::class.java.name)
        super.onStart()
        // This runs in onStart rather than onCreate, so the image and transition name are set
        // again each time the activity becomes visible after a restart.
        liveModel = intent.getParcelableExtra<LiveModel>("liveModel")
        val liveBean: LiveModel? = liveModel as LiveModel?
        ImageLoader.with(this).url(liveBean!!.cover).placeholder(R.drawable.default_square_middle).into(findCachedViewById(R.id.imageView11) as ImageView?)

        val iv = findCachedViewById(R.id.imageView11) as ImageView?
        ViewCompat.setTransitionName(iv!!, liveBean.cover)
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Returns the cached view for resId and calls findViewById only on a miss. A null result is
     * stored, but a null entry also counts as a miss, so the next call looks it up again.
     */
    fun findCachedViewById(resId: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var rsl: View? = cachedViews!![resId]
        if (rsl == null) {
            rsl = findViewById<View>(resId)
            cachedViews!![resId] = rsl
        }
        return rsl
    }


    /**
     * After clearing, every lookup goes back to findViewById and refills the cache.
     */
    fun clearCachedViews() {
        if (cachedViews != null) {
            cachedViews!!.clear()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ImgEmptyActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ImgEmptyActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ImgEmptyActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ImgEmptyActivity::class.java.name)
        super.onStop()
    }
}
