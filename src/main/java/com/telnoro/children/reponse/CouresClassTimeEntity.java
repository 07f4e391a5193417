/*
 * Holds a reply envelope from BaseEntity plus a data object whose list carries weekly class time
 * slots, each with an id, a week value, start and end times, and a selection flag. The getters and
 * setters only store and return references. Nothing is validated, so a missing data object or list
 * stays null and callers must check before walking the slots.
 */
package com.telnoro.children.reponse;

import java.io.Serializable;
import java.util.List;

public class CouresClassTimeEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until set. The setter keeps the caller's list itself rather than a copy, so later
         * edits to that list show up here.
         */
        private List<list1> list;

        public List<list1> getList() {
            return list;
        }

        public void setList(List<list1> list) {
            this.list = list;
        }

        /**
         * Element type of the slot list. Unlike the enclosing Data it is Serializable, so a single
         * slot can be handed on by itself.
         */
        public static class list1 implements Serializable {
            private String id;
            private String week;
            private String startTime;
            private String endTime;
            /**
             * A primitive, unlike the string fields beside it, so it is never null and reads false
             * on a new instance until setSelect is called.
             */
            private boolean select;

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

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
