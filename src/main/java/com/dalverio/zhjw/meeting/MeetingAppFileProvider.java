/*
 * Empty FileProvider subclass; all file-sharing behaviour comes from the androidx base class.
 */
package com.dalverio.zhjw.meeting;

import androidx.core.content.FileProvider;

public class MeetingAppFileProvider extends FileProvider {
}
