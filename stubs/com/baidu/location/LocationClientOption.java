// Stand-in for Baidu Location SDK com.baidu.location.LocationClientOption. The stand-in client always gives BD-09
// fixes with address and description, so the options change nothing.
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }
}
