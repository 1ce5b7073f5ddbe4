/*
 * Lists a kitchen's comments page by page in an AutoListView that supports refresh and load-more.
 * Every request goes through ThreadManager.doSyncChefComments with a page number. The answer
 * arrives in doSyncChefCommentsFinished, which replaces the list for page 0 or appends to it
 * otherwise, records the page in pi and shows or hides the empty message. CommentAdapter draws
 * each comment with its face, name, text, date, an optional chef reply and a five-star score.
 */
package com.rensavio.client.ui.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.R;
import com.rensavio.client.domain.Comment;
import com.rensavio.client.domain.Kitchen;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.utils.DateTimeUtil;
import com.rensavio.client.utils.MediaUtil;
import com.rensavio.client.utils.ValueUtil;
import com.rensavio.client.widget.AutoListView;
import com.rensavio.client.widget.BSUserFace;

import java.util.ArrayList;
import java.util.List;

public class AllComment extends JCCActivity implements AutoListView.AutoListViewListener{

	/**
	 * Taken from the intent extra keyed by the class's simple name; without that extra it stays
	 * null and is still passed to every request.
	 */
	Kitchen kitchen;
	List<Comment> comments;
	TextView tvEmptyInfo;
	LayoutInflater inflater;
	/**
	 * pi is the last page received. It starts at 0, is reset to 0 on refresh, and each load asks
	 * for the page after it.
	 */
	int pi = 0;
	AutoListView lvComments;
	CommentAdapter adapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_all_comment);
		// Starts empty so the adapter has a list to count before the first page arrives.
		comments = new ArrayList<Comment>();
		inflater = LayoutInflater.from(this);
		
		lvComments = (AutoListView)findViewById(R.id.lvComments);
		tvEmptyInfo = (TextView)findViewById(R.id.tvEmptyInfo);
		
		adapter = new CommentAdapter();
		lvComments.setAdapter(adapter);
		lvComments.setAutoListViewListener(this);
		
		if(getIntent().hasExtra(Kitchen.class.getSimpleName())){
			kitchen = (Kitchen)getIntent().getSerializableExtra(Kitchen.class.getSimpleName());
		}
		
		showInProcess();
		// The first load asks for page 0 and shows a progress indicator, which
		// doSyncChefCommentsFinished hides.
		ThreadManager.doSyncChefComments(this, kitchen, pi, true);
		
	}
	
	public void doSyncChefCommentsFinished(MessageObject msgObject){
		hideInProcess();
		if(msgObject.resultCode == WebResultCode.OPERATION_SUCCESS){
			// num0 is the answer's page number: 0 replaces the list, so a refresh drops the old
			// rows, while any other page is appended. For example, pages 0 and 1 with 10 comments
			// each leave 20 rows.
			if(msgObject.num0.intValue() == 0){
				comments = (List<Comment>)msgObject.list0;
			}else{
				ValueUtil.addListTo(msgObject.list0, comments);
			}
			pi = msgObject.num0.intValue();
			if(comments.size() > 0){
				tvEmptyInfo.setVisibility(View.INVISIBLE);
			}else{
				tvEmptyInfo.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
		// Both list indicators are stopped whether or not the request succeeded, so a failed
		// request does not leave the list stuck loading.
		lvComments.stopRefresh();
		lvComments.stopLoad();
	}

	@Override
	public void onRefresh() {
		// Refresh resets pi and asks for page 0, whose reply replaces the whole list.
		pi = 0;
		ThreadManager.doSyncChefComments(this, kitchen, pi, true);
	}

	@Override
	public void onLoad() {
		// pi moves on only when the page has come, so a page that failed is asked for again.
		ThreadManager.doSyncChefComments(this, kitchen, pi + 1, true);
	}
	
	class CommentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row IDs are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A recycled row is reused only when its tag is a ViewHolder; otherwise a new row is
			// inflated below.
			if (convertView != null) {
				try {
					if (convertView.getTag() instanceof ViewHolder) {
						holder = (ViewHolder) convertView.getTag();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return convertView;
				}
			}
			if (holder == null) {
				try {
					convertView = inflater.inflate(R.layout.v_comment_row, null);
					holder = new ViewHolder();
					holder.ivUserFace = (BSUserFace) convertView.findViewById(R.id.ivUserFace);
					holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
					holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
					holder.ivScroe0 = (ImageView) convertView.findViewById(R.id.ivScroe0);
					holder.ivScroe1 = (ImageView) convertView.findViewById(R.id.ivScroe1);
					holder.ivScroe2 = (ImageView) convertView.findViewById(R.id.ivScroe2);
					holder.ivScroe3 = (ImageView) convertView.findViewById(R.id.ivScroe3);
					holder.ivScroe4 = (ImageView) convertView.findViewById(R.id.ivScroe4);
					holder.tvContents = (TextView) convertView.findViewById(R.id.tvContents);
					holder.tvCometDate = (TextView) convertView.findViewById(R.id.tvCometDate);
					holder.tvReplay = (TextView) convertView.findViewById(R.id.tvReplay);
					holder.tvReplayDate = (TextView) convertView.findViewById(R.id.tvReplayDate);
					convertView.setTag(holder);
				} catch (Exception e) {
					e.printStackTrace();
					return convertView;
				}
			}

			try {
				Comment comment = comments.get(position);
				MediaUtil.setFaceImage(holder.ivUserFace, comment.getUserFace().getImageUrl());
				holder.tvUserName.setText(comment.getUserName());
				holder.tvContents.setText(comment.getContents());
				holder.tvCometDate.setText(DateTimeUtil.formatDateTime(comment.getCommTime()));
				// The reply and its date are visible only when the chef reply is non-empty; their
				// text is set either way.
				if(ValueUtil.isEmpty(comment.getChefReplay())){
					holder.tvReplay.setVisibility(View.GONE);
					holder.tvReplayDate.setVisibility(View.GONE);
				}else{
					holder.tvReplay.setVisibility(View.VISIBLE);
					holder.tvReplayDate.setVisibility(View.VISIBLE);
				}
				holder.tvReplay.setText("【厨师回复】"+comment.getChefReplay());
				holder.tvReplayDate.setText(DateTimeUtil.formatDateTime(comment.getReplayTime()));
				
				ImageView ivScroes[] = {
						holder.ivScroe0,holder.ivScroe1,
						holder.ivScroe2,holder.ivScroe3,holder.ivScroe4
				};
				
				// Stars light up to the score: a score of 3 turns on the first three and the last
				// two off. A score of 5 or more lights all five, and 0 or less lights none.
				for(int i=0;i<ivScroes.length;i++){
					if(i<comment.getScroe()){
						ivScroes[i].setImageResource(R.drawable.ic_score_on);
					}else{
						ivScroes[i].setImageResource(R.drawable.ic_score_off);
					}
				}
				
				convertView.setTag(comment);
				return convertView;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
		/**
		 * Keeps the row's views so that a reused row skips the findViewById lookups.
		 */
		class ViewHolder {
			
			BSUserFace ivUserFace;
			TextView tvUserName,tvAddress,tvContents,tvCometDate,tvReplay,tvReplayDate;
			ImageView ivScroe0,ivScroe1,ivScroe2,ivScroe3,ivScroe4;
		}
	}
}
