/*
 * Loads one post and its comments, shows the post's blocks and vote options, and handles the
 * user's actions on it: like, collect, vote, comment, reply, delete and reward. Each action goes
 * through send, which posts to the given endpoint. On code 200, send adds any earned score to the
 * result and reloads both the post and the comments. The post field, set by show after getInfo
 * answers, must be loaded before any action except back works. Liking, collecting, rewarding and
 * commenting also need a user id other than -1. Result code 1001 carries the running "num" total
 * as a string.
 */
package com.hg707.platform.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg707.platform.CINAPP;
import com.hg707.platform.Constant;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.gson.Content;
import com.hg707.platform.gson.GetNewPostInfo;
import com.hg707.platform.gson.comment.Data;
import com.hg707.platform.gson.comment.Response;
import com.hg707.platform.gson.post.ext.WebResponse;
import com.hg707.platform.news.Options;
import com.hg707.platform.utils.MediaPlayUtil;
import com.hg707.platform.view.ListViewForScrollView;
import com.hg707.platform.view.RoundImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子详情: the post from Topic/postInfo in blocks (text, pictures, voice), its vote, likes,
 * collects and rewards, and its comments, which the user can add to, answer and (their own)
 * delete; the author can re-edit it in PostActivity3. Started with "post" (an id, or a
 * gson.post.Data) and "adv" 1 from the start-up ad, which opens MainActivity on leaving. It
 * returns "num", the points earned here (as a string), and "type".
 */
public class PostInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * num is the running total of points earned here. commentId is the comment being answered, 0
	 * for a new top-level comment. restScore is the user's remaining points shown in the reward
	 * dialog.
	 */
	private int id, adv, num, commentId, restScore;
	/**
	 * Null until the first getInfo answer; onClick ignores most taps until it is set.
	 */
	private GetNewPostInfo.Data post;
	private List<Content> blocks = new ArrayList<Content>();
	private List<Data> comments = new ArrayList<Data>();
	private TextView topic_title, posttitle, username, posttime, like_comment, tv_collection, tv_gradenum, tv_comment, tv_edit;
	private RoundImageView authicon;
	private LinearLayout ll_option;
	private EditText et_send;
	private BlockAdapter blockAdapter = new BlockAdapter();
	private CommentAdapter commentAdapter = new CommentAdapter();
	/**
	 * The pattern has no year, so post and comment times show only month, day and time.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Kept for the activity's lifetime, so each setResult carries the latest "num".
	 */
	private Intent in = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_info);
		Serializable extra = getIntent().getSerializableExtra("post");
		// The extra is either a gson.post.Data, whose id is taken, or an Integer id that is
		// unboxed directly.
		id = extra instanceof com.hg707.platform.gson.post.Data ? ((com.hg707.platform.gson.post.Data) extra).getId()
				: (Integer) extra;
		adv = getIntent().getIntExtra("adv", 0);
		in.putExtra("num", "0");
		in.putExtra("type", "0");
		// Registered now, so leaving before any action returns "num" "0".
		setResult(1001, in);
		topic_title = (TextView) findViewById(R.id.topic_title);
		posttitle = (TextView) findViewById(R.id.posttitle);
		username = (TextView) findViewById(R.id.username);
		posttime = (TextView) findViewById(R.id.posttime);
		authicon = (RoundImageView) findViewById(R.id.authicon);
		ll_option = (LinearLayout) findViewById(R.id.ll_option);
		tv_gradenum = (TextView) findViewById(R.id.tv_gradenum);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		et_send = (EditText) findViewById(R.id.et_send);
		like_comment = (TextView) findViewById(R.id.like_comment);
		tv_collection = (TextView) findViewById(R.id.tv_collection);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		// These seven views all share this activity's onClick, which branches on the view id.
		for (int viewId : new int[] { R.id.title_back, R.id.like_comment, R.id.tv_collection, R.id.ll_grade,
				R.id.rl_tograde, R.id.tv_edit, R.id.btn_send }) {
			findViewById(viewId).setOnClickListener(this);
		}
		((ListViewForScrollView) findViewById(R.id.lv_content)).setAdapter(blockAdapter);
		((ListViewForScrollView) findViewById(R.id.lv_comment)).setAdapter(commentAdapter);
		// The two requests run independently, so the comments may arrive before the post.
		getInfo();
		getComments();
	}

	@Override
	public void onClick(View v) {
		// Back is handled before the post check, so it still works while the post loads.
		if (v.getId() == R.id.title_back) {
			onBackPressed();
			return;
		}
		if (post == null) {
			return;
		}
		if (v.getId() == R.id.rl_tograde) {
			startActivity(new Intent(this, GradeListActivity.class).putExtra("id", id + ""));
			return;
		}
		if (v.getId() == R.id.tv_edit) {
			Intent intent = new Intent(this, PostActivity3.class);
			intent.putExtra("list_data", (Serializable) post.getContent());
			intent.putExtra("title", post.getTitle());
			intent.putExtra("id", post.getId());
			intent.putExtra("draft_id", post.getDraft_id());
			intent.putExtra("post_content", post.getArticle_content());
			startActivityForResult(intent, 1000);
			return;
		}
		// A user id of -1 counts as signed out; the tap only opens LoginActivity, and the action
		// is not repeated afterwards.
		if (CINAPP.getInstance().getUserId() == -1) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		RequestParams params = new RequestParams();
		switch (v.getId()) {
		case R.id.like_comment:
			params.put("topic_id", id);
			// Sends the opposite of the last loaded state: 1 - 0 = 1 likes the post, and 1 - 1 = 0
			// unlikes it.
			params.put("is_like", 1 - post.getIs_like());
			send(Constant.TOPIC_ADMIRE, params);
			break;
		case R.id.tv_collection:
			params.put("topic_id", id);
			params.put("is_collect", 1 - post.getIs_collect());
			send(Constant.TOPIC_COLLECT, params);
			break;
		case R.id.ll_grade:
			reward();
			break;
		case R.id.btn_send:
			if (TextUtils.isEmpty(et_send.getText().toString().trim())) {
				Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
				break;
			}
			params.put("post_id", id);
			params.put("comment", et_send.getText().toString().trim());
			// comment_id is added only while a reply target is set; otherwise the comment goes on
			// the post itself.
			if (commentId != 0) {
				params.put("comment_id", commentId);
			}
			send(Constant.TOPIC_COMMENT, params);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Opened from the start-up ad, so MainActivity is started before this screen closes.
		if (adv == 1) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the post whatever the request or result code, including when the edit was
		// cancelled.
		super.onActivityResult(requestCode, resultCode, data);
		// back from re-editing the post
		getInfo();
	}

	/** 打赏: gives the author some of the user's points. */
	private void reward() {
		View view = getLayoutInflater().inflate(R.layout.grage_dialog, null);
		((TextView) view.findViewById(R.id.tv_remain)).setText("我的积分：" + restScore);
		final EditText ed_grage = (EditText) view.findViewById(R.id.ed_grage);
		new AlertDialog.Builder(this).setTitle("打赏作者").setView(view)
				.setPositiveButton("打赏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						params.put("id", id);
						// The entered text is sent as typed; the server's msg tells the user
						// whether the reward went through.
						params.put("num", ed_grage.getText().toString());
						send(Constant.TOPIC_GIVESCORE, params);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Sends one of the user's actions on the post; on success the points it earned (ext.score)
	 * add to the result, and the post and its comments load again.
	 */
	private void send(final String url, RequestParams params) {
		// The user id is added here, so callers put only their own action's parameters.
		params.put("user_id", CINAPP.getInstance().getUserId());
		new AsyncHttpClient(false, 80, 443).post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				WebResponse reply = new Gson().fromJson(response.toString(), WebResponse.class);
				Toast.makeText(getApplicationContext(), reply.getMsg(), Toast.LENGTH_SHORT).show();
				if (reply.getCode() == 200) {
					if (reply.getExt() != null) {
						// The score adds to the running total: num 3 plus a score of 2 gives 5,
						// returned as "5".
						num += reply.getExt().getScore();
						in.putExtra("num", num + "");
						setResult(1001, in);
					}
					// Only a successful comment clears the input and the reply target, so the next
					// comment is top-level again.
					if (url.equals(Constant.TOPIC_COMMENT)) {
						et_send.setText("");
						et_send.setHint("写评论...");
						commentId = 0;
					}
					getInfo();
					getComments();
				}
			}
		});
	}

	private void getInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", CINAPP.getInstance().getUserId());
		params.put("id", id);
		// the post in blocks (GetNewPostInfo), with its vote options
		params.put("is_new", 1);
		new AsyncHttpClient(false, 80, 443).get(Constant.TOPIC_POSTINFO, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				GetNewPostInfo info = new Gson().fromJson(response.toString(), GetNewPostInfo.class);
				if (info.getCode() == 200) {
					// The vote options are read from the raw JSON's data.option array and passed
					// to show beside the Gson model.
					show(info, response.optJSONObject("data").optJSONArray("option"));
				} else {
					Toast.makeText(getApplicationContext(), info.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void show(GetNewPostInfo info, JSONArray options) {
		post = info.getData();
		restScore = info.getExt().getRest_score();
		topic_title.setText(post.getTopic_title());
		posttitle.setText(post.getTitle());
		username.setText(post.getUser_name());
		// utime is in seconds; appending "000" turns it into milliseconds, so 1600000000 becomes
		// 1600000000000.
		posttime.setText(df.format(Long.parseLong(post.getUtime() + "000")));
		if (!TextUtils.isEmpty(post.getAvatar())) {
			ImageLoader.getInstance().displayImage(post.getAvatar(), authicon, Options.getListOptions());
		}
		// The list the adapter holds is cleared and refilled in place, so notifyDataSetChanged
		// sees the new blocks.
		blocks.clear();
		blocks.addAll(post.getContent());
		blockAdapter.notifyDataSetChanged();
		like_comment.setText((post.getIs_like() == 1 ? "已赞 " : "赞 ") + post.getLikecount());
		tv_collection.setText(post.getIs_collect() == 1 ? "已收藏" : "收藏");
		tv_gradenum.setText(info.getExt().getGivers() + "人打赏，共" + info.getExt().getGivetotal() + "积分");
		tv_comment.setText("评论 " + post.getPcounts());
		// The edit button shows only when the post's author is the current user.
		tv_edit.setVisibility(post.getUser_id() == CINAPP.getInstance().getUserId() ? View.VISIBLE : View.GONE);
		// Cleared first, so each reload rebuilds the options instead of adding more.
		ll_option.removeAllViews();
		// A null options array means the post has no vote, and the loop is skipped.
		for (int i = 0; options != null && i < options.length(); i++) {
			final JSONObject option = options.optJSONObject(i);
			TextView item = (TextView) getLayoutInflater().inflate(R.layout.item_option_tv, ll_option, false);
			// An option titled "A" with 3 votes reads "A（3票）".
			item.setText(option.optString("title") + "（" + option.optInt("num") + "票）");
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CINAPP.getInstance().getUserId() == -1) {
						startActivity(new Intent(PostInfoActivity.this, LoginActivity.class));
						return;
					}
					RequestParams params = new RequestParams();
					params.put("topic_id", id);
					// Each listener captures its own final option object, so the tapped item sends
					// its own option id.
					params.put("option_id", option.optInt("id"));
					send(Constant.TOPIC_DOVOTE, params);
				}
			});
			ll_option.addView(item);
		}
	}

	private void getComments() {
		RequestParams params = new RequestParams();
		params.put("user_id", CINAPP.getInstance().getUserId());
		params.put("post_id", id);
		params.put("page", 1);
		params.put("page_size", 100);
		new AsyncHttpClient(false, 80, 443).get(Constant.TOPIC_COMMENTLIST, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Response list = new Gson().fromJson(response.toString(), Response.class);
				if (list.getCode() == 200) {
					comments.clear();
					comments.addAll(list.getData());
					commentAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/** The post's blocks: a text, a voice to play, or pictures. */
	class BlockAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return blocks.size();
		}

		@Override
		public Object getItem(int position) {
			return blocks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_post_info_lv, null);
			}
			final Content block = blocks.get(position);
			// A block with a voice shows only the play button, whose label is the block's content
			// text.
			boolean voice = !TextUtils.isEmpty(block.getVoice());
			TextView text = (TextView) convertView.findViewById(R.id.tv_content);
			text.setText(block.getContent());
			// The plain text is hidden for voice blocks and for blocks with empty content.
			text.setVisibility(voice || TextUtils.isEmpty(block.getContent()) ? View.GONE : View.VISIBLE);
			TextView play = (TextView) convertView.findViewById(R.id.btn_voice);
			play.setText(block.getContent());
			play.setVisibility(voice ? View.VISIBLE : View.GONE);
			play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MediaPlayUtil.getInstance().play(block.getVoice());
				}
			});
			LinearLayout pictures = (LinearLayout) convertView.findViewById(R.id.ll_content);
			// Row views are reused, so the previous block's pictures are removed before adding
			// this block's.
			pictures.removeAllViews();
			for (Content.Img img : block.getImg()) {
				ImageView picture = new ImageView(PostInfoActivity.this);
				picture.setAdjustViewBounds(true);
				picture.setPadding(0, 4, 0, 4);
				ImageLoader.getInstance().displayImage(img.getImg_url(), picture, Options.getListOptions());
				pictures.addView(picture);
			}
			return convertView;
		}
	}

	/** The comments, each to reply to, and the user's own to delete. */
	class CommentAdapter extends BaseAdapter {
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
			// Comment ids serve as item ids, unlike BlockAdapter, which uses positions.
			return comments.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_post_comment, null);
			}
			final Data comment = comments.get(position);
			// the row is the book comments' too: a post's comment has no score, likes or quote
			for (int viewId : new int[] { R.id.room_ratingbar, R.id.ll_bb, R.id.iv_like_comment, R.id.like_comment }) {
				convertView.findViewById(viewId).setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(comment.getUseravatar())) {
				ImageLoader.getInstance().displayImage(comment.getUseravatar(),
						(ImageView) convertView.findViewById(R.id.icon_comment), Options.getListOptions());
			}
			((TextView) convertView.findViewById(R.id.puser_comment)).setText(comment.getUsername());
			((TextView) convertView.findViewById(R.id.time_comment))
					.setText(df.format(Long.parseLong(comment.getCreate_time() + "000")));
			((TextView) convertView.findViewById(R.id.content_comment)).setText(comment.getComment());
			View reply = convertView.findViewById(R.id.comment_comment);
			reply.setVisibility(View.VISIBLE);
			reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sets the reply target for the next send and names the answered user in the
					// hint.
					commentId = comment.getId();
					et_send.setHint("回复 " + comment.getUsername() + "：");
					et_send.requestFocus();
				}
			});
			View delete = convertView.findViewById(R.id.tv_del_comment);
			// Only the current user's own comments show a delete button.
			delete.setVisibility(comment.getUser_id() == CINAPP.getInstance().getUserId() ? View.VISIBLE : View.GONE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestParams params = new RequestParams();
					params.put("id", comment.getId());
					// Deletion goes through send, so a successful delete reloads both the post and
					// the comment list.
					send(Constant.ARTICLE_TOPICDOCOMMENT, params);
				}
			});
			return convertView;
		}
	}
}
