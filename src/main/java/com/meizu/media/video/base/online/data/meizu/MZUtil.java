/*
 * Small predicates that compare a sign, numeric codes, message strings or an operation status
 * against fixed values, so callers branch on a boolean instead of the raw constant.
 */
package com.meizu.media.video.base.online.data.meizu;

import com.meizu.media.utilslibrary.StringUtils;

public class MZUtil {
    public static boolean ifFocus(String sign) {
        return StringUtils.equals(sign, "2");
    }

    public static boolean ifCodeRedirect(int code) {
        return code == 302;
    }

    public static boolean ifCodeTimeOut(int code) {
        return code == 301;
    }

    public static boolean ifCodeNormal(int code) {
        return code == 200;
    }

    /**
     * Two codes count as an invalid token; the String overload below checks the message text
     * instead.
     */
    public static boolean InvailedToken(int code) {
        return code == 401 || code == 198001;
    }

    /**
     * A count of 2 gives false, and 3 or more gives true.
     */
    public static boolean ifMaxRedirectNum(int redirectNum) {
        return redirectNum >= 3;
    }

    public static boolean InvailedToken(String message) {
        return StringUtils.equals(message, "SUCCBUTINVALID");
    }

    public static boolean Success(String message) {
        return StringUtils.equals(message, "SUCCESS");
    }

    /**
     * Enum identity comparison, so any status other than SUCCESS, null included, gives false.
     */
    public static boolean OrderSuccess(com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OperationStatusEnum operationStatusEnum) {
        return operationStatusEnum == com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OperationStatusEnum.SUCCESS;
    }

    public static boolean ifOperationStatusSuccess(com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OperationStatusEnum operationStatusEnum) {
        return operationStatusEnum == com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity.OperationStatusEnum.SUCCESS;
    }
}
