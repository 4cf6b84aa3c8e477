// Stand-in data for the Baidu map, location and trace stand-ins (not a Baidu class): the known places
// (province, city, district, name, BD-09 latitude, longitude) and the device's position setting.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public final class Places {
    public static final String[][] ROWS = {
            {"广东省", "深圳市", "福田区", "深圳市民中心", "22.5494", "114.0660"},
            {"广东省", "深圳市", "福田区", "深圳会展中心", "22.5378", "114.0664"},
            {"广东省", "深圳市", "福田区", "莲花山公园", "22.5620", "114.0670"},
            {"广东省", "深圳市", "福田区", "华强北", "22.5469", "114.0938"},
            {"广东省", "深圳市", "福田区", "福田站", "22.5430", "114.0600"},
            {"广东省", "深圳市", "罗湖区", "深圳站", "22.5378", "114.1242"},
            {"广东省", "深圳市", "罗湖区", "东门老街", "22.5513", "114.1242"},
            {"广东省", "深圳市", "南山区", "世界之窗", "22.5415", "113.9797"},
            {"广东省", "深圳市", "南山区", "欢乐谷", "22.5465", "113.9866"},
            {"广东省", "深圳市", "南山区", "深圳大学", "22.5389", "113.9428"},
            {"广东省", "深圳市", "南山区", "深圳湾公园", "22.5230", "113.9520"},
            {"广东省", "深圳市", "南山区", "科技园", "22.5470", "113.9560"},
            {"广东省", "深圳市", "宝安区", "深圳宝安国际机场", "22.6452", "113.8277"},
            {"广东省", "深圳市", "龙华区", "深圳北站", "22.6163", "114.0358"},
            {"广东省", "深圳市", "龙岗区", "龙岗中心城", "22.7260", "114.2530"},
            {"广东省", "深圳市", "盐田区", "大梅沙", "22.6000", "114.3120"},
            {"广东省", "广州市", "海珠区", "广州塔", "23.1125", "113.3306"},
            {"广东省", "广州市", "海珠区", "中山大学", "23.1010", "113.3050"},
            {"广东省", "广州市", "番禺区", "广州南站", "22.9954", "113.2760"},
            {"广东省", "广州市", "越秀区", "广州火车站", "23.1553", "113.2640"},
            {"广东省", "广州市", "越秀区", "北京路步行街", "23.1295", "113.2760"},
            {"广东省", "广州市", "天河区", "天河城", "23.1380", "113.3290"},
            {"广东省", "广州市", "白云区", "广州白云国际机场", "23.3985", "113.3050"},
            {"广东省", "广州市", "白云区", "白云山", "23.1900", "113.3000"},
            {"北京市", "北京市", "东城区", "天安门", "39.9150", "116.4040"},
            {"北京市", "北京市", "东城区", "故宫博物院", "39.9240", "116.4040"},
            {"北京市", "北京市", "东城区", "北京站", "39.9090", "116.4340"},
            {"北京市", "北京市", "丰台区", "北京南站", "39.8710", "116.3850"},
            {"北京市", "北京市", "海淀区", "颐和园", "40.0000", "116.2820"},
            {"北京市", "北京市", "海淀区", "北京大学", "39.9990", "116.3160"},
            {"北京市", "北京市", "朝阳区", "三里屯", "39.9380", "116.4610"},
            {"北京市", "北京市", "朝阳区", "国家体育场", "39.9990", "116.4030"},
            {"北京市", "北京市", "顺义区", "北京首都国际机场", "40.0850", "116.6100"},
    };

    public static LatLng position(String[] row) {
        return new LatLng(Double.parseDouble(row[4]), Double.parseDouble(row[5]));
    }

    /** The known place nearest to the point, along the great circle. */
    public static String[] nearest(LatLng point) {
        String[] best = ROWS[0];
        for (String[] row : ROWS) {
            if (DistanceUtil.getDistance(point, position(row)) < DistanceUtil.getDistance(point, position(best))) {
                best = row;
            }
        }
        return best;
    }

    /** The device's position: system property baidu.location as "lat,lng", by default 深圳市民中心. */
    public static LatLng device() {
        String[] s = System.getProperty("baidu.location", "22.5494,114.0660").split(",");
        return new LatLng(Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim()));
    }

    /** Answers reach the listeners on the main thread, as the SDK's do. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
