// Stand-in for the TuSDK image SDK, which is not served to this build; only what this app calls.
package org.lasque.tusdk.core.utils.sqllite;

/**
 * Stand-in for TuSDK's ImageSqlInfo (TuSDK is not served): where an album image lives.
 */
public class ImageSqlInfo {
    public String path;
}
