/*
 * Holds one decoded response as a tree of mutable holder objects: a top-level status code, a
 * message, an untyped ctrl value and a DataBean payload. The payload groups two listing sections,
 * each with a paged list of house rows, plus two lists of link/picture entries. No method
 * computes, copies or validates anything: every getter returns the stored field and every setter
 * overwrites it. Any object field stays null until something sets it, so readers must null-check
 * at each level on the way down to a row.
 */
package com.example.dzh.smalltown.entity;

import java.util.List;

/**
 * Top of the tree; a freshly constructed instance has all four fields null, so it carries nothing
 * until its setters are called or its fields are filled.
 */
public class HomeBean {

    /**
     * The status is kept as text, so a comparison against an expected value needs equals rather
     * than ==, and an absent status stays null instead of defaulting.
     */
    private String code;
    private String msg;
    /**
     * The root of the payload; getData() returns null until setData runs, and every nested getter
     * below is reached only through it.
     */
    private DataBean data;
    /**
     * Typed as Object, so it holds whatever value is stored; nothing in this class reads it, and a
     * caller must check its runtime type before casting.
     */
    private Object ctrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean are seen
     * by everyone holding this HomeBean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getCtrl() {
        return ctrl;
    }

    public void setCtrl(Object ctrl) {
        this.ctrl = ctrl;
    }

    /**
     * Static nested, so it can be created without an outer HomeBean instance; its four fields are
     * independent and none is filled from another.
     */
    public static class DataBean {

        /**
         * SmallRentalBean and StraightRentBean have the same fields but are distinct classes down
         * to their row types, so an object of one cannot be stored in the other's field.
         */
        private SmallRentalBean smallRental;

        private StraightRentBean straightRent;
        /**
         * Both lists are kept as given, not copied; a null list and an empty list are different
         * states, and iteration must guard against null.
         */
        private List<EntrustListBean> entrustList;
        private List<BannerListBean> bannerList;

        public SmallRentalBean getSmallRental() {
            return smallRental;
        }

        public void setSmallRental(SmallRentalBean smallRental) {
            this.smallRental = smallRental;
        }

        public StraightRentBean getStraightRent() {
            return straightRent;
        }

        public void setStraightRent(StraightRentBean straightRent) {
            this.straightRent = straightRent;
        }

        /**
         * Hands back the live list, so adding or removing elements through the result changes what
         * this DataBean holds.
         */
        public List<EntrustListBean> getEntrustList() {
            return entrustList;
        }

        /**
         * Replaces the reference outright; because no copy is taken, later edits to the caller's
         * list stay visible here.
         */
        public void setEntrustList(List<EntrustListBean> entrustList) {
            this.entrustList = entrustList;
        }

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        /**
         * One listing section: four text fields describing it and one page object holding its
         * rows.
         */
        public static class SmallRentalBean {
            /**
             * The accessor pair below follows JavaBeans naming, so the property it exposes is
             * spelled titlt; the separate title field exists only on the row types.
             */
            private String titlt;
            private String describe;
            private String butName;
            /**
             * Plain String with no format check, so it may be null, empty or any text at all.
             */
            private String butLink;
            /**
             * A single page object, not a list; reaching a row means checking this field and then
             * its rows list, since either may be null.
             */
            private HouseListBean houseList;

            public String getTitlt() {
                return titlt;
            }

            public void setTitlt(String titlt) {
                this.titlt = titlt;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getButName() {
                return butName;
            }

            public void setButName(String butName) {
                this.butName = butName;
            }

            public String getButLink() {
                return butLink;
            }

            public void setButLink(String butLink) {
                this.butLink = butLink;
            }

            public HouseListBean getHouseList() {
                return houseList;
            }

            public void setHouseList(HouseListBean houseList) {
                this.houseList = houseList;
            }

            /**
             * Pairs a count with a list of rows that are set independently, so total is not kept
             * equal to rows.size(). For example, total 40 with 10 rows is accepted, and so is
             * total 0 with 5 rows.
             */
            public static class HouseListBean {

                /**
                 * A primitive int, so an unset total reads as 0 and cannot be told apart from a
                 * real count of zero.
                 */
                private int total;
                /**
                 * Stored and returned by reference; element order is whatever order the list was
                 * filled in, since nothing here sorts it.
                 */
                private List<RowsBean> rows;

                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public List<RowsBean> getRows() {
                    return rows;
                }

                public void setRows(List<RowsBean> rows) {
                    this.rows = rows;
                }

                /**
                 * One listing row. Its first seven fields have concrete types (int or String),
                 * while the other sixteen are Object and return exactly whatever was stored in
                 * them.
                 */
                public static class RowsBean {

                    /**
                     * An int defaulting to 0, so a row built without setId reports id 0.
                     */
                    private int id;
                    private String title;
                    /**
                     * Both picture fields are independent strings; neither is derived from the
                     * other, so each must be set separately.
                     */
                    private String housePicture;
                    private String housePictureUrl;
                    /**
                     * Holds only a number; the steward's name and phone number sit in separate
                     * Object fields and are not filled from it.
                     */
                    private int houseSteward;
                    /**
                     * Text, not a number: comparing or summing prices needs parsing first. For
                     * example, "1500" must become 1500 before arithmetic, and a non-numeric string
                     * would fail that parse.
                     */
                    private String rentPrice;
                    /**
                     * An int defaulting to 0; no lookup or check ties it to any other field of the
                     * row.
                     */
                    private int ownerId;
                    /**
                     * From here down every field is Object, so a caller must test with instanceof
                     * before casting to String, Number or any other type, and must allow for null.
                     */
                    private Object reqUrl;
                    private Object buildArea;
                    private Object houseFloor;
                    private Object houseOrientation;
                    private Object houseTag;
                    private Object areaTag;
                    private Object address;
                    private Object paymentMethod;
                    private Object brand;
                    /**
                     * Kept as Object, so no date parsing or validation happens when it is stored
                     * or read.
                     */
                    private Object startTime;
                    private Object leaseCycle;
                    private Object firstPayType;
                    private Object houseStatus;
                    private Object portrait;
                    private Object stewardName;
                    private Object stewardPhoneNum;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getHousePicture() {
                        return housePicture;
                    }

                    public void setHousePicture(String housePicture) {
                        this.housePicture = housePicture;
                    }

                    public String getHousePictureUrl() {
                        return housePictureUrl;
                    }

                    public void setHousePictureUrl(String housePictureUrl) {
                        this.housePictureUrl = housePictureUrl;
                    }

                    public int getHouseSteward() {
                        return houseSteward;
                    }

                    public void setHouseSteward(int houseSteward) {
                        this.houseSteward = houseSteward;
                    }

                    public String getRentPrice() {
                        return rentPrice;
                    }

                    /**
                     * Accepts any string, including null or empty; nothing checks that it parses
                     * as a number.
                     */
                    public void setRentPrice(String rentPrice) {
                        this.rentPrice = rentPrice;
                    }

                    public int getOwnerId() {
                        return ownerId;
                    }

                    public void setOwnerId(int ownerId) {
                        this.ownerId = ownerId;
                    }

                    public Object getReqUrl() {
                        return reqUrl;
                    }

                    public void setReqUrl(Object reqUrl) {
                        this.reqUrl = reqUrl;
                    }

                    public Object getBuildArea() {
                        return buildArea;
                    }

                    public void setBuildArea(Object buildArea) {
                        this.buildArea = buildArea;
                    }

                    public Object getHouseFloor() {
                        return houseFloor;
                    }

                    public void setHouseFloor(Object houseFloor) {
                        this.houseFloor = houseFloor;
                    }

                    public Object getHouseOrientation() {
                        return houseOrientation;
                    }

                    public void setHouseOrientation(Object houseOrientation) {
                        this.houseOrientation = houseOrientation;
                    }

                    public Object getHouseTag() {
                        return houseTag;
                    }

                    public void setHouseTag(Object houseTag) {
                        this.houseTag = houseTag;
                    }

                    public Object getAreaTag() {
                        return areaTag;
                    }

                    public void setAreaTag(Object areaTag) {
                        this.areaTag = areaTag;
                    }

                    public Object getAddress() {
                        return address;
                    }

                    public void setAddress(Object address) {
                        this.address = address;
                    }

                    public Object getPaymentMethod() {
                        return paymentMethod;
                    }

                    public void setPaymentMethod(Object paymentMethod) {
                        this.paymentMethod = paymentMethod;
                    }

                    public Object getBrand() {
                        return brand;
                    }

                    public void setBrand(Object brand) {
                        this.brand = brand;
                    }

                    public Object getStartTime() {
                        return startTime;
                    }

                    public void setStartTime(Object startTime) {
                        this.startTime = startTime;
                    }

                    public Object getLeaseCycle() {
                        return leaseCycle;
                    }

                    public void setLeaseCycle(Object leaseCycle) {
                        this.leaseCycle = leaseCycle;
                    }

                    public Object getFirstPayType() {
                        return firstPayType;
                    }

                    public void setFirstPayType(Object firstPayType) {
                        this.firstPayType = firstPayType;
                    }

                    public Object getHouseStatus() {
                        return houseStatus;
                    }

                    public void setHouseStatus(Object houseStatus) {
                        this.houseStatus = houseStatus;
                    }

                    public Object getPortrait() {
                        return portrait;
                    }

                    public void setPortrait(Object portrait) {
                        this.portrait = portrait;
                    }

                    public Object getStewardName() {
                        return stewardName;
                    }

                    public void setStewardName(Object stewardName) {
                        this.stewardName = stewardName;
                    }

                    public Object getStewardPhoneNum() {
                        return stewardPhoneNum;
                    }

                    public void setStewardPhoneNum(Object stewardPhoneNum) {
                        this.stewardPhoneNum = stewardPhoneNum;
                    }
                }
            }
        }

        /**
         * Has the same five fields as SmallRentalBean, but its page type is HouseListBeanX, so
         * code written against one section's types does not accept the other's.
         */
        public static class StraightRentBean {
            private String titlt;
            private String describe;
            private String butName;
            private String butLink;
            /**
             * Null until set, just like the other section's page, so the same two-step null check
             * applies before reading rows.
             */
            private HouseListBeanX houseList;

            public String getTitlt() {
                return titlt;
            }

            public void setTitlt(String titlt) {
                this.titlt = titlt;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getButName() {
                return butName;
            }

            public void setButName(String butName) {
                this.butName = butName;
            }

            public String getButLink() {
                return butLink;
            }

            public void setButLink(String butLink) {
                this.butLink = butLink;
            }

            public HouseListBeanX getHouseList() {
                return houseList;
            }

            public void setHouseList(HouseListBeanX houseList) {
                this.houseList = houseList;
            }

            /**
             * Mirrors HouseListBean: total and rows are set separately, and total is not kept in
             * step with the list size.
             */
            public static class HouseListBeanX {

                /**
                 * Defaults to 0 when unset, the same as a genuine empty count.
                 */
                private int total;
                private List<RowsBeanX> rows;

                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public List<RowsBeanX> getRows() {
                    return rows;
                }

                public void setRows(List<RowsBeanX> rows) {
                    this.rows = rows;
                }

                /**
                 * A field-for-field match of RowsBean but a separate type, so moving a row between
                 * sections means copying every field by hand.
                 */
                public static class RowsBeanX {

                    private int id;
                    private String title;
                    private String housePicture;
                    private String housePictureUrl;
                    private int houseSteward;
                    /**
                     * As on the other row type, the price is text and must be parsed before any
                     * numeric use.
                     */
                    private String rentPrice;
                    private int ownerId;
                    /**
                     * Every field from here down is Object again; the getters return the stored
                     * value unchanged, so type checks fall to the caller.
                     */
                    private Object reqUrl;
                    private Object buildArea;
                    private Object houseFloor;
                    private Object houseOrientation;
                    private Object houseTag;
                    private Object areaTag;
                    private Object address;
                    private Object paymentMethod;
                    private Object brand;
                    private Object startTime;
                    private Object leaseCycle;
                    private Object firstPayType;
                    private Object houseStatus;
                    private Object portrait;
                    private Object stewardName;
                    private Object stewardPhoneNum;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getHousePicture() {
                        return housePicture;
                    }

                    public void setHousePicture(String housePicture) {
                        this.housePicture = housePicture;
                    }

                    public String getHousePictureUrl() {
                        return housePictureUrl;
                    }

                    public void setHousePictureUrl(String housePictureUrl) {
                        this.housePictureUrl = housePictureUrl;
                    }

                    public int getHouseSteward() {
                        return houseSteward;
                    }

                    public void setHouseSteward(int houseSteward) {
                        this.houseSteward = houseSteward;
                    }

                    public String getRentPrice() {
                        return rentPrice;
                    }

                    public void setRentPrice(String rentPrice) {
                        this.rentPrice = rentPrice;
                    }

                    public int getOwnerId() {
                        return ownerId;
                    }

                    public void setOwnerId(int ownerId) {
                        this.ownerId = ownerId;
                    }

                    public Object getReqUrl() {
                        return reqUrl;
                    }

                    public void setReqUrl(Object reqUrl) {
                        this.reqUrl = reqUrl;
                    }

                    public Object getBuildArea() {
                        return buildArea;
                    }

                    public void setBuildArea(Object buildArea) {
                        this.buildArea = buildArea;
                    }

                    public Object getHouseFloor() {
                        return houseFloor;
                    }

                    public void setHouseFloor(Object houseFloor) {
                        this.houseFloor = houseFloor;
                    }

                    public Object getHouseOrientation() {
                        return houseOrientation;
                    }

                    public void setHouseOrientation(Object houseOrientation) {
                        this.houseOrientation = houseOrientation;
                    }

                    public Object getHouseTag() {
                        return houseTag;
                    }

                    public void setHouseTag(Object houseTag) {
                        this.houseTag = houseTag;
                    }

                    public Object getAreaTag() {
                        return areaTag;
                    }

                    public void setAreaTag(Object areaTag) {
                        this.areaTag = areaTag;
                    }

                    public Object getAddress() {
                        return address;
                    }

                    public void setAddress(Object address) {
                        this.address = address;
                    }

                    public Object getPaymentMethod() {
                        return paymentMethod;
                    }

                    public void setPaymentMethod(Object paymentMethod) {
                        this.paymentMethod = paymentMethod;
                    }

                    public Object getBrand() {
                        return brand;
                    }

                    public void setBrand(Object brand) {
                        this.brand = brand;
                    }

                    public Object getStartTime() {
                        return startTime;
                    }

                    public void setStartTime(Object startTime) {
                        this.startTime = startTime;
                    }

                    public Object getLeaseCycle() {
                        return leaseCycle;
                    }

                    public void setLeaseCycle(Object leaseCycle) {
                        this.leaseCycle = leaseCycle;
                    }

                    public Object getFirstPayType() {
                        return firstPayType;
                    }

                    public void setFirstPayType(Object firstPayType) {
                        this.firstPayType = firstPayType;
                    }

                    public Object getHouseStatus() {
                        return houseStatus;
                    }

                    public void setHouseStatus(Object houseStatus) {
                        this.houseStatus = houseStatus;
                    }

                    public Object getPortrait() {
                        return portrait;
                    }

                    public void setPortrait(Object portrait) {
                        this.portrait = portrait;
                    }

                    public Object getStewardName() {
                        return stewardName;
                    }

                    public void setStewardName(Object stewardName) {
                        this.stewardName = stewardName;
                    }

                    public Object getStewardPhoneNum() {
                        return stewardPhoneNum;
                    }

                    public void setStewardPhoneNum(Object stewardPhoneNum) {
                        this.stewardPhoneNum = stewardPhoneNum;
                    }
                }
            }
        }

        /**
         * An entry of the entrust list. It has the same nine fields as BannerListBean but is a
         * different type, so the two lists cannot be merged into one typed list.
         */
        public static class EntrustListBean {

            private int id;
            private String url;
            private String linkUrl;
            /**
             * Only stored: no code here filters by displayFlag or sorts by showSort, so list order
             * and visibility come from whoever fills the list.
             */
            private int displayFlag;
            private int showSort;
            private String bannerDesc;
            /**
             * Plain ints with no constants or range checks, so any value, including 0 or a
             * negative number, is accepted.
             */
            private int osType;
            private int bannerType;
            /**
             * Unlike url and linkUrl this is an Object, so it needs a type check before it is used
             * as text.
             */
            private Object floatPictureUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public int getDisplayFlag() {
                return displayFlag;
            }

            public void setDisplayFlag(int displayFlag) {
                this.displayFlag = displayFlag;
            }

            public int getShowSort() {
                return showSort;
            }

            public void setShowSort(int showSort) {
                this.showSort = showSort;
            }

            public String getBannerDesc() {
                return bannerDesc;
            }

            public void setBannerDesc(String bannerDesc) {
                this.bannerDesc = bannerDesc;
            }

            public int getOsType() {
                return osType;
            }

            public void setOsType(int osType) {
                this.osType = osType;
            }

            public int getBannerType() {
                return bannerType;
            }

            public void setBannerType(int bannerType) {
                this.bannerType = bannerType;
            }

            public Object getFloatPictureUrl() {
                return floatPictureUrl;
            }

            public void setFloatPictureUrl(Object floatPictureUrl) {
                this.floatPictureUrl = floatPictureUrl;
            }
        }

        /**
         * A banner-list entry, structurally identical to EntrustListBean; a change to one class's
         * fields is not reflected in the other.
         */
        public static class BannerListBean {

            private int id;
            private String url;
            private String linkUrl;
            /**
             * As in the entrust entries, these are stored only and never applied here; sorting the
             * list by showSort is left to the reader.
             */
            private int displayFlag;
            private int showSort;
            private String bannerDesc;
            private int osType;
            private int bannerType;
            private Object floatPictureUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public int getDisplayFlag() {
                return displayFlag;
            }

            public void setDisplayFlag(int displayFlag) {
                this.displayFlag = displayFlag;
            }

            public int getShowSort() {
                return showSort;
            }

            public void setShowSort(int showSort) {
                this.showSort = showSort;
            }

            public String getBannerDesc() {
                return bannerDesc;
            }

            public void setBannerDesc(String bannerDesc) {
                this.bannerDesc = bannerDesc;
            }

            public int getOsType() {
                return osType;
            }

            public void setOsType(int osType) {
                this.osType = osType;
            }

            public int getBannerType() {
                return bannerType;
            }

            public void setBannerType(int bannerType) {
                this.bannerType = bannerType;
            }

            public Object getFloatPictureUrl() {
                return floatPictureUrl;
            }

            public void setFloatPictureUrl(Object floatPictureUrl) {
                this.floatPictureUrl = floatPictureUrl;
            }
        }
    }
}
