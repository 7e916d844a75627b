/*
 * Lets the user search AMap points of interest by keyword and hand one back to the caller.
 * Pressing the keyboard's search action hides the keyboard and starts an asynchronous query
 * limited to mCity. onPoiSearched copies the hits into mSearchList, creating the RecyclerView
 * adapter on the first result and refreshing it afterwards. Tapping a row returns that PoiItem in
 * the result Intent under "KEY_DATA" with RESULT_OK and closes the screen; Cancel closes it
 * without a result.
 */
package com.pelnetro.minielectric.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.pelnetro.minielectric.R
import com.pelnetro.minielectric.base.BaseActivity
import com.pelnetro.minielectric.base.adapter.CommonAdapter
import com.pelnetro.minielectric.base.adapter.CommonViewHolder
import com.pelnetro.minielectric.base.adapter.OnRecyclerItemClickListener
import com.pelnetro.minielectric.utils.AppSessionUtils

class SearchActivity : BaseActivity(), PoiSearch.OnPoiSearchListener {

    /**
     * Created in onPoiSearched, so it stays null until a search succeeds; a failed search before
     * that only touches the list.
     */
    private var mAdapter: SearchAdapter? = null

    /**
     * Query of the last applied result; a new result whose query equals it is dropped.
     */
    private var mQuery: PoiSearch.Query? = null

    private var mCity: String? = null

    /**
     * Shared by the adapter and the item click handler. It is cleared and refilled in place so the
     * adapter always sees the same list object.
     */
    private var mSearchList: MutableList<PoiItem> = ArrayList()

    init {
        // Read at construction from the session's location; onCreate falls back to the first
        // AREA_LIST entry when it is null.
        mCity = appSession.locationInfo.city
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // A failed search (no result object, or a code other than AMap's success 1000) shows an
        // empty list.
        if (result == null || rCode != 1000) {
            mSearchList.clear()
            mAdapter?.notifyDataSetChanged()
            return
        }
        // A result for the same query as the one already shown is ignored, leaving the list and
        // adapter unchanged.
        if (result.query == mQuery) {
            return
        }
        mQuery = result.query
        mSearchList.clear()
        mSearchList.addAll(result.pois)
        if (mAdapter == null) {
            findViewById<RecyclerView>(R.id.rv_search).layoutManager = LinearLayoutManager(this)
            mAdapter = SearchAdapter(this, mSearchList)
            findViewById<RecyclerView>(R.id.rv_search).adapter = mAdapter
        } else {
            mAdapter?.notifyDataSetChanged() ?: throw  NullPointerException()
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        if (mCity == null) {
            mCity = AppSessionUtils.AREA_LIST.get(0)
        }
        initEvent()
    }

    private fun initEvent() {
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击了搜索按钮
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // currentFocus!! throws if no view holds focus when the search key is pressed.
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    searchPOI(findViewById<EditText>(R.id.et_search).text.toString())
                    return true
                }
                return false
            }
        })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.rv_search).addOnItemTouchListener(object : OnRecyclerItemClickListener(findViewById(R.id.rv_search)) {
            override fun onItemClick(v: View?, position: Int) {
                val intent = Intent()
                // position indexes mSearchList directly, so it must match the data the adapter is
                // currently showing.
                intent.putExtra("KEY_DATA", mSearchList.get(position))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    private fun searchPOI(keyWord: String) {
        var query = PoiSearch.Query(keyWord, "", mCity)
        // Only page 1 with up to 20 items is requested and no later page is ever fetched, so at
        // most 20 hits appear.
        query.pageSize = 20// 设置每页最多返回多少条poiitem
        query.pageNum = 1// 设置查第一页
        var poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn();
    }

    class SearchAdapter(mContext: Context, mData: List<PoiItem>) : CommonAdapter<PoiItem>(mContext, mData) {
        override fun convert(holder: CommonViewHolder, data: PoiItem, position: Int) {
            val tvAddressDetail = holder.getView(R.id.tv_address_detail) as TextView
            val tvAddressTitle = holder.getView(R.id.tv_address_title) as TextView
            // The title shows the PoiItem's toString. The detail line joins cityName, adName and
            // snippet with no separator between them.
            tvAddressTitle.text = data.toString()
            tvAddressDetail.text = data.cityName + data.adName + data.snippet
        }

        override fun getLayoutId(viewType: Int): Int = R.layout.item_search
    }
}
