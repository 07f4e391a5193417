/*
 * Holds a reply whose data carries one class time entry, reached through getData().getClassInfo().
 * The entry has an id, a week value and start and end times, all as Strings.
 */
package com.telnoro.children.reponse;

public class GetCourseOrderParam extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private ClassInfo classInfo;

        public ClassInfo getClassInfo() {
            return classInfo;
        }

        public void setClassInfo(ClassInfo classInfo) {
            this.classInfo = classInfo;
        }

        /**
         * Has the same four fields as list1 in CouresClassTimeEntity, but no selection flag and no
         * Serializable marker.
         */
        public static class ClassInfo {
            private String id;
            private String week;
            private String startTime;
            private String endTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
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
        }
    }
}
