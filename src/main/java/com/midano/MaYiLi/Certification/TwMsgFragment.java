/*
 * Shows a paged list of messages fetched with type "3" for the merchant whose id PersonType's
 * stored map holds. Every onResume makes a new adapter, resets paging and loads page 1.
 * MessageTask parses each reply; on page 1 it swaps the list for layout_tip when there are no
 * rows, and later pages append. Tapping a message opens MeeageDetalisActivity with its HTML. When
 * userType is "1" and the readerId is "0", the tap also posts the message id to updateMessage.
 */
package com.midano.MaYiLi.Certification;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.midano.MaYiLi.BaseFragment;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.AdapterBase;
import com.midano.MaYiLi.adapter.TuWenMessageAdapter;
import com.midano.MaYiLi.entity.Message;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.MyListView;
import com.midano.MaYiLi.utils.MyTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TwMsgFragment extends BaseFragment implements MyListView.OnLoadMoreListener {
    private MyListView listView;
    private int page = 1;
    private int pageCount = 2;
    private TuWenMessageAdapter adapter;
    private View view;
    private PercentRelativeLayout layout_tip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment view is created again, so the
        // layout is inflated only once per instance while the lookups below run each time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tw_msg, container, false);
        }
        layout_tip = view.findViewById(R.id.layout_tip);
        listView = view.findViewById(R.id.listView);
        listView.setEndFootVisiable(true);
        getActivity().getIntent().getIntExtra("type", 0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Placed in onResume, so page 1 is reloaded each time the fragment returns to the front,
        // including after the detail screen closes.
        getNet();
    }

    private void getNet() {
        adapter = new TuWenMessageAdapter();
        // Same paging scheme as SubBankActivity: each non-empty reply raises pageCount by one.
        page = 1;
        pageCount = 2;

        listView.setCanRefresh(false);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setOnLoadListener(this);
        getTask(1);
    }

    @Override
    public void onLoadMore() {
        // Example: page 1 had rows, so pageCount is 3 and pages 2 and 3 are fetched. Past that,
        // load-more stays off until the next onResume turns it on.
        page++;
        if (page <= pageCount) {
            getTask(page);
        } else {
            listView.setEndFootVisiable(true);
            listView.onLoadMoreComplete();
            listView.setCanLoadMore(false);
        }
    }

    /**
     * merchantId is read from stored data on every call.
     */
    private void getTask(int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", index + "");
        map.put("type", "3");
        map.put("merchantId", new PersonType(getActivity()).readMap().get("merchantId"));
        new MessageTask().execute(map);
    }

    class MessageTask extends AsyncTask<HashMap<String, String>, Void, Response<List<Message>>> {

        @Override
        protected Response<List<Message>> doInBackground(HashMap<String, String>... params) {
            String s = HttpHelper.post("https://api.pay.example/wkb/merchant/getMessage", params[0]);
            // A null reply or any parse failure gives code -1, which onPostExecute reports as a
            // network error; otherwise code, message and result come from the JSON.
            Response<List<Message>> response = new Response<>();
            if (s != null) {
                try {
                    JSONObject object = new JSONObject(s);
                    response.code = object.optInt("code");
                    response.message = object.optString("message");
                    List<Message> result = new Gson().fromJson(object.optString("result"), new TypeToken<List<Message>>() {
                    }.getType());
                    response.result = result;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            } else {
                response.code = -1;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Message>> response) {
            super.onPostExecute(response);
            // Skips all UI work if the fragment was detached while the request ran, since
            // getActivity would then return null.
            if (isAdded()) {
                listView.onLoadMoreComplete();
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (response.code == 0) {
                    List<Message> result = response.result;
                    if (result != null) {
                        if (result.size() > 0) {
                            pageCount++;
                        }
                        // Only page 1 chooses between the list and layout_tip, so an empty later
                        // page never hides rows already shown.
                        if (page == 1) {
                            //无数据显示提示
                            if (result.size() > 0) {
                                layout_tip.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                listView.setVisibility(View.GONE);
                                layout_tip.setVisibility(View.VISIBLE);
                            }

                            listView.setAdapter(adapter);
                            adapter.replaceList(result);
                        } else {
                            adapter.addList(result);
                        }
                        adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Message>() {
                            @Override
                            public void onItemClick(Message message) {
                                //跳转内容的界面，'传递内容
                                Intent intent = new Intent(getActivity(), MeeageDetalisActivity.class);
                                intent.putExtra("content", message.getContent());
                                // A type of 1 makes the detail screen start at 100 percent scale.
                                intent.putExtra("type", 1);
                                startActivity(intent);
                                String userType = new PersonType(getActivity()).readMap().get("userType");
                                // userType and readerId must be non-null here, because equals is
                                // called on both.
                                if (userType.equals("1") && message.getReaderId().equals("0")) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("merchantId", new PersonType(getActivity()).readMap().get("merchantId"));
                                    map.put("id", message.getId());
                                    map.put("userType", userType);
                                    // Runs in the background and only logs the reply; the list
                                    // picks up any change on the next onResume.
                                    new MyTask("https://api.pay.example/wkb/data/updateMessage") {
                                        @Override
                                        protected void doResult(Response t) {
                                            Log.d("zan", "doResult: " + t.message);
                                        }
                                    }.execute(map);
                                }
                            }
                        });
                    }
                } else {
                    com.midano.MaYiLi.utils.T.showMessageLong(getActivity(), response.message);
                }
            }
        }
    }

    private void getMsgRemember() {
        PersonType personType = new PersonType(getActivity());
        String userType = personType.readMap().get("userType");
        if (userType.equals("1")) {
        }
    }

}
