// Stand-in for Baichuan's OpenType, which no registry serves: how a trade page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto,
    Native
}
