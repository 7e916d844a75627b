/*
 * Parses address data from a JSON string supplied by the caller on a background thread, then opens
 * an AreaPicker preselected with the names passed to execute. The string is parsed as one City,
 * and its children become the top-level list. doInBackground records up to three selection names;
 * onPostExecute either shows the picker with them or shows a failure toast when the list is empty.
 */
package com.pelnetro.minielectric.widget.picker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.minielectric.R;
import com.cyretor.base.utils.GsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 地址数据初始化
 */
public class AreaInitTask extends AsyncTask<String, Void, ArrayList<Area>> {
	private Activity mActivity;
	private ProgressDialog mDialog;
	/**
	 * JSON text given to the constructor; it is parsed only when the task runs.
	 */
	private String mData;
	private String mSelectedProvince = "";
	private String mSelectedCity = "";
	private String mSelectedCounty = "";
	private boolean mHideCounty = false;
	private boolean showProgress = false;// 是否显示加载条
	private AreaPicker.OnAddressPickListener onAddressPickListener;

	public AreaInitTask(Activity activity,String data, boolean hideCounty) {
		this.mActivity = activity;
		this.mData = data;
		this.mHideCounty = hideCounty;
		if (showProgress)
			this.mDialog = ProgressDialog.show(mActivity, null, mActivity.getResources().getString(R.string.loading_init), true, true);
	}

	@Override
	protected ArrayList<Area> doInBackground(String... params) {
		if (params != null) {
			// One argument sets the province, two add the city, and three add the county; null
			// entries and any other count keep the empty defaults.
			switch (params.length) {
			case 1:
				if (params[0] != null)
					mSelectedProvince = params[0];
				break;
			case 2:
				if (params[0] != null)
					mSelectedProvince = params[0];
				if (params[1] != null)
					mSelectedCity = params[1];
				break;
			case 3:
				if (params[0] != null)
					mSelectedProvince = params[0];
				if (params[1] != null)
					mSelectedCity = params[1];
				if (params[2] != null)
					mSelectedCounty = params[2];
				break;
			default:
				break;
			}
		}
		return getData(mData);
	}


	/**
	 * Any exception, such as malformed JSON or a null children list passed to addAll, is caught
	 * and leaves the list empty, which onPostExecute reports with a toast.
	 */
	private ArrayList<Area> getData(String json) {
		ArrayList<Area> data = new ArrayList<>();
		try {
			City city = GsonUtils.fromJson(json, new TypeToken<City>() {
			}.getType());
			data.addAll(city.getChildren());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void onPostExecute(ArrayList<Area> result) {
		if (mDialog != null)
			mDialog.dismiss();
		// An empty list comes only from a failed or empty parse, and a toast is shown in place of
		// the picker.
		if (result.size() > 0) {
			AreaPicker picker = new AreaPicker(mActivity, result) {
				@Override
				public void onSubmit() {
					try {
						super.onSubmit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			picker.setHideCounty(mHideCounty);
			picker.setSelectedItem(mSelectedProvince, mSelectedCity,
					mSelectedCounty);
			if (onAddressPickListener != null) {
				picker.setOnAddressPickListener(onAddressPickListener);
			}
			picker.show();
		} else {
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.loading_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Chainable; the listener is attached to the picker only if it is set before the task
	 * finishes.
	 */
	public AreaInitTask setOnAddressPickListener(AreaPicker.OnAddressPickListener onAddressPickListener) {
		this.onAddressPickListener = onAddressPickListener;
		return this;
	}

	private static String toString(InputStream is) {
		StringBuffer sb = new StringBuffer();
		try {
			// Reads as UTF-8 and appends a newline after each line; on IOException it returns the
			// text read up to that point.
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			br.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
