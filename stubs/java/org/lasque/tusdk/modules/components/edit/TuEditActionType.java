// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.modules.components.edit;

/**
 * Stand-in for TuSDK's TuEditActionType (TuSDK is not served): editor modules that can be turned
 * off.
 */
public enum TuEditActionType {
    TypeSkin
}
