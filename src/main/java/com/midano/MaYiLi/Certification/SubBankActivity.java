/*
 * Lists the branches of the bank named in the "bankName" extra, page by page, and hands the tapped
 * branch back to the caller. The first request searches by the "city" extra, while refresh,
 * load-more and the search button use the search box text. Each request runs in a SubBankTask,
 * whose onPostExecute replaces the list for page 1 or appends otherwise. It also re-arms the item
 * click that returns "subName" and "subCode" with RESULT_OK. page and pageCount are shared by all
 * paths, and every fresh start resets them to 1 and 2.
 */
package com.midano.MaYiLi.Certification;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.midano.MaYiLi.BaseActivity;
import com.midano.MaYiLi.Certification.Sp.util.ToastUtil;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.adapter.AdapterBase;
import com.midano.MaYiLi.adapter.SubBankAdapter;
import com.midano.MaYiLi.entity.Bank;
import com.midano.MaYiLi.entity.Response;
import com.midano.MaYiLi.utils.HttpHelper;
import com.midano.MaYiLi.utils.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SubBankActivity extends BaseActivity implements MyListView.OnLoadMoreListener {
    private MyListView listView;
    private SwipeRefreshLayout refresh;
    /**
     * Upper bound for page; it starts one above page and grows by one for each non-empty reply, so
     * loading goes on while pages keep returning rows.
     */
    private int pageCount = 2;
    private int page = 1;
    private EditText searchStr;
    private SubBankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_bank);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.listView);
        refresh = findViewById(R.id.refresh);
        searchStr = findViewById(R.id.searchStr);
        getNet();
    }

    private void getNet() {
        adapter = new SubBankAdapter();
        listView.setEndFootVisiable(true);
        listView.setCanRefresh(false);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setOnLoadListener(this);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request because onPostExecute chooses between replacing and
                // appending by reading page; load-more is turned back on after onLoadMore may have
                // switched it off.
                page = 1;
                pageCount = 2;
                listView.setCanLoadMore(true);
                initPage(page + "");
            }
        });
        initPageFIRST("1");
    }

    @Override
    public void onLoadMore() {
        // Example: page 1 had rows, so pageCount is 3 and pages 2 and 3 are fetched. Once page
        // passes pageCount, the footer shows, the spinner stops and load-more is turned off until
        // a refresh or search.
        page++;
        if (page <= pageCount) {
            initPage(page + "");
        } else {
            listView.setEndFootVisiable(true);
            listView.onLoadMoreComplete();
            listView.setCanLoadMore(false);
        }
    }

    public void onClickSeach(View view) {
        if (TextUtils.isEmpty(searchStr.getText().toString())) {
            ToastUtil.showShortToast(this, "搜索内容不能为空");
        } else {
            closeSoftKeybord(searchStr, this);
            // a new search starts again from the first page
            page = 1;
            pageCount = 2;
            listView.setCanLoadMore(true);
            initPage("1");
        }
    }

    /**
     * Static, so it needs only the field and a context; flags 0 hide the keyboard with no extra
     * conditions.
     */
    public static void closeSoftKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * The parameter hides the field page, so the request sends the value passed in while
     * onPostExecute still reads the field; an empty search box is sent as an empty search.
     */
    private void initPage(String page) {
        Intent intent = getIntent();
        HashMap<String, String> map = new HashMap<>();
        map.put("bankName", intent.getStringExtra("bankName"));
        map.put("pageNo", page);
        map.put("search", searchStr.getText().toString());
        new SubBankTask().execute(map);
    }

    /**
     * The city extra loses its last character before being sent, so a three-character value sends
     * its first two. A null or empty value sends an empty search, which also keeps substring from
     * getting a negative end.
     */
    private void initPageFIRST(String page) {
        Intent intent = getIntent();
        HashMap<String, String> map = new HashMap<>();
        map.put("bankName", intent.getStringExtra("bankName"));
        map.put("pageNo", page);
        String string = intent.getStringExtra("city");
        if (string != null && !string.equals("")) {
            map.put("search", string.substring(0, string.length() - 1));
        } else {
            map.put("search", "");
        }
        new SubBankTask().execute(map);
    }

    class SubBankTask extends AsyncTask<HashMap<String, String>, Void, Response<List<Bank>>> {

        @Override
        protected Response<List<Bank>> doInBackground(HashMap<String, String>... params) {
            // Runs off the main thread. A null or unparsable reply becomes code -1, which is shown
            // as a network error.
            String s = HttpHelper.post("https://api.pay.example/wkb/merchant/getBranchBank", params[0]);
            Response<List<Bank>> response = new Response<>();
            if (s != null) {
                try {
                    JSONObject object = new JSONObject(s);
                    response.code = object.optInt("code");
                    response.message = object.optString("message");
                    response.result = new Gson().fromJson(object.optString("result"), new TypeToken<List<Bank>>() {
                    }.getType());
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
        protected void onPostExecute(Response<List<Bank>> response) {
            super.onPostExecute(response);
            // Both loading indicators stop first, whatever the outcome.
            listView.onLoadMoreComplete();
            refresh.setRefreshing(false);
            if (response.code == -1) {
                ToastUtil.showShortToast(SubBankActivity.this, "网络错误,请确认网络");
            } else if (response.code == 0) {
                List<Bank> result = response.result;
                if (result != null) {
                    if (result.size() > 0) {
                        // An empty page leaves pageCount as it is, so load-more stops soon after.
                        pageCount++;
                    }
                    // Reattaching the adapter and replacing its rows discards results from an
                    // earlier search or refresh.
                    if (page == 1) {
                        listView.setAdapter(adapter);
                        adapter.replaceList(result);
                    } else {
                        adapter.addList(result);
                    }
                    adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener<Bank>() {
                        @Override
                        public void onItemClick(Bank bank) {
                            Intent intent = new Intent();
                            intent.putExtra("subName", bank.getBranchBankName());
                            intent.putExtra("subCode", bank.getBarnchBankCode());
                            // The caller gets the branch name and code only if it started this
                            // screen for a result.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            } else {
                ToastUtil.showShortToast(SubBankActivity.this, response.message);
            }
        }
    }
}
