// Stand-in for JPush's NotificationMessage, which no registry serves: a notification push
// message; notificationExtras holds its extra fields as a JSON string.
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationExtras;
}
