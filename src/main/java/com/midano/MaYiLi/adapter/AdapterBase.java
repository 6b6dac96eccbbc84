/*
 * Base for list adapters that keep their rows in one list and build each row through three
 * subclass hooks: a layout id, a holder made from the inflated view, and a method that fills that
 * holder for a position. getView inflates and tags a row only when no recycled view is given, and
 * otherwise reuses the holder stored in the tag.
 */
package com.midano.MaYiLi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterBase<T, V extends ViewHolder> extends BaseAdapter
{
	/**
	 * Row data; getCount and getItem read it directly, so a position indexes straight into this
	 * list.
	 */
	protected List<T> list = new ArrayList<T>();
	protected OnItemClickListener<T> onItemClickListener;
	protected OnLongItemClickListener<T> onLongItemClickListener;

	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnLongItemClickListener(
			OnLongItemClickListener<T> onLongItemClickListener)
	{
		this.onLongItemClickListener = onLongItemClickListener;
	}
	abstract public int getConvertView(int postion);
	abstract public V bindViewHolder(int postion,View parent);
	abstract public void setView(V h,int postion,ViewGroup parent);

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public T getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		V h;
		if (convertView == null)
		{
			// A null root means the layout params of the XML root are not applied; storing the
			// holder in the tag lets later binds skip the view lookups.
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(getConvertView(position), null);
			h =	bindViewHolder(position, convertView);
			convertView.setTag(h);
		}
		else
		{
			h = (V) convertView.getTag();
		}
		setView(h,position,parent);
		// The listeners are set again on every bind so that a recycled row reports the item at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (onItemClickListener != null)
					onItemClickListener.onItemClick(getItem(position));
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				if (onLongItemClickListener != null)
					onLongItemClickListener.onLongItemClick(getItem(position));
			return false;
			}
		});
		return convertView;
	}

	public void replaceList(List<T> list)
	{
		// Keeps the caller's list object rather than a copy, so later addList calls in subclasses
		// also grow the caller's list.
		this.list = list;
		notifyDataSetChanged();
	}

	public interface OnItemClickListener<T>
	{
		public void onItemClick(T t);
	}

	public interface OnLongItemClickListener<T>
	{
		public void onLongItemClick(T t);
	}

}
