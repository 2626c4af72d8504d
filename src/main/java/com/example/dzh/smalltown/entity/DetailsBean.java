/*
 * Three nested holders sit under data: the house with its prices, layout, pictures and map
 * position, the community, and the steward. Every field is private and has only a getter, so each
 * value stays null, or 0 for an int, unless it is written from outside these methods. Prices,
 * areas and coordinates are strings, so any sum or comparison needs parsing first.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/** Reply of Urls.ROOM_DETAIL: a house with its community and steward. */
public class DetailsBean {

    /**
     * Status kept as text; comparing it needs equals, not ==.
     */
    private String code;
    /**
     * Null unless set, so a caller reading getData().getHouse() must check each step.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * House, community and steward can each be null on their own; nothing here ties them
         * together.
         */
        private HouseBean house;
        private CommunityBean community;
        private StewardBean steward;

        public HouseBean getHouse() {
            return house;
        }

        public CommunityBean getCommunity() {
            return community;
        }

        public StewardBean getSteward() {
            return steward;
        }

        public static class HouseBean {

            private String brand;
            /**
             * Kept as text rather than as a boolean.
             */
            private String collecFlag;
            private String userStewardId;
            /**
             * houseStatus, elevator and carport are integer codes with no mapping in this class;
             * they are passed through unchanged.
             */
            private int houseStatus;
            private String address;
            private String houseUnits;
            private String buildArea;
            private String houseOrientation;
            private String houseFloor;
            private String decoration;
            private String heatingType;
            private int elevator;
            private int carport;
            private String num;
            /**
             * Null when absent and empty when there are no pictures; each entry carries only a
             * URL.
             */
            private List<PictureListBean> pictureList;
            /**
             * All price fields are strings: Integer.parseInt turns "1500" into 1500 but throws on
             * "1500.5", which needs Double.parseDouble.
             */
            private String rentPrice;
            private String title;
            private String houseTag;
            private String leaseCycle;
            private String houseMating;
            private String houseDesc;
            private String paymentMethod;
            private String pledgePrice;
            private String quarterlyPrice;
            private String yearPrice;
            private String payInfullPrice;
            private String halfYearPrice;
            private String monthPrice;
            /**
             * Coordinates are strings: Double.parseDouble("116.40") gives 116.4, while an empty
             * string or null throws, so parsing needs a guard.
             */
            private String longitude;
            private String latitude;
            private String shareUrl;

            public String getBrand() {
                return brand;
            }

            public String getCollecFlag() {
                return collecFlag;
            }

            public String getUserStewardId() {
                return userStewardId;
            }

            public int getHouseStatus() {
                return houseStatus;
            }

            public String getAddress() {
                return address;
            }

            public String getHouseUnits() {
                return houseUnits;
            }

            public String getBuildArea() {
                return buildArea;
            }

            public String getHouseOrientation() {
                return houseOrientation;
            }

            public String getHouseFloor() {
                return houseFloor;
            }

            public String getDecoration() {
                return decoration;
            }

            public String getHeatingType() {
                return heatingType;
            }

            public int getElevator() {
                return elevator;
            }

            public int getCarport() {
                return carport;
            }

            public String getNum() {
                return num;
            }

            public List<PictureListBean> getPictureList() {
                return pictureList;
            }

            public String getRentPrice() {
                return rentPrice;
            }

            public String getTitle() {
                return title;
            }

            public String getHouseTag() {
                return houseTag;
            }

            public String getLeaseCycle() {
                return leaseCycle;
            }

            public String getHouseMating() {
                return houseMating;
            }

            public String getHouseDesc() {
                return houseDesc;
            }

            public String getPaymentMethod() {
                return paymentMethod;
            }

            public String getPledgePrice() {
                return pledgePrice;
            }

            public String getQuarterlyPrice() {
                return quarterlyPrice;
            }

            public String getYearPrice() {
                return yearPrice;
            }

            public String getPayInfullPrice() {
                return payInfullPrice;
            }

            public String getHalfYearPrice() {
                return halfYearPrice;
            }

            public String getMonthPrice() {
                return monthPrice;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            /**
             * Holds a single URL and nothing else about the picture.
             */
            public static class PictureListBean {

                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * Community facts, almost all text; only closeStatus is an integer code, and it has no
         * mapping here.
         */
        public static class CommunityBean {

            private String name;
            private String buildTime;
            private String buildingTypes;
            /**
             * greeningRate and plotRatio are text, so any numeric use needs parsing by the reader.
             */
            private String greeningRate;
            private String plotRatio;
            private String carMatching;
            private int closeStatus;
            private String managementCompany;

            public String getName() {
                return name;
            }

            public String getBuildTime() {
                return buildTime;
            }

            public String getBuildingTypes() {
                return buildingTypes;
            }

            public String getGreeningRate() {
                return greeningRate;
            }

            public String getPlotRatio() {
                return plotRatio;
            }

            public String getCarMatching() {
                return carMatching;
            }

            public int getCloseStatus() {
                return closeStatus;
            }

            public String getManagementCompany() {
                return managementCompany;
            }
        }

        /**
         * Steward contact data, all text, so a phone number keeps its leading zeros and any plus
         * sign.
         */
        public static class StewardBean {

            private String name;
            private String shopName;
            private String portrait;
            private String phoneNum;

            public String getName() {
                return name;
            }

            public String getShopName() {
                return shopName;
            }

            public String getPortrait() {
                return portrait;
            }

            public String getPhoneNum() {
                return phoneNum;
            }
        }
    }
}
