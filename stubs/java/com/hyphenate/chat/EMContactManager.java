// Stand-in for the Hyphenate IM SDK, which is not served to this build; only what this app calls.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Hyphenate IM's EMContactManager (the Hyphenate SDK is not served): nobody can be
 * blocked without a server, so the blacklist is empty.
 */
public class EMContactManager {

    public List<String> getBlackListFromServer() throws HyphenateException {
        if (EMClient.getInstance().getCurrentUser() == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return new ArrayList<>();
    }
}
