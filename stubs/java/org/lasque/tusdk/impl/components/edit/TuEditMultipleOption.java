// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.impl.components.edit;

import org.lasque.tusdk.modules.components.edit.TuEditActionType;

/**
 * Stand-in for TuSDK's TuEditMultipleOption (TuSDK is not served). The stand-in editor hands the
 * image back unchanged, so these settings have no effect.
 */
public class TuEditMultipleOption {

    public void setSaveToTemp(boolean saveToTemp) {
    }

    public void setAutoRemoveTemp(boolean autoRemoveTemp) {
    }

    public void disableModule(TuEditActionType type) {
    }
}
