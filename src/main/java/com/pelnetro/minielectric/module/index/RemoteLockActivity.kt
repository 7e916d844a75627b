/*
 * Runs a four-step remote motor-lock wizard: read the notice, face verification, send the command,
 * done. mCurrentStep records the current step and decides what nextStep does. Both the button and
 * outside callers drive the wizard through nextStep. The face-detection fragment is placed into
 * the step-two container when the activity is created. Step three only advances when the server
 * confirms the lock.
 */
package com.pelnetro.minielectric.module.index

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.View

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.GpsInfoApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.entity.params.IdParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.MainActivity
import com.pelnetro.minielectric.module.index.fragment.FaceDetectFragment
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.widget.StepView
import com.cyretor.base.utils.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_remote_lock.*

/**
 * 远程锁车
 */
class RemoteLockActivity : BaseActivity() {
  // Steps are numbered from 1 to 4, matching the four labels passed to the step view.
  private var mCurrentStep = 1
  private lateinit var mTransition: FragmentTransaction
  private lateinit var mFaceFragment: Fragment

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_remote_lock)
    initTitleBar(R.id.title)
    initView()
    initFragment()
  }

  private fun initView() {
    // These are the four labels, in order, that selectedStep highlights by number.
    step_view_lock.setSteps(mutableListOf("阅读须知", "人脸认证", "下发指令", "成功锁车"))
    btn_remote_lock.setOnClickListener {
      nextStep()
    }
  }

  fun nextStep() {
    when (mCurrentStep) {
      1 -> {
        mCurrentStep++
        layout_step1.visibility = View.GONE
        layout_step2.visibility = View.VISIBLE
        btn_remote_lock.text = "下一步，人脸认证"
        // The button is hidden during face verification, so leaving step 2 depends on another
        // caller of the public nextStep.
        btn_remote_lock.visibility = View.INVISIBLE
        step_view_lock.selectedStep(mCurrentStep)
      }
      2 -> {
        mCurrentStep++
        layout_step2.visibility = View.GONE
        layout_step3.visibility = View.VISIBLE
        btn_remote_lock.text = "确认锁车"
        btn_remote_lock.visibility = View.VISIBLE
        step_view_lock.selectedStep(mCurrentStep)
      }
      3 -> {
        // The step is not incremented here; the counter advances only inside motorLock's success
        // path, so a failed lock stays on step 3 and can be retried.
        motorLock()
      }
      4 -> jumpToActivity(MainActivity::class.java)
    }
  }

  /**
   * 自定义人脸识别
   */
  private fun initFragment() {
    mFaceFragment = FaceDetectFragment()
    mTransition = supportFragmentManager.beginTransaction()
    // The fragment is added while layout_step2 is still hidden, so it already exists when step 2
    // becomes visible.
    mTransition.add(R.id.layout_step2, mFaceFragment)
    mTransition.commit()
  }

  /**
   * 远程上锁
   */
  private fun motorLock() {
    val params: IdParams = IdParams()
    params.id = appSession.ebikeList!![AppSessionUtils.CURRENT_CAR]!!.id
    HttpHelper.create<GpsInfoApi>(GpsInfoApi::class.java).locking(params).compose(BaseObservable()).subscribe(object : ProgressObserver<Boolean>(this) {
      override fun onHandleSuccess(isVaild: Boolean) {
        if (isVaild) {
          MobclickAgent.onEvent(this@RemoteLockActivity, "1039")
          // The counter moves from 3 to 4, so the next button press goes back to MainActivity.
          mCurrentStep++
          layout_step3.visibility = View.GONE
          layout_step4.visibility = View.VISIBLE
          btn_remote_lock.text = "返回首页"
          step_view_lock.selectedStep(mCurrentStep)
        } else {
          ToastUtils.showShort("电机上锁失败")
        }
      }

      override fun onHandleError(code: Int, message: String) {
        ToastUtils.showShort("电机上锁失败")
      }

    })
  }

}
