/*
 * Handles the taps on a post card built from a HomeLog (and two navigation paths from a DiaryLog):
 * follow, comment, praise, recommend, collect, share, public/private switch, delete, report, and
 * opening detail, channel, map or web screens. Most actions that change data check login, send a
 * request through HttpRequest with a Callback or ParseRequestCallBack, then change the HomeLog
 * item in place and refresh the passed view or adapter. When the host activity is LinkUserInfoAct
 * or UserDynamicActivity, each change is also posted on EventBus as a StoryEvent with a type code:
 * 1 follow, 2 recommend or public switch, 3 praise, 4 comment, -1 delete. The act field is the
 * only shared state, and every toast, dialog, resource lookup and navigation goes through it.
 */
package com.velvivan.xiaogouzaijia.ui.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.AppActivity;
import com.velvivan.xiaogouzaijia.bus.StoryEvent;
import com.velvivan.xiaogouzaijia.http.HttpRequest;
import com.velvivan.xiaogouzaijia.http.HttpURL;
import com.velvivan.xiaogouzaijia.http.ParseRequestCallBack;
import com.velvivan.xiaogouzaijia.http.RequestBaseParse;
import com.velvivan.xiaogouzaijia.object.family.AppFamilyInfo.inner.FamPosition;
import com.velvivan.xiaogouzaijia.object.homepage.DiaryLog;
import com.velvivan.xiaogouzaijia.object.homepage.HomeLog;
import com.velvivan.xiaogouzaijia.object.personal.Bookmark;
import com.velvivan.xiaogouzaijia.sqltools.WebShare;
import com.velvivan.xiaogouzaijia.thirdparty.umeng.UmengApi;
import com.velvivan.xiaogouzaijia.tools.ActNavigator;
import com.velvivan.xiaogouzaijia.tools.UserManage;
import com.velvivan.xiaogouzaijia.ui.mystory.UserDynamicActivity;
import com.velvivan.xiaogouzaijia.ui.personal.LinkUserInfoAct;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.FosterFamilyMoreDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.HintDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.IMMessageLongClickDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.InputFaceDialog;
import com.velvivan.xiaogouzaijia.ui.widget.dialog.LogCommentDialog;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state but the host activity, so one instance can serve every row of an adapter; each
 * method takes the item and view it acts on.
 */
public class StoryOnClick {
	/**
	 * Host activity used for toasts, dialogs, resources and navigation. Its class name is passed
	 * to detail screens, and its type decides whether StoryEvents are posted.
	 */
	AppActivity act;

	public StoryOnClick(AppActivity act) {
		this.act = act;
	}

	// 进入兴趣部落
	public void onClickChannelDetail(HomeLog item) {
		// A non-empty channel list wins and its first entry is used; the item's own channelId is
		// only a fallback, and a value of 0 or below opens nothing.
		if (item.getChannelList() != null && item.getChannelList().size() > 0) {
			ActNavigator.getInstance().goToChannelDetailAct(act, item.getChannelList().get(0).getChannelId());
		} else if (item.getChannelId() > 0) {
			ActNavigator.getInstance().goToChannelDetailAct(act, item.getChannelId());
		}
	}
	
	
	public void onClickFocus(final BaseAdapter adapter, final List<HomeLog> list, View view, final HomeLog item) {
		if (!UserManage.getInstance().isLogin()) {
			act.toast("您还没有登录哦~");
			return;
		}
		// Attention states 0 and 2 send 1 (follow); any other state, such as 1, sends 0
		// (unfollow). The toast in the callback is chosen from this requested value, not from the
		// reply.
		final int attention= item.getAttentionState() == 2 || item.getAttentionState() == 0 ? 1 : 0;

		HttpRequest.getInstance().setAttention(attention, item.getUserId(), new Callback(act) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				if (attention==1) {
					act.toast("关注成功");
				}else{
					act.toast("取消成功");
				}
				
				try {
					// The new state is read from the attentionState field of the response body; a
					// missing field throws JSONException, which skips the list update, the event
					// and the adapter refresh.
					JSONObject obj = new JSONObject(parse.getRequestResult());
					int focus =obj.getInt("attentionState");
					item.setAttentionState(focus);
					// Every row by the same author in the list gets the new state, so several
					// posts from one user all switch their follow button after one tap.
					if (list!=null) {
						for (HomeLog log : list) {
							if (item.getUserId() == log.getUserId()) {
								log.setAttentionState(focus);
							}
						}
					}
					
					if (act instanceof LinkUserInfoAct||act instanceof UserDynamicActivity) {
						EventBus.getDefault().post(new StoryEvent(item, 1));
					}
					// The refresh runs after the list loop so all matching rows redraw together.
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

		});
	}

	/**
	 * tvComment is the count label updated after a successful post. Drafts are kept per diary id
	 * in UserManage: written when the dialog is dismissed and put back 300 ms after it shows.
	 */
	private void showCommentDialog(final TextView tvComment, final HomeLog log) {
		if (!UserManage.getInstance().isLogin()) {
			act.showHintLoginDialog(act);
			return;
		}
		final InputFaceDialog commentDialog = new InputFaceDialog(act);
		commentDialog.setOnCommentEditText(new LogCommentDialog.CommentEditText() {
			@Override
			public void OnCommentEditText(EditText editText) {
				// The dialog closes before the text is checked and sent, so an empty entry also
				// closes it and only shows a toast.
				commentDialog.dismiss();
				ChickComment(tvComment, editText, log);
			}
		});

		commentDialog.setDismissSaveEditLinsener(new LogCommentDialog.DismissSaveEditLinsener() {

			@Override
			public boolean OnDismissSava(EditText editText) {
				// Stores the trimmed text as the draft for this diary id; an empty box stores an
				// empty draft.
				UserManage.getInstance().setHomeLogComment(log.getDairyId()+"", editText.getText().toString().trim());
				return false;
			}
		});

		commentDialog.show();
		
		// Delayed so the dialog's edit box exists before the saved draft is written into it; the
		// runnable runs on the comment label's view queue.
		tvComment.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				commentDialog.putEditText(UserManage.getInstance().getHomeLogComment(log.getDairyId()+""));
			}
		}, 300);
	}

	/**
	 * Blank or whitespace-only text is rejected before any request or progress is shown. The text
	 * is trimmed again for the request, and -1 is passed as is to getHomeLogToComment.
	 */
	private void ChickComment(final TextView tvComment, EditText editText, final HomeLog item) {
		if (StringUtil.isEmpty(editText.getText().toString().trim())) {
			act.toast("评论内容不能为空");
			return;
		}
		act.showWaitingProgress();
		HttpRequest.getInstance().getHomeLogToComment(item.getDairyId(), -1, editText.getText().toString().trim(),
				new Callback(act) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						act.toast("评论成功");
						// The count is raised locally instead of reloading, e.g. 4 becomes 5 and
						// the label shows "5".
						item.setCommentCount(item.getCommentCount() + 1);
						tvComment.setText(item.getCommentCount() + "");

						if (act instanceof LinkUserInfoAct||act instanceof UserDynamicActivity) {
							EventBus.getDefault().post(new StoryEvent(item, 4));
						}
						// The draft is cleared only after success, so a failed request keeps the
						// text for the next try.
						UserManage.getInstance().setHomeLogComment(item.getDairyId()+"", "");

					}
				});
	}

	/**
	 * The clicked view must be a TextView; a ClassCastException or any other exception is caught
	 * and printed, so the tap does nothing.
	 */
	public void onClickComment(View view, final HomeLog mhomeLog) {
		try {
			showCommentDialog((TextView) view, mhomeLog);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Form with the default icon pair. There is no success toast, and the empty parse-failure
	 * handler replaces the Callback toast, so that failure shows nothing.
	 */
	public void onClickPraise(final TextView tvPraise, final HomeLog log) {
		if (!UserManage.getInstance().isLogin()) {
			act.showHintLoginDialog(act);
			return;
		}
		act.showWaitingProgress();
		// Sends true to praise when the post is not yet praised (flag 0 or below), false to
		// withdraw.
		boolean praise = log.getIsPraised() > 0 ? false : true;
		HttpRequest.getInstance().getHomeLogToPraise(praise, log.getDairyId(), new Callback(act) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				// The flag is flipped first and the count follows the new flag: flag 0 with count
				// 7 becomes flag 1 and count 8; flag 1 with count 8 becomes 0 and 7.
				log.setIsPraised(log.getIsPraised() > 0 ? 0 : 1);
				log.setPraiseCount(log.getIsPraised() > 0 ? log.getPraiseCount() + 1 : log.getPraiseCount() - 1);
				if (log.getIsPraised() > 0) {
					Drawable drawable = act.getResources().getDrawable(R.drawable.icon_praise_press);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					tvPraise.setCompoundDrawables(drawable, null, null, null);
				} else {
					Drawable drawable = act.getResources().getDrawable(R.drawable.icon_praise_default);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					tvPraise.setCompoundDrawables(drawable, null, null, null);
				}
				// StringUtil.isEmpty is given the int count; the default praise text is shown when
				// it reports empty, otherwise the number.
				tvPraise.setText(
						StringUtil.isEmpty(log.getPraiseCount()) ? act.getString(R.string.praise_default_num) : log.getPraiseCount() + "");

				if (act instanceof LinkUserInfoAct||act instanceof UserDynamicActivity) {
					EventBus.getDefault().post(new StoryEvent(log, 3));
				}

			}

			@Override
			public void onParesFailure(String result) {
			}

		});
	}

	/**
	 * Same flow as the two-argument form, plus an operate-success toast; isNewsPraise picks the
	 * ico_zuixin_zan icon pair instead of icon_praise.
	 */
	public void onClickPraise(final TextView tvPraise, final HomeLog log, final boolean isNewsPraise) {
		if (!UserManage.getInstance().isLogin()) {
			act.showHintLoginDialog(act);
			return;
		}
		act.showWaitingProgress();
		boolean praise = log.getIsPraised() > 0 ? false : true;
		HttpRequest.getInstance().getHomeLogToPraise(praise, log.getDairyId(), new Callback(act) {
			@Override
			public void onParesSuccess(RequestBaseParse parse) {
				act.toast(R.string.operate_success);
				log.setIsPraised(log.getIsPraised() > 0 ? 0 : 1);
				log.setPraiseCount(log.getIsPraised() > 0 ? log.getPraiseCount() + 1 : log.getPraiseCount() - 1);
				if (log.getIsPraised() > 0) {
					Drawable drawable;
					if (isNewsPraise) {
						drawable = act.getResources().getDrawable(R.drawable.ico_zuixin_zan_pressed);
					} else {
						drawable = act.getResources().getDrawable(R.drawable.icon_praise_press);
					}
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					tvPraise.setCompoundDrawables(drawable, null, null, null);
				} else {
					Drawable drawable;
					if (isNewsPraise) {
						drawable = act.getResources().getDrawable(R.drawable.ico_zuixin_zan_enable);
					} else {
						drawable = act.getResources().getDrawable(R.drawable.icon_praise_default);
					}
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					tvPraise.setCompoundDrawables(drawable, null, null, null);
				}

				if (act instanceof LinkUserInfoAct||act instanceof UserDynamicActivity) {
					EventBus.getDefault().post(new StoryEvent(log, 3));
				}
				tvPraise.setText(
						StringUtil.isEmpty(log.getPraiseCount()) ? act.getString(R.string.praise_default_num) : log.getPraiseCount() + "");
			}

			@Override
			public void onParesFailure(String result) {
				// The failure callback leaves the flag, count and icon as they were and only
				// shows the server text.
				super.onParesFailure(result);
			}
		});
	}

	/**
	 * Builds a bookmark from the post and hands it to HttpRequest.addBookmark with no login check
	 * here. The icon is the first video cover, else the first photo, else the recommend cover.
	 */
	public void onClickCollect(final HomeLog log) {
		
		Bookmark bookmark =new Bookmark();
		bookmark.setTitle(log.getTitle());
		bookmark.setAuthorFace(log.getFace());
		bookmark.setAuthorId(log.getUserId());
		bookmark.setAuthorName(log.getUname());
		bookmark.setShareId(log.getDairyId());
		if (log.getMediaList() != null && log.getMediaList().size() > 0) {
			bookmark.setIcon(log.getMediaList().get(0).getCover());
		} else if (log.getPhotos() != null && log.getPhotos().size() > 0) {
			bookmark.setIcon(log.getPhotos().get(0).getOriginal()); 
		} else {
			bookmark.setIcon(log.getRecommendCover());
		}
		
		// Flags below 2 use the diary share URL and 2 or above the long-essay URL, the same split
		// used by share, report and detail navigation.
		if (log.getFlags()<2) {
			bookmark.setTitle(log.getContent());
			bookmark.setContent(log.getContent());
			bookmark.setContent(log.getAddress());
			bookmark.setUrl(HttpURL.getInstance().getShareDairyUrl()+log.getDairyId());
		}else{
			bookmark.setContent(log.getContent());
			bookmark.setUrl(HttpURL.getInstance().getShareLongEssayUrl() + log.getDairyId());
		}
		HttpRequest.getInstance().addBookmark(act, bookmark);
	}

	/**
	 * The menu depends on ownership and type. Non-owners get recommend and 收藏; owners of a post
	 * with flags other than 2 also get 删除. For flags 2, a public post adds recommend, and the
	 * third entry is 编辑 while isPublish is below 1, otherwise the private or public switch label.
	 */
	public void onClickMore(final HomeLog log) {
		FosterFamilyMoreDialog dialog;
		// Ownership is decided by comparing the post's user id, turned into a string, with the
		// logged-in user's id string.
		if (act.getUserInstance().getUserId().equals(log.getUserId() + "")) {
			if (log.getFlags() == 2) {
				if (log.getIsPublic()==1) {
					dialog = new FosterFamilyMoreDialog(act, act.getResources().getString(R.string.cancel),
							log.getIsCollect() > 0 ? act.getResources().getString(R.string.cancel_recommend)
									: act.getResources().getString(R.string.recommend_to_fans),
									 "收藏",
							log.getIsPublish() >= 1
									? log.getIsPublic() > 0 ? act.getResources().getString(R.string.txt_setPrivateStory)
											: act.getResources().getString(R.string.txt_setPublicStory)
									: "编辑",
							"删除");
				}else{
					dialog = new FosterFamilyMoreDialog(act, act.getResources().getString(R.string.cancel),
							 "收藏",
							log.getIsPublish() >= 1
									? log.getIsPublic() > 0 ? act.getResources().getString(R.string.txt_setPrivateStory)
											: act.getResources().getString(R.string.txt_setPublicStory)
									: "编辑",
							"删除");
				}
			} else {
				dialog = new FosterFamilyMoreDialog(act, act.getResources().getString(R.string.cancel),
						log.getIsCollect() > 0 ? act.getResources().getString(R.string.cancel_recommend)
								: act.getResources().getString(R.string.recommend_to_fans),
								"收藏", "删除");
			}
		} else {
			dialog = new FosterFamilyMoreDialog(act, act.getResources().getString(R.string.cancel),
					log.getIsCollect() > 0 ? act.getResources().getString(R.string.cancel_recommend)
							: act.getResources().getString(R.string.recommend_to_fans),
							"收藏");
		}
		dialog.setOnTextViewOnClick(new IMMessageLongClickDialog.TextViewOnClick() {

			@Override
			public void OnClick(Dialog dialog, View v) {
				// Actions are chosen by comparing the clicked label text with the same strings
				// used to build the menu, so a label changed in one place must change in the
				// other.
				String str = ((TextView) v).getText().toString();

				if (act.getResources().getString(R.string.recommend_to_fans).equals(str)
						|| act.getResources().getString(R.string.cancel_recommend).equals(str)) {
					onClickRecomment(log);
				} else if (act.getResources().getString(R.string.share).equals(str)) {
					onClickShare(log);
				} else if ("收藏".equals(str)) {
					onClickCollect(log);
				} else if (act.getResources().getString(R.string.txt_setPrivateStory).equals(str) 
						|| "编辑".equals(str)
						|| act.getResources().getString(R.string.txt_setPublicStory).equals(str)) {
					if (str.equals("编辑")) {
						ActNavigator.getInstance().EditArticleAct(act, log.getDairyId());
					} else if (str.equals(act.getResources().getString(R.string.txt_setPrivateStory))) {
						// The single-argument onClickPraise sends the public/private switch; both
						// labels lead to it because it flips whatever isPublic currently holds.
						onClickPraise(log);
					} else if (str.equals(act.getResources().getString(R.string.txt_setPublicStory))) {
						onClickPraise(log);
					}
				} else if ("删除".equals(str)) {
					onClickDelete(log);
				} else {
					// Any label not matched above opens the report screen.
					onClickRePort(log);
				}
				// The menu closes after each action, including those that open their own dialog or
				// screen.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Requests the opposite of isPublic (1 becomes 0, 0 becomes 1) and flips the local flag on
	 * success; there is no login check or waiting progress here.
	 */
	public void onClickPraise(final HomeLog log) {
		final int setPublic = log.getIsPublic() > 0 ? 0 : 1;
		HttpRequest.getInstance().UpdateLog(log.getDairyId(), setPublic,
				new ParseRequestCallBack(act) {

					@Override
					public void onFailureNoData(String result) {
						act.toast(result);
						log.setIsPublic(log.getIsPublic() > 0 ? 0 : 1);
					}

					@Override
					public void onParesSuccess(RequestBaseParse parse) {
						log.setIsPublic(log.getIsPublic() > 0 ? 0 : 1);
						if (act instanceof LinkUserInfoAct || act instanceof UserDynamicActivity) {
							EventBus.getDefault().post(new StoryEvent(log, 2));
						}
						act.toast(getString(R.string.operate_success));
					}

					@Override
					public void onParesFailure(String result) {
						act.toast(result);
					}

					@Override
					public void onNetWorkFailure(String result) {
						act.toast(result);
					}

				});
	}

	/**
	 * Sends 1 to recommend when isCollect is 0 or below, 0 to withdraw. The toast is chosen before
	 * the flag flips, then the count follows the new flag, e.g. isCollect 0 and count 3 become 1
	 * and 4.
	 */
	public void onClickRecomment(final HomeLog log) {
		if (!UserManage.getInstance().isLogin()) {
			act.showHintLoginDialog(act);
			return;
		}
		act.showWaitingProgress();

		HttpRequest.getInstance().collectDairy(log.getDairyId(), log.getIsCollect() > 0 ? 0 : 1,
				new Callback(act) {
					@Override
					public void onParesSuccess(RequestBaseParse parse) {

						if (log.getIsCollect() > 0) {
							act.toast(R.string.article_toast_cancelrecommend);
						} else {
							act.toast(R.string.article_toast_recommend);
						}

						log.setIsCollect(log.getIsCollect() > 0 ? 0 : 1);
						log.setCollectCount(
								log.getIsCollect() > 0 ? log.getCollectCount() + 1 : log.getCollectCount() - 1);

						if (act instanceof LinkUserInfoAct || act instanceof UserDynamicActivity) {
							EventBus.getDefault().post(new StoryEvent(log, 2));
						}
					}
				});
	}

	/**
	 * Flags below 2 share as a story with the diary URL; others share as an article with the
	 * long-essay URL. An empty nickname falls back to a fixed name in the title.
	 */
	public void onClickShare(final HomeLog log) {
		if (log.getFlags() < 2) {
			WebShare webShare = new WebShare();
			webShare.setTitle(act.getString(R.string.share_text_sharestoryname,
					StringUtil.isEmpty(log.getNickname()) ? "小狗在家" : log.getNickname()));
			webShare.setDescription(log.getAddress());
			// Description order: video text when there is media, else the content cut by textOmit
			// to 27 and stripped of CR, LF and tab, else image text when there are photos;
			// otherwise it stays null and replaces the address set above.
			String desc = null;
			if (log.getMediaList() != null && log.getMediaList().size() > 0) {
				desc = act.getString(R.string.share_text_sharevideo);
				webShare.setIcon(log.getMediaList().get(0).getCover());
			} else {
				if (!StringUtil.isEmpty(log.getContent())) {
					desc = StringUtil.textOmit(log.getContent().toString(), 27).replaceAll("\r|\n|\t", "");
				} else if (log.getPhotos() != null && log.getPhotos().size() > 0) {
					desc = act.getString(R.string.share_text_shareimage);
				}
				if (log.getPhotos() != null && log.getPhotos().size() > 0) {
					webShare.setIcon(log.getPhotos().get(0).getOriginal());
				}
			}
			// Type 3 and the launcher icon are set for every story share.
			webShare.setType(3);
			webShare.setDrawableId(R.drawable.ic_launcher);
			webShare.setDescription(desc);
			String url1;

			url1 = HttpURL.getInstance().getShareDairyUrl() + log.getDairyId();

			webShare.setUrl(url1);
			UmengApi.getInstance().share(act, webShare);
		} else {
			WebShare webShare = new WebShare();
			webShare.setTitle(act.getString(R.string.share_text_sharearticletoauthor,
					StringUtil.isEmpty(log.getNickname()) ? "小狗在家" : log.getNickname()));
			webShare.setDescription(
					StringUtil.textOmit(log.getContent().toString(), 27).replaceAll("\r|\n|\t", ""));
			webShare.setUrl(HttpURL.getInstance().getShareLongEssayUrl() + log.getDairyId());
			String url = "";
			// The icon is the recommend cover, else the first photo, else an empty string.
			if (StringUtil.isEmpty(log.getRecommendCover())) {
				if (log.getPhotos() != null && log.getPhotos().size() > 0) {
					url = log.getPhotos().get(0).getOriginal();
				}
			} else {
				url = log.getRecommendCover();
			}
			webShare.setIcon(url);
			UmengApi.getInstance().share(act, webShare);
		}
	}
	
	/**
	 * Asks for confirmation first; the left button does nothing and only the right one starts the
	 * deletion.
	 */
	private void onClickDelete(final HomeLog mhomeLog) {
		act.showMultiHintDialog(act, "删除", "确定删除该帖子？", act.getString(R.string.cancel), act.getString(R.string.delete),
				new HintDialog.onHihtClick() {
					@Override
					public void onLeftClick() {
					}

					@Override
					public void onRightClick() {
						act.showWaitingProgress(act.getString(R.string.article_progress_deleteing));

						HttpRequest.getInstance().deleteDairy(mhomeLog.getDairyId(),
								new ParseRequestCallBack(act) {

									@Override
									public void onParesSuccess(RequestBaseParse parse) {
										if (act instanceof LinkUserInfoAct||act instanceof UserDynamicActivity) {
											// The event carries a new HomeLog with only the diary
											// id and the delete mark, which is all listeners get
											// to find the row; type -1 marks deletion.
											HomeLog log = new HomeLog();
											log.setDairyId(mhomeLog.getDairyId());
											log.setIsDelete("1");
											EventBus.getDefault().post(new StoryEvent(log, -1));

										}
										act.toast(getString(R.string.deleteSucceed));
									}

									@Override
									public void onNetWorkFailure(String result) {
										act.toast(result);
									}
									
									@Override
									public void onFailureNoData(String result) {
										act.toast(result);
									}
									@Override
									public void onParesFailure(String result) {
										act.toast(result);
									}
								});
					}
				});
	}

	/**
	 * Builds a multi-line text with the type (故事 for flags below 2, 长文章 otherwise), post id,
	 * author id and nickname, and passes it to the proposal screen with true.
	 */
	public void onClickRePort(HomeLog log) {

		StringBuffer sb = new StringBuffer();

		sb.append("举报类型:").append(log.getFlags() < 2 ? "故事" : "长文章").append("\n");
		sb.append("举报对象id:").append(log.getDairyId()).append("\n");
		sb.append("举报对象作者id:").append(log.getUserId()).append("\n");
		sb.append("举报对象作者昵称:").append(log.getUname()).append("\n");

		ActNavigator.getInstance().goToProposalAct(act, true, sb.toString());
	}

	/**
	 * A positive storyId opens the foster-story detail with the item's order type; otherwise it
	 * falls back to the normal story detail.
	 */
	public void onClickFosterDetail(HomeLog item) {
		if (item.getStoryId() > 0) {
			ActNavigator.getInstance().goToFosterStoryDetailAct(act, act.getClass().getName(), item.getStoryId(), item.getOrderType(),1);
		} else {
			onClickStoryDetail(item);
		}
	}
	/**
	 * The DiaryLog form uses articleId both as the story id and in the fallback, with order type
	 * 0.
	 */
	public void onClickFosterDetail(DiaryLog log) {
		if (log.getArticleId() > 0) {
			ActNavigator.getInstance().goToFosterStoryDetailAct(act, act.getClass().getName(), log.getArticleId(), 0,1);
		} else {
			onClickStoryDetail(log);
		}
	}

	/**
	 * Flags 2 and above open the article detail; lower values open the log detail with the host
	 * class name and 1.
	 */
	public void onClickStoryDetail(HomeLog log) {
		if (log.getFlags()>=2) {
			ActNavigator.getInstance().gotoArticleDetailAct(act, log.getDairyId());
		}else{
			ActNavigator.getInstance().goToLogDetail221Act(act, act.getClass().getName(), log.getDairyId(), 1);
		}
	}
	
	public void onClickStoryDetail(DiaryLog log) {
		if (log.getFlag()>=2) {
			ActNavigator.getInstance().gotoArticleDetailAct(act, log.getArticleId());
		}else{
			ActNavigator.getInstance().goToLogDetail221Act(act, act.getClass().getName(), log.getArticleId(), 1);
		}
	}

	/**
	 * Null items are ignored. Without a chain URL, wd goes to latitude, jd to longitude and the
	 * address to city for the map; with one, the link opens in the share web view with default
	 * title and description.
	 */
	public void onClickAddress(HomeLog item) {
		if (item != null) {
			if (StringUtil.isEmpty(item.getChainUrl())) {
				FamPosition position = new FamPosition();
				position.setLatitude(item.getWd());
				position.setLongitude(item.getJd());
				position.setCity(item.getAddress());
				ActNavigator.getInstance().gotoMapForLocation(act, position, true);
			} else {
				WebShare webShare = new WebShare();
				webShare.setDescription(item.getContent());
				webShare.setIcon(item.getFace());
				webShare.setTitle(item.getChainTitle());
				webShare.setUrl(item.getChainUrl());
				webShare.setDefaultTitle(act.getString(R.string.share_link_title));
				webShare.setDefaultDescription(act.getString(R.string.share_link_description));
				ActNavigator.getInstance().goToWebViewShareAct(act, webShare);
			}
		}
	}
	
	/**
	 * Shared failure handling for the requests here: no-data and parse failures show the server
	 * text, network failures show the timeout toast, and showError404 returns false. Subclasses
	 * supply onParesSuccess and override a failure only where they need different behaviour.
	 */
	abstract class Callback extends ParseRequestCallBack {

		public Callback(Activity activity) {
			super(activity);
		}

		@Override
		public void onFailureNoData(String result) {
			getRequestAct().toast(result);
		}

		@Override
		public void onNetWorkFailure(String result) {
			getRequestAct().toastNetWorkTimeOutError();
		}

		@Override
		public void onParesFailure(String result) {
			getRequestAct().toast(result);
		}

		@Override
		public boolean showError404() {
			return false;
		}
	}

}
