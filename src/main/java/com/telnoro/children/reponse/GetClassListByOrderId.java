/*
 * Models an order's class detail reply, read through getData().getResult(). The result holds
 * course name and photo, the order amount, a class count, two separate status strings, start, end
 * and opening dates, and the lesson list. All scalars are Strings and nothing is derived or
 * checked. Any level of the chain may be null if never set.
 */
package com.telnoro.children.reponse;

import java.util.List;

public class GetClassListByOrderId extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * An extra wrapper level, so the payload is reached as data.result.
         */
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /**
         * One record per reply, not a list.
         */
        public static class Result {
            private String id;
            private String courseName;
            private String coursePhoto;
            /**
             * Kept as a String, so any sum or formatting of amounts needs parsing first.
             */
            private String orderAmount;
            private String classCount;
            /**
             * The state and classStatus fields are separate, and setting one does not change the
             * other.
             */
            private String state;
            private String classStatus;
            private String startTime;
            private String endTime;
            private String openClassDate;
            /**
             * Null until set. The setter stores the caller's list without copying it.
             */
            private List<LessonDto> lessonDto;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getCoursePhoto() {
                return coursePhoto;
            }

            public void setCoursePhoto(String coursePhoto) {
                this.coursePhoto = coursePhoto;
            }

            public String getOrderAmount() {
                return orderAmount;
            }

            public void setOrderAmount(String orderAmount) {
                this.orderAmount = orderAmount;
            }

            public String getClassCount() {
                return classCount;
            }

            public void setClassCount(String classCount) {
                this.classCount = classCount;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getClassStatus() {
                return classStatus;
            }

            public void setClassStatus(String classStatus) {
                this.classStatus = classStatus;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getOpenClassDate() {
                return openClassDate;
            }

            public void setOpenClassDate(String openClassDate) {
                this.openClassDate = openClassDate;
            }

            public List<LessonDto> getLessonDto() {
                return lessonDto;
            }

            public void setLessonDto(List<LessonDto> lessonDto) {
                this.lessonDto = lessonDto;
            }

            /**
             * Not Serializable, unlike LessonDtoList in DetailsEntity, so it cannot go through
             * writeSerializable as it stands.
             */
            public static class LessonDto {
                private String id;
                private String lessonName;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLessonName() {
                    return lessonName;
                }

                public void setLessonName(String lessonName) {
                    this.lessonName = lessonName;
                }
            }
        }
    }
}
