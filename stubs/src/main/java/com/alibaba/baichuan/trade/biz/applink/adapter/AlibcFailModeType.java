// Stand-in for Baichuan's AlibcFailModeType, which no registry serves: what happens when the
// client app cannot open a trade page.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE,
    AlibcNativeFailModeJumpH5,
    AlibcNativeFailModeJumpDOWNLOAD
}
