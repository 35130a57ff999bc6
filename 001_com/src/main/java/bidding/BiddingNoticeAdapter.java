/*
 * Passes the mediation layer's bidding results on to the network SDK. Only a win does anything: it
 * logs both prices and sends a win notification through the wrapped IBaseInterface. Loss and
 * display callbacks are ignored, and prices are reported in RMB.
 */
package bidding;

import static com.anythink.adapter.wm.tkwa_2.tkwa;

import com.anythink.adapter.wm.utils.AdapterLogUtils;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;
import com.wangmai.common.Ibase.IBaseInterface;

import java.util.Map;

public class BiddingNoticeAdapter implements ATBiddingNotice {

    private static final String logTag = tkwa("", "");

    /**
     * May be null, because the constructor does not check it. notifyBidWin tests it first, so a
     * win with no interface is only logged.
     */
    IBaseInterface baseInterface;

    public BiddingNoticeAdapter(IBaseInterface baseInterface) {
        this.baseInterface = baseInterface;
    }

    @Override
    public void notifyBidLoss(String winnerNetworkFirmId, double winnerPrice, Map<String, Object> extraMap) {
        // 竞价失败，不处理
    }

    @Override
    public void notifyBidWin(double myPrice, double secondPrice, Map<String, Object> extraMap) {
        AdapterLogUtils.w(logTag, tkwa("", "") + myPrice + tkwa("", "") + secondPrice);
        // 竞价成功，发送胜出通知
        if (baseInterface != null) baseInterface.sendWinNotificationWithInfo(null);
    }

    @Override
    public void notifyBidDisplay(boolean isWin, double price) {
        // 展示通知，不处理
    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        // 竞价价格单位为人民币
        return ATAdConst.CURRENCY.RMB;
    }
}
