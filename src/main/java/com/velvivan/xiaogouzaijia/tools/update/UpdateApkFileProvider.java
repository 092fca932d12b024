/*
 * Subclasses the support-library FileProvider without adding or overriding anything.
 */
package com.velvivan.xiaogouzaijia.tools.update;

import android.support.v4.content.FileProvider;

public class UpdateApkFileProvider extends FileProvider {
}
