/*
 * Shows mileage statistics for the current bike: a detail panel for one record plus a two-line
 * chart of energy and mileage across all records. In experience mode it builds ten local sample
 * records; otherwise it fetches the records from the server. Either source feeds the same pair of
 * calls: initView fills the panel with one record, then initLineGraph draws the chart. Tapping a
 * chart hint calls initView again with the matching record, so the panel and the chart share the
 * same list by index.
 */
package com.pelnetro.minielectric.module.index

import android.os.Bundle
import android.text.Html
import android.view.View

import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.api.GpsInfoApi
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.config.PlatformConfig
import com.pelnetro.minielectric.entity.MileageStatisticsDTO
import com.pelnetro.minielectric.entity.params.ItineraryParams
import com.pelnetro.minielectric.http.BaseObservable
import com.pelnetro.minielectric.http.HttpHelper
import com.pelnetro.minielectric.http.ProgressObserver
import com.pelnetro.minielectric.utils.AppSessionUtils
import com.cyretor.base.utils.SizeUtils
import com.cyretor.base.utils.TimeUtils
import com.cyretor.base.widget.chart.GraphListener
import com.cyretor.base.widget.chart.GraphUnit
import com.cyretor.base.widget.chart.LineGraph
import kotlinx.android.synthetic.main.activity_mileage_statistics.*

/**
 * 里程统计
 */
class MileageStatisticsActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super .onCreate(savedInstanceState)
    setContentView(R.layout.activity_mileage_statistics)
    initTitleBar(R.id.title)
    if (PlatformConfig.isExperienceMode) {
      // 体验模式：使用本地模拟数据
      val list: MutableList<MileageStatisticsDTO> = mutableListOf()
      // Sample dates run 20190301 to 20190310, so the chart's date labels (see initLineGraph) come
      // out as 03/01 to 03/10.
      for (i in 1..10) {
        list.add(MileageStatisticsDTO(20190300 + i, (30 - i).toDouble(), (29 - i).toDouble(), (18 - i).toDouble() / 10, 83.4 + i))
      }
      // Sample mode shows the first record in the panel, while the server path below shows the
      // last.
      initView(list[0])
      initLineGraph(list)
    } else {
      initData()
    }

  }

  private fun initData() {
    val params: ItineraryParams = ItineraryParams()
    // The request targets the bike at index CURRENT_CAR in the session's bike list.
    params.id = appSession.ebikeList!![AppSessionUtils.CURRENT_CAR]!!.id
    HttpHelper.create<GpsInfoApi>(GpsInfoApi::class.java).getMileageStat(params).compose(BaseObservable()).subscribe(object : ProgressObserver<List<MileageStatisticsDTO>>(this) {
      override fun onHandleSuccess(data: List<MileageStatisticsDTO>) {
        // An empty response leaves the panel and chart untouched; this also keeps initLineGraph's
        // max() calls from running on empty lists.
        if (data.isNotEmpty()) {
          initView(data.last())
          initLineGraph(data)
        }
      }
    })
  }

  /**
   * @param mileageData 里程信息结构
   */
  private fun initView(mileageData: MileageStatisticsDTO) {
    val time: String = mileageData.time.toString()
    val mile: String = mileageData.mile.toString()
    val speed: String = mileageData.speed.toString()
    val energy: String = mileageData.energy.toString()
    val oldDistance: String = mileageData.oldDistance.toString()
    tv_date.text = TimeUtils.stringTimeFormat(time)
    // Each value is wrapped in two nested big tags and followed by its unit as plain text, e.g.
    // mile 29.0 renders as an enlarged "29.0" then "km".
    tv_mileage.text = Html.fromHtml("<big><big>$mile</big></big>" + "km")
    tv_average_speed.text = Html.fromHtml("<big><big>$speed</big></big>" + "km/h")
    tv_power_consumption.text = Html.fromHtml("<big><big>$energy</big></big>" + "kw.h")
    tv_cumulative_mileage.text = Html.fromHtml("<big><big>$oldDistance</big></big>" + "km")
    // The graph section only becomes visible once a record has been shown.
    ll_graph.visibility = View.VISIBLE
  }

  private fun initLineGraph(data: List<MileageStatisticsDTO>) {
    line_graph.setLineForm(true)
    line_graph.setCoverLine(true)
    line_graph.setHintTextUnits("kw.h", "km")
    val energyUnits: MutableList<GraphUnit> = ArrayList()
    val mileUnits: MutableList<GraphUnit> = ArrayList()
    val electricity: MutableList<Float> = ArrayList()
    val ran: MutableList<Float> = ArrayList()
    for (item in data) {
      val time: String = item.time.toString()
      electricity.add(item.energy.toFloat())
      ran.add(item.mile.toFloat())
      // Only the energy line carries x-axis labels. The time is read as yyyyMMdd: characters 4 to
      // 5 are the month and the rest is the day, so 20190305 becomes "03/05". The time string must
      // have at least six characters.
      energyUnits.add(GraphUnit(item.energy.toFloat(), time.substring(4, 6) + "/" + time.substring(6)))
      mileUnits.add(GraphUnit(item.mile.toFloat(), ""))
    }
    // The two y-axes are scaled from the largest energy and the largest mileage separately.
    // max()!! assumes data is non-empty.
    line_graph.setYValue(6, SizeUtils.getCeil10(electricity.max()!!), SizeUtils.getCeil10(ran.max()!!))
    line_graph.setGraphListener(object : GraphListener {
      override fun onHintClickListener(index: Int) {
        // The hint index is used directly as a position in data, which matches the order in which
        // the units were added.
        initView(data[index])
      }

    })
    // Line colours are matched to lines by position: the first colour goes to energy, the second
    // to mileage.
    LineGraph.LineBuilder().addLine(mutableListOf(energyUnits, mileUnits)).setLineColors(mutableListOf(intArrayOf(resources.getColor(R.color.battery_line)), intArrayOf(resources.getColor(R.color.mileage_line)))).build(line_graph, false)
  }
}
