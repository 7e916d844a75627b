/*
 * Builds the home screen: a swipeable gallery of the user's vehicles, a slide-to-lock control, ad
 * and activity banners, unread-message markers, and card and insurance status for the selected
 * vehicle. init loads the vehicle image array, wires the views and listeners, then starts the ad,
 * activity and certificate requests; onUserVisible refreshes unread counts and lock state each
 * time the page shows. Swiping the gallery calls switchVehicle, which writes the shared
 * AppSessionUtils.CURRENT_CAR index; openFortify, cancleFortify and getCertificateInfo then read
 * the vehicle at that index from the cached ebikeList. Every lock change, whether from the slider,
 * a server result or a returning screen, is drawn through onLockStatus.
 */
package com.pelnetro.minielectric.module.index

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.api.EbikeInfoApi
import com.pelnetro.minielectric.api.MsgApi
import com.pelnetro.minielectric.base.LazyLoadFragment
import com.pelnetro.minielectric.entity.ADInfoDTO
import com.pelnetro.minielectric.entity.ActivityDTO
import com.pelnetro.minielectric.entity.CertificateDTO
import com.pelnetro.minielectric.entity.EbikeInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.UnReadCountDTO
import com.pelnetro.minielectric.entity.params.ADParams
import com.pelnetro.minielectric.entity.params.BaseParams
import com.pelnetro.minielectric.entity.params.EbikeParams
import com.pelnetro.minielectric.entity.params.FortifyParams
import com.pelnetro.minielectric.entity.params.PageParams
import com.pelnetro.minielectric.entity.params.PlateParams
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.module.WebViewActivity
import com.pelnetro.minielectric.module.me.verified.FaceAuthActivity
import com.pelnetro.minielectric.module.message.MessageActivity
import com.pelnetro.minielectric.module.service.AntiTheftActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.SlideLockView
import com.pelnetro.minielectric.widget.dialog.HomeAdDialog
import com.pelnetro.minielectric.widget.gallery.GalleryRecyclerAdapter
import com.pelnetro.minielectric.widget.gallery.GalleryRecyclerView
import com.pelnetro.minielectric.widget.gallery.ScrollManager
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.cyretor.base.utils.TimeUtils
import com.cyretor.base.utils.ToastUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_home.view.*

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/*
* 首页
 */
class HomeFragment :LazyLoadFragment(){
    /**
     * Vehicle pictures from R.array.home_ebike_img, loaded in init before initView so the
     * gallery's scroll callback can use them; switchVehicle picks one by position modulo its
     * length.
     */
    private lateinit var ebiekImgs: TypedArray
     /**
      * One highlight flag per cached vehicle: initView fills it and builds the gallery adapter
      * with it, and switchVehicle changes the flags and then asks the adapter to redraw.
      */
     private var isClicks=ArrayList<Boolean>()
     private lateinit var grlleryView: GalleryRecyclerView
     /**
      * Title text whose count part is colored red; built once in initView from the cached vehicle
      * count.
      */
     private lateinit var title: SpannableString
     /**
      * Created at the end of init and used by getUnReadCount to put a dot on ivMessage.
      */
     private var badgeView: QBadgeView? = null
     /**是否认证了电动车电子标识卡*/
     private var isApplyCard = false
     /**
      * Set only by a successful getCertificateInfo; certificationStatus(true) and the electric
      * card click read it, and that row is made visible only after it has been set.
      */
     private lateinit var cerdentialInfo: CertificateDTO
     /**
      * Assigned in initEvent; it is both the message-center button and the badge target.
      */
     private lateinit var ivMessage: ImageView

     override fun setContentView(): Int = R.layout.fragment_home

     override fun init() {
         // Must be loaded before the gallery can call switchVehicle, which indexes into this
         // array.
         ebiekImgs=context!!.resources.obtainTypedArray(R.array.home_ebike_img)
        initView()
         initEvent()
        getADList()
        getActivityList()
         getCertificateInfo()
         // Created after initView and initEvent, so no code in them may touch the badge.
         badgeView= QBadgeView(context)
     }

     override fun onUserVisible() {
         getUnReadCount()
         // Reads the shared lock flag each time the page becomes visible, so changes made on other
         // screens show here; with no vehicle getLocked answers false.
         onLockStatus(AppSessionUtils.getInstance().locked)
     }

     /**
      * 获取未读消息数量
      */
     private fun getUnReadCount() {
         HttpHelper.create(MsgApi::class.java).getUnReadCount(BaseParams())
             .compose(BaseObservable())
             .subscribe(object : BaseObserver<UnReadCountDTO>(context) {
                 override fun onHandleSuccess(data: UnReadCountDTO) {
                     // A zero alarm count hides the alarm icon; any other count is kept in the
                     // shared static field and shown as an animated gif.
                     if (data.getPassAlert()==0) {
                         contentView!!.iv_alarm.visibility=View.GONE
                     }else{
                         AppSessionUtils
                             .UNREAD_PASS_ALERT_COUNT= data.getPassAlert()
                         contentView!!.iv_alarm.visibility=View.VISIBLE
                         ImageUtils.showGif(context!!, contentView!!.iv_alarm, R.drawable.gif_alarm)
                     }

                     if (data.getNotify()==0) {
                         // The badge is bound with empty text, so any nonzero notice count shows a
                         // plain red dot, not a number.
                         badgeView!!.hide(true)
                     }else{
                         AppSessionUtils.UNREAD_NOTICE_COUNT = data.getNotify()
                         val badge: Badge = badgeView!!.bindTarget(ivMessage)
                             .setBadgeText("")
                             .setBadgeGravity(Gravity.START or Gravity.TOP)
                         badge.setBadgeBackground(resources.getDrawable(R.drawable.icon_red_point))
                     }
                 }
             })
     }

    //获取我的车辆列表
    private fun getRecordBike() {
        val params = EbikeParams()
        // Only vehicles with status 1 are asked for; the result replaces the cached list that the
        // gallery, lock and certificate code index by CURRENT_CAR.
        params.status = 1
        HttpHelper.reCreate(EbikeInfoApi::class.java).getMyEbikeList(params)
            .compose(BaseObservable())
            .subscribe(object :ProgressObserver<List<EbikeInfoDTO>>(context){
                override fun onHandleSuccess(data: List<EbikeInfoDTO>) {
                    //更新缓存的车辆信息
                    AppSessionUtils.getInstance().setEbikeList(data)
                }
                // Errors are ignored, so the cached list stays as it was.
                override fun onHandleError(code: Int, message: String) {

                }
            })
    }

    private fun initView() {
         val ebikeNum=AppSessionUtils.getInstance().ebikeList.size
        // The city name is looked up in AREA_LIST using the stored area index.
        contentView!!.tv_home_city.text=AppSessionUtils.AREA_LIST[AppSessionUtils.getInstance().area]
        // The count starts at character 7, after the four characters, space, X and space, so the
        // span colors only the number. Example: 2 vehicles gives "我的车辆 X 2", length 8, span 7 to
        // 8.
        title = SpannableString("我的车辆 X $ebikeNum")
        title.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.red)),
            7, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        contentView!!.tv_home_title.text=title
        //默认第一个打开
        for (i in 0 until ebikeNum){
            // Only index 0 starts highlighted; with no vehicles the list stays empty.
            if (i==0) {
                isClicks.add(i,true)
            }else{
                isClicks.add(i,false)
            }
        }
        grlleryView=contentView!!.rv_list
        grlleryView.layoutManager= LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false)
        grlleryView.adapter =
            GalleryRecyclerAdapter(context, isClicks, AppSessionUtils.getInstance().ebikeList)
        grlleryView.initFlingSpeed(9000)
          .initPageParams(10, 60)
          .setAnimFactor(0.15f)
          .setOnScrollListener(object : ScrollManager.ScrollListener {
                // Runs when a fling settles on a page; position is the gallery index, which is
                // also the index into ebikeList.
                override fun scrollFinish(position: Int) {
                    switchVehicle(position)
                }
            })

        //车辆加锁
        contentView!!.slide_lock_view.setScrollView(contentView!!.scrollview)
        contentView!!.slide_lock_view
            .setLockListener(object : SlideLockView.OnLockListener {
                override fun onLock() {
                    // Sliding to lock sends the arm request; the slider's final look is set by
                    // onLockStatus once the server replies.
                    openFortify()
                }
                override fun onUnLock() {
                    cancleFortify()
                }
            })
    }

    /**
     * 切换车辆处理方法
     */
     private fun switchVehicle(position: Int) {
         //用户当前车
         AppSessionUtils.CURRENT_CAR = position
         // Clears every flag before setting the chosen one, so exactly one vehicle is highlighted.
         // isClicks keeps the length of the list the gallery was built from in initView.
         for (i in 0 until isClicks.size) {
             // Together with the next lines, leaves exactly one true flag, at position.
             isClicks[i] = false;
         }
         isClicks[position] = true;
         grlleryView.adapter.notifyDataSetChanged()
         // Redraws the slider from the stored lock flag, so moving to another vehicle shows that
         // value, not the slider's last gesture.
         onLockStatus(AppSessionUtils.getInstance().locked)
         // The image wraps through the array. Example: with 3 images, position 4 uses index 4 % 3
         // = 1; getResourceId gives 0 if the entry is not a resource.
         contentView!!.iv_home_ebike.setImageResource(
             ebiekImgs.getResourceId(
                 AppSessionUtils.CURRENT_CAR % ebiekImgs.length(),
                 0))
         // certificationStatus(false) hides the old vehicle's card and insurance rows before
         // getCertificateInfo fetches the new ones, so stale data is never shown for the new
         // vehicle.
         getRecordBike()
         certificationStatus(false)
         getCertificateInfo()
     }

     private fun initEvent() {
         //跳转消息中心
         ivMessage = contentView!!.iv_home_message
         ivMessage.setOnClickListener {
             // Request code 203 is shared with the alert list, so returning from either screen
             // refreshes the unread counts in onActivityResult.
             jumpToActivityForResult(MessageActivity::class.java, 203)
         }
         //跳转监控中心
         contentView!!.tv_alert.setOnClickListener {
             // Code 202 makes onActivityResult redraw the lock from the stored flag, since the
             // monitor screen may change it.
             jumpToActivityForResult(MonitorActivity::class.java, 202)
         }
         //跳转预警信息列表
         contentView!!.tv_warning.setOnClickListener{
             jumpToActivityForResult(AlertInfoActivity::class.java, 203)
        }
         //跳转保险详情
         contentView!!.iv_insurance_state.setOnClickListener {
             jumpToActivity(AntiTheftActivity::class.java)
         }
         /**
          * 跳转实名认证
          */
         contentView!!.rl_auth_state.setOnClickListener{
             // Only authStatus 3 together with a non-empty faceId leads to the card application,
             // with code 201 so the card status reloads on return; every other case goes to face
             // authentication first.
             if (mAppSession.getLoginInfo().authStatus != null &&
                 mAppSession.getLoginInfo().authStatus == 3 &&
                 !TextUtils.isEmpty(mAppSession.getLoginInfo().faceId)
             ) {
                 jumpToActivityForResult(ApplyCardElectricActivity::class.java, 201)
             } else {
                 jumpToActivity(FaceAuthActivity::class.java)
             }

         }
         /**
          * 跳转电子驾驶证
          */
         contentView!!.rl_electric_card.setOnClickListener {
             val bundle = Bundle()
             // The certificate fetched for the current vehicle goes to the license screen under
             // "KEY_DATA".
             bundle.putSerializable("KEY_DATA", cerdentialInfo)
             jumpToActivity(DrivingLicenseActivity::class.java, bundle)
         }
     }


    /**
    * 设防
    */
     private fun openFortify() {
         // With no vehicle there is nothing to arm, so the slider goes back.
         if (AppSessionUtils.getInstance().ebikeList.isEmpty()) return onLockStatus(false)
         // The target is the cached vehicle at CURRENT_CAR, the one the gallery last settled on.
         val params = FortifyParams()
         params.ebikeId = AppSessionUtils.getInstance().ebikeList[
                 AppSessionUtils.CURRENT_CAR] .id
         HttpHelper.create(EbikeInfoApi::class.java).fortify(params)
             .compose(BaseObservable())
             .subscribe(object : ProgressObserver<Boolean>(context) {
                 override fun onHandleSuccess(data: Boolean) {
                     // A false result rolls the slider back as a failure does.
                     if (data) {
                         onLockStatus(true)
                         // The stored flag is set only on confirmed success; onUserVisible,
                         // switchVehicle and code 202 redraw from the stored value.
                         mAppSession.setLocked(true)
                         ToastUtils.showShort("设防成功")
                     } else {
                         onLockStatus(false)
                         ToastUtils.showShort("设防失败")
                     }
                 }
                 override fun onHandleError(code: Int, message: String) {
                     //切换到失败状态
                     onLockStatus(false)
                     // A request error is treated the same as a false result.
                     ToastUtils.showShort("设防失败")
                 }
             })
     }

    /**
     * 取消设防
     */
     private fun cancleFortify() {
         // Mirrors openFortify, but with no empty-list check, so the cached list must hold a
         // vehicle at CURRENT_CAR.
         val params = FortifyParams()
         params.ebikeId = AppSessionUtils.getInstance()
             .ebikeList[AppSessionUtils.CURRENT_CAR].id
         HttpHelper.create(EbikeInfoApi::class.java).cancelFortify(params)
             .compose(BaseObservable())
             .subscribe(object : ProgressObserver<Boolean>(context) {
                 override fun onHandleSuccess(data: Boolean) {
                     if (data) {
                         onLockStatus(false)
                         mAppSession.setLocked(false)
                         ToastUtils.showShort("取消设防成功")
                     } else {
                         // On a false result or an error the slider goes back to locked, because
                         // the vehicle is still armed.
                         onLockStatus(true)
                         ToastUtils.showShort("取消设防失败")
                     }
                 }
                 override fun onHandleError(code: Int, message: String) {
                     //切换到失败状态
                     onLockStatus(true)
                     ToastUtils.showShort( "取消设防失败")
                 }
             })
     }

    /**
     * true shows the armed background and a tip to slide left to cancel; false hides it and shows
     * a tip to slide right to arm; changeLockState then moves the slider itself to match.
     */
    private fun onLockStatus(success: Boolean) {
         if (success) {
             contentView!!.iv_home_ebike_bg.visibility = View.VISIBLE
             contentView!!.slide_lock_view.setTipText("向左滑动取消设防")
             contentView!!.slide_lock_view.setLockBgBitmap(R.drawable.icon_alert)
             contentView!!.slide_lock_view.setLockBitmap(R.drawable.icon_lock)
         } else {
             contentView!!.iv_home_ebike_bg.visibility = View.GONE
             contentView!!.slide_lock_view.setTipText("向右滑动开启设防")
             contentView!!.slide_lock_view.setLockBgBitmap(R.drawable.icon_no_alert)
             contentView!!.slide_lock_view.setLockBitmap(R.drawable.icon_no_lock)
         }
         contentView!!.slide_lock_view.changeLockState(success)
     }

     /**
      * 获取持有车辆信息 电子卡，驾驶证认证
     */
      private fun getCertificateInfo() {
         // With no vehicle there is no plate to look up.
         if (AppSessionUtils.getInstance().ebikeList.isEmpty()) return
         // The certificate is looked up by the plate number of the vehicle at CURRENT_CAR.
         val params = PlateParams()
         params.plateNo = AppSessionUtils.getInstance()
             .ebikeList.get(AppSessionUtils.CURRENT_CAR)
             .plateNo
         HttpHelper.create(CommonApi::class.java)
             .getCertificateInfo(params)
             .compose(BaseObservable())
             .subscribe(object : ProgressObserver<CertificateDTO>(context) {
                 override fun onHandleSuccess(data: CertificateDTO) {
                     // The data is stored before certificationStatus(true) reads it.
                     cerdentialInfo = data
                     certificationStatus(true)
                 }
             })
     }

     /**
      * 电子卡认证状态跟保险状态
      */
     private fun certificationStatus(isAuth: Boolean) {
          //隐藏全部状态
          if (!isAuth) {
              // With false, all three status rows are hidden and cerdentialInfo is not read, so
              // this path is safe before any certificate has loaded.
              contentView!!.iv_insurance_state.visibility=View.GONE
              contentView!!.rl_auth_state.visibility=View.GONE
              contentView!!.rl_electric_card.visibility=View.GONE
              return
          }
         contentView!!.iv_insurance_state.visibility=View.VISIBLE
         // orderStatus "-1" or "4" shows the no-insurance icon; any other value, including null,
         // shows the insured icon.
         if (cerdentialInfo.orderStatus == "-1" ||
             cerdentialInfo.orderStatus == "4"
         ) {
             contentView!!.iv_insurance_state.setImageResource(R.drawable.icon_no_insurance)
         } else {
             contentView!!.iv_insurance_state.setImageResource(R.drawable.icon_insurance)
         }
         // With no card number the auth entry row is shown to start an application; otherwise the
         // masked number and card row are shown.
         if (cerdentialInfo.no == null
         ) {

             contentView!!.rl_auth_state.visibility=View.VISIBLE
         } else {
             // Keeps the first and last three characters and puts "****" in place of the middle,
             // so the number needs at least six characters. Example: "ABC123456XYZ" gives
             // substring "123456" and shows "ABC****XYZ".
             contentView!!.tv_card_num.text=cerdentialInfo.no.replace(cerdentialInfo.no
                 .substring(3, cerdentialInfo.no.length - 3), "****")
             contentView!!.rl_electric_card.visibility=View.VISIBLE
         }
     }

     /**
     * 获取轮播广告位列表
     */
     private fun getADList() {
         val params = ADParams()
         // useCase "3" and appType "1" pick which ad slots the server returns.
         params.useCase = "3"
         params.appType = "1"
         HttpHelper.create(CommonApi::class.java).getAdspaceListForApp(params)
             .compose(BaseObservable())
             .subscribe(object : BaseObserver<ListResult<ADInfoDTO>>(context) {
                 override fun onHandleSuccess(data: ListResult<ADInfoDTO>) {
                     setADView(data.rows)
                 }
             })
     }

     /**
     * 设置轮播广告位
     *
     * @param data 数据
     */
     private fun setADView(data: List<ADInfoDTO>) {
         // One flipper page per ad, added in list order, so page index and list index match.
         for (ad in data) {
             @SuppressLint("InflateParams") val adView =
                 LayoutInflater.from(getContext()).inflate(R.layout.item_home_ad, null)
             val tvContent = adView.findViewById<TextView>(R.id.tv_ad_content)
             val ivAD = adView.findViewById<ImageView>(R.id.iv_ad)
             tvContent.text = ad.adsName
             ImageUtils.showImage(
                 getContext()!!,
                 ivAD, AppSessionUtils.getInstance().ossUrl + ad.coverPic
             )
             view!!.findViewById<ViewFlipper>(R.id.vf_home_ad).addView(adView)
         }
         view!!.findViewById<ViewFlipper>(R.id.vf_home_ad).setOnClickListener {
             // The page showing when tapped gives the index into data, whose title and link open
             // in the web view.
             val position = view!!.findViewById<ViewFlipper>(R.id.vf_home_ad)
                 .displayedChild
             val bundle = Bundle()
             bundle.putString("title", data[position].adsName)
             bundle.putString("url", data[position].linkUrl)
             jumpToActivity(WebViewActivity::class.java, bundle)
         }
     }

     /**
     * 获取活动列表
     */
     private fun getActivityList() {
         val params = PageParams()
         params.status = 1
         params.useCase = "2"
         HttpHelper.create(MsgApi::class.java).getActivityList(params)
             .compose(BaseObservable())
             .subscribe(object : BaseObserver<ListResult<ActivityDTO>>(getContext()) {
                 override fun onHandleSuccess(data: ListResult<ActivityDTO>) {
                     // Only the first activity is considered, and only when the total is nonzero.
                     if (data.total != 0) {
                         /* 今天是否显示过，如果显示过，不提示 */
                         if (mAppSession.activityInfo != null) {
                             // The dialog is skipped only when the saved activity has the same id
                             // and was saved today; a new id or an earlier day shows it again.
                             if (TimeUtils.isToday(mAppSession.activityInfo.saveTime) &&
                                 mAppSession.activityInfo.id == data.rows[0].id
                             ) {
                                 return
                             }
                         }
                         HomeAdDialog.showDialog(getContext(), data.rows[0])
                         // The show time is stamped on the activity before saving it, which is
                         // what the today check reads next time.
                         data.rows[0].saveTime = TimeUtils.getNowMills()
                         mAppSession.activityInfo = data.rows[0]
                     }
                 }
             })
     }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
         super.onActivityResult(requestCode, resultCode, data)
         /**申领电子卡返回*/
         if (requestCode == 201) {
             // After a card application the old status is hidden and the certificate is fetched
             // again.
             certificationStatus(false)
             getCertificateInfo()
             }
         /**监控中心返回刷新设防状态*/
         if (requestCode == 202){
             // Redraws the lock from the stored flag, which the monitor screen may have changed.
             onLockStatus(AppSessionUtils.getInstance().locked)
         }
         /**消息中心返回刷新未读消息*/
         if (requestCode == 203){
             // Reached from both the message center and the alert list, which share code 203.
             getUnReadCount()
         }
     }

 }
