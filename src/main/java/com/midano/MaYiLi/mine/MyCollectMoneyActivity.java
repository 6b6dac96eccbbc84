/*
 * Screen that lists the payment QR codes belonging to the logged-in user and lets a merchant or
 * store user assign a code to a store or a cashier. onCreate calls getNetAdapter, which picks the
 * user's id by type, and MessageTask fetches the list and binds it to the adapter. A long press
 * stores the chosen code in qrcodeId and opens a picker activity. onActivityResult then sends the
 * allocation request with that stored id, and a successful reply reloads the list. A tap opens the
 * code's pay URL in PhotoCollectActivity.
 */
package com.midano.MaYiLi.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.AdapterBase;
import com.midano.MaYiLi.adapter.MyCollectMineyAdapter;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Qrcodes;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.ActionSheetDialog;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.MyTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyCollectMoneyActivity extends BaseActivity{
	private PullToRefreshListView listView;
	private MyCollectMineyAdapter adapter;
	private Bitmap bitmap;
	/**
	 * Set by a long press before the picker opens and read back in onActivityResult, so it names
	 * the code chosen when the picker was launched.
	 */
	private String qrcodeId;
	private TextView no_info;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==10){

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_door_manage);
		((TextView)findViewById(R.id.title)).setText("收款码管理");
		findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.add_doors).setVisibility(View.GONE);
		no_info = (TextView) findViewById(R.id.no_info);
		no_info.setVisibility(View.VISIBLE);
		no_info.setText("长按分配收款码");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// The fetch starts before the adapter is created, but onPostExecute runs on the main
		// thread only after onCreate returns, so adapter is assigned by the time it is used.
		getNet();
		adapter = new MyCollectMineyAdapter();
	}

	private void getNet() {
		getNetAdapter();
	}

	/**
	 * Maps the stored user type to the id sent as userId: "1" uses merchantId, "2" uses storeId
	 * and "3" uses cashierId. Any other type sends no request. It is also called after each
	 * successful allocation to refresh the list.
	 */
	private void getNetAdapter(){
		PersonType pt = new PersonType(MyCollectMoneyActivity.this);
		String userType = pt.readMap().get("userType");
		if(userType.equals("1")){
			String id = pt.readMap().get("merchantId");
			getNetQrcodes(id,userType);
		}
		if (userType.equals("2")){
			String id = pt.readMap().get("storeId");
			getNetQrcodes(id,userType);
		}
		if (userType.equals("3")){
			String id = pt.readMap().get("cashierId");
			getNetQrcodes(id,userType);
		}

	}

	private void getNetQrcodes(String id,String userType){
		HashMap<String, String> params = new HashMap<>();
		params.put("userId",id);
		params.put("userType",userType);
		new MessageTask().execute(params);

	}
	
	// 长按后弹出分配门店/收银员的选项
	private void imageViewSelctJ() {
		// Both sheet items share this Intent, and setClass replaces its target. Request code 100
		// (store) and 101 (cashier) tell the two results apart in onActivityResult.
		final Intent intent = new Intent();
		new ActionSheetDialog(MyCollectMoneyActivity.this).builder().addSheetItem("分配门店", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				intent.setClass(MyCollectMoneyActivity.this, CollectDoorActivity.class);
				startActivityForResult(intent,100);
			}
		}).addSheetItem("分配收银员", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {

				intent.setClass(MyCollectMoneyActivity.this, CollectCashierActivity.class);
				intent.putExtra("type",0);
				startActivityForResult(intent,101);
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null result Intent are checked, not resultCode, so a
		// picker that closes without returning data triggers no allocation.
		if(requestCode==100&&data!=null){
			String doorId =  data.getStringExtra("doorId");
			getCollectDoor(doorId,qrcodeId);
			Log.e("tag", "1------------------"+doorId);
		}
		if(requestCode==101&&data!=null){
			String cashier =  data.getStringExtra("cashiers");
			getCollectCashier(qrcodeId,cashier);
			Log.e("tag", "2------------------"+cashier);
		}
	}

	/**
	 * 分配收款码给门店
	 * @param doorId
	 * @param qrcodeId
	 */
	private void getCollectDoor(String doorId,String qrcodeId){
		// A reply code of 0 means success and reloads the list. Any other code shows the server's
		// message.
		HashMap <String, String> params = new HashMap<>();
		params.put("qrcodeId",qrcodeId);
		params.put("storeId",doorId);
		new MyTask("https://api.pay.example/wkb/merchant/allocationToStore"){
			@Override
			protected void doResult(Response t) {
				Log.d("zan","doResult: "+ t.result);
				if(t.code==0){
					getNetAdapter();
				}else{
					Toast.makeText(MyCollectMoneyActivity.this,t.message,Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(params);

	}

	/**
	 * 分配收款码给收银员
	 * @param qrcodeId
	 * @param cashierId
	 */
	private void getCollectCashier(String qrcodeId,String cashierId){
		// Same flow as getCollectDoor, but the code goes to the allocationToCashier endpoint under
		// the cashierId key.
		HashMap <String, String> params = new HashMap<>();
		params.put("qrcodeId",qrcodeId);
		params.put("cashierId",cashierId);
		new MyTask("https://api.pay.example/wkb/merchant/allocationToCashier"){
			@Override
			protected void doResult(Response t) {
				Log.d("zan","doResult: "+ t.result);
				if(t.code==0){
					getNetAdapter();
				}else{
					Toast.makeText(MyCollectMoneyActivity.this,t.message,Toast.LENGTH_SHORT).show();
				}
			}
		}.execute(params);

	}


	/**
	 * Posts the user id and type to getQrcodes off the main thread and turns the reply into a
	 * Response holding a Qrcodes list.
	 */
	class MessageTask extends AsyncTask<HashMap<String, String>, Void, Response<List<Qrcodes>>> {


		@Override
		protected Response<List<Qrcodes>> doInBackground(HashMap<String, String>... params) {
			String json = HttpHelper.post("https://api.pay.example/wkb/merchant/getQrcodes",params[0]);
			Response<List<Qrcodes>> response = new Response<>();
			// A null reply and any parse failure both become code -1, which onPostExecute reports
			// as a network error rather than a server message.
			if (json == null) {
				response.code = -1;
			} else {
				try {
					JSONObject object = new JSONObject(json);
					response.code = object.optInt("code");
					response.message = object.optString("message");
					List<Qrcodes> result = new Gson().fromJson(object.optString("result"),new TypeToken<List<Qrcodes>>(){}.getType());
					response.result = result;
				} catch (Exception e) {
					response.code = -1;
					e.printStackTrace();
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(Response<List<Qrcodes>> response) {
			super.onPostExecute(response);
			// Stops the pull-to-refresh indicator on every outcome, before the result code is
			// examined.
			listView.onRefreshComplete();
			if (response.code==-1) {
				Toast.makeText(MyCollectMoneyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}else if (response.code ==0) {
				List<Qrcodes> qrcodes= response.result;
				if(qrcodes!=null){
					// Each successful load sets the adapter again, replaces its list and
					// re-registers both listeners. A code-0 reply with a null result leaves the
					// list unchanged.
					listView.setAdapter(adapter);
					adapter.replaceList(qrcodes);
					adapter.setOnLongItemClickListener(new AdapterBase.OnLongItemClickListener<Qrcodes>() {
						@Override
						public void onLongItemClick(Qrcodes qrcodes) {
							PersonType pt = new PersonType(MyCollectMoneyActivity.this);
							// Only user types "1" and "2" may assign codes, so a long press does
							// nothing for cashiers (type "3"). qrcodeId is set while the sheet is
							// still showing, which is before any item can be picked.
							if( pt.readMap().get("userType").equals("1")||pt.readMap().get("userType").equals("2")){
								imageViewSelctJ();
								qrcodeId = qrcodes.getId();
							}
						}
					});
					adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Qrcodes>() {
						@Override
						public void onItemClick(Qrcodes qrcodes) {
							Intent intent = new Intent(MyCollectMoneyActivity.this, PhotoCollectActivity.class);
							intent.putExtra("url", qrcodes.getPayUrl());
							startActivity(intent);
						}
					});
				}

			}else{
				Toast.makeText(MyCollectMoneyActivity.this,response.message,Toast.LENGTH_SHORT).show();
			}
		}
}

		/**
		 * Adds space to the left, right and bottom of every item, and to the top of the item at
		 * position 0 only. For example, with space 10 the first item gets 10 above it and each
		 * item gets 10 below, so neighbouring items are separated by one 10-pixel gap, not two.
		 */
		public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
			private int space;
			public SpacesItemDecoration(int space) {
				this.space = space;
			}
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
									   RecyclerView.State state) {
				outRect.left = space;
				outRect.right = space;
				outRect.bottom = space;
				if (parent.getChildPosition(view) == 0)
					outRect.top = space;
			}
		}
	}
