/*
 * Shows one article comment with its paged replies, and lets the user reply to it, reply to a
 * reply, delete their own replies or report either one. Replies fetched from the server go into
 * list, page by page, through initData. Replies the user posts here are kept apart in addComments
 * and are shown after the fetched ones. A "type" value records what the next input does: 1 replies
 * to the top comment, 2 replies to replyComment. The pending action from the intent runs once,
 * after the first load. When something is posted or deleted, closing the screen returns result
 * code 5.
 */
package com.velvivan.xiaogouzaijia.ui.article;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.homepage.LogComment;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.article.adapter.ArticleInCommentAdapter;
import com.velvivan.xiaogouzaijia.ui.article.adapter.ArticleReplyAdapter;
import com.velvivan.xiaogouzaijia.ui.article.object.ArticleComment;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.FosterFamilyMoreDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.IMMessageLongClickDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.PopCallBack;
import com.velvivan.xiaogouzaijia.ui.widget.popupwindow.TitlePopWindow;
import com.velvivan.xiaogouzaijia.ui.widget.refresh.XRefreshPullView;
import com.velvivan.xiaogouzaijia.utils.DisplayUtil;
import com.velvivan.xiaogouzaijia.utils.JSONUtil;
import com.velvivan.xiaogouzaijia.utils.NetworkCheck;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章评论更多
 * 
 */
public class ArticleInMoreCommentAct extends AppActivity implements
		AdapterView.OnItemClickListener,
		View.OnClickListener, XRefreshPullView.OnRefreshListener {

	/**
	 * Id of the top comment; every reply fetch and every post is made against it.
	 */
	private int commentId;
	private LogComment comment;
	/**
	 * The reply being answered when type is 2. It is also the target of the report action in the
	 * title bar when it is not null.
	 */
	private ArticleComment replyComment;
	private TextView tvNum, tvTime, tvComment, tvName, tvMore;
	private FaceImageView ivImage;
	private XRefreshPullView mXRefreshPullView;
	private ListView mlv;
	private ArticleReplyAdapter adapter;
	/**
	 * Passed through to the adapter's upData along with LeveName.
	 */
	private int position;
	/**
	 * type is 0 for no pending input, 1 for a reply to the top comment and 2 for a reply to
	 * replyComment.
	 */
	private int dairyId, type, UserPosition;
	private String LeveName;

	/**
	 * Last page that loaded successfully; a load-more request asks for page + 1.
	 */
	int page = 1;
	int pageSize = 20;
	boolean hasMore = true;
	/**
	 * Only before the first successful load does initData show the full loading page.
	 */
	boolean isFirst = true;
	/**
	 * Lets the intent's pending action in showInput run at most once.
	 */
	boolean isInputPending = true;

	/**
	 * Replies fetched from the server, shown first in the adapter.
	 */
	private List<ArticleComment> list = new ArrayList<ArticleComment>();
	/**
	 * Replies posted during this screen, shown after list; a long-click position p at or past
	 * list.size() maps to index p - list.size() here.
	 */
	private List<ArticleComment> addComments = new ArrayList<ArticleComment>();

	@Override
	protected void getIntentData() {
		position = getIntent().getIntExtra("position", 0);
		UserPosition = getIntent().getIntExtra("UserPosition", 0);
		dairyId = getIntent().getIntExtra("dairyId", 0);
		type = getIntent().getIntExtra("type", 0);
		LeveName = getIntent().getStringExtra("nickName");
		comment = (LogComment) getIntent().getSerializableExtra("comment");
		replyComment = (ArticleComment) getIntent().getSerializableExtra(
				"replyComment");
		// The reply list hangs on this id, so the intent has to carry a "comment" extra.
		commentId = comment.getCommentId();
	}

	@Override
	public void initView() {
		// Intent data is read first because setView and initData use comment and commentId.
		getIntentData();
		initActionBar();
		initPage();
		mXRefreshPullView = (XRefreshPullView) findViewById(R.id.xRefresh_View);
		if (mXRefreshPullView != null) {
			mXRefreshPullView.setOnRefreshListener(this);
		}
		tvNum = (TextView) findViewById(R.id.tv_num);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvComment = (TextView) findViewById(R.id.tv_comment);
		mlv = (ListView) findViewById(R.id.lv_reply);
		tvName = (TextView) findViewById(R.id.tv_name);
		findViewById(R.id.v_line).setVisibility(View.GONE);
		tvMore = (TextView) findViewById(R.id.tv_more);
		tvMore.setVisibility(View.GONE);
		ivImage = (FaceImageView) findViewById(R.id.iv_image);
		ivImage.setOnClickListener(this);
		adapter = new ArticleReplyAdapter(this, list, addComments);
		mlv.setAdapter(adapter);
		// Fills the header from the passed comment before the first reply fetch starts.
		if (comment != null)
			setView();
		initData();
		mlv.setOnItemClickListener(this);
		mlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position < list.size()) {
					showDeleteComment(list, list.get(position), position);
				} else {
					// Turns an adapter position into an index in addComments; with 20 fetched
					// replies, position 22 becomes index 2.
					position = position - list.size();
					showDeleteComment(addComments, addComments.get(position),
							position);
				}

				return true;
			}
		});
	}

	private View addHeardView() {
		return getLayoutInflater().inflate(
				R.layout.act_in_more_comment, null);
	}

	/**
	 * The menu depends on who wrote the reply: the current user gets only delete, anyone else gets
	 * reply and report. Which action runs is chosen by comparing the tapped text with the same
	 * string resources, so labels and checks stay in step.
	 */
	private void showDeleteComment(final List<ArticleComment> list,
			final ArticleComment replyComment, final int position) {
		if (isLoginToDialog(this)) {
			String menus[] = null;
			if (replyComment.getUserId() == (getUserInstance().getUId())) {
				menus = new String[] { getString(R.string.title_popup_delete) };
			} else {
				menus = new String[] { getString(R.string.reply),
						getString(R.string.title_popup_report) };
			}
			FosterFamilyMoreDialog mDialog = new FosterFamilyMoreDialog(this,
					"取消", menus);
			mDialog.setOnTextViewOnClick(new IMMessageLongClickDialog.TextViewOnClick() {
				@Override
				public void OnClick(Dialog dialog, View v) {
					if (v instanceof TextView) {
						TextView tv = (TextView) v;
						if (tv.getText().equals(getString(R.string.reply))) {
							ArticleInMoreCommentAct.this.replyComment = replyComment;
							// Setting type 2 before opening the dialog makes the post name this
							// reply's author as the one being answered.
							ArticleInMoreCommentAct.this.type = 2;
							showCommentDialog();
						} else if (tv.getText().equals(
								getString(R.string.title_popup_report))) {

							// The report text is one "label value" line each for the type, the
							// reply id, the author id and the author nickname, and it opens the
							// proposal screen.
							StringBuffer buffer = new StringBuffer();
							buffer.append(
									getString(R.string.report_text_type)).append(
									getString(R.string.report_text_articlecomment))
									.append("\n");
							buffer.append(
									getString(R.string.report_text_reportid))
									.append(replyComment.getReplyId())
									.append("\n");
							buffer.append(
									getString(R.string.reprot_text_reportauthorid))
									.append(replyComment.getUserId())
									.append("\n");
							buffer.append(
									getString(R.string.reprot_text_reportauthornick))
									.append(replyComment.getNickName())
									.append("\n");
							ActNavigator.getInstance().goToProposalAct(
									ArticleInMoreCommentAct.this, true,
									buffer.toString());
						} else if (tv.getText().equals(
								getString(R.string.title_popup_delete))) {
							deleteReplyComment(list, replyComment, position);
						}
					}
					// The menu closes after any tap, even one on a view that is not a TextView.
					dialog.dismiss();
				}
			});
			mDialog.show();
		}
	}

	/**
	 * A position below 0 means the index is not known (showInput passes -2), so the reply is
	 * removed by object and not by index.
	 */
	private void deleteReplyComment(final List<ArticleComment> list,
			final ArticleComment replyComment, final int position) {
		showWaitingProgress();
		HttpRequest.getInstance().deleteCommentReply(replyComment.getReplyId(),
				new ParseRequestCallBack(this) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						toast(getString(R.string.deleteSucceed));
						if (position < 0) {
							list.remove(replyComment);
						} else
							list.remove(position);
						adapter.notifyDataSetChanged();
						// Makes backKeyCallBack return result 5, so the calling screen can reload.
						isCallBackRefresh = true;
					}

					@Override
					public void onFailureNoData(String errorMsg) {
					}

					@Override
					public void onParesFailure(String errorMsg) {
						toast(errorMsg);
						// If the server answers "no more data", the reply is taken to be already
						// gone and is removed from the list to match.
						if (getString(R.string.no_more_data).equals(errorMsg)) {
							if (position < 0) {
								list.remove(replyComment);
							} else
								list.remove(position);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onNetWorkFailure(String NetTimeOutError) {
						toastNetWorkTimeOutError();
					}
				});
	}

	private void setView() {
		ImageUtil.getInstance().getFaceCircleImage(this, comment.getUface(),
				ivImage);
		// A non-empty identity marks the avatar as a VIP.
		if (StringUtil.isEmpty(comment.getIdentity())) {
			ivImage.setVip(false);
		} else {
			ivImage.setVip(true);
		}
		tvName.setText(comment.getUname());
		tvTime.setText(comment.getDateTime());
		tvComment.setText(VelviVanApplication
				.getInstance()
				.su
				.getSmiledText(this, comment.getContent()));
		tvComment.setOnClickListener(this);
		// Shows the comment's level through a formatted string resource.
		tvNum.setText(getString(R.string.comment_lever, comment.getLevel()));
	}

	/**
	 * Set by onRefresh and onLoadMore and left as they are, so a retry from onErrorListener
	 * repeats the last kind of request; both false asks for the current page.
	 */
	boolean isRefresh, isLoadMore;

	private void initData() {
		int offect = page;
		// A refresh resets page to 1 and asks for page 1.
		if (isRefresh) {
			offect = page = 1;
		}
		if (isLoadMore) {
			// Load more asks for the next page but does not advance page until the request
			// succeeds; with page 3 it asks for 4, and page becomes 4 only on success.
			offect = page + 1;
		}
		if (isFirst)
			showLoadingPage();
		HttpRequest.getInstance().getArticleCommentReply(offect, pageSize,
				commentId, new ParseRequestCallBack(this) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						isFirst = false;
						hasMore = parse.hasMore();
						if (isLoadMore)
							page++;
						if (isRefresh) {
							// On refresh the old replies are cleared only once new data has come
							// in, so a failed refresh keeps what is shown.
							list.clear();
						}
						List<ArticleComment> data = JSONUtil.getInstance()
								.JsonToJavaS(parse.getResults(),
										ArticleComment.class);
						if (addComments.size() > 0) {
							// Drops fetched replies that equal ones already in addComments, so a
							// reply posted here is not shown twice once the server returns it.
							data.removeAll(addComments);
						}
						list.addAll(data);
						// upData is given the whole list again each time. Of the listener's
						// callbacks, only OnChildReply, OnChildUser and OnChild do anything.
						adapter.upData(list, position, LeveName,
								new ArticleInCommentAdapter.ArticleAdapterListener() {
									@Override
									public void OnMoreComment(int GroupPosition,
											LogComment comment) {
									}

									@Override
									public void OnCommentReply(
											int GroupPosition, LogComment comment) {
									}

									@Override
									public void OnChildLongChickItem(int position2,
											int i, ArticleComment comment) {
									}

									@Override
									public void OnChildReply(int position,
											int i, ArticleComment comment) {
										// Opens the profile of the user that this reply answered.
										ActNavigator
												.getInstance()
												.goToLinkUserInfoAct(
														ArticleInMoreCommentAct.this,
														comment.getReplyUserId(),
														ArticleDetailAct.class
																.getName());
									}

									@Override
									public void OnChildUser(int GroupPosition,
											int i, ArticleComment comment) {
										ActNavigator.getInstance()
												.goToLinkUserInfoAct(
														ArticleInMoreCommentAct.this,
														comment.getUserId(),
														ArticleDetailAct.class
																.getName());
									}

									@Override
									public void OnChild(int GroupPosition, int i,
											ArticleComment comment) {
										// A tap on a reply makes it the answer target and opens
										// the input dialog.
										replyComment = comment;
										type = 2;
										showCommentDialog();
									}
								});
						showDataPage();
						mXRefreshPullView.setComplete(hasMore);
						// After the first successful load, the pending action set by "type" is
						// run once, such as a reply target passed in the intent.
						showInput();
					}

					@Override
					public void onFailureNoData(String errorMsg) {
						showDataPage();
						// With no data there is nothing more to load; the pending input still
						// runs, so a reply can be written to a comment that has no replies yet.
						hasMore = false;
						mXRefreshPullView.setComplete(hasMore);
						showInput();
					}

					@Override
					public void onParesFailure(String errorMsg) {
						// On failure the pull view is just released; page and the shown lists are
						// left unchanged.
						mXRefreshPullView.setComplete(hasMore);
						showErrorPage(errorMsg);
					}

					@Override
					public void onNetWorkFailure(String NetTimeOutError) {
						mXRefreshPullView.setComplete(hasMore);
						toastNetWorkError();
						showErrorPage();
					}
				});
	}

	/**
	 * 按 type 弹出删除菜单或评论输入框
	 */
	private void showInput() {
		// showInput runs from the success and no-data callbacks, so this flag keeps a later
		// refresh or load-more from opening the dialog again.
		if (!isInputPending)
			return;
		isInputPending = false;
		if (type > 0) {
			// When the passed reply target is the user's own reply, the menu opens in place of the
			// input dialog. There is no list index for it, hence -2.
			if (replyComment != null && type == 2
					&& replyComment.getUserId() == getUserInstance().getUId()) {
				showDeleteComment(list, replyComment, -2);
			} else {
				showCommentDialog();
			}
		}
	}

	@Override
	protected void initActionBar() {
		// bar左键
		super.initActionBar();
		addLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backKeyCallBack();
			}
		});
		setBarCenterText(getString(R.string.article_title_commentdetail));
		setBarRightMore(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu does not open with no network connection.
				if (!NetworkCheck.isConnect(ArticleInMoreCommentAct.this)) {
					toast(R.string.network_error);
					return;
				}
				TitlePopWindow popWindow = new TitlePopWindow(
						ArticleInMoreCommentAct.this,
						TitlePopWindow.TitleType.ARTICLE_DETAIL_COMMENT);
				popWindow.setPopCallBack(new PopCallBack(
						ArticleInMoreCommentAct.this) {
					@Override
					public void onReport() {
						// With no reply chosen, the report is for the top comment; once any reply
						// has been tapped for a reply, it is for that reply.
						if (replyComment == null) {
							StringBuffer buffer = new StringBuffer();
							buffer.append(
									getString(R.string.report_text_type)).append(
									getString(R.string.report_text_articlecomment))
									.append("\n");
							buffer.append(
									getString(R.string.report_text_reportid))
									.append(comment.getCommentId())
									.append("\n");
							buffer.append(
									getString(R.string.reprot_text_reportauthorid))
									.append(comment.getUserId()).append("\n");
							buffer.append(
									getString(R.string.reprot_text_reportauthornick))
									.append(comment.getUname()).append("\n");
							ActNavigator.getInstance().goToProposalAct(
									ArticleInMoreCommentAct.this, true,
									buffer.toString());
						} else {
							StringBuffer buffer = new StringBuffer();
							buffer.append(
									getString(R.string.report_text_type)).append(
									getString(R.string.report_text_articlecomment))
									.append("\n");
							buffer.append(
									getString(R.string.report_text_reportid))
									.append(replyComment.getReplyId())
									.append("\n");
							buffer.append(
									getString(R.string.reprot_text_reportauthorid))
									.append(replyComment.getUserId())
									.append("\n");
							buffer.append(
									getString(R.string.reprot_text_reportauthornick))
									.append(replyComment.getNickName())
									.append("\n");
							ActNavigator.getInstance().goToProposalAct(
									ArticleInMoreCommentAct.this, true,
									buffer.toString());
						}
					}
				});
				// The popup is anchored to the top right, with offsets of 12 and 70 dp turned into
				// pixels.
				popWindow.showAtLocation(
						v,
						Gravity.RIGHT | Gravity.TOP,
						DisplayUtil.dip2px(ArticleInMoreCommentAct.this, 12),
						DisplayUtil.dip2px(ArticleInMoreCommentAct.this, 70));
			}
		});
	}

	@Override
	public void onErrorListener() {
		// A retry from the error page reuses the current isRefresh and isLoadMore flags.
		initData();
	}

	boolean isCallBackRefresh = false;

	@Override
	protected void backKeyCallBack() {
		if (isCallBackRefresh) {
			// Result 5 is set only when a reply was posted or deleted on this screen.
			setResult(5);
		}
		finish();
	}

	@Override
	public int getContentView() {
		return R.layout.act_in_more_comment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image:
			if (isLogin()) {
				// The profile opens only for a logged-in user and a positive user id.
				if (comment != null && comment.getUserId() > 0)
					ActNavigator.getInstance().goToLinkUserInfoAct(this,
							comment.getUserId(), this.getClass().getName());
			}
			break;
		// 评论
		case R.id.tv_comment:
			// Type 1 posts as a reply to the top comment, so no reply user id is sent.
			type = 1;
			showCommentDialog();
			break;
		}
	}

	private void showCommentDialog() {
		if (!UserManage.getInstance().isLogin()) {
			showHintLoginDialog(this);
			// Resetting type keeps a later post from using a stale reply target.
			type = 0;
			return;
		}
		final InputFaceDialog commentDialog = new InputFaceDialog(this,
				getString(R.string.article_dialog_italk));
		// For type 2 the input hint shows the reply prefix followed by the target's nickname.
		if (type == 2) {
			commentDialog.setTextViewHint(VelviVanApplication
					.getInstance()
					.su
					.getSmiledText(
							this,
							getString(R.string.article_dialog_reply)
									+ replyComment.getNickName()));
		}
		commentDialog.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
			@Override
			public void OnCommentEditText(EditText commentText) {
				// The dialog closes before the text is checked, so an empty entry gives only a
				// toast.
				commentDialog.dismiss();
				ChickComment(commentText);
			}
		});
		commentDialog.show();
	}

	private void ChickComment(final EditText commentText) {
		// Blank or whitespace-only text is rejected here and no request is sent.
		if (StringUtil.isEmpty(commentText.getText().toString().trim())) {
			toast(getString(R.string.article_toast_commentcontentnonull));
			return;
		}
		showWaitingProgress();
		// The replied-to user id is sent only for type 2; for type 1 it is 0.
		HttpRequest.getInstance().replayCommet(
				commentText.getText().toString().trim(),
				dairyId,
				commentId,
				type == 2 ? replyComment.getUserId() : 0,
				new ParseRequestCallBack(this) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						toast(R.string.evaluation_success);
						// Builds the new reply on the device from the current user's info, so it
						// can be shown without fetching the list again.
						ArticleComment data = new ArticleComment();
						data.setNickName(getUserInstance().getUserInfo()
								.getNickName());
						data.setUserId(getUserInstance().getUId());
						data.setCommentId(commentId);
						data.setContent(commentText.getText().toString().trim());
						if (type == 2) {
							data.setReplyNickName(replyComment.getNickName());
							data.setReplyUserId(replyComment.getUserId());
						}
						try {
							// The new reply id is read from the raw response when it is there, so
							// the reply can be deleted later. A parse error leaves the id unset.
							JSONObject j = new JSONObject(
									parse.getRequestResult());
							if (!j.isNull("replyId")) {
								data.setReplyId(j.getInt("replyId"));
							}
						} catch (JSONException e) {
						}
						// The new reply goes into addComments, so it shows after the fetched
						// replies and is left out of later fetched pages that hold it.
						addComments.add(data);
						adapter.notifyDataSetChanged();
						isCallBackRefresh = true;
						// type goes back to 0 on success and on every failure path, so each post
						// uses the target chosen just before it.
						type = 0;
					}

					@Override
					public void onFailureNoData(String errorMsg) {
						type = 0;
					}

					@Override
					public void onParesFailure(String errorMsg) {
						toast(errorMsg);
						type = 0;
					}

					@Override
					public void onNetWorkFailure(String NetTimeOutError) {
						toastNetWorkTimeOutError();
						type = 0;
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the user's own reply opens the delete menu; a tap on anyone else's starts a
		// reply to it.
		if (adapter.getItem(position).getUserId() == getUserInstance()
				.getUId()) {
			if (position < list.size()) {
				showDeleteComment(list, adapter.getItem(position), position);
			} else {
				// Replies in addComments are passed with an index relative to that list, so the
				// deletion removes the right entry.
				showDeleteComment(addComments,
						adapter.getItem(position), position
								- list.size());
			}
		} else {
			replyComment = adapter.getItem(position);
			type = 2;
			showCommentDialog();
		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		isLoadMore = false;
		// A refresh goes through initData, which resets page to 1 and replaces list on success.
		initData();
	}

	@Override
	public void onLoadMore() {
		if (hasMore) {
			isRefresh = false;
			isLoadMore = true;
			initData();
		} else {
			// With no more pages, load more is ended without a request and a toast says there is
			// no more data.
			mXRefreshPullView.setComplete();
			toast(R.string.no_more_data);
		}
	}
}
