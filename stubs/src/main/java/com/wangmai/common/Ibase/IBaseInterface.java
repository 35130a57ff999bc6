// Stand-in for the Wangmai ad SDK's IBaseInterface, which no registry serves: what every loaded
// Wangmai ad offers; here only the notice that its bid won.
package com.wangmai.common.Ibase;

import java.util.Map;

public interface IBaseInterface {

    void sendWinNotificationWithInfo(Map<String, Object> info);
}
