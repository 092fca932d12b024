// Stand-in for the Umeng share SDK, which is not served to this build; only what this app calls.
package com.umeng.socialize;

/**
 * Stand-in for Umeng share's Config (Umeng share is not served): the app only extends it
 * (UmConfig); no settings are read.
 */
public class Config {
}
