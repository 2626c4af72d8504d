/*
 * Stand-in for the location SDK's fix. Without an address every field is null.
 */
package com.baidu.location;

public class BDLocation {
    private final String province, city, district, addr;

    BDLocation(String province, String city, String district, String addr) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.addr = addr;
    }

    public String getAddrStr() {
        return addr;
    }

    public String getCountry() {
        return city == null ? null : "中国";
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Always null here; the real SDK gives the street with an address.
     */
    public String getStreet() {
        return null;
    }
}
