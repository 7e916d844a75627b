/*
 * Runs a services screen with two parts: a banner of ads fetched from the server, and a grid of
 * service tiles that each open a screen, dialog or phone call. init registers for
 * CertificationEvent, then sets up pull-to-refresh, whose listener calls getADBanner on each
 * refresh, then builds the tile grid. The banner's autoplay follows the fragment's visibility
 * callbacks. A tile's list position is mapped to a fixed slot number that both the icon lookup and
 * the click handler switch on. That slot number shifts when the transfer tile is hidden.
 */
package com.pelnetro.minielectric.module.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.CommonApi
import com.pelnetro.minielectric.base.LazyLoadFragment
import com.pelnetro.minielectric.base.adapter.AutoFlowLayout
import com.pelnetro.minielectric.base.adapter.FlowAdapter
import com.pelnetro.minielectric.config.AppConfig
import com.pelnetro.minielectric.entity.ADInfoDTO
import com.pelnetro.minielectric.entity.ListResult
import com.pelnetro.minielectric.entity.event.CertificationEvent
import com.pelnetro.minielectric.entity.params.ADParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.BaseObserver
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.module.CertificationActivity
import com.pelnetro.minielectric.module.ProtocolActivity
import com.pelnetro.minielectric.module.index.AlarmActivity
import com.pelnetro.minielectric.module.service.qualified.QualifiedCheckActivity
import com.pelnetro.minielectric.module.transfer.VehicleTransferActivity
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.pelnetro.minielectric.utils.CommonUtils
import com.pelnetro.minielectric.utils.ImageUtils
import com.pelnetro.minielectric.widget.dialog.CertificationDialog
import com.luck.picture.lib.permissions.RxPermissions
import com.cyretor.base.utils.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.stx.xhb.xbanner.XBanner
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ServiceFragment  : LazyLoadFragment() {

    /**
     * Entries are matched to icons and actions by index, not by label, so reordering or inserting
     * here changes which slot every later tile maps to in both when blocks.
     */
    private  var serviceList:ArrayList<String> =
        arrayListOf("预约安装","服务续费","新手教学","售后信息","说明书","车辆过户","丢车报警","联系客服","牌证登记查询","合格证检验")
    private lateinit  var refreshLayout:SmartRefreshLayout
    /**
     * Holds the ad rows behind the banner in the same order as the image URLs passed to it, so a
     * banner click position indexes straight into this list.
     */
    private var mADList: MutableList<ADInfoDTO> = ArrayList()

    /**
     * EventBus registration here is paired with the unregister in onDestroy; the refresh setup and
     * the tile grid both look views up through contentView.
     */
    override fun init() {
        EventBus.getDefault().register(this)
        initRefresh()
        initAutoFlowLayout()
    }

    /**
     * 认证事件回调，类型为1时跳转认证页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CertificationEvent) {
        // Only type 1 opens CertificationActivity; any other event type is ignored here.
        if (event.type == 1) {
            jumpToActivity(CertificationActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, EventBus keeps a reference to the destroyed fragment and still delivers
        // CertificationEvent to it.
        EventBus.getDefault().unregister(this)
    }

    override fun onUserVisible() {
        // Autoplay runs only while the user can see the fragment; onUserInvisible stops it, and
        // the !! throws if contentView is null.
        contentView!!.findViewById<XBanner>(R.id.banner_service).startAutoPlay()
    }

    override fun onUserInvisible() {
        contentView!!.findViewById<XBanner>(R.id.banner_service).stopAutoPlay()
    }

    /**
     * 下拉刷新
     */
    private fun initRefresh(){
        refreshLayout = getContentView()!!.findViewById(R.id.refresh_layout_fragment)
        // The refresh header is an ImageView that shows the loading gif instead of a stock header.
        ImageUtils.showGif(getContext(),getContentView()!!.findViewById<ImageView>(R.id.refresh_header), R.drawable.gif_loading)
        refreshLayout.setRefreshFooter(BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale))
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Each pull-down reloads the ad banner; the tile grid is built once and not
                // refreshed.
                getADBanner()
            }
        })
        // Only pull-down refresh is used here; load-more and overscroll dragging are turned off.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableOverScrollDrag(false)
    }

    private fun initAutoFlowLayout(){
          // Any config value other than the string "1", including null, counts as off and hides
          // the transfer tile.
          val transferOff = mAppSession.getAppConfigValue(AppConfig.TRANSFER_SWITCH.value)!="1"
          if(transferOff){
              // Removing index 5 shifts every later entry down by one; the when blocks below go by
              // slot, so a shown position from 5 on is moved back up by one.
              serviceList.removeAt(5) //车辆过户的开关
          }

          // The adapter gets a copy of the list, but getView reads labels from serviceList, which
          // already lacks the removed entry when transfer is off.
          val flowAdapter = object:FlowAdapter<String>(serviceList.toMutableList()){
              override fun getView(position: Int): View {
                  val itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_service, null)
                  val image = itemView.findViewById<ImageView>(R.id.iv_service)
                  val text = itemView.findViewById<TextView>(R.id.tv_service)
                  // Worked example with transfer off (9 tiles): position 5 shows the lost-car icon
                  // (slot 6), and position 8 shows the qualified-check icon (slot 9).
                  when (if (transferOff && position >= 5) position + 1 else position) {
                      0 -> image.setImageResource(R.drawable.icon_scheduled_installation)
                      1 -> image.setImageResource(R.drawable.icon_service_renewal)
                      2 -> image.setImageResource(R.drawable.icon_novice_teaching)
                      3 -> image.setImageResource(R.drawable.icon_after_sales_information)
                      4 -> image.setImageResource(R.drawable.icon_instruction_manual)
                      5 -> image.setImageResource(R.drawable.icon_vehicle_transfer)
                      6 -> image.setImageResource(R.drawable.icon_lost_car_alarm)
                      7 -> image.setImageResource(R.drawable.icon_contact_customer_service)
                      8 -> image.setImageResource(R.drawable.brand_approve_check_img)
                      9 -> image.setImageResource(R.drawable.lqj_qualified_img)
                  }

                  // The label uses the unshifted position, because serviceList itself has already
                  // been shortened.
                  text.text = serviceList[position]
                  return itemView
              }
          }
          contentView!!.findViewById<AutoFlowLayout>(R.id.auto_flow_service).setAdapter(flowAdapter)
                  contentView!!.findViewById<AutoFlowLayout>(R.id.auto_flow_service).setOnItemClickListener(object : AutoFlowLayout.OnItemClickListener {
                      // The same shift as getView keeps each tile's action matched to its icon:
                      // with transfer off, clicking position 7 runs slot 8 and opens the
                      // certification dialog.
                      override fun onItemClick(position: Int, view: View) {
                          // Positions are fixed slot numbers, not lookups by label.
                          when (if (transferOff && position >= 5) position + 1 else position) {
                              //预约安装
                              0 -> {
                                  MobclickAgent.onEvent(getContext(),"1062")
                                  jumpToActivity(ServiceActivity::class.java)
                              }
                              //服务续费
                              1 -> {
                                  // Slots 1, 5 and 6 need a registered vehicle and show the same
                                  // toast when ebikeList is null; only the null case is checked
                                  // here.
                                  if (mAppSession.ebikeList == null) {
                                      ToastUtils.showShort("暂无备案车辆")
                                  } else {
                                      MobclickAgent.onEvent(getContext(),"1066")
                                      jumpToActivity(NewAntiTheftActivity::class.java)
                                  }
                              }
                              //新手教学
                              2 -> {
                                  MobclickAgent.onEvent(getContext(),"1072")
                                  jumpToActivity(NoviceTeachingActivity::class.java)
                              }
                              //售后信息
                              3 -> {
                                  MobclickAgent.onEvent(getContext(),"1076")
                                  val bundle = Bundle()
                                  // Title is the tile's shown label; slot 3 is below the shift
                                  // point, so position and slot agree here.
                                  bundle.putString("title", serviceList[position])
                                  bundle.putString("type", "13")
                                  jumpToActivity(ProtocolActivity::class.java,bundle)
                              }
                              //说明书
                              4 -> {
                                  MobclickAgent.onEvent(getContext(),"1078")
                                  jumpToActivity(InstructionManualActivity::class.java)
                              }
                              //车辆过户
                              5 -> {
                                  // Unlike slot 1, this analytics event fires before the vehicle
                                  // check, so it is logged even when the toast is shown.
                                  MobclickAgent.onEvent(getContext(),"1077")
                                  if (mAppSession.ebikeList == null) {
                                      ToastUtils.showShort("暂无备案车辆")
                                  } else {
                                      val bundle = Bundle()
                                      // Passes the id of the vehicle at index
                                      // AppSessionUtils.CURRENT_CAR in the session's list.
                                      bundle.putString("KEY_ID",mAppSession.ebikeList[AppSessionUtils.CURRENT_CAR].id)
                                      jumpToActivity(VehicleTransferActivity::class.java,bundle)
                                  }
                              }
                              //丢车报警
                              6 -> {
                                  // This slot logs no analytics event and only checks for a
                                  // vehicle before opening AlarmActivity.
                                  if (mAppSession.ebikeList == null) {
                                      ToastUtils.showShort("暂无备案车辆")
                                  } else {
                                      jumpToActivity(AlarmActivity::class.java)
                                  }

                              }
                              //联系客服
                              7 -> {
                                  MobclickAgent.onEvent(getContext(),"1079")
                                  // The call is placed only after the CALL_PHONE permission check
                                  // below succeeds.
                                  checkPhonePermission()
                              }
                              //牌证登记查询
                              8->{
                                  // Slots 8 and 9 open without any vehicle or permission check.
                                  CertificationDialog.showDialog(getContext())
                              }
                              //合格证检验
                              9 -> {
                                  jumpToActivity(QualifiedCheckActivity::class.java)
                              }

                          }
                      }
                  })
      }

    /**
     * 检查拨打电话权限
     */
    @SuppressLint("CheckResult")
    private fun checkPhonePermission() {
        // RxPermissions is built on the host activity, and the cast throws if getActivity()
        // returns null.
        val rxPermissions = RxPermissions(getActivity() as Activity)
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(object :Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: Any) {
                // The stream is typed Any, so each result is cast to Boolean and handed to the
                // overload below: granted places the call, and denied shows the settings hint.
                onNext(t as Boolean)
            }

            fun onNext(aBoolean: Boolean) {
                if (aBoolean) {
                    //申请的权限已允许
                    CommonUtils.callPhone(getActivity() as Activity)
                }else{
                    ToastUtils.showShort("没有电话权限，请到系统设置开启。")
                }

            }

            // Errors and completion are ignored, so a failed request shows nothing to the user.
            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }
                })
    }


    /**
     * 广告轮播图
     */
    private fun getADBanner() {
        // The request uses fixed useCase "5" and appType "1"; no other filter is sent.
        val params = ADParams()
        params.useCase = "5"
        params.appType = "1"
        HttpHelper.create(CommonApi::class.java)
            .getAdspaceListForApp(params)
            .compose(BaseObservable<ListResult<ADInfoDTO>>())
            .subscribe(object : BaseObserver<ListResult<ADInfoDTO>>(getContext()) {

                override fun onHandleSuccess(data: ListResult<ADInfoDTO>) {
                    // Refresh is finished before the empty check, so the spinner stops even when
                    // no ads come back; onHandleError does the same on failure.
                    refreshLayout.finishRefresh()
                    if (data.rows == null || data.rows.size == 0) {

                        // An empty or missing rows list leaves the previous banner and mADList
                        // unchanged.
                        return
                    }
                    // Clearing before adding keeps mADList's indices equal to the new rows, which
                    // the banner click handler relies on.
                    mADList.clear()
                    mADList.addAll(data.rows!!)
                    if(!mADList.isNullOrEmpty()){
                        val imgUrl:MutableList<String> = mutableListOf()
                        for (item in mADList){
                                // The URL is the session's OSS prefix joined to coverPic by plain
                                // string concatenation, with no separator added.
                                imgUrl.add(mAppSession.getOSSUrl()+item.coverPic)
                        }
                        // Tips are passed as null, so the banner gets only images; image i comes
                        // from mADList[i].
                        contentView!!.findViewById<XBanner>(R.id.banner_service).setData(imgUrl, null)
                        contentView!!.findViewById<XBanner>(R.id.banner_service).loadImage(object : XBanner.XBannerAdapter {
                            override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                                // model is the URL string from imgUrl, so both casts hold for
                                // views built from the setData call above.
                                ImageUtils.showImage(getContext(),view as ImageView,model as String)
                            }
                        })
                        contentView!!.findViewById<XBanner>(R.id.banner_service).setOnItemClickListener(object : XBanner.OnItemClickListener {
                            override fun onItemClick(banner: XBanner?, model: Any?, position: Int) {
                                // position indexes mADList, which was built in the same order as
                                // the banner images.
                                CommonUtils.linkJump(
                                    getActivity() as Activity,
                                    mADList[position].linkUrl,
                                    mADList[position].adsName
                                )

                            }
                        })
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // Base error handling runs first, then the refresh spinner is stopped so the
                    // layout does not stay in the refreshing state.
                    super.onHandleError(code, message)
                    refreshLayout.finishRefresh()
                }
            })

    }

    override fun setContentView(): Int {
          return R.layout.fragment_service
      }

}
