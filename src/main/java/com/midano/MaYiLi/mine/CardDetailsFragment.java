/*
 * Fetches the merchant's quick-pay cards from the cards endpoint each time its view is created,
 * and lists each card's name and number. One list, cards, backs both the adapter and the click
 * handler, so a tapped position indexes the same data that was drawn. Selection is off by default:
 * taps report a card only after setOpear_type(0) and a SelectInfo are set. A missing or unreadable
 * reply shows a toast and leaves the list as it was.
 */
package com.midano.MaYiLi.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.Other.model.OnDataLoadListener;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.config.UrlConfig;
import com.midano.MaYiLi.entity.NewCardBean;
import com.midano.MaYiLi.entity.PersonType;
import com.midano.MaYiLi.utils.PostTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快捷支付银行卡列表. In opear_type 0 (select) a tapped card goes to the SelectInfo.
 */
public class CardDetailsFragment extends Fragment {
    /**
     * 1 means browse only; the click handler reads this at tap time, so a later change takes
     * effect on the next tap.
     */
    private int opear_type = 1;
    private SelectInfo selectInfo;
    private List<NewCardBean.DataBean> cards = new ArrayList<>();
    private CardAdapter adapter = new CardAdapter();

    public interface SelectInfo {
        void cardInfo(NewCardBean.DataBean bean);
    }

    /**
     * Stores merchantId as a string argument, which onCreateView later sends as the request's
     * merchantId.
     */
    public static CardDetailsFragment getInstance(int merchantId, int type) {
        CardDetailsFragment fragment = new CardDetailsFragment();
        Bundle args = new Bundle();
        args.putString("merchantId", merchantId + "");
        fragment.setArguments(args);
        return fragment;
    }

    public void setOpear_type(int opear_type) {
        this.opear_type = opear_type;
    }

    public void setSelectInfo(SelectInfo selectInfo) {
        this.selectInfo = selectInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_card_details, container, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (opear_type == 0 && selectInfo != null) {
                    selectInfo.cardInfo(cards.get(position));
                }
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // Arguments exist when the fragment came from getInstance; a fragment built directly falls
        // back to the merchantId that PersonType stored.
        map.put("merchantId", getArguments() != null ? getArguments().getString("merchantId") : new PersonType(getActivity()).readMap().get("merchantId"));
        new PostTask(UrlConfig.URI + "/v1/merchant/cards", new OnDataLoadListener() {
            @Override
            public void onSuccess(String json) {
                NewCardBean bean = null;
                try {
                    bean = new Gson().fromJson(json, NewCardBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that parses but has no data list is treated as a failure, so the toast
                // appears and the earlier cards stay shown.
                if (bean == null || bean.getData() == null) {
                    onFailure(json);
                    return;
                }
                // Replaces rather than appends, so fetching again after the view is recreated does
                // not duplicate cards.
                cards.clear();
                cards.addAll(bean.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                // The reply can arrive after the fragment has left its activity; getActivity is
                // then null and the toast is skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(map);
        return listView;
    }

    class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a reused view keeps its layout, and only the two texts are
            // overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
            }
            NewCardBean.DataBean card = cards.get(position);
            ((TextView) convertView.findViewById(R.id.card_name)).setText(card.getName());
            ((TextView) convertView.findViewById(R.id.card_no)).setText(card.getCard_no());
            return convertView;
        }
    }
}
