/*
 * Plain stand-in for the Huawei HMS push agent: the HMS SDK cannot be had for this build, so no
 * push token is ever obtained. Only the members this app calls; every request reports failure.
 */
package com.velvivan.xiaogouzaijia.huawei.agent;

import com.velvivan.xiaogouzaijia.huawei.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** Result code for a request the missing HMS service cannot serve. */
    public static final int RESULT_UNAVAILABLE = -1;

    private HMSAgent() {
    }

    public static final class Push {

        private Push() {
        }

        /** Reports RESULT_UNAVAILABLE to the handler straight away. */
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(RESULT_UNAVAILABLE);
        }
    }
}
