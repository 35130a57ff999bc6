/*
 * Subclasses FileProvider unchanged, so it serves files by content URI exactly as FileProvider
 * does.
 */
package com.example.jingpinji.wxapi;

import androidx.core.content.FileProvider;

public class WeChatShareProvider extends FileProvider {
}
