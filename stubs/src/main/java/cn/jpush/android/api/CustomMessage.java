// Stand-in for JPush's CustomMessage, which no registry serves: a custom (in-app) push message.
package cn.jpush.android.api;

public class CustomMessage {
}
