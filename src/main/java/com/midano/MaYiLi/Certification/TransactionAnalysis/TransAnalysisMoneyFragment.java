/*
 * Shows a ranking list of transaction amounts for one day, one week or one month, fetched from a
 * payment ranking endpoint. onCreate restores the period type, store id, user type and display
 * mode from the argument bundle. iniUI then builds a default date range from today and passes it
 * to getNetPie, which starts a background MessagePieTask whose result fills the list adapter.
 * Tapping the time area opens CalendarActivity for a result, and the returned result code decides
 * how the chosen date becomes a new range to fetch. The Calendar field c is shared by the initial
 * path and the result path when they number weeks.
 */
package com.midano.MaYiLi.Certification.TransactionAnalysis;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.Calendar.CalendarActivity;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.TransAnalysisMoneyAdapter;
import com.midano.MaYiLi.entity.CashierData;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.MyListView;
import com.midano.MaYiLi.utils.TimeUtils;
import com.github.mikephil.charting.components.XAxis;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TransAnalysisMoneyFragment extends Fragment {
    private View view;
    //----------本地视图---Start-------
	private TextView time,name_coule;
	private XAxis xAxis;
	private MyListView listView;
	private TransAnalysisMoneyAdapter adapter;
    //----------本地视图---End---------
    private String dataTime;
    //-----固定数据------
    public int type = 0 ;
    public int userType = 0;//1：商家 2：门店
    public int operType = 0;//0:员工展示，1：门店展示
    public String storeId= "";
	/**
	 * Shared by iniUI and onActivityResult; each week calculation sets Monday as first day and
	 * resets the date before reading WEEK_OF_MONTH, so no earlier state carries over.
	 */
	Calendar c = Calendar.getInstance();
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
	
    /**
     * Puts all four values into the argument bundle; onCreate reads getArguments() directly, so
     * the fragment is expected to be created through this method.
     */
    public static TransAnalysisMoneyFragment getInstance(int type,String storeId,int userType,int operType) {
    	TransAnalysisMoneyFragment sf = new TransAnalysisMoneyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("operType", operType);
        bundle.putInt("userType", userType);
        bundle.putString("storeId", storeId);
        sf.setArguments(bundle);
        return sf;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        type = mBundle.getInt("type");
        operType = mBundle.getInt("operType");
        storeId = mBundle.getString("storeId");
         userType = mBundle.getInt("userType");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused if the view is created again, so
        // inflation happens once per fragment instance while iniUI still runs every time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trans_analysis_money, container, false);
        }
        // dataTime restarts at today as yyyy-MM-dd on every onCreateView, and iniUI derives the
        // default period from it.
        dataTime = dateFormat2.format(new Date());
        view.findViewById(R.id.time_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 is the one onActivityResult checks; operType is always sent as
                // 1 here, whatever the fragment's own operType is.
                startActivityForResult(new Intent(getActivity(),CalendarActivity.class)
                .putExtra("type",type).putExtra("id",storeId).putExtra("userType",""+userType).putExtra("operType",1),111);
            }
        });
        iniUI();
        return view;
    }

    private void iniUI()
	{
        name_coule = (TextView)view.findViewById(R.id.name_coule);
        time = (TextView)view.findViewById(R.id.time);
        adapter = new TransAnalysisMoneyAdapter();
        listView= (MyListView) view.findViewById(R.id.listView);
        // operType 1 labels rows as stores and any other value as employee names; the same value
        // picks mode 1 or 2 in getNetPie.
        if(operType==1)
        {
            name_coule.setText("名称(店铺)");
        }else
        {
            name_coule.setText("名称(员工姓名)");
        }
		// type selects the default period; a value other than 1, 2 or 3 leaves the time label
		// unset and sends no request.
		if(type==1)
		{
            // Day period: start and end are the same date, yesterday.
            dataTime = TimeUtils.getYesterday(dataTime);
			time.setText(TimeUtils.getToFormatDay(dataTime)+"(昨天)");
			getNetPie(dataTime,dataTime);
		}else
		if(type==2)
		{
            dataTime = TimeUtils.getLatelySevenDay2(dataTime);
            // A yyyy-MM-dd string splits into year, month and day; the month is lowered by one
            // because Calendar months count from 0.
            String[] arr = dataTime.split("-");
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Integer.valueOf(arr[0]),Integer.valueOf(arr[1])-1,Integer.valueOf(arr[2]));
            // The week number comes from WEEK_OF_MONTH with Monday as the first day, then drops by
            // one unless TimeUtils.getWeekOfDate2 returns 2.
            int week = c.get(Calendar.WEEK_OF_MONTH);
            if(TimeUtils.getWeekOfDate2(dataTime)!=2)
            {
                week = week-1;
            }
            String star = TimeUtils.getThisWeekOfStartTime(dataTime);
            String end = TimeUtils.getLatelySevenDay3(star);
			// The second line of the label shows start and end with substring(5) removing the
			// "yyyy-" prefix and dashes turned into dots, so MM-dd becomes MM.dd.
			time.setText(TimeUtils.getToFormatYearMonth(dataTime)+" 第"+week+"周"+"\r\n"+star.substring(5,star.length()).replace("-",".")+"-"+end.substring(5,end.length()).replace("-","."));
			getNetPie(star,end);
		}else
		if(type==3)
		{
            dataTime = TimeUtils.getLatelyOneMonth4(dataTime);
            String[] arr = dataTime.split("-");
            // Month period: the date is cut to the first day of its month, and getLatelyOneMonth2
            // gives the end of the range.
            dataTime = arr[0]+"-"+arr[1]+"-01";
			getNetPie(dataTime,TimeUtils.getLatelyOneMonth2(dataTime));
			time.setText(TimeUtils.getToFormatYearMonth(dataTime));
		}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code decides the range: 111 a single day, 222 a week, 333 a month; any other
        // code, including a cancelled pick, leaves the label and list unchanged.
        if(requestCode ==111) {
            if (resultCode == 111) {
                // The "date" extra must be in yyyy-MM-dd form, since the week and month branches
                // split it on dashes.
                dataTime = data.getStringExtra("date");
                time.setText(TimeUtils.getToFormatDay(dataTime));
                getNetPie(dataTime,dataTime);
            } else if (resultCode == 222) {
                dataTime = data.getStringExtra("date");
                c.setFirstDayOfWeek(Calendar.MONDAY);
                String[] arr = dataTime.split("-");
                c.set(Integer.valueOf(arr[0]),Integer.valueOf(arr[1])-1,Integer.valueOf(arr[2]));
                int week = c.get(Calendar.WEEK_OF_MONTH);
                if(TimeUtils.getWeekOfDate2(dataTime)!=2)
                {
                    week = week-1;
                }
                String star = TimeUtils.getThisWeekOfStartTime(dataTime);
                TimeUtils.getThisWeekOfStartTime();
                String end = TimeUtils.getLatelySevenDay3(star);
                time.setText(TimeUtils.getToFormatYearMonth(dataTime)+" 第"+week+"周"+"\r\n"+star.substring(5,star.length()).replace("-",".")+"-"+end.substring(5,end.length()).replace("-","."));
                getNetPie(star,end);
            } else if (resultCode == 333) {
                dataTime = data.getStringExtra("date");
                String[] arr = dataTime.split("-");
                dataTime = arr[0]+"-"+arr[1]+"-01";
                time.setText(TimeUtils.getToFormatYearMonth(dataTime));
                getNetPie(dataTime,TimeUtils.getLatelyOneMonth2(dataTime));
            }
        }
    }
    //用户交易信息
    class MessagePieTask extends AsyncTask<HashMap<String,String>, Void, Response<List<CashierData>>> {

        @Override
        protected Response<List<CashierData>> doInBackground(HashMap<String,String>... props) {
            // A null reply from HttpHelper.post is treated as a network failure with code -1.
            String result = HttpHelper.post("https://api.payment.example/wkb/trade/payRanking", props[0]);
            Response<List<CashierData>> response = new Response<>();
            if (result == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    response.code = obj.optInt("code");
                    response.message = obj.optString("message");
                    // The "result" field is parsed by Gson into a list of CashierData; any JSON or
                    // parsing exception also produces code -1.
                    List<CashierData> return_List = new Gson().fromJson(obj.optString("result"),new TypeToken<List<CashierData>>(){}.getType());
                    response.result = return_List;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(Response<List<CashierData>> response) {
            super.onPostExecute(response);
            // The task can finish after the fragment has been detached; this check keeps
            // getActivity and the views from being used then.
            if (!isAdded()) {
                return;
            }
            // Code -1 shows a generic network-error toast, 0 means success, and any other code
            // shows the server's message.
            if(response.code==-1)
            {
                Toast.makeText(getActivity(),"网络错误",Toast.LENGTH_SHORT).show();
            }else
            if(response.code==0)
            {
                List<CashierData> moneyDataList = response.result;
                // A null list leaves the previous rows on screen, and an empty one empties the
                // list. The adapter is attached only once a list first arrives.
                if(moneyDataList!=null) {
                    listView.setAdapter(adapter);
                    adapter.replaceList(moneyDataList);
                }

            }else
            {
                Toast.makeText(getActivity(),response.message,Toast.LENGTH_SHORT).show();
            }

        }
    }
	//交易排名数据
	private void getNetPie(String start,String end){
        // The stored user map is read on each call; merchantId is only checked for presence and is
        // not sent.
        PersonType p = new PersonType(getActivity());
        HashMap<String, String> map1 = p.readMap();
        String merchantId = map1.get("merchantId");
        // Without a merchantId or a non-empty storeId, no request is made and the list keeps its
        // current rows.
        if (storeId.equals("") || merchantId == null || storeId.length() <= 0) {
            return;
        }
        // Both branches send the same parameters, with storeId as userId, except for mode: 1 for
        // the store view and 2 for the employee view.
        if(operType==1)
        {
            HashMap<String,String> props = new HashMap<>();
            props.put("userId",storeId);
            props.put("startDate",start);
            props.put("endDate",end);
            props.put("userType",""+userType);//用户类型(1-商家（商圈），2-门店)
            props.put("mode","1");
            new MessagePieTask().execute(props);
        }else
        {
            HashMap<String,String> props = new HashMap<>();
            props.put("userId",storeId);
            props.put("startDate",start );
            props.put("endDate",end);
            props.put("userType",""+userType);//用户类型(1-商家（商圈），2-门店)
            props.put("mode","2");
            new MessagePieTask().execute(props);
		}
    }
}
