/*
 * Binds each conversation row of a message list, choosing between a system layout and a
 * personal-chat layout by matching the lowercased conversation id against a fixed set of words.
 * onInitView fills the avatar, name, unread count, a digest of the last message, its time and a
 * failed-send mark. The digest comes from one of the two getMessageDigest overloads or, for a
 * server survey message detected by isServerComment, from a fixed label. sysPosition, set in the
 * constructor and in updateView, decides which row shows the bottom divider.
 */
package com.velvivan.xiaogouzaijia.ui.message.adapte;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.utils.DateUtils;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.velvivan.xiaogouzaijia.R;
import com.velvivan.xiaogouzaijia.app.VelviVanApplication;
import com.velvivan.xiaogouzaijia.object.im.OtherUserPlain;
import com.velvivan.xiaogouzaijia.tools.ImageUtil;
import com.velvivan.xiaogouzaijia.ui.widget.adapter.AppBaseAdapter;
import com.velvivan.xiaogouzaijia.ui.widget.imageview.FaceImageView;
import com.velvivan.xiaogouzaijia.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSystemAdapter extends AppBaseAdapter<OtherUserPlain> {
	
	/**
	 * Ids are matched by substring: a lowercased conversation id that appears inside this string,
	 * such as "server" or "community", counts as a system conversation.
	 */
	private static final String SYS_ID = "server activity system community";
	
	/**
	 * One more than the row index that shows the bottom divider; see the end of onInitView.
	 */
	private int sysPosition;
	
	public MessageSystemAdapter(Activity context, List<OtherUserPlain> datas, int sysPosition){
		super(context, datas);
		this.sysPosition = sysPosition;
	}

	@Override
	public int getContentView(int posotion) {
		// Type 1 (personal) rows use the chat-history layout and type 0 rows use the system
		// layout.
		if(getItemViewType(posotion) == 1){
			return R.layout.row_chat_history;
		}else{
			return R.layout.row_chat_history_sys;
		}
	}
	
	public void updateView(List<OtherUserPlain> datas, int sysPosition){
		// Stored before the base class takes the new list, so rows bound afterwards compare
		// against the new boundary.
		this.sysPosition = sysPosition;
		super.updateView(datas);
	}
	
	@Override
	public int getItemViewType(int position) {// 0 是系统消息    1 是普通消息
		// The whole id must be a substring of SYS_ID: "server" gives 0, while an id like "abc_123"
		// is not contained and gives 1.
		String convesationId = getItem(position).getConversation().conversationId().toLowerCase();
		if(! SYS_ID.contains(convesationId)){
			return 1;
		}
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	

	@Override
	public void onInitView(View view, int position) {
		TextView name = (TextView) findViewHoderId(view, R.id.name);
		TextView unreadLabel = (TextView) findViewHoderId(view,R.id.unread_msg_number);
		TextView message = (TextView) findViewHoderId(view,R.id.message);
		TextView time = (TextView) findViewHoderId(view,R.id.time);
		FaceImageView avatar = (FaceImageView) findViewHoderId(view,R.id.avatar);
		View msg_state = findViewHoderId(view,R.id.msg_state);
		LinearLayout list_item_layout = (LinearLayout) findViewHoderId(view, R.id.list_item_layout);
		View buttom = findViewHoderId(view,R.id.buttom);
		list_item_layout.setBackgroundResource(R.drawable.mm_listitem);
		
		OtherUserPlain otherUser = getItem(position);
		
		// System rows show a bundled drawable from the item's resource id; personal rows load the
		// face image as a circle, with the default head icon as placeholder.
		if(getItemViewType(position) == 0){
			avatar.setImageResource(otherUser.getResID());
		}else{
			ImageUtil.getInstance().getCircleImage((Activity) context, otherUser.getFace(), avatar.getImageView(), R.drawable.icon_people_head);
		}
		
		if(otherUser != null){
			// A non-empty identity marks the avatar as VIP; the flag is set explicitly in both
			// branches.
			if(!StringUtil.isEmpty(otherUser.getIdentity())){
				avatar.setVip(true);
			}else{
				avatar.setVip(false);
			}
		}
		
		EMConversation conversation = otherUser.getConversation();
		String convesationId = conversation.conversationId().toLowerCase();
		name.setText(otherUser.getNickName());
		// When there are no unread messages the label is made INVISIBLE, so it still keeps its
		// space in the row.
		if (conversation.getUnreadMsgCount() > 0) {
			// show unread message count
			unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}

		// Digest, time and send state are filled only when the conversation holds at least one
		// message.
		if(conversation.getAllMessages() != null && conversation.getAllMessages().size() != 0){
			// 获取最后一条消息
			EMMessage lastMessage = conversation.getLastMessage();
						
			// An id containing "_" is treated as a personal conversation, so the digest can use
			// the other user's nickname; the list checks guard the index before
			// getList().get(position).
			if(getList() != null && getList().size() > position && getList().get(position) != null && convesationId.contains("_")){//如果是个人消息，有他的昵称和头像
				message.setText(VelviVanApplication.getInstance().su.getSmiledText(context,
						getMessageDigest(getList().get(position), lastMessage, context)),
						TextView.BufferType.SPANNABLE);
			}else if(convesationId.toLowerCase().equals("server") && isServerComment(lastMessage) != null && isServerComment(lastMessage).size() > 0){
				message.setText("服务满意调查");
			}else{
				message.setText(VelviVanApplication.getInstance().su.getSmiledText(context,
						getMessageDigest(lastMessage, (context.getApplicationContext()))), TextView.BufferType.SPANNABLE);
			}
			
			time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			// The failure mark appears only for an outgoing last message whose status is FAIL.
			if (lastMessage.direct() == EMMessage.Direct.SEND&& lastMessage.status() == EMMessage.Status.FAIL) {
				msg_state.setVisibility(View.VISIBLE);
			} else {
				msg_state.setVisibility(View.GONE);
			}
		}
		
		// With sysPosition 3 and five rows, only row 2 shows the divider; the size check keeps it
		// off the last row.
		if(position == sysPosition - 1 && position < getList().size() -1){
			buttom.setVisibility(View.VISIBLE);
		}else{
			buttom.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 * 
	 * @param otherUser
	 * @param message
	 * @param context
	 * @return
	 */
	
	private CharSequence getMessageDigest(OtherUserPlain otherUser, EMMessage message, Context context) {
		// A received location returns its formatted text at once, naming the other user by
		// nickname; other handled types set digest and return it after the switch, and unhandled
		// types return an empty string.
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				return String.format(getString(R.string.location_recv), otherUser.getNickName());
			} else {
				digest = getString(R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
			// Images show only the picture label here, unlike the two-argument overload, which
			// appends the file name.
			digest = getString(R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getString(R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getString(R.string.video);
			break;
		case TXT: // 文本消息
			// Robot menu messages take their digest from the SDK helper; other text messages use
			// the body text, prefixed with the voice-call label when the is_voice_call attribute
			// is true.
			if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
				digest = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getRobotMenuMessageDigest(message);
			} else {
				if(message.getBooleanAttribute("is_voice_call", false)){
					EMTextMessageBody txtBody2 = (EMTextMessageBody) message.getBody();
					digest = getString(R.string.voice_call) + txtBody2.getMessage();
				}else{
					EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
					digest = txtBody.getMessage();
				}
			}
			break;
		case FILE: // 普通文件消息
			digest = getString(R.string.file);
			break;
		default:
			return "";
		}

		return digest;
	}
	
	/**
	 * Returns null when the weichat string attribute is empty. Otherwise it returns a map that
	 * stays empty unless ctrlArgs is present, in which case it receives inviteId, summary,
	 * serviceSessionId and detail. On a JSON or SDK exception the error is printed and the map is
	 * returned as filled so far.
	 */
	private Map<String, Object> isServerComment(EMMessage message){
		Map<String, Object> map = null;
		String weichatV = null;
		try {
			weichatV = message.getStringAttribute("weichat", "");
			if(StringUtil.isEmpty(weichatV)){
				return null;
			}else{
				map = new HashMap<String, Object>();
			}
			
			JSONObject weichat = message.getJSONObjectAttribute("weichat");
			if(!weichat.isNull("ctrlArgs")){
				JSONObject ctrlArgs = weichat.getJSONObject("ctrlArgs");
				map.put("inviteId", ctrlArgs.getInt("inviteId"));
				
				map.put("summary", ctrlArgs.getString("summary"));
				
				map.put("serviceSessionId", ctrlArgs.getString("serviceSessionId"));
				
				map.put("detail", ctrlArgs.getString("detail"));
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (HyphenateException e) {
			e.printStackTrace();
		}
		
		return map;
	}
	

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 * 
	 * @param message
	 * @param context
	 * @return
	 */
	private String getMessageDigest(EMMessage message, Context context) {

		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				// With no user object available, a received location names the sender by
				// message.getFrom().
				return String.format(getString(R.string.location_recv), message.getFrom());
			} else {
				digest = getString(R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
			// Image digests append the body's file name to the picture label.
			digest = getString(R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:// 语音消息
			digest = getString(R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getString(R.string.video);
			break;
		case TXT: // 文本消息
			if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).isRobotMenuMessage(message)) {
				digest = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getRobotMenuMessageDigest(message);
			} else {
				if(message.getBooleanAttribute("is_voice_call", false)){
					EMTextMessageBody txtBody2 = (EMTextMessageBody) message.getBody();
					digest = getString(R.string.voice_call) + txtBody2.getMessage();
				}else{
					EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
					// A missing text body yields an empty digest instead of failing.
					digest = txtBody != null ? txtBody.getMessage() : "";
				}
			}
			break;
		case FILE: // 普通文件消息
			digest = getString(R.string.file);
			break;
		default:
			return "";
		}

		return digest;
	}
}
