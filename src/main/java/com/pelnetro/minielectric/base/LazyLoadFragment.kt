/*
 * Inflates a subclass layout once, runs init, and then calls onUserVisible whenever the fragment
 * becomes visible and onUserInvisible when it is hidden. onCreateView caches the inflated view, so
 * a later call returns that view without inflating it again or rerunning init. Visibility can be
 * reported before or after the view exists: onCreateView handles a hint that was already true, and
 * setUserVisibleHint handles later changes. Subclasses also get view lookup within the cached
 * view, a back button on the title bar and an insurance dialog tied to the current ebike.
 */
package com.pelnetro.minielectric.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.module.service.ServiceDirectoryActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.widget.CommonTitleBar
import com.pelnetro.minielectric.widget.dialog.CommonDialog

import q.rorbin.badgeview.QBadgeView

/**
 * 实现Fragment数据的懒加载
 */
abstract class LazyLoadFragment : BaseFragment() {

    protected lateinit var mQBadgeView: QBadgeView
    var contentView: View? = null
        @JvmName("contentView") get
        protected set

    fun getContentView() = contentView

    protected var isInit = false
   protected var mVisibility=false

    protected var savedInstanceState: Bundle? = null
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (!isInit) {
            this.savedInstanceState = savedInstanceState
            contentView = inflater!!.inflate(setContentView(),container,false)
            init()
            isInit = true
            // Created after init, so code in init must not touch mQBadgeView or the lateinit
            // access throws.
            mQBadgeView= QBadgeView(context)

            /**初始化的时候去刷新*/
            if (userVisibleHint) {
                onUserVisible()
            }
        }
        return contentView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A true hint that arrives before the view exists is ignored here, and onCreateView calls
        // onUserVisible later instead; a false hint reaches onUserInvisible only once a view has
        // been inflated.
        if (isVisibleToUser && isInit) {
            onUserVisible()
        } else if (contentView != null) {
            onUserInvisible()
        }
    }


    protected abstract fun setContentView(): Int

    protected abstract fun init()

    /**
     * 用户可见时执行的操作
     */
    protected abstract fun onUserVisible()

    /**
     * 用户不可见执行的操作
     */
    protected open fun onUserInvisible() {}

    protected fun <T : View> findViewById(id: Int): T {
        // The cast is unchecked, so a wrong T fails where the result is used; called before
        // onCreateView, contentView is null and this throws.
        return contentView!!.findViewById(id) as T
    }

    /**
     * 通用标题栏处理
     *
     */
    protected fun initTitleBar(titleBarId:Int) {
        val titleBar = contentView!!.findViewById<CommonTitleBar>(titleBarId)
        titleBar.btnLeft.setOnClickListener {
            activity.finish()
        }
    }

    /**
     * 三责一保险弹框
     *
     */
    protected fun showInsuranceDialog(type:Int) {
      val currentEbike=  mAppSession.ebikeList[AppSessionUtils.CURRENT_CAR]
        // Only a current ebike whose recordStatus is 1 gets the dialog; any other value returns
        // without showing it.
        if (currentEbike.recordStatus!=1){
            return
        }



        val dialogView=LayoutInflater.from(context).inflate(R.layout.dialog_service,null)
        val image=dialogView.findViewById<ImageView>(R.id.iv_dialog_service)
        val imageService=dialogView.findViewById<ImageView>(R.id.iv_dialog_renewal)
        val imageClose=dialogView.findViewById<ImageView>(R.id.iv_close)
        if (type==1){
            image.setImageResource(R.drawable.icon_dialog_service2)
            imageService.setImageResource(R.drawable.icon_dialog_renewal_fee)
        }

        // The dialog cannot be cancelled, so only the close image or the service image dismisses
        // it.
        val builder = CommonDialog.Builder(context,R.style.dialog)
            .setView(dialogView)
            .setCancelable(false)
            .show()
        imageClose.setOnClickListener { builder.dismiss() }
        imageService.setOnClickListener {
            ServiceDirectoryActivity().startServiceListActivity(context as Activity,2,true)
            builder.dismiss()
        }

    }

}
