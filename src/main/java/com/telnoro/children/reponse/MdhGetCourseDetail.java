/*
 * Describes one course in full next to a list of further courses, both inside Data. Course holds
 * the detailed fields plus its own list of class entries. Each CourseList row carries only a
 * subset: id, name, photo, prices, summary, type and class total. Every leaf value is a String set
 * and read through plain pairs, so no price, date or count is parsed, checked or derived here.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class MdhGetCourseDetail extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The detailed course; null until setCourse runs, independently of courseList, so either
         * may be present without the other.
         */
        private Course course;
        /**
         * A row here has no openClassDate, teacherInfo or mdhClassDtoList, so those values are not
         * available from a row.
         */
        private List<CourseList> courseList;

        public Course getCourse() {
            return course;
        }

        public void setCourse(Course course) {
            this.course = course;
        }

        public List<CourseList> getCourseList() {
            return courseList;
        }

        /**
         * Stores the given reference; later changes to that list show through getCourseList.
         */
        public void setCourseList(List<CourseList> courseList) {
            this.courseList = courseList;
        }

        public static class Course {
            private String name;
            private String photo;
            /**
             * price and originalPrice are both text; comparing them as strings orders by
             * characters, so "9.9" sorts after "10.0", and any discount arithmetic must parse both
             * first.
             */
            private String price;
            private String originalPrice;
            /**
             * Stored as received; no date format is assumed or checked.
             */
            private String openClassDate;
            private String summary;
            private String teacherInfo;
            /**
             * Held as text like every count here, so "12" must be parsed before use as a number;
             * parsing null or empty text throws NumberFormatException.
             */
            private String classTotal;
            private String suitablePeople;
            /**
             * Kept as a string with no mapping to a flag or count done here.
             */
            private String courseCollect;
            /**
             * Text, like classTotal, and not compared against any other value here.
             */
            private String openClassPeopleNum;
            private String openClassAddress;
            /**
             * type appears in both Course and CourseList, each a free string with no shared set of
             * allowed values defined here.
             */
            private String type;
            /**
             * A free string; nothing here splits or formats it.
             */
            private String tips;
            /**
             * Each element is one MdhClassDtoList record; the list is null until set and kept by
             * reference.
             */
            private List<MdhClassDtoList> mdhClassDtoList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getOpenClassDate() {
                return openClassDate;
            }

            public void setOpenClassDate(String openClassDate) {
                this.openClassDate = openClassDate;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getTeacherInfo() {
                return teacherInfo;
            }

            public void setTeacherInfo(String teacherInfo) {
                this.teacherInfo = teacherInfo;
            }

            public String getClassTotal() {
                return classTotal;
            }

            public void setClassTotal(String classTotal) {
                this.classTotal = classTotal;
            }

            public String getSuitablePeople() {
                return suitablePeople;
            }

            public void setSuitablePeople(String suitablePeople) {
                this.suitablePeople = suitablePeople;
            }

            public String getCourseCollect() {
                return courseCollect;
            }

            public void setCourseCollect(String courseCollect) {
                this.courseCollect = courseCollect;
            }

            public String getOpenClassPeopleNum() {
                return openClassPeopleNum;
            }

            public void setOpenClassPeopleNum(String openClassPeopleNum) {
                this.openClassPeopleNum = openClassPeopleNum;
            }

            public String getOpenClassAddress() {
                return openClassAddress;
            }

            public void setOpenClassAddress(String openClassAddress) {
                this.openClassAddress = openClassAddress;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public List<MdhClassDtoList> getMdhClassDtoList() {
                return mdhClassDtoList;
            }

            public void setMdhClassDtoList(List<MdhClassDtoList> mdhClassDtoList) {
                this.mdhClassDtoList = mdhClassDtoList;
            }

            /**
             * One class entry of a course, holding id, title, photo, linkAddress and summary as
             * text. It shares its simple name with the nested class in MdhGetOrderDetail but has
             * different fields and is a separate type, so the two cannot be swapped.
             */
            public static class MdhClassDtoList {
                private String id;
                private String title;
                private String photo;
                /**
                 * Read back unchanged; there is no check that it holds a usable address.
                 */
                private String linkAddress;
                private String summary;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getLinkAddress() {
                    return linkAddress;
                }

                public void setLinkAddress(String linkAddress) {
                    this.linkAddress = linkAddress;
                }

                public String getSummary() {
                    return summary;
                }

                public void setSummary(String summary) {
                    this.summary = summary;
                }
            }
        }

        /**
         * A short course row; its id lets a caller tell rows apart, but nothing here enforces that
         * ids in the list are unique.
         */
        public static class CourseList {
            private String id;
            private String name;
            private String photo;
            private String price;
            private String originalPrice;
            private String summary;
            private String type;
            /**
             * Set separately from Course.classTotal, so this code does not keep the two values in
             * step.
             */
            private String classTotal;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getClassTotal() {
                return classTotal;
            }

            public void setClassTotal(String classTotal) {
                this.classTotal = classTotal;
            }
        }
    }
}
