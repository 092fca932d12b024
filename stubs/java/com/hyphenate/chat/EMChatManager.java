// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Hyphenate IM's EMChatManager (the Hyphenate SDK is not served): each account's
 * conversations kept in memory, the signed-in account's in use. Sent messages are stored in their
 * conversation (failed when no one is logged in), reported to the listeners' onMessageChanged and
 * delivered, unread, into the receiver's conversation with the sender, which the receiver sees on
 * signing in; incoming messages stored with saveMessage are reported to onMessageReceived. The IM
 * service's own messages come in through deliver. A conversation deleted without its messages
 * gets them back when it is opened again. Files cannot be downloaded.
 */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> accounts = new HashMap<>();
    private Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Conversations deleted without their messages, by account and user: they come back with them. */
    private final Map<String, EMConversation> kept = new HashMap<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null && createIfNotExists) {
            conversation = reopen(EMClient.getInstance().getCurrentUser(), username, type);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /**
     * Everything is already in memory.
     */
    public void loadAllConversations() {
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(username);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        } else if (conversation != null) {
            kept.put(EMClient.getInstance().getCurrentUser() + "/" + username, conversation);
        }
        return conversation != null;
    }

    public void sendMessage(EMMessage message) {
        message.setStatus(EMClient.getInstance().getCurrentUser() != null ? EMMessage.Status.SUCCESS
                : EMMessage.Status.FAIL);
        store(message);
        if (message.status() == EMMessage.Status.SUCCESS && message.getTo() != null) {
            storeForReceiver(message.received());
        }
        for (EMMessageListener listener : listeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    public void saveMessage(EMMessage message) {
        store(message);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            List<EMMessage> received = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(received);
            }
        }
    }

    private void store(EMMessage message) {
        getConversation(message.conversationId(), EMConversation.EMConversationType.Chat, true).insertMessage(message);
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * There is no file server: reports a network error.
     */
    public void downloadFile(String remoteUrl, String localFilePath, Map<String, String> headers, EMCallBack callback) {
        callback.onError(EMError.NETWORK_ERROR, "no file server for " + remoteUrl);
    }

    /**
     * The IM service hands a received message to its receiver (getTo): stored, unread, in the
     * receiver's conversation with the sender. When the receiver is signed in, the listeners get
     * onMessageReceived on the caller's thread; otherwise it waits for the receiver's next sign-in.
     */
    public void deliver(EMMessage message) {
        storeForReceiver(message);
        if (message.getTo().equals(EMClient.getInstance().getCurrentUser())) {
            List<EMMessage> received = Collections.singletonList(message);
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(received);
            }
        }
    }

    /** Stores a received message in its receiver's (getTo) conversation with the sender. */
    private synchronized void storeForReceiver(EMMessage received) {
        accounts.computeIfAbsent(received.getTo(), k -> new LinkedHashMap<>())
                .computeIfAbsent(received.getFrom(), k -> reopen(received.getTo(), k, EMConversation.EMConversationType.Chat))
                .insertMessage(received);
    }

    /** A new conversation of the account with the user, or the one deleted without its messages. */
    private EMConversation reopen(String account, String username, EMConversation.EMConversationType type) {
        EMConversation conversation = kept.remove(account + "/" + username);
        return conversation != null ? conversation : new EMConversation(username, type);
    }

    /** The account's conversations come into use. */
    synchronized void switchTo(String username) {
        conversations = accounts.computeIfAbsent(username, k -> new LinkedHashMap<>());
    }
}
