/*
 * Wraps one city name for the index-list library, which reads it through getIndexField.
 */
package com.example.dzh.smalltown.entity;

import cn.ittiger.indexlist.entity.BaseEntity;

/**
 * 城市列表的一项，按城市名的拼音首字母归入索引
 */
public class CityEntity implements BaseEntity {
    private String cityName;

    public CityEntity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String getIndexField() {
        // The name itself is the index key; a null name is passed on as is.
        return cityName;
    }
}
