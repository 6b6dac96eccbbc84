/*
 * Binds a list of GradeBean entries to rows inflated from recycler_item, reusing rows through a
 * ViewHolder kept in each view's tag. For each row it colors a divider by level, fills texts from
 * the bean and from two position-indexed string arrays, and picks which icons and texts show by
 * level. It enables the submit button unless the row is the current level or its level lies
 * between 1 and max. Button clicks pass the bean's level to the OnUpgradeClick, which must be set
 * before any click.
 */
package com.midano.MaYiLi.home.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midano.MaYiLi.R;
import com.midano.MaYiLi.mine.model.GradeBean;

import java.util.List;

public class VpAdapter extends BaseAdapter {
    private Context context;
    private List<GradeBean> list;
    private LayoutInflater inflater;
    private String[] kjArray, zfbArray;
    /**
     * Indexed by GradeBean.getLevel(), so levels must lie in 0 to 5 or binding that row throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] color = new int[]{R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5, R.color.c6};
    private OnUpgradeClick onUpgradeClick;
    public VpAdapter(Context context, List<GradeBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        // Both arrays are indexed by list position in getView, so each needs at least as many
        // entries as the list.
        kjArray = context.getResources().getStringArray(R.array.kj);
        zfbArray = context.getResources().getStringArray(R.array.zfb);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // A null view means no row is being reused, so the layout is inflated and its child
        // lookups cached once in a ViewHolder; otherwise the cached holder is read back from the
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            view=inflater.inflate(R.layout.recycler_item,viewGroup,false);
            holder.face=view.findViewById(R.id.sj_icon);
            holder.name=view.findViewById(R.id.text_dj);
            holder.submit=view.findViewById(R.id.submit);
            holder.line=view.findViewById(R.id.fen_line);
            holder.content1=view.findViewById(R.id.content1);
            holder.content2=view.findViewById(R.id.content2);
            holder.content3=view.findViewById(R.id.content3);
            holder.content4=view.findViewById(R.id.content4);
            holder.content5=view.findViewById(R.id.content5);
            holder.icon3=view.findViewById(R.id.icon3);
            holder.icon4=view.findViewById(R.id.icon4);
            holder.icon5=view.findViewById(R.id.icon5);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // For example, levelvalue 4 gives max 2, while levelvalue 1 would give -1 and is clamped
        // to 0.
        int max;//等级值减2，最小为0
        GradeBean bean=list.get(i);
        if((bean.getLevelvalue()-2)<0){
            max=0;
        }else {
            max=bean.getLevelvalue()-2;
        }
        holder.line.setBackgroundColor(context.getResources().getColor(color[bean.getLevel()]));
        // getType is passed as a drawable resource id, so it must hold a valid one.
        holder.face.setImageResource(bean.getType());
        holder.content1.setText(bean.getTitle());
        holder.content3.setText(bean.getContent());
        holder.content2.setText(kjArray[i]);
        holder.content5.setText(zfbArray[i]);
        holder.content4.setText("额外获得益米团队总分润的1%");
        holder.name.setText(bean.getName());
        // Set on every bind so a reused row's button acts on its current bean, not the one it
        // showed before.
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpgradeClick.onClick(bean.getLevel());
            }
        });

        /**
         * 当不是当前等级的时候可以点击
         */
        if(!bean.isCurrent()){
            holder.submit.setEnabled(true);
        }else {
            holder.submit.setEnabled(false);
        }


        // Each branch sets all six views because rows are reused, so a branch that skipped one
        // would keep the previous row's visibility. Level 0 hides items 3 to 5, level 1 hides only
        // item 4, and higher levels show all.
        if (bean.getLevel()==0){
            holder.icon3.setVisibility(View.INVISIBLE);
            holder.icon4.setVisibility(View.INVISIBLE);
            holder.icon5.setVisibility(View.INVISIBLE);
            holder.content3.setVisibility(View.INVISIBLE);
            holder.content4.setVisibility(View.INVISIBLE);
            holder.content5.setVisibility(View.INVISIBLE);
        }else if(bean.getLevel()==1){
            holder.icon3.setVisibility(View.VISIBLE);
            holder.icon4.setVisibility(View.INVISIBLE);
            holder.content3.setVisibility(View.VISIBLE);
            holder.content4.setVisibility(View.INVISIBLE);
            holder.icon5.setVisibility(View.VISIBLE);
            holder.content5.setVisibility(View.VISIBLE);
        }else {
            holder.icon3.setVisibility(View.VISIBLE);
            holder.icon4.setVisibility(View.VISIBLE);
            holder.icon5.setVisibility(View.VISIBLE);
            holder.content5.setVisibility(View.VISIBLE);
            holder.content3.setVisibility(View.VISIBLE);
            holder.content4.setVisibility(View.VISIBLE);
        }
        //不超过该等级的条目不可点击
        if(bean.getLevel()>0 && bean.getLevel()<=max){
            holder.submit.setEnabled(false);
        }
        return view;
    }

    public void setOnUpgradeClick(OnUpgradeClick onUpgradeClick) {
        this.onUpgradeClick = onUpgradeClick;
    }


    public interface OnUpgradeClick {
        void onClick(int pos);
    }
    class ViewHolder{
        TextView name,content1,content2,content3,content4,content5,submit;
        ImageView face,icon3,icon4,icon5;
        View line;
    }
}
