/*
 * isHuaWei is true only for the huawei channel while today, as a yyyyMMdd number, is below
 * BuildConfig.time; the literal-first comparison makes a null channel false.
 */
package com.yc.picturecoloring.utils;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.channel.WalleChannelReader;
import com.yc.picturecoloring.BuildConfig;
import com.yc.picturecoloring.MyApp;

public class BuildConfigUtils {

    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(WalleChannelReader.getChannel(MyApp.context)) && isTime();
    }

    public static boolean isTime(){
        return DataUtils.StrToInt(DataUtils.timeToData(System.currentTimeMillis(), "yyyyMMdd")) < BuildConfig.time;
    }
}
