// Stand-in for JPush's JPushMessage, which no registry serves: the result of a tag, alias or
// mobile-number operation.
package cn.jpush.android.api;

public class JPushMessage {
}
