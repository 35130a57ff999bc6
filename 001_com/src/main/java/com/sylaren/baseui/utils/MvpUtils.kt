package com.sylaren.baseui.utils

import com.sylaren.baseui.mvp.KotlinPresenter
import java.lang.reflect.ParameterizedType
import java.net.URLEncoder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Helpers of the MVP bases and of signed requests (sign_type "MD5_RFC2014").
 */
object MvpUtils {

    /**
     * Percent-encodes a value RFC 3986 style: UTF-8, space as %20, "*" as %2A, "~" kept.
     */
    @JvmStatic
    fun percentEncode(value: String): String {
        return URLEncoder.encode(value, "UTF-8")
            .replace("+", "%20")
            .replace("*", "%2A")
            .replace("%7E", "~")
    }

    /**
     * The sign of a "k=v&..." string: HMAC-MD5 (RFC 2104) of the string under key, as lower-case hex.
     */
    @JvmStatic
    fun getSignKey(params: String, key: String): String {
        val mac = Mac.getInstance("HmacMD5")
        // HMAC pads short keys with zero bytes, so an empty key signs as the key "\u0000"
        // (SecretKeySpec refuses an empty one).
        val k = key.toByteArray(Charsets.UTF_8).takeIf { it.isNotEmpty() } ?: ByteArray(1)
        mac.init(SecretKeySpec(k, "HmacMD5"))
        val digest = mac.doFinal(params.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * Creates the presenter named by the first KotlinPresenter type argument found up the class
     * hierarchy of a screen, with its no-arg constructor; null when there is none.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <P> createPresenter(cls: Class<*>): P? {
        var c: Class<*>? = cls
        while (c != null && c != Any::class.java) {
            val type = c.genericSuperclass
            if (type is ParameterizedType) {
                for (arg in type.actualTypeArguments) {
                    if (arg is Class<*> && KotlinPresenter::class.java.isAssignableFrom(arg)) {
                        return arg.getDeclaredConstructor().newInstance() as P
                    }
                }
            }
            c = c.superclass
        }
        return null
    }
}
