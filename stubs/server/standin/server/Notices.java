/*
 * Stand-in for the app's backend, which can't be had: its notices, which the service sends
 * through the IM service (here the IM stand-in in stubs/java).
 */
package standin.server;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Map;

/**
 * A notice is a received text message from a service account ("system", "community" or
 * "activity") to the IM account "user_&lt;id&gt;", with its "messageType" and attributes as
 * strings. A relative "url", "image" or "bannerUrl" is one of the stand-in's own pages or files.
 */
final class Notices {
    private Notices() {
    }

    static void send(StandInServer s, Object userId, String from, String messageType, String text,
                     Map<String, ?> attributes) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        m.setTo("user_" + userId);
        m.setStatus(EMMessage.Status.SUCCESS);
        m.addBody(new EMTextMessageBody(text));
        m.setAttribute("messageType", messageType);
        for (Map.Entry<String, ?> a : attributes.entrySet()) {
            String v = String.valueOf(a.getValue());
            boolean link = a.getKey().equals("url") || a.getKey().equals("image") || a.getKey().equals("bannerUrl");
            m.setAttribute(a.getKey(), link && !v.isEmpty() && !v.contains(":") ? s.baseUrl() + v : v);
        }
        EMClient.getInstance().chatManager().deliver(m);
    }
}
