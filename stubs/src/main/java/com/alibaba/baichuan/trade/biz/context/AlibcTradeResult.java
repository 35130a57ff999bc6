// Stand-in for Baichuan's AlibcTradeResult, which no registry serves: the result of a trade page.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
