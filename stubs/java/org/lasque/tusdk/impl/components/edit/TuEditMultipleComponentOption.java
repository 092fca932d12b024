// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.impl.components.edit;

/**
 * Stand-in for TuSDK's TuEditMultipleComponentOption (TuSDK is not served): the editor's options.
 */
public class TuEditMultipleComponentOption {
    private final TuEditMultipleOption editMultipleOption = new TuEditMultipleOption();

    public TuEditMultipleOption editMultipleOption() {
        return editMultipleOption;
    }
}
