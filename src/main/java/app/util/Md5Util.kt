package app.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * @-Package : app.util
 * @-Description : MD5加密
 */
object Md5Util {

    @JvmStatic
    fun md5(inputString: String): String {
        // Kotlin encodes the string as UTF-8, so equal text always hashes the same.
        val bytes = inputString.toByteArray()
        try {
            //获得MD5摘要算法的 MessageDigest对象
            val digest = MessageDigest.getInstance("MD5")
            //使用指定的字节更新摘要
            digest.update(bytes)
            //获得摘要
            val messageDigest = digest.digest()
            // Create Hex String
            //用字节表示就是 16 个字节
            //每个字节用 16 进制表示的话，使用两个字符
            //所表示成 16 进制需要 32 个字符
            val hexString = StringBuilder()
            //其一个字节转成 16 进制字符
            for (i in messageDigest.indices) {
                val byteMd5 = messageDigest[i];
                //获取低八位有效值
                var intMd5 = byteMd5.toInt() and 0xff;//与上一个十六进制的数据，保留低八位
                //如果是小于16，那么需要补0
                if (intMd5 < 16) {
                    // Pads single-digit values. For example, 0x0a becomes "0a", so the result is
                    // always 32 hex characters.
                    hexString.append("0");
                }
                //将整数转化为16进制
                hexString.append(Integer.toHexString(intMd5));
            }
            //转为字符串返回
            return hexString.toString();
        } catch (e: NoSuchAlgorithmException) {
        } catch (e: Exception) {
            e.printStackTrace();
        }
        // Any failure returns an empty string, never null.
        return ""
    }
}
