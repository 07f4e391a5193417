/*
 * Holds what one purchase needs in data: a DataBean pairing a CourseInfoDTOBean (course name,
 * organisation, type, age text, count, step, current and original price, photo paths) with an
 * AppUserBean carrying a phone string. The beans only store values; no price or count is computed
 * here.
 */
package com.telnoro.children.response;

import com.telnoro.children.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Passed whole to OrderPayActivity as an intent extra, so every nested bean is Serializable.
 */
public class OrderBuyNowResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Java serialization writes every non-transient field, so any new field added anywhere under
     * DataBean must hold a Serializable type, or writing the object throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private CourseInfoDTOBean courseInfoDTO;
        private AppUserBean appUser;

        public CourseInfoDTOBean getCourseInfoDTO() {
            return courseInfoDTO;
        }

        public void setCourseInfoDTO(CourseInfoDTOBean courseInfoDTO) {
            this.courseInfoDTO = courseInfoDTO;
        }

        public AppUserBean getAppUser() {
            return appUser;
        }

        public void setAppUser(AppUserBean appUser) {
            this.appUser = appUser;
        }

        public static class CourseInfoDTOBean implements Serializable {

            private String name;
            private String orgName;
            private String typeName;
            private String schoolAge;
            private int count;
            /**
             * A boxed Integer, unlike count, so an absent step stays null while an absent count
             * reads as 0; unboxing step into an int without a null check throws
             * NullPointerException.
             */
            private Integer step;
            /**
             * Kept as doubles with no rounding here; price and originalPrice are separate values
             * and neither is derived from the other.
             */
            private double price;
            private double originalPrice;
            /**
             * The List object stored here is written along with its elements, so it must itself be
             * a serializable list implementation such as ArrayList.
             */
            private List<PhotosBean> photos;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOrgName() {
                return orgName;
            }

            public void setOrgName(String orgName) {
                this.orgName = orgName;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getSchoolAge() {
                return schoolAge;
            }

            public void setSchoolAge(String schoolAge) {
                this.schoolAge = schoolAge;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public Integer getStep() {
                return step;
            }

            public void setStep(Integer step) {
                this.step = step;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(double originalPrice) {
                this.originalPrice = originalPrice;
            }

            public List<PhotosBean> getPhotos() {
                return photos;
            }

            public void setPhotos(List<PhotosBean> photos) {
                this.photos = photos;
            }

            /**
             * Holds only a path string; the same one-field shape appears in OrderDetailResponse
             * and OrderListResponse as separate classes.
             */
            public static class PhotosBean implements Serializable {

                private String path;

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }
            }
        }

        public static class AppUserBean implements Serializable {

            private String phone;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
