package com.velsarel.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of action items under an anchor view. A tap on a row closes the popup and tells the
 * listener which row was picked.
 */
public class QuickAction {
	private Context mContext;
	private int mOrientation;
	/** Items may be added from any thread; the rows are built on the main thread in show. */
	private List<ActionItem> mItems = new ArrayList<ActionItem>();
	private volatile OnActionItemClickListener mListener;
	private PopupWindow mWindow;

	/**
	 * orientation is LinearLayout.HORIZONTAL (0) or LinearLayout.VERTICAL (1).
	 */
	public QuickAction(Context context, int orientation) {
		mContext = context;
		mOrientation = orientation;
	}

	public void addActionItem(ActionItem action) {
		synchronized (mItems) {
			mItems.add(action);
		}
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	public void show(View anchor) {
		LinearLayout rows = new LinearLayout(mContext);
		rows.setOrientation(mOrientation);
		synchronized (mItems) {
			for (int i = 0; i < mItems.size(); i++) {
				rows.addView(createRow(mItems.get(i), i));
			}
		}
		ScrollView content = new ScrollView(mContext);
		content.addView(rows);
		mWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mWindow.showAsDropDown(anchor);
	}

	private View createRow(final ActionItem action, final int pos) {
		LinearLayout row = new LinearLayout(mContext);
		ImageView icon = new ImageView(mContext);
		icon.setImageDrawable(action.getIcon());
		row.addView(icon);
		TextView title = new TextView(mContext);
		title.setText(action.getTitle());
		title.setTextColor(Color.BLACK);
		row.addView(title);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWindow.dismiss();
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
			}
		});
		return row;
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}
}
