/*
 * Loads the province, city and county tree from the city.json asset on a background thread, then
 * opens an AddressPicker preselected with the names passed to execute. doInBackground stores up to
 * three names in the selection fields and calls getData, which parses the asset and pads empty
 * county lists. onPostExecute runs back on the UI thread and either builds the picker from that
 * list or shows a failure toast when the list is empty. The static getAreaCode reuses getData for
 * a name-to-id lookup that runs on the caller's thread.
 */
package com.pelnetro.minielectric.widget.picker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.qqtheme.framework.picker.AddressPicker;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.minielectric.R;
import com.cyretor.base.utils.GsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址数据初始化
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {
	private Activity mActivity;
	private ProgressDialog mDialog;
	/**
	 * Selection names start empty and are overwritten only by non-null execute arguments;
	 * onPostExecute passes them to setSelectedItem.
	 */
	private String mSelectedProvince = "";
	private String mSelectedCity = "";
	private String mSelectedCounty = "";
	private boolean mHideCounty = false;
	/**
	 * The progress dialog is created in a constructor only when this flag is set; onPostExecute
	 * dismisses it only if it exists.
	 */
	private boolean showProgress = false;// 是否显示加载条
	private AddressPicker.OnAddressPickListener onAddressPickListener;

	public AddressInitTask(Activity activity) {
		this.mActivity = activity;
		if (showProgress)
			this.mDialog = ProgressDialog.show(mActivity, null, mActivity.getResources().getString(R.string.loading_init), true, true);
	}

	public AddressInitTask(Activity activity, boolean hideCounty) {
		this.mActivity = activity;
		this.mHideCounty = hideCounty;
		if (showProgress)
			this.mDialog = ProgressDialog.show(mActivity, null, mActivity.getResources().getString(R.string.loading_init), true, true);
	}

	@Override
	protected ArrayList<AddressPicker.Province> doInBackground(String... params) {
		if (params != null) {
			// The argument count decides how many levels are preselected: one sets the province,
			// two add the city, and three add the county; zero or more than three leave all
			// defaults in place.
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
		return getData(mActivity);
	}

	// 传省份名称、城区名称、街道名称
	public static String getAreaCode(Context context, String provinceName, String cityName, String countyName) {
		String areaCode = "";
		if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName))
			return areaCode;
		ArrayList<AddressPicker.Province> addressData = getData(context);
		if (addressData != null) {
			for (AddressPicker.Province provinceItem : addressData) {
				if (provinceItem.getAreaName().equals(provinceName)) {
					for (AddressPicker.City cityItem : provinceItem.getCities()) {
						if (cityItem.getAreaName().equals(cityName)) {
							for (AddressPicker.County countyItem : cityItem.getCounties()) {
								// With an empty countyName the first county pass returns the city
								// id. getData gives every city at least one county, so that pass
								// always runs.
								if (!TextUtils.isEmpty(countyName)) {
									if (countyItem.getAreaName().equals(countyName)) {
										return countyItem.getAreaId();
									}
								} else {
									return cityItem.getAreaId();
								}
							}
						}
					}
				}
			}
		}
		return areaCode;
	}

	/**
	 * Never returns null: if the asset can't be read or parsed, the exception is caught and the
	 * empty list is returned.
	 */
	private static ArrayList<AddressPicker.Province> getData(Context mContext) {
		ArrayList<AddressPicker.Province> data = new ArrayList<>();
		try {
			String json = toString(mContext.getAssets().open("city.json"));
			ArrayList<AddressPicker.Province> list = GsonUtils.fromJson(json, new TypeToken<List<AddressPicker.Province>>() {
			}.getType());
			// 反序列化后，将城市的区县数据补充完整
			for (AddressPicker.Province p : list) {
				for (AddressPicker.City c : p.getCities()) {
					// A city with no counties gets one placeholder county with an empty name and
					// the city's own id, so the third level is never empty and a pick there
					// resolves to the city id.
					if (null == c.getCounties() || c.getCounties().size() == 0) {
						ArrayList<AddressPicker.County> cs = new ArrayList<>();
						AddressPicker.County county = new AddressPicker.County();
						county.setAreaName("");
						county.setAreaId(c.getAreaId());
						cs.add(county);
						c.setCounties(cs);
					}
				}
			}
			// The list is added only after every city has been padded, so an exception partway
			// through leaves the result empty.
			data.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void onPostExecute(ArrayList<AddressPicker.Province> result) {
		if (mDialog != null)
			mDialog.dismiss();
		// An empty result means loading or parsing failed, so a toast is shown instead of the
		// picker.
		if (result.size() > 0) {
			AddressPicker picker = new AddressPicker(mActivity, result) {
				@Override
				public void onSubmit() {
					// Any exception from the base submit handling is caught and discarded.
					try {
						super.onSubmit();
					} catch (Exception e) {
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
	 * Returns this so it can be chained before execute; the listener reaches the picker only if it
	 * is set before onPostExecute runs.
	 */
	public AddressInitTask setOnAddressPickListener(AddressPicker.OnAddressPickListener onAddressPickListener) {
		this.onAddressPickListener = onAddressPickListener;
		return this;
	}

	private static String toString(InputStream is) {
		StringBuffer sb = new StringBuffer();
		try {
			// Decodes as UTF-8 and adds a newline after every line, so non-empty text ends with a
			// newline; on IOException it returns whatever was read so far.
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
