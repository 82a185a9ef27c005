/*
 * Serializable holder for one share request: the channel, the title, the content text and the link
 * URL.
 */
package com.evrilin.android.common.ui.share.model;

import java.io.Serializable;

/**
 * 分享model
 */

public class ShareModel implements Serializable {
    public String channel;  //分享渠道
    public String title;
    public String content;
    public String url;
}
