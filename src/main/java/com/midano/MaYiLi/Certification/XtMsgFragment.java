/*
 * Shows a paged list of messages for the current merchant and opens a detail screen when one is
 * tapped. Each onResume resets the paging state, creates a fresh adapter and requests page 1;
 * onLoadMore asks for further pages while page stays within pageCount. Every request runs as a
 * MessageTask off the main thread. Its onPostExecute fills or extends the adapter, switches
 * between the list and an empty-state layout, and widens pageCount whenever a page comes back
 * non-empty.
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
import com.midano.MaYiLi.adapter.MessageAdapter;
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
import java.util.Map;

import org.json.JSONObject;

public class XtMsgFragment extends BaseFragment implements MyListView.OnLoadMoreListener {
    private PercentRelativeLayout layout_tip;
    private MessageAdapter adapter;
    private MyListView listView;
    /**
     * page is the last page requested. pageCount is how far onLoadMore may go, and it grows by one
     * for each non-empty page.
     */
    private int page = 1;
    private int pageCount = 2;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (view == null)
            view = inflater.inflate(R.layout.fragment_tw_msg, container, false);
        layout_tip = (PercentRelativeLayout) view.findViewById(R.id.layout_tip);

        listView = (MyListView) view.findViewById(R.id.listView);
        listView.setEndFootVisiable(true);

        getActivity().getIntent().getIntExtra("type", 0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads from page 1 instead of keeping
        // the earlier list.
        getNet();
    }

    private void getNet() {
        adapter = new MessageAdapter();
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
        // Advances first, then checks. Example: after a reset page is 1 and pageCount is 2. A page
        // 1 with items raises pageCount to 3, so the next two calls fetch page 2 and then page 3,
        // even if page 2 was empty. The call after that reaches page 4, which exceeds 3 and turns
        // loading off.
        page++;
        if (page <= pageCount) {
            getTask(page);
        } else {
            // Past the last allowed page, the list is told loading is done and stops offering
            // more.
            listView.setEndFootVisiable(true);
            listView.onLoadMoreComplete();
            listView.setCanLoadMore(false);
        }
    }

    /**
     * The page argument shadows the field; onPostExecute later reads the field, not this value.
     */
    private void getTask(int page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(page));
        PersonType p1 = new PersonType(getActivity());
        Map<String, String> map1 = p1.readMap();
        map.put("merchantId", map1.get("merchantId"));
        MessageTask task = new MessageTask();
        task.execute(map);
    }


    private void getMsgRemember() {
        PersonType p1 = new PersonType(getActivity());
        Map<String, String> map1 = p1.readMap();
        String type = map1.get("userType");
        if (type.equals("1")) {

        } else {
        }

    }

    /**
     * Runs one POST per request. Code -1 marks both a null HTTP response and any JSON or Gson
     * failure, so onPostExecute handles them the same way.
     */
    class MessageTask extends AsyncTask<HashMap<String, String>, Void, Response<List<Message>>> {

        @Override
        protected Response<List<Message>> doInBackground(HashMap<String, String>... params) {
            String json = HttpHelper.post("https://api.merchant-service.example/wkb/merchant/getMessage", params[0]);
            Response<List<Message>> response = new Response<>();
            if (json == null) {
                response.code = -1;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    response.code = jsonObject.optInt("code");
                    response.message = jsonObject.optString("message");
                    Gson gson = new Gson();
                    // The result field is parsed as a JSON array of Message; when result is
                    // absent, optString gives an empty string and the list comes back null.
                    List<Message> list = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<Message>>() {
                    }.getType());
                    response.result = list;
                } catch (Exception e) {
                    response.code = -1;
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response<List<Message>> response) {
            super.onPostExecute(response);
            // Skips all UI work if the fragment was detached while the request ran, since
            // getActivity and the views are then not usable.
            if (isAdded()) {
                listView.onLoadMoreComplete();
                if (response.code == -1) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                } else {
                    if (response.code == 0) {
                        List<Message> list = response.result;
                        // A null list returns before the click listener is set, so the previous
                        // listener stays in place.
                        if (list == null) return;
                        if (list.size() > 0) {
                            pageCount++;
                        }
                        // Uses the field page, which onLoadMore has already advanced, to tell a
                        // first load from an append.
                        if (page == 1) {
                            if (list.size() > 0) {
                                layout_tip.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                listView.setVisibility(View.GONE);
                                layout_tip.setVisibility(View.VISIBLE);
                            }
                            listView.setAdapter(adapter);
                            adapter.replaceList(list);
                        } else {
                            adapter.addList(list);
                        }


                        // Set again after every successful page, each time replacing the previous
                        // listener with an equivalent one.
                        adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Message>() {
                            @Override
                            public void onItemClick(Message msg) {
                                Intent intent = new Intent(getActivity(), MeeageDetalisActivity.class);
                                intent.putExtra("content", msg.getContent());
                                intent.putExtra("type", 0);
                                startActivity(intent);
                                PersonType p1 = new PersonType(getActivity());
                                Map<String, String> map1 = p1.readMap();
                                String type = map1.get("userType");
                                // Only when userType is "1" and the message's readerId is "0" does
                                // it post an update carrying merchantId, the message id and
                                // userType; the reply is only logged.
                                if (type.equals("1")) {
                                    if (msg.getReaderId().equals("0")) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        PersonType p2 = new PersonType(getActivity());
                                        Map<String, String> map2 = p2.readMap();
                                        map.put("merchantId", map2.get("merchantId"));
                                        map.put("id", msg.getId());
                                        map.put("userType", type);
                                        new MyTask("https://api.merchant-service.example/wkb/data/updateMessage") {
                                            @Override
                                            protected void doResult(Response response) {
                                                Log.d("zan", "doResult: " + response.message);
                                            }
                                        }.execute(map);
                                    }


                                }
                            }
                        });

                    } else {
                        // Any other non-zero code shows the server's message as a toast.
                        Toast.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
