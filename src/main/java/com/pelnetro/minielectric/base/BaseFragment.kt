/*
 * Provides a shared base for fragments: a session handle, a progress dialog built when the view is
 * created, and helpers that start activities from the host activity, optionally with a bundle of
 * extras or a request code. Subclasses override onCreateView to supply their own view, and pDialog
 * exists only after this base onCreateView has run.
 */
package com.pelnetro.minielectric.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelnetro.minielectric.utils.AppSessionUtils
import com.cyretor.base.dialog.SweetAlertDialog

abstract class BaseFragment : Fragment(){
    val mAppSession = AppSessionUtils.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 5: progress dialog type
        pDialog = SweetAlertDialog(activity, 5)
        return null
    }



      /**
       * Set only in onCreateView; because it is lateinit, reading it before then throws.
       */
      lateinit var pDialog:SweetAlertDialog




    /**
     * 跳转页面
     *
     * @param clazz 目标Activity
     */
    fun jumpToActivity(clazz: Class<out Activity>) {
        val intent = Intent(activity,clazz)
        startActivity(intent)
    }

    /**
     * 跳转并携带数据
     *
     * @param clazz 目标Activity
     */
    fun jumpToActivity(clazz: Class<out Activity>,bundle:Bundle) {
        val intent = Intent(activity,clazz)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun jumpToActivityForResult(clazz: Class<out Activity>,requestCode:Int ) {
        jumpToActivityForResult(clazz,requestCode,null)

    }

    /**
     * Null options start the activity without extras; the fragment receives the result in
     * onActivityResult under the given requestCode.
     */
    fun jumpToActivityForResult(clazz: Class<out Activity>,requestCode:Int,options: Bundle?) {
        var intent = Intent(activity, clazz)
        if(options != null){
            intent.putExtras(options)
        }
        startActivityForResult(intent,requestCode)
    }


}
